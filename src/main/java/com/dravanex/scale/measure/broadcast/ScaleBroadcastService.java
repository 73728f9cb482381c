/*
 * Reads measurements from a scale that sends its data in Bluetooth advertisements instead of over
 * a connection, running as an unbound started service. onStartCommand stores the scale and user
 * from the intent, asks the shared scan service to scan under this service's scan id, and creates
 * or updates the measure handler and the decoder. Local scan broadcasts then drive the rest: each
 * advertisement from the scale's MAC marks the device connected, re-arms a five-second stop timer
 * and passes the raw record to the decoder. The decoder's ScaleCallback results are forwarded to
 * the measure handler, and onDestroy stops the scan and releases both.
 */
package com.dravanex.scale.measure.broadcast;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.dravanex.qnble.blemanage.profile.BleProfileService;
import com.dravanex.qnble.blemanage.profile.CheckException;
import com.dravanex.qnble.scanner.BleScanService;
import com.dravanex.qnble.scanner.ScanResult;
import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.qnble.utils.ServiceUtils;
import com.dravanex.scale.config.DecoderAdapterManager;
import com.dravanex.scale.listener.ScaleCallback;
import com.dravanex.scale.broadcast.BroadcastScaleDecoder;
import com.dravanex.scale.measure.ScaleMeasureHandler;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;

import java.util.List;

public class ScaleBroadcastService extends Service implements ScaleCallback {

    private BroadcastScaleDecoder configAdapter; //蓝牙设备数据解析适配器
    private ScaleMeasureHandler measurer;
    /**
     * True only between start and stop broadcasts carrying this service's scan id; advertisements
     * arriving outside that window are ignored.
     */
    private boolean scanning;
    private String mac;
    private BleScale bleScale;
    private BleUser bleUser;

    /**
     * Set by the first matching advertisement and cleared in onDestroy; it gates
     * onMeasureStateChange so states reach the handler only after the scale has been seen.
     */
    private boolean connected;

    /**
     * Main-looper handler, so the delayed scan start and the stop timer run on the main thread;
     * onDestroy clears everything queued on it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted five seconds after scanning starts and re-posted after each advertisement that
     * carries data, so the service ends once the scale has been silent for five seconds.
     */
    private Runnable stopTask = new Runnable() {
        @Override
        public void run() {
            stopSelf();
        }
    };

