/*
 * Turns connection broadcasts for one bound device into callbacks on a connection listener and
 * records a status code that getCurStatus reports. The setters must run before broadcasts arrive:
 * with no device every broadcast is ignored, with no listener only the status changes, and with no
 * WiFi config nothing is sent after connecting. Each handled broadcast first resets the status to
 * disconnected, then overwrites it according to the action and, for connection-state broadcasts,
 * the state extra. After a connect, the WiFi details are sent later from the main-thread handler.
 */
package com.yolanda.health.qnblesdk.receiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.dravanex.qnble.blemanage.profile.BleProfileService;
import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.config.DecoderAdapterManager;
import com.dravanex.scale.config.DoubleDecoderAdapter;
import com.yolanda.health.qnblesdk.constant.CheckStatus;
import com.yolanda.health.qnblesdk.listener.QNBleConnectionChangeListener;
import com.yolanda.health.qnblesdk.out.QNBleDevice;
import com.yolanda.health.qnblesdk.out.QNWiFiConfig;

public class BleEventReceiver extends BroadcastReceiver {

    /**
     * Wait in milliseconds between the connected callback and sending the WiFi details: 2000 ms,
     * so 2 seconds.
     */
    private final long DELAYTIME = 2000;
    private QNBleConnectionChangeListener mConnectListener;
    private QNBleDevice mCurDevice;
    /**
     * Bound to the main looper, so the delayed WiFi send runs on the main thread whatever thread
     * posts it.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    private static final String TAG = "BleEventReceiver";
    private QNWiFiConfig mQnWiFiConfig;
    /**
     * Holds either a BleProfileService state constant or one of the plain codes 3, 10, 11 or 12
     * set below; it is 0 until a broadcast gets past the null checks.
     */
    private int curStatus;

    public void setConnectListener(QNBleConnectionChangeListener mConnectListener) {
        this.mConnectListener = mConnectListener;
    }

    public void setCurDevice(QNBleDevice mCurDevice) {
        this.mCurDevice = mCurDevice;
    }

    public void setQnWiFiConfig(QNWiFiConfig mQnWiFiConfig) {
        this.mQnWiFiConfig = mQnWiFiConfig;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent == null)
            return;

