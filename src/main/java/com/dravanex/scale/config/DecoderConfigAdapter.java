/*
 * Lets callers push a backlight time and a weight unit to a connected scale.
 */
package com.dravanex.scale.config;

/**
 * 连接中的秤可接受的设置
 */
public interface DecoderConfigAdapter {

    boolean setupLightTime(int lightInterval);

    boolean setupUnit(int unit);
}
