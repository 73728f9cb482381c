package com.dravanex.qnble.scanner;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.dravanex.qnble.utils.BleUtils;
import com.dravanex.qnble.utils.QNLogUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Stands in for the scale vendor's Bluetooth library (com.dravanex.qnble), which can't be had:
 * the LE scan, shared by callers that each name their scan with an id. The scan runs while any
 * id wants it; every advertisement goes out as "action_device_appear" with a ScanResult, and
 * each start and stop as "action_start_scan" / "action_stop_scan" with the id.
 */
public class BleScanService extends Service {

    private static final String TAG = "BleScanService";
    private static final String ACTION_START = "com.dravanex.qnble.scanner.START_SCAN";
    private static final String ACTION_STOP = "com.dravanex.qnble.scanner.STOP_SCAN";

    public static final String ACTION_START_SCAN = "action_start_scan";
    public static final String ACTION_STOP_SCAN = "action_stop_scan";
    public static final String ACTION_SCAN_FAIL = "action_scan_fail";
    public static final String ACTION_DEVICE_APPEAR = "action_device_appear";
    public static final String EXTRA_SCAN_ID = "extra_scan_id";
    public static final String EXTRA_SCAN_FAIL_TYPE = "extra_scan_fail_type";
    public static final String EXTRA_DEVICE_APPEAR = "extra_device_appear";

    private final Set<String> scanIds = new HashSet<>();
    private BluetoothLeScanner scanner;

    public static boolean start(Context context) {
        try {
            return context.startService(new Intent(context, BleScanService.class)) != null;
        } catch (Exception e) {
            QNLogUtils.logAndWrite(TAG, "start: " + e);
            return false;
        }
    }

    public static void startScan(Context context, String scanId) {
        send(context, ACTION_START, scanId);
    }

    public static void stopScan(Context context, String scanId) {
        send(context, ACTION_STOP, scanId);
    }

    private static void send(Context context, String action, String scanId) {
        try {
            context.startService(new Intent(context, BleScanService.class).setAction(action).putExtra(EXTRA_SCAN_ID, scanId));
        } catch (Exception e) {
            QNLogUtils.logAndWrite(TAG, action + ": " + e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getAction();
        String scanId = intent == null ? null : intent.getStringExtra(EXTRA_SCAN_ID);
        if (ACTION_START.equals(action)) {
            startScan(scanId);
        } else if (ACTION_STOP.equals(action)) {
            stopScan(scanId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        stopPlatformScan();
        scanIds.clear();
        super.onDestroy();
    }

    private void startScan(String scanId) {
        if (scanner == null) {
            BluetoothAdapter adapter = BleUtils.getAdapter(this);
            if (adapter == null || !adapter.isEnabled() || adapter.getBluetoothLeScanner() == null) {
                Intent fail = new Intent(ACTION_SCAN_FAIL);
                fail.putExtra(EXTRA_SCAN_FAIL_TYPE, ScanCallback.SCAN_FAILED_INTERNAL_ERROR);
                send(fail);
                return;
            }
            scanner = adapter.getBluetoothLeScanner();
            ScanConfig config = ScanConfigManager.getInstance().getConfig();
            ScanSettings settings = new ScanSettings.Builder().setScanMode(config.getScanMode()).build();
            scanIds.add(scanId);
            send(new Intent(ACTION_START_SCAN).putExtra(EXTRA_SCAN_ID, scanId));
            scanner.startScan(null, settings, scanCallback);
        } else {
            scanIds.add(scanId);
            send(new Intent(ACTION_START_SCAN).putExtra(EXTRA_SCAN_ID, scanId));
        }
    }

    private void stopScan(String scanId) {
        if (!scanIds.remove(scanId)) {
            return;
        }
        send(new Intent(ACTION_STOP_SCAN).putExtra(EXTRA_SCAN_ID, scanId));
        if (scanIds.isEmpty()) {
            stopPlatformScan();
        }
    }

    private void stopPlatformScan() {
        if (scanner != null) {
            try {
                scanner.stopScan(scanCallback);
            } catch (Exception e) {
                QNLogUtils.logAndWrite(TAG, "stopScan: " + e);
            }
            scanner = null;
        }
    }

    private void send(Intent intent) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, android.bluetooth.le.ScanResult result) {
            if (result.getScanRecord() == null) {
                return;
            }
            ScanRecord record = ScanRecord.parseFromBytes(result.getScanRecord().getBytes());
            if (record == null) {
                return;
            }
            Intent intent = new Intent(ACTION_DEVICE_APPEAR);
            intent.putExtra(EXTRA_DEVICE_APPEAR, new ScanResult(result.getDevice(), record, result.getRssi()));
            send(intent);
        }

        @Override
        public void onScanFailed(int errorCode) {
            scanner = null;
            scanIds.clear();
            Intent intent = new Intent(ACTION_SCAN_FAIL);
            intent.putExtra(EXTRA_SCAN_FAIL_TYPE, errorCode);
            send(intent);
        }
    };
}
