package com.dravanex.qnble.scanner;

import android.bluetooth.le.ScanSettings;

/**
 * Stands in for the scale vendor's Bluetooth library (com.dravanex.qnble), which can't be had:
 * how the library scans and how long a connection may take (0: no limit).
 */
public class ScanConfig {

    private final int scanMode;
    private final long connectOutTime;

    private ScanConfig(Builder builder) {
        scanMode = builder.scanMode;
        connectOutTime = builder.connectOutTime;
    }

    public static Builder builder() {
        return new Builder();
    }

    public int getScanMode() {
        return scanMode;
    }

    public long getConnectOutTime() {
        return connectOutTime;
    }

    public static class Builder {
        private int scanMode = ScanSettings.SCAN_MODE_LOW_LATENCY;
        private long connectOutTime;

        public Builder setConnectOutTime(long connectOutTime) {
            this.connectOutTime = connectOutTime;
            return this;
        }

        public ScanConfig build() {
            return new ScanConfig(this);
        }
    }
}
