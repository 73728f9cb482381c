/*
 * Holds one optional scale-info listener in a lazily created process-wide instance.
 */
package com.dravanex.scale.config;

/**
 * 秤信息的监听者（null 时不通知）
 */
public class RealScaleInfoManager {

    private RealScaleInfoListener realScaleInfoListener;

    private RealScaleInfoManager() {
    }

    private static class SingletonHolder {
        private static RealScaleInfoManager instance = new RealScaleInfoManager();
    }

    public static RealScaleInfoManager getInstance() {
        return SingletonHolder.instance;
    }

    public RealScaleInfoListener getRealScaleInfoListener() {
        // Returns the stored listener as is, so callers must handle null before notifying.
        return realScaleInfoListener;
    }
}
