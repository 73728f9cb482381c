/*
 * Sends a non-connectable BLE advertisement whose service UUID carries a scale's mac, unit and
 * model, so a broadcast scale can pick up its setting without a connection. Each decoder gets its
 * own instance with its own timeout. The platform advertiser and the UUID on air are static and
 * shared, though, so one setting is advertised at a time. A later request for the same UUID only
 * marks the decoder as advertising. A start failure clears the shared UUID so the next call tries
 * again.
 */
package com.dravanex.scale.measure.broadcast;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import com.dravanex.qnble.utils.BleUtils;
import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.constant.BroadcastConst;
import com.dravanex.scale.listener.BroadcastControl;

import java.util.UUID;

/**
 * 向广播秤发广播以设置单位。
 * <p>
 * The setting travels as a 128-bit service UUID: the prefix "fefe", the scale's mac (12 hex
 * digits), the broadcast unit (2), the model id (4) and the suffix "0000000000". Advertising stops
 * by itself after TIME_CONNECTED_OUT_MILLS, through the decoder's stop().
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class BroadcastAdvertiser {

    private static final String TAG = "BroadcastAdvertiser";

    private final BroadcastControl control;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Static so that cancel on any instance stops the advertisement another instance started.
     */
    private static BluetoothLeAdvertiser advertiser;
    /**
     * The UUID currently on air, or null. advertise compares against it to skip restarting an
     * unchanged setting.
     */
    private static String advertisedUuid;

    /**
     * Posted on the main looper when advertising starts and removed by cancel or by a restart, so
     * only the latest start times out.
     */
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            control.stop();
        }
    };

    /**
     * One shared callback object, because stopAdvertising must be given the same callback that
     * startAdvertising received.
     */
    private static final AdvertiseCallback callback = new AdvertiseCallback() {
        @Override
        public void onStartFailure(int errorCode) {
            QNLogUtils.logAndWrite(TAG, "advertise failed: " + errorCode);
            // Clearing the UUID makes the next advertise call with the same setting start again
            // instead of being taken as already on air.
            advertisedUuid = null;
        }
    };

    private BroadcastAdvertiser(BroadcastControl control) {
        this.control = control;
    }

    public static BroadcastAdvertiser forDecoder(BroadcastControl control) {
        return new BroadcastAdvertiser(control);
    }

    public boolean advertise(Context context, String mac, String modelId, int broadcastUnit) {
        // Both strings are needed to build the UUID.
        if (mac == null || modelId == null) {
            return false;
        }
        String uuid = buildUuid(mac, modelId, broadcastUnit);
        // The timeout is not re-armed here, so an unchanged setting still stops at the time set by
        // its first start.
        if (uuid.equals(advertisedUuid)) {
            // The same setting is on the air already.
            control.markAdvertising();
            return true;
        }
        BluetoothAdapter adapter = BleUtils.getAdapter(context);
        // No adapter, Bluetooth off, or no LE advertising support: nothing is started and
        // advertisedUuid keeps its value.
        if (adapter == null || !adapter.isEnabled() || adapter.getBluetoothLeAdvertiser() == null) {
            return false;
        }
        // Stops any earlier advertisement first so that only one UUID is on air.
        cancel(context);
        advertiser = adapter.getBluetoothLeAdvertiser();
        AdvertiseSettings settings = new AdvertiseSettings.Builder()
                .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)
                .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH)
                .setConnectable(false)
                .build();
        AdvertiseData data = new AdvertiseData.Builder()
                .addServiceUuid(new ParcelUuid(UUID.fromString(uuid)))
                .build();
        advertiser.startAdvertising(settings, data, callback);
        // Recorded before the platform reports success; onStartFailure clears it if the start
        // fails.
        advertisedUuid = uuid;
        handler.removeCallbacks(timeout);
        // A fresh timeout replaces any pending one.
        handler.postDelayed(timeout, BroadcastConst.TIME_CONNECTED_OUT_MILLS);
        return true;
    }

    public boolean cancel(Context context) {
        handler.removeCallbacks(timeout);
        if (advertiser != null) {
            try {
                advertiser.stopAdvertising(callback);
            } catch (Exception e) {
                QNLogUtils.logAndWrite(TAG, "stopAdvertising: " + e);
                return false;
            }
            advertiser = null;
        }
        // Reached only when stopping did not throw or nothing was advertising.
        advertisedUuid = null;
        return true;
    }

    static String buildUuid(String mac, String modelId, int broadcastUnit) {
        // Example: mac AA:BB:CC:DD:EE:FF loses its colons to give AABBCCDDEEFF, which the next
        // step lowers to aabbccddeeff. Unit 2 gives 02, and unit 258 also gives 02, since only the
        // low byte is kept.
        String hex = BroadcastConst.ADVERTISE_SCAN_DATA_UUID_PREFIX + mac.replace(":", "")
                + String.format("%02x", broadcastUnit & 0xFF) + modelId + BroadcastConst.ADVERTISE_SCAN_DATA_UUID_SUFFIX;
        hex = hex.toLowerCase();
        // Cuts the hex string into groups of 8, 4, 4, 4 and the rest. The last group has 12 digits
        // only when the whole string is 32 long, and a string shorter than 20 throws
        // StringIndexOutOfBoundsException.
        return hex.substring(0, 8) + "-" + hex.substring(8, 12) + "-" + hex.substring(12, 16) + "-"
                + hex.substring(16, 20) + "-" + hex.substring(20);
    }
}
