/*
 * Checks runtime permissions and reports the outcome by calling, through reflection, the
 * Activity's own methods annotated with PermissionSucceed or PermissionFail whose requestCode
 * matches. A request is built with with, requestCode and requestPermission, then request() either
 * reports success at once or asks the system for the missing permissions. The system's answer must
 * be handed to requestPermissionsResult, which rechecks the current grant state instead of reading
 * the grant results. When a denied permission can no longer be asked for, a settings dialog is
 * shown in place of the failure callback.
 */
package com.valdatro.zhinengjing.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请。结果回调到 Activity 中标注了 @PermissionSucceed / @PermissionFail 且 requestCode
 * 相同的方法（可以是 private）。
 */
public class PermissionHelper {

    private Activity mActivity;
    private int mRequestCode;
    /**
     * requestPermission must be called before request(), because this array is iterated there.
     */
    private String[] mPermissions;

    private PermissionHelper(Activity activity) {
        mActivity = activity;
    }

    public static PermissionHelper with(Activity activity) {
        return new PermissionHelper(activity);
    }

    /**
     * Without this call the request code stays 0.
     */
    public PermissionHelper requestCode(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    public PermissionHelper requestPermission(String... permissions) {
        mPermissions = permissions;
        return this;
    }

    /**
     * 权限都已授予时直接回调成功，否则向系统申请未授予的权限
     */
    public void request() {
        List<String> denied = getDeniedPermissions(mActivity, mPermissions);
        if (denied.isEmpty()) {
            invokeMethod(mActivity, PermissionSucceed.class, mRequestCode);
        } else {
            // Only the denied subset is requested, e.g. asking for camera and storage with camera
            // already granted requests storage alone; the answer arrives in the activity's
            // onRequestPermissionsResult with the same code.
            ActivityCompat.requestPermissions(mActivity, denied.toArray(new String[denied.size()]), mRequestCode);
        }
    }

    /**
     * 在 onRequestPermissionsResult 中调用：重新检查这些权限，全部授予则回调成功，否则回调失败。
     * 被拒绝且不再询问的权限无法再弹出申请框，这时提示到设置中开启，不回调失败（以免失败回调中的重新申请反复进行）。
     *
     * @param desc 权限的说明，如 "储存（读和写）的权限"
     */
    public static void requestPermissionsResult(Activity activity, int requestCode, String[] permissions, String desc) {
        List<String> denied = getDeniedPermissions(activity, permissions);
        if (denied.isEmpty()) {
            invokeMethod(activity, PermissionSucceed.class, requestCode);
            return;
        }
        for (String permission : denied) {
            // A denied permission for which no rationale should be shown is treated here as denied
            // with don't-ask-again; one such permission among several is enough to show the dialog
            // and skip the failure callback.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                showSettingDialog(activity, desc);
                return;
            }
        }
        // Reached only when every denied permission can still be asked for again.
        invokeMethod(activity, PermissionFail.class, requestCode);
    }

    private static List<String> getDeniedPermissions(Activity activity, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    private static void invokeMethod(Activity activity, Class<? extends Annotation> annotationClass, int requestCode) {
        // getDeclaredMethods lists methods of the activity's own class, private ones included, but
        // not inherited ones. Every annotated method with a matching code is invoked, so two
        // methods sharing a code both run, in no guaranteed order.
        for (Method method : activity.getClass().getDeclaredMethods()) {
            Annotation annotation = method.getAnnotation(annotationClass);
            if (annotation == null) {
                continue;
            }
            // Both callers in this class pass PermissionSucceed or PermissionFail, so an
            // annotation that is not PermissionSucceed here is a PermissionFail.
            int code = annotation instanceof PermissionSucceed
                    ? ((PermissionSucceed) annotation).requestCode()
                    : ((PermissionFail) annotation).requestCode();
            if (code != requestCode) {
                continue;
            }
            try {
                method.setAccessible(true);
                // Methods are invoked with no arguments, so an annotated method must take none; a
                // wrong parameter list or an exception thrown inside the method surfaces as a
                // RuntimeException.
                method.invoke(activity);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static void showSettingDialog(final Activity activity, String desc) {
        new AlertDialog.Builder(activity)
                .setMessage("缺少" + desc + "，请在设置中开启")
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this app's details page in system settings, using a package URI
                        // built from the activity's package name.
                        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null)));
                    }
                })
                .show();
    }
}