    private void startScan() {
        long delay = 0;
        if (!ServiceUtils.isServiceRunning(this, BleScanService.class.getName())) {
            BleScanService.start(this);
            //扫描服务启动时加延时
            delay = 200;
        }
        // Even with zero delay the request is posted, so it runs only after onStartCommand has
        // created the measure handler and decoder.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // This id must match the one sent by stopScan and checked by the receiver, or this
                // service ignores its own scan events.
                BleScanService.startScan(ScaleBroadcastService.this, "BROADCAST_SCAN_ID");
            }
        }, delay);
    }

    private void stopScan() {
        BleScanService.stopScan(this, "BROADCAST_SCAN_ID");
    }

    /**
     * 开始服务
     *
     * @param context context
     * @param bleScale 蓝牙设备信息
     * @param bleUser 用户信息
     */
    public static boolean start(Context context, BleScale bleScale, BleUser bleUser) {
        boolean isSuccess = false;
        Intent intent = new Intent(context, ScaleBroadcastService.class);
        intent.putExtra("com.dravanex.scale.constant.EXTRA_SCALE", bleScale);
        intent.putExtra("com.dravanex.scale.constant.EXTRA_USER", bleUser);
        try {
            // startService returns a component name or null; any exception is logged and reported
            // as false.
            isSuccess = context.startService(intent) != null;
        } catch (Exception e) {
            e.printStackTrace();
            QNLogUtils.logAndWrite("ScaleBroadcastService", e.getLocalizedMessage());
        }
        return isSuccess;
    }

    /**
     * 停止服务
     *
     * @param context context
     */
    public static boolean stop(Context context) {
        // True only if a running instance was asked to stop.
        return context.stopService(new Intent(context, ScaleBroadcastService.class));
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Not bindable; callers use start and stop.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_start_scan");
        intentFilter.addAction("action_stop_scan");
        intentFilter.addAction("action_scan_fail");
        intentFilter.addAction("action_device_appear");
        // Registered once per service instance, before the first scan request, and unregistered in
        // onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(scanReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        connected = false;
        stopScan();
        // Also drops a start-scan request still waiting for the scan service.
        handler.removeCallbacksAndMessages(null);
        // The handler is told the scale is disconnected before the reference is dropped.
        if (measurer != null) {
            measurer.setMeasureState(BleProfileService.STATE_DISCONNECTED);
        }
        // Clears the global registration that onDeviceConnected sets, so the manager keeps no
        // decoder from an ended service.
        DecoderAdapterManager.getInstance().setConfigAdapter(null);
        measurer = null;
        if (configAdapter != null) {
            // Advertising is stopped only on Lollipop and later, where the platform BLE
            // advertising API exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                configAdapter.stopAdvertise();
            }
            configAdapter = null;
        }

        // A failed unregister is caught so that super.onDestroy still runs.
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(scanReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        QNLogUtils.logAndWrite("ScaleBroadcastService", "广播秤测量服务结束");
        super.onDestroy();
    }

    /**
     * Runs on every matching advertisement, not on a real link; the handler gets STATE_CONNECTED
     * only the first time, while the decoder is re-registered each time.
     */
    public void onDeviceConnected() {
        if (!connected) {
            if (measurer != null) {
                measurer.setMeasureState(BleProfileService.STATE_CONNECTED);
            }
        }
        connected = true;
        DecoderAdapterManager.getInstance().setConfigAdapter(configAdapter);
    }

    public void onDeviceDisconnected() {
        // Cancels the pending stop timer, then stops at once.
        handler.removeCallbacks(stopTask);
        stopSelf();
    }

    /**
     * After the error is forwarded, stopping the service leads to onDestroy, which reports the
     * disconnected state.
     */
    public void onError(String errorMsg, int state) {
        if (measurer != null) {
            measurer.onError(errorMsg, state);
        }
        stopSelf();
    }

    @Override
    public void onGetData(ScaleMeasuredBean data) {
        // With no measure handler, before the first start or after onDestroy, data is dropped.
        if (measurer != null) {
            measurer.handleData(data);
        }
    }

    @Override
    public void onGetRealTimeWeight(double weight, double lbWeight) {
        if (measurer != null) {
            measurer.handleRealTimeWeight(weight, lbWeight);
        }
    }

    @Override
    public void onGetStoreData(List<ScaleMeasuredBean> scaleStoreDataList) {
        if (measurer != null) {
            measurer.handleStoreData(scaleStoreDataList);
        }
    }

    @Override
    public void onMeasureStateChange(int state) {
        // On a first scan, state 5 from the start-scan broadcast is dropped here because the scale
        // has not yet been seen; after a repeated start while connected, it passes through.
        if (connected) {
            if (measurer != null) {
                measurer.setMeasureState(state);
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without an intent there is no scale or user, so nothing is started.
        if (intent == null) {
            return START_NOT_STICKY;
        }
        BleUser bleUser = intent.getParcelableExtra("com.dravanex.scale.constant.EXTRA_USER");
        BleScale bleScale = intent.getParcelableExtra("com.dravanex.scale.constant.EXTRA_SCALE");
        // Both extras are required; if either is missing the service ends.
        if (bleUser == null || bleScale == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        this.bleUser = bleUser;
        this.bleScale = bleScale;
        this.mac = bleScale.getMac();
        startScan();
        // Repeated starts reuse the existing handler and decoder and only update the MAC, scale
        // and user.
        if (measurer == null) {
            measurer = new ScaleMeasureHandler(mac, this);
        } else {
            measurer.setMac(mac);
        }
        if (configAdapter == null) {
            configAdapter = new BroadcastScaleDecoder(this, bleScale, bleUser, this);
        } else {
            configAdapter.setScale(bleScale);
            configAdapter.setUser(bleUser);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context,  Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }

            switch (action) {
                case "action_start_scan":
                    String startScanFrom = intent.getStringExtra("extra_scan_id");
                    // Other ids come from other users of the shared scan service and are ignored.
                    if (startScanFrom != null && startScanFrom.equals("BROADCAST_SCAN_ID")) {
                        scanning = true;
                        onMeasureStateChange(5);
                        //开始扫描5秒后停止服务
                        handler.postDelayed(stopTask, 5000);
                    }
                    break;
                case "action_stop_scan":
                    String stopScanFrom = intent.getStringExtra("extra_scan_id");
                    if (stopScanFrom != null && stopScanFrom.equals("BROADCAST_SCAN_ID")) {
                        scanning = false;
                        // If the scale was never seen, stopping the scan does not end the service;
                        // the stop timer posted at scan start still runs.
                        if (connected) {
                            onDeviceDisconnected();
                        }
                    }
                    break;
                case "action_scan_fail":
                    scanning = false;
                    // Zero, the default when the extra is missing, is not treated as a failure.
                    int reason = intent.getIntExtra("extra_scan_fail_type", 0);
                    if (reason != 0) {
                        onError("扫描广播秤失败", reason);
                    }
                    break;
                case "action_device_appear":
                    ScanResult scanResult = intent.getParcelableExtra("extra_device_appear");
                    if (scanResult != null) {
                        if (scanning) {
                            // A scale without a MAC cannot be matched, so check code 1212 is sent
                            // and the service stops.
                            if (bleScale != null && !TextUtils.isEmpty(bleScale.getMac())) {
                                if (scanResult.getMac().equals(bleScale.getMac())) {
                                    onDeviceConnected();
                                    byte [] data = scanResult.getScanRecord().getBytes();
                                    // Each non-empty record resets the timer: records at 0 s, 3 s
                                    // and 7 s stop the service at 12 s.
                                    if (data != null && data.length > 0) {
                                        //最后一次广播后五秒钟停止服务
                                        handler.removeCallbacks(stopTask);
                                        handler.postDelayed(stopTask, 5000);
                                        configAdapter.onDataReceived(data);
                                    }
                                }
                            } else {
                                QNLogUtils.logAndWrite("ScaleBroadcastService", "广播秤中的当前设备信息异常");
                                CheckException.sendCheckException(context, 1212);
                                stopSelf();
                            }
                        }
                    }
                    break;
            }
        }
    };
}
