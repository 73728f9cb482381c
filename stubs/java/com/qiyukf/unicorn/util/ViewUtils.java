package com.qiyukf.unicorn.util;

import android.view.View;

/**
 * Stands for the Qiyu customer-service SDK's ViewUtils (stand-in, not the SDK): shows a view, or
 * takes it out of the layout.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
