package com.qiyukf.unicorn.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.qiyukf.unicorn.UnicornCore;
import com.qiyukf.unicorn.ui.activity.ServiceMessageActivity;

/**
 * Stands for the Qiyu customer-service SDK's Unicorn (stand-in, not the SDK; nothing reaches the
 * service). It keeps the options, image loader and user, and openServiceActivity opens
 * the stand-in's chat screen: the given title, the user's id, and a title-bar menu that leads to a
 * leave-message screen. logout forgets the user.
 */
public final class Unicorn {

    private Unicorn() {
    }

    public static void init(Context context, String appKey, YSFOptions options, UnicornImageLoader imageLoader) {
        UnicornCore.init(context, appKey, options, imageLoader);
    }

    public static void setUserInfo(YSFUserInfo userInfo) {
        UnicornCore.setUserInfo(userInfo);
    }

    public static void updateOptions(YSFOptions options) {
        UnicornCore.setOptions(options);
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        Intent intent = new Intent(context, ServiceMessageActivity.class);
        intent.putExtra(ServiceMessageActivity.EXTRA_TITLE, title);
        if (source != null) {
            intent.putExtra(ServiceMessageActivity.EXTRA_SOURCE_TITLE, source.sourceTitle);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void logout() {
        UnicornCore.setUserInfo(null);
    }
}
