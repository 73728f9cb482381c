package com.qiyukf.unicorn.ui.evaluate;

import android.view.View;

import com.qiyukf.unicorn.util.ViewUtils;

/**
 * Stands for the Qiyu customer-service SDK's EvaluationController (stand-in, not the SDK): shows the
 * title bar's close item while a session is open. In the stand-in a session is open for as long as
 * its chat screen is, so the close item shows as soon as it is attached.
 */
public class EvaluationController {

    public void attachCloseView(View view) {
        ViewUtils.setVisible(view, true);
    }
}
