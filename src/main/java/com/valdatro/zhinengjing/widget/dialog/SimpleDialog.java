package com.valdatro.zhinengjing.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;

import com.valdatro.zhinengjing.R;

/**
 * A dialog in the app's dialog style whose window fills the screen, so that its layout draws
 * its own backdrop and panel. The constructor leaves the cancelable flag alone: subclasses such
 * as UpdateVersionDialog override setCancelable and build their views only after super().
 */
public class SimpleDialog extends Dialog {

    public SimpleDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
