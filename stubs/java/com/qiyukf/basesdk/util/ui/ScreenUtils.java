package com.qiyukf.basesdk.util.ui;

import android.content.res.Resources;

/**
 * Stands for the Qiyu customer-service SDK's ScreenUtils (stand-in, not the SDK): dp to pixels at
 * the screen's density.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
