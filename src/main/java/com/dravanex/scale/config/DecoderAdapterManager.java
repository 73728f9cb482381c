/*
 * Keeps the adapters exposed by the connected scale's decoder for settings and Wi-Fi setup, in one
 * lazily created process-wide instance. Each field starts null and is replaced by its setter.
 */
package com.dravanex.scale.config;

/**
 * 当前连接的解析器
 */
public class DecoderAdapterManager {

    private DecoderConfigAdapter configAdapter;
    private DoubleDecoderAdapter doubleDecoderAdapter;

    private DecoderAdapterManager() {
    }

    private static class SingletonHolder {
        private static DecoderAdapterManager instance = new DecoderAdapterManager();
    }

    public static DecoderAdapterManager getInstance() {
        return SingletonHolder.instance;
    }

    public void setConfigAdapter(DecoderConfigAdapter configAdapter) {
        this.configAdapter = configAdapter;
    }

    public DoubleDecoderAdapter getDoubleDecoderAdapter() {
        // Null until setDoubleDecoderAdapter is called, so callers must check before sending Wi-Fi
        // details.
        return doubleDecoderAdapter;
    }

    public void setDoubleDecoderAdapter(DoubleDecoderAdapter doubleDecoderAdapter) {
        this.doubleDecoderAdapter = doubleDecoderAdapter;
    }
}
