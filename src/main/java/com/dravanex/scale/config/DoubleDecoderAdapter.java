/*
 * Sends a Wi-Fi network name, password and two flags to a dual-mode scale.
 */
package com.dravanex.scale.config;

/**
 * 双模（蓝牙 + WiFi）秤的配网
 */
public interface DoubleDecoderAdapter {

    boolean sendWIFIInfo(String ssid, String pwd, int wifiFlagA, int wifiFlagB);
}
