package com.dravanex.qnble.scanner;

/**
 * Stands in for the scale vendor's Bluetooth library (com.dravanex.qnble), which can't be had:
 * the library's current ScanConfig.
 */
public class ScanConfigManager {

    private ScanConfig config = ScanConfig.builder().build();

    private ScanConfigManager() {
    }

    private static class SingletonHolder {
        private static ScanConfigManager instance = new ScanConfigManager();
    }

    public static ScanConfigManager getInstance() {
        return SingletonHolder.instance;
    }

    public ScanConfig getConfig() {
        return config;
    }

    public void setConfig(ScanConfig config) {
        this.config = config;
    }
}
