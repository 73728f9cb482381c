package com.dravanex.scale.utils;

import com.dravanex.qnble.scanner.ScanRecord;
import com.dravanex.qnble.scanner.ScanResult;

/**
 * 解析秤的蓝牙广播。
 * <p>
 * A scale advertises, after the flags and its local name, manufacturer-specific data under
 * {@link #SCALE_COMPANY_ID} whose payload is: [0..1] internal model, low byte first; [2] type
 * (0 Bluetooth, 1 and 2 broadcast scales, 3 Wi-Fi); [3] flags, bit 0 the screen is on;
 * [4..5] reserved; [6..16] a broadcast scale's measurement, which sits at bytes 20..30 of the
 * whole record, where BroadcastScaleDecoder reads it.
 */
public class ScaleBleUtils {

    /**
     * Bluetooth SIG's company id kept for tests and unassigned makers
     */
    public static final int SCALE_COMPANY_ID = 0xFFFF;

    private static byte[] payload(ScanRecord record) {
        if (record == null) {
            return null;
        }
        byte[] payload = record.getManufacturerSpecificData(SCALE_COMPANY_ID);
        return payload != null && payload.length >= 4 ? payload : null;
    }

    public static boolean isQNScale(ScanResult scanResult) {
        return payload(scanResult.getScanRecord()) != null;
    }

    /**
     * 内部型号，如 "01B9"；不是秤时为 "0000"
     */
    public static String decodeInternalModel(ScanResult scanResult) {
        byte[] payload = payload(scanResult.getScanRecord());
        if (payload == null) {
            return "0000";
        }
        return String.format("%02X%02X", payload[1], payload[0]);
    }

    /**
     * 秤是否亮屏
     */
    public static boolean decodeState(ScanRecord scanRecord) {
        byte[] payload = payload(scanRecord);
        return payload != null && (payload[3] & 0x01) == 1;
    }

    /**
     * 100 蓝牙秤，120/121 广播秤，130 WiFi 秤
     */
    public static int checkScaleType(ScanResult scanResult) {
        byte[] payload = payload(scanResult.getScanRecord());
        if (payload == null) {
            return 100;
        }
        switch (payload[2]) {
            case 1:
                return 120;
            case 2:
                return 121;
            case 3:
                return 130;
            default:
                return 100;
        }
    }
}