        // Every callback passes the bound device, so without one the broadcast is dropped and the
        // status is left as it was.
        if (mCurDevice == null) {
            QNLogUtils.logAndWrite(TAG, "当前绑定的设备为null");
            return;
        }
        // Actions that set nothing below, such as the timeout, the adapter state change, an
        // unknown action or an unmatched state, leave this disconnected value in place.
        curStatus = BleProfileService.STATE_DISCONNECTED;
        switch (intent.getAction()) {
            case "com.dravanex.ble.BROADCAST_CONNECTION_STATE":
                // A missing extra reads as 0 and is matched like any other value; a value no case
                // matches leaves the status disconnected.
                int connectStatus = intent.getIntExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", 0);
                switch (connectStatus) {
                    case BleProfileService.STATE_CONNECTING:
                        //连接中
                        curStatus = BleProfileService.STATE_CONNECTING;
                        if (mConnectListener != null) {
                            mConnectListener.onConnecting(mCurDevice);
                        }
                        break;

                    case BleProfileService.STATE_CONNECTED:

                        //连接成功
                        curStatus = BleProfileService.STATE_CONNECTED;
                        if (mConnectListener != null) {
                            mConnectListener.onConnected(mCurDevice);
                        }
                        // Fetched from a shared manager and may be null, in which case no WiFi
                        // details are sent.
                        final DoubleDecoderAdapter doubleDecoderAdapter = DecoderAdapterManager.getInstance().getDoubleDecoderAdapter();
                        //这里延迟发送一下连接相关信息
                        if (doubleDecoderAdapter != null && mQnWiFiConfig != null) {
                            // The runnable reads mQnWiFiConfig when it runs, 2 s later, so a
                            // config set in that gap is the one sent.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    doubleDecoderAdapter.sendWIFIInfo(mQnWiFiConfig.getSsid(), mQnWiFiConfig.getPwd(), 3, 4);
                                }
                            }, DELAYTIME);
                        }


                        break;

                    // Link loss is reported through onDisconnecting, not onDisconnected, while the
                    // status is already disconnected.
                    case BleProfileService.STATE_LINK_LOSS:
                        curStatus = BleProfileService.STATE_DISCONNECTED;
                        if (mConnectListener != null) {
                            mConnectListener.onDisconnecting(mCurDevice);
                        }
                        break;

                    // The status is set only when a listener exists; with none it stays at the
                    // disconnected value from the reset.
                    case BleProfileService.STATE_DISCONNECTING:
                        if (mConnectListener != null) {
                            curStatus = BleProfileService.STATE_DISCONNECTING;
                            mConnectListener.onDisconnecting(mCurDevice);
                        }
                        break;

                    case BleProfileService.STATE_DISCONNECTED:
                        if (mConnectListener != null) {
                            curStatus = BleProfileService.STATE_DISCONNECTED;
                            mConnectListener.onDisconnected(mCurDevice);
                        }
                        break;
                    // scale state codes are forwarded to the listener
                    case 5:
                        curStatus = BleProfileService.STATE_CONNECTED;
                        if (mConnectListener != null) {
                            mConnectListener.onScaleStateChange(mCurDevice, 5);
                        }
                        break;
                    case 6:
                        curStatus = BleProfileService.STATE_CONNECTED;
                        if (mConnectListener != null) {
                            mConnectListener.onScaleStateChange(mCurDevice, 6);
                        }
                        break;
                    case 7:
                        curStatus = BleProfileService.STATE_CONNECTED;
                        if (mConnectListener != null) {
                            mConnectListener.onScaleStateChange(mCurDevice, 7);
                        }
                        break;
                    case 8:
                        curStatus = BleProfileService.STATE_CONNECTED;
                        if (mConnectListener != null) {
                            mConnectListener.onScaleStateChange(mCurDevice, 8);
                        }
                        break;
                    case 9:
                        curStatus = BleProfileService.STATE_CONNECTED;
                        if (mConnectListener != null) {
                            mConnectListener.onScaleStateChange(mCurDevice, 9);
                        }
                        break;
                    // Codes 20, 21 and 22 are remapped before storing and passing on: 20 becomes
                    // 10, 21 becomes 12 and 22 becomes 11.
                    case 20:
                        curStatus = 10;
                        if (mConnectListener != null) {
                            mConnectListener.onScaleStateChange(mCurDevice, 10);
                        }
                        break;
                    case 21:
                        curStatus = 12;
                        if (mConnectListener != null) {
                            mConnectListener.onScaleStateChange(mCurDevice, 12);
                        }
                        break;
                    case 22:
                        curStatus = 11;
                        if (mConnectListener != null) {
                            mConnectListener.onScaleStateChange(mCurDevice, 11);
                        }
                        break;
                }
                break;

            // Readiness only updates the status; the listener gets no call.
            case "com.dravanex.ble.DEVICE_READY":
                curStatus = BleProfileService.STATE_CONNECTED;
                break;

            case "com.dravanex.ble.BROADCAST_ERROR":
                // The status becomes 3; a missing error code reads as 0, and a missing message is
                // logged as the text null by string concatenation.
                curStatus = 3;
                int errorCode = intent.getIntExtra("com.dravanex.ble.EXTRA_ERROR_CODE", 0);
                String msg = intent.getStringExtra("com.dravanex.ble.EXTRA_ERROR_MESSAGE");
                QNLogUtils.log(TAG, "出现蓝牙错误: " + errorCode + ";msg:" + msg);
                if (mConnectListener != null) {
                    mConnectListener.onConnectError(mCurDevice, errorCode);
                }
                break;

            // The listener gets the timeout code from CheckStatus, and the status stays
            // disconnected from the reset.
            case "com.dravanex.ble.BROADCAST_CONNECT_OUTTIME":
                QNLogUtils.log(TAG, "出现连接超时错误");
                if (mConnectListener != null) {
                    mConnectListener.onConnectError(mCurDevice, CheckStatus.ERROR_BLE_CONNECT_OVERTIME.getCode());
                }
                break;

            case BluetoothAdapter.ACTION_STATE_CHANGED:
                break;
            // Finishing service discovery is still reported as connecting, not connected.
            case "com.dravanex.ble.BROADCAST_SERVICES_DISCOVERED":
                curStatus = BleProfileService.STATE_CONNECTING;
                if (mConnectListener != null) {
                    mConnectListener.onServiceSearchComplete(mCurDevice);
                }
                break;
        }
    }
    
    /**
     * Returns the status left by the most recent broadcast that passed the null checks.
     */
    public int getCurStatus() {
    	return curStatus;
    }
}
