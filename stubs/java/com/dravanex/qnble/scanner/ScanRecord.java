package com.dravanex.qnble.scanner;

import android.util.SparseArray;

import java.nio.charset.StandardCharsets;

/**
 * Stands in for the scale vendor's Bluetooth library (com.dravanex.qnble), which can't be had:
 * an advertisement record, parsed from its AD structures (length, type, data). Android's own
 * ScanRecord.parseFromBytes is hidden from apps.
 */
public class ScanRecord {

    private static final int DATA_TYPE_LOCAL_NAME_SHORT = 0x08;
    private static final int DATA_TYPE_LOCAL_NAME_COMPLETE = 0x09;
    private static final int DATA_TYPE_MANUFACTURER_SPECIFIC_DATA = 0xFF;

    private final byte[] bytes;
    private final String deviceName;
    private final SparseArray<byte[]> manufacturerData;

    private ScanRecord(byte[] bytes, String deviceName, SparseArray<byte[]> manufacturerData) {
        this.bytes = bytes;
        this.deviceName = deviceName;
        this.manufacturerData = manufacturerData;
    }

    /**
     * Null when the bytes don't hold well-formed AD structures; a zero length ends the record.
     */
    public static ScanRecord parseFromBytes(byte[] scanRecord) {
        if (scanRecord == null) {
            return null;
        }
        String name = null;
        SparseArray<byte[]> manufacturer = new SparseArray<>();
        int pos = 0;
        while (pos < scanRecord.length) {
            int length = scanRecord[pos++] & 0xFF;
            if (length == 0) {
                break;
            }
            if (pos + length > scanRecord.length) {
                return null;
            }
            int type = scanRecord[pos] & 0xFF;
            int start = pos + 1;
            int dataLength = length - 1;
            switch (type) {
                case DATA_TYPE_LOCAL_NAME_SHORT:
                case DATA_TYPE_LOCAL_NAME_COMPLETE:
                    name = new String(scanRecord, start, dataLength, StandardCharsets.UTF_8);
                    break;
                case DATA_TYPE_MANUFACTURER_SPECIFIC_DATA:
                    if (dataLength >= 2) {
                        int id = ((scanRecord[start + 1] & 0xFF) << 8) | (scanRecord[start] & 0xFF);
                        byte[] data = new byte[dataLength - 2];
                        System.arraycopy(scanRecord, start + 2, data, 0, data.length);
                        manufacturer.put(id, data);
                    }
                    break;
                default:
                    break;
            }
            pos += length;
        }
        return new ScanRecord(scanRecord, name, manufacturer);
    }

    /**
     * The raw record as received.
     */
    public byte[] getBytes() {
        return bytes;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public byte[] getManufacturerSpecificData(int manufacturerId) {
        return manufacturerData.get(manufacturerId);
    }
}
