package com.qiyukf.basesdk.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands for the Qiyu customer-service SDK's PermissionRequest (stand-in, not the SDK). request()
 * calls onGranted at once when every permission is held; otherwise it asks the system for the
 * missing ones, and the activity hands the answer to onRequestPermissionsResult, which calls
 * onGranted when all were granted, else onDenied.
 */
public final class PermissionRequest {

    public interface Callback {
        void onGranted();

        void onDenied();
    }

    public static final int REQUEST_CODE = 0x51;

    private static PermissionRequest pending;

    private final Activity activity;
    private String[] permissions = new String[0];
    private Callback callback;

    private PermissionRequest(Activity activity) {
        this.activity = activity;
    }

    public static PermissionRequest with(Activity activity) {
        return new PermissionRequest(activity);
    }

    public PermissionRequest permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionRequest callback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public void request() {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }
        pending = this;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionRequest request = pending;
        if (requestCode != REQUEST_CODE || request == null) {
            return;
        }
        pending = null;
        if (request.callback == null) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            request.callback.onGranted();
        } else {
            request.callback.onDenied();
        }
    }
}
