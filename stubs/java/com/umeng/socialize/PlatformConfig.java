package com.umeng.socialize;

/**
 * Stands for the Umeng share SDK's PlatformConfig (stand-in, not the SDK): the WeChat app id and
 * secret that the app registers.
 */
public class PlatformConfig {

    private static String weixinId;
    private static String weixinSecret;

    public static void setWeixin(String appId, String appSecret) {
        weixinId = appId;
        weixinSecret = appSecret;
    }

    public static String getWeixinId() {
        return weixinId;
    }

    public static String getWeixinSecret() {
        return weixinSecret;
    }
}
