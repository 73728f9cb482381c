package com.qiyukf.basesdk.util.ui;

import android.widget.Toast;

import com.qiyukf.unicorn.UnicornCore;

/**
 * Stands for the Qiyu customer-service SDK's ToastUtils (stand-in, not the SDK): a short toast of a
 * string resource, through the context given to Unicorn.init.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void showToast(int resId) {
        if (UnicornCore.getContext() != null) {
            Toast.makeText(UnicornCore.getContext(), resId, Toast.LENGTH_SHORT).show();
        }
    }
}
