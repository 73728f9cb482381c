package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands for the Umeng share SDK's UMShareAPI (stand-in, not the SDK; nothing reaches WeChat).
 * isInstall asks the package manager for the platform's app. getPlatformInfo signs in with the
 * identity in the system property {@value #IDENTITY_PROPERTY}, written as key=value pairs split by
 * ';' (for example "openid=o1;unionid=u1;name=Tom;iconurl=;gender=男"); uid defaults to unionid,
 * else openid. With no such property, or one holding no pair, the sign-in fails through onError.
 */
public class UMShareAPI {

    public static final String IDENTITY_PROPERTY = "umeng.weixin.identity";
    public static final int ACTION_INFO = 2;

    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        try {
            activity.getPackageManager().getPackageInfo(platform.getAppPackage(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        final Map<String, String> identity = identity();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (identity.isEmpty()) {
                    listener.onError(platform, ACTION_INFO,
                            new IllegalStateException("no identity: set " + IDENTITY_PROPERTY));
                } else {
                    listener.onComplete(platform, ACTION_INFO, identity);
                }
            }
        });
    }

    /**
     * Where the platform's app hands its answer back. The stand-in's answers never leave this
     * process (they are posted to the main thread), so there is nothing to take here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static Map<String, String> identity() {
        Map<String, String> map = new HashMap<>();
        String value = System.getProperty(IDENTITY_PROPERTY);
        if (TextUtils.isEmpty(value)) {
            return map;
        }
        for (String pair : value.split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            }
        }
        if (!map.isEmpty() && !map.containsKey("uid")) {
            map.put("uid", map.containsKey("unionid") ? map.get("unionid") : map.get("openid"));
        }
        return map;
    }
}
