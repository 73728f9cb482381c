package com.yolanda.health.qnblesdk.out;

import com.dravanex.qnble.scanner.ScanConfig;
import com.dravanex.qnble.scanner.ScanConfigManager;
import com.yolanda.health.qnblesdk.config.QNConfigManager;
import com.yolanda.health.qnblesdk.constant.CheckStatus;
import com.yolanda.health.qnblesdk.listener.QNResultCallback;

/**
 * SDK 的设置，save 后生效
 */
public class QNConfig {

    /**
     * 单位，见 QNUnit
     */
    private int unit;
    /**
     * 扫描时长 ms，0 表示不停止
     */
    private int scanOutTime;
    /**
     * 连接超时 ms，0 表示不超时
     */
    private int connectOutTime;
    /**
     * 只报告亮屏的秤
     */
    private boolean onlyScreenOn;
    /**
     * 同一台秤的每个广播都报告
     */
    private boolean allowDuplicates;

    public int getUnit() {
        return unit;
    }

    /**
     * How long a scan runs before it stops itself: the scan-out time that setScanOutTime sets.
     */
    public int getScanOutTime() {
        return scanOutTime;
    }

    public void setScanOutTime(int scanOutTime) {
        this.scanOutTime = scanOutTime;
    }

    public void setConnectOutTime(int connectOutTime) {
        this.connectOutTime = connectOutTime;
    }

    public boolean isOnlyScreenOn() {
        return onlyScreenOn;
    }

    public void setOnlyScreenOn(boolean onlyScreenOn) {
        this.onlyScreenOn = onlyScreenOn;
    }

    public boolean isAllowDuplicates() {
        return allowDuplicates;
    }

    /**
     * Makes this the SDK's config and hands the connect timeout to the Bluetooth layer.
     */
    public void save(QNResultCallback callback) {
        QNConfigManager.getInstance().setQNConfig(this);
        ScanConfigManager.getInstance().setConfig(ScanConfig.builder().setConnectOutTime(connectOutTime).build());
        if (callback != null) {
            callback.onResult(CheckStatus.OK.getCode(), CheckStatus.OK.getMsg());
        }
    }
}
