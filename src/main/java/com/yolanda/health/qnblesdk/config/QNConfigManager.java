/*
 * Keeps one shared QNConfig for the process; it stays null until setQNConfig is called, and each
 * set replaces the previous one.
 */
package com.yolanda.health.qnblesdk.config;

import com.yolanda.health.qnblesdk.out.QNConfig;

public class QNConfigManager {

    private QNConfig mQNConfig = null;

    private QNConfigManager() {

    }

    public static QNConfigManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Created on the first getInstance call, by class initialization.
     */
    private static class SingletonHolder {
        private static QNConfigManager instance = new QNConfigManager();
    }

    public QNConfig getQNConfig() {
        return mQNConfig;
    }

    public void setQNConfig(QNConfig mQNConfig) {
        this.mQNConfig = mQNConfig;
    }

}
