/*
 * Shares one scale display configuration across the process through a lazily created singleton.
 * The last setScaleConfig call wins.
 */
package com.dravanex.scale.config;

import com.dravanex.scale.model.BleScaleConfig;

/**
 * 秤的显示设置，连接前由 QNBleApi.connectDevice 写入；写入前为 null
 */
public class ScaleConfigManager {

    private BleScaleConfig scaleConfig;

    private ScaleConfigManager() {
    }

    private static class SingletonHolder {
        private static ScaleConfigManager instance = new ScaleConfigManager();
    }

    public static ScaleConfigManager getInstance() {
        return SingletonHolder.instance;
    }

    public BleScaleConfig getScaleConfig() {
        return scaleConfig;
    }

    /**
     * Stores the reference itself, so later changes to the passed object are seen by every reader.
     */
    public void setScaleConfig(BleScaleConfig scaleConfig) {
        this.scaleConfig = scaleConfig;
    }
}
