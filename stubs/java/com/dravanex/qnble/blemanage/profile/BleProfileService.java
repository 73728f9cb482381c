package com.dravanex.qnble.blemanage.profile;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.dravanex.qnble.scanner.ScanConfig;
import com.dravanex.qnble.scanner.ScanConfigManager;
import com.dravanex.qnble.utils.QNLogUtils;

/**
 * Stands in for the scale vendor's Bluetooth library (com.dravanex.qnble), which can't be had:
 * a started service that holds one device link. The subclass sets mDeviceAddress before calling
 * onStartCommand, which connects to it; the link's events go out as local broadcasts.
 */
public abstract class BleProfileService extends Service implements BleManagerCallbacks {

    public static final String BROADCAST_CONNECTION_STATE = "com.dravanex.ble.BROADCAST_CONNECTION_STATE";
    public static final String BROADCAST_SERVICES_DISCOVERED = "com.dravanex.ble.BROADCAST_SERVICES_DISCOVERED";
    public static final String BROADCAST_DEVICE_READY = "com.dravanex.ble.DEVICE_READY";
    public static final String BROADCAST_ERROR = "com.dravanex.ble.BROADCAST_ERROR";
    public static final String BROADCAST_CONNECT_OUTTIME = "com.dravanex.ble.BROADCAST_CONNECT_OUTTIME";
    public static final String EXTRA_CONNECTION_STATE = "com.dravanex.ble.EXTRA_CONNECTION_STATE";
    public static final String EXTRA_DEVICE_ADDRESS = "com.dravanex.ble.EXTRA_DEVICE_ADDRESS";
    public static final String EXTRA_ERROR_CODE = "com.dravanex.ble.EXTRA_ERROR_CODE";
    public static final String EXTRA_ERROR_MESSAGE = "com.dravanex.ble.EXTRA_ERROR_MESSAGE";

    public static final int STATE_LINK_LOSS = -1;
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTED = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_DISCONNECTING = 3;

    protected boolean mConnected;
    protected String mDeviceAddress;

    private BleManager mBleManager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mConnectTimeout = new Runnable() {
        @Override
        public void run() {
            QNLogUtils.logAndWrite("BleProfileService", "connect time out: " + mDeviceAddress);
            send(new Intent(BROADCAST_CONNECT_OUTTIME));
            mBleManager.close();
            stopSelf();
        }
    };

    protected abstract BleManager initializeManager();

    @Override
    public void onCreate() {
        super.onCreate();
        mBleManager = initializeManager();
        mBleManager.setGattCallbacks(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (mDeviceAddress == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        mHandler.removeCallbacks(mConnectTimeout);
        ScanConfig config = ScanConfigManager.getInstance().getConfig();
        long timeout = config == null ? 0 : config.getConnectOutTime();
        if (timeout > 0) {
            mHandler.postDelayed(mConnectTimeout, timeout);
        }
        if (!mBleManager.connect(mDeviceAddress)) {
            mHandler.removeCallbacks(mConnectTimeout);
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacks(mConnectTimeout);
        if (mBleManager != null) {
            mBleManager.close();
        }
        super.onDestroy();
    }

    @Override
    public void onDeviceConnecting() {
        sendState(STATE_CONNECTING);
    }

    @Override
    public void onDeviceConnected() {
        mHandler.removeCallbacks(mConnectTimeout);
        mConnected = true;
        sendState(STATE_CONNECTED);
    }

    @Override
    public void onServicesDiscovered() {
        send(new Intent(BROADCAST_SERVICES_DISCOVERED));
    }

    @Override
    public void onDeviceReady() {
        send(new Intent(BROADCAST_DEVICE_READY));
    }

    @Override
    public void onDeviceDisconnecting() {
        sendState(STATE_DISCONNECTING);
    }

    @Override
    public void onDeviceDisconnected() {
        boolean lost = mConnected;
        mConnected = false;
        sendState(lost ? STATE_LINK_LOSS : STATE_DISCONNECTED);
        stopSelf();
    }

    @Override
    public void onError(String message, int errorCode) {
        Intent intent = new Intent(BROADCAST_ERROR);
        intent.putExtra(EXTRA_ERROR_MESSAGE, message);
        intent.putExtra(EXTRA_ERROR_CODE, errorCode);
        send(intent);
    }

    private void sendState(int state) {
        Intent intent = new Intent(BROADCAST_CONNECTION_STATE);
        intent.putExtra(EXTRA_CONNECTION_STATE, state);
        send(intent);
    }

    private void send(Intent intent) {
        intent.putExtra(EXTRA_DEVICE_ADDRESS, mDeviceAddress);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
