package com.umeng.socialize.bean;

/**
 * Stands for the Umeng share SDK's SHARE_MEDIA (stand-in, not the SDK): the share and sign-in
 * platforms, each with the package of the app that serves it.
 */
public enum SHARE_MEDIA {
    WEIXIN("com.tencent.mm"),
    WEIXIN_CIRCLE("com.tencent.mm");

    private final String appPackage;

    SHARE_MEDIA(String appPackage) {
        this.appPackage = appPackage;
    }

    /** The package of the app that this platform's shares and sign-ins go through. */
    public String getAppPackage() {
        return appPackage;
    }
}
