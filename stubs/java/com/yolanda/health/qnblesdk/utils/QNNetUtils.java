package com.yolanda.health.qnblesdk.utils;

import com.kitnew.ble.utils.EncryptUtils;

/**
 * Stands in for the scale vendor's licence and device-registration server, which can't be had.
 * It always refuses: every request gets the server's refusal code 50000, encrypted as the server
 * encrypts its replies.
 */
public class QNNetUtils {

    private static final String REFUSAL = "{\"code\":\"50000\"}";

    public static String syncCheckAppId(String appId) {
        return EncryptUtils.encrypt(REFUSAL);
    }

    public static String syncRegisterDevice(String appId, String mac, String internalModel) {
        return EncryptUtils.encrypt(REFUSAL);
    }
}
