package com.qiyukf.unicorn;

import android.content.Context;

import com.qiyukf.unicorn.api.UnicornImageLoader;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.YSFUserInfo;

/**
 * Stands for the Qiyu customer-service SDK's UnicornCore (stand-in, not the SDK): holds what
 * Unicorn was given. Options default to empty ones until set. The app key is not kept: the
 * stand-in talks to no service.
 */
public final class UnicornCore {

    private static Context context;
    private static YSFOptions options;
    private static UnicornImageLoader imageLoader;
    private static YSFUserInfo userInfo;
    private static final SessionManager SESSION_MANAGER = new SessionManager();

    private UnicornCore() {
    }

    public static void init(Context appContext, String key, YSFOptions ysfOptions, UnicornImageLoader loader) {
        context = appContext.getApplicationContext() == null ? appContext : appContext.getApplicationContext();
        options = ysfOptions;
        imageLoader = loader;
    }

    public static Context getContext() {
        return context;
    }

    public static YSFOptions getOptions() {
        if (options == null) {
            options = new YSFOptions();
        }
        return options;
    }

    public static void setOptions(YSFOptions ysfOptions) {
        options = ysfOptions;
    }

    public static UnicornImageLoader getImageLoader() {
        return imageLoader;
    }

    public static YSFUserInfo getUserInfo() {
        return userInfo;
    }

    public static void setUserInfo(YSFUserInfo info) {
        userInfo = info;
    }

    public static SessionManager getSessionManager() {
        return SESSION_MANAGER;
    }

    /** The chat session's state. The stand-in reaches no staff, so no one is served as VIP. */
    public static final class SessionManager {

        public boolean isVip() {
            return false;
        }
    }
}
