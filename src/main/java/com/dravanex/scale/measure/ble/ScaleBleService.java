/*
 * Android service that holds the Bluetooth connection to one scale, started and stopped through
 * the static helpers, with the scale and user passed as intent extras. onStartCommand stores them
 * and creates a ScaleMeasureHandler or points the existing one at the new address.
 * onDeviceConnected then picks a decoder by scale category and registers it with
 * DecoderAdapterManager. Characteristic data goes from the BLE manager into that decoder, whose
 * callbacks are handed to the measure handler, while battery and heart-rate support go out as
 * local broadcasts. onDestroy clears the adapters, disconnects and resets the handler.
 */
package com.dravanex.scale.measure.ble;

import android.app.Service;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.LocalBroadcastManager;

import com.dravanex.qnble.blemanage.profile.BleManager;
import com.dravanex.qnble.blemanage.profile.BleProfileService;
import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.calculator.BodyIndexCalculator;
import com.dravanex.scale.calculator.CalculatorHolder;
import com.dravanex.scale.calculator.DefaultBodyIndexCalculator;
import com.dravanex.scale.config.DecoderAdapterManager;
import com.dravanex.scale.protocol.decoder.ScaleDecoder;
import com.dravanex.scale.protocol.decoder.WifiConfigDecoder;
import com.dravanex.scale.protocol.decoder.WifiDecoderCallback;
import com.dravanex.scale.measure.ScaleMeasureHandler;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;

import java.util.List;

/**
 * 秤的蓝牙连接服务
 */
public class ScaleBleService extends BleProfileService implements WifiDecoderCallback, ScaleBleManager.ScaleBleCallback {
    private BleScale scale;
    private BleUser user;

    /**
     * Set by setHoltek and never cleared in this class.
     */
    private boolean holtek;
    /**
     * Null until onDeviceConnected and again after onDestroy; onReceiveData and
     * onNeedSetFatAndBmiLevel check it before use.
     */
    private ScaleDecoder decoderAdapter;
    private ScaleBleManager bleManager;
    private ScaleMeasureHandler measureHandler;

    /**
     * 启动服务以连接设备
     *
     * @param context 上下文
     * @param scale   要连接的蓝牙体脂称对象
     * @param user    要连接的用户
     * @return true表示启动了服务，其间可能会有错误，false如果没有启动服务
     */
    public static boolean start(final Context context, BleScale scale, BleUser user) {
        // Returns true only when startService names a component; any exception is printed and
        // reported as false.
        try {
            final Intent service = new Intent(context, ScaleBleService.class);
            service.putExtra("com.dravanex.scale.constant.EXTRA_SCALE", scale);
            service.putExtra("com.dravanex.scale.constant.EXTRA_USER", user);
            final ComponentName name = context.startService(service);
            return name != null;
        } catch (final Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 停止服务以停止连接设备。
     * @param context 上下文
     */
    public static boolean stop(final Context context) {
        try {
            final Intent service = new Intent(context, ScaleBleService.class);
            // stopService's result says whether a running service was stopped; exceptions give
            // false.
            return context.stopService(service);
        } catch (final Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected BleManager initializeManager() {
        // The manager is created on the first call and reused afterwards.
        if (bleManager == null) {
            bleManager = new ScaleBleManager(getApplicationContext());
        }
        return bleManager;
    }

    @Override
    public void isHeartRateScale(boolean is) {
        // Reports heart-rate support to local receivers only.
        Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_GET_IS_SUPPORT_DATA");
        intent.putExtra("com.dravanex.scale.constant.IS_SUPPORT_HEART_DATA", is);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public boolean isHoltek() {
        return holtek;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void onDestroy() {
        // Cleared first so callbacks that arrive late skip decoding.
        decoderAdapter = null;
        DecoderAdapterManager.getInstance().setConfigAdapter(null);
        // The double adapter is registered only for category 130 in onDeviceConnected, so only
        // that case is cleared here. A start without a scale leaves none to check.
        if (scale != null && scale.getScaleCategory() == 130) {
            DecoderAdapterManager.getInstance().setDoubleDecoderAdapter(null);
        }

        // Disconnects only while connected; the handler is then told the state is disconnected
        // before it is dropped.
        if (mConnected) {
            bleManager.disconnect();
        }

        mConnected = false;
        if (measureHandler != null) {
            measureHandler.setMeasureState(STATE_DISCONNECTED);
        }
        mDeviceAddress = null;
        measureHandler = null;
        QNLogUtils.logAndWrite("秤连接服务onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDeviceConnected() {
        super.onDeviceConnected();
        // Category 130 gets a WifiConfigDecoder, which is also registered as the double adapter;
        // every other category gets a ScaleDecoder. This reads scale, so onStartCommand must have
        // stored one first.
        if (scale.getScaleCategory() == 130) {
            decoderAdapter = new WifiConfigDecoder(scale, user, this);
            DecoderAdapterManager.getInstance().setDoubleDecoderAdapter((WifiConfigDecoder) decoderAdapter);
        } else {
            decoderAdapter = new ScaleDecoder(scale, user, this);
        }
        DecoderAdapterManager.getInstance().setConfigAdapter(decoderAdapter);
    }

    @Override
    public void onGetBatteryInfo(int battery) {
        Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_GET_BATTERY_DATA");
        intent.putExtra("com.dravanex.scale.constant.EXTRA_BATTERY_DATA", battery);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onGetData(final ScaleMeasuredBean bean) {
        if (measureHandler != null) {
            measureHandler.handleData(bean);
        }
    }

    @Override
    public void onGetRealTimeWeight(final double weight, double lbWeight) {
        if (measureHandler != null) {
            measureHandler.handleRealTimeWeight(weight, lbWeight);
        }
    }

    @Override
    public void onGetStoreData(final List<ScaleMeasuredBean> scaleStoreDataList) {
        if (measureHandler != null) {
            measureHandler.handleStoreData(scaleStoreDataList);
        }
    }

    @Override
    public void onMeasureStateChange(int newState) {
        QNLogUtils.log("ScaleBleService", "onMeasureStateChange--newState:" + newState);
        // State changes are passed on only while connected, so states reported after a disconnect
        // are ignored.
        if (mConnected && measureHandler != null) {
            measureHandler.setMeasureState(newState);
        }
    }

    @Override
    public void onNeedSetFatAndBmiLevel(ScaleMeasuredBean dataInfo) {
        // Works on dataInfo.generate(); if that is null, nothing is sent. Without a registered
        // calculator the default one supplies the body-fat and BMI levels sent with the values.
        ScaleMeasuredBean changed = dataInfo.generate();
        if (decoderAdapter != null) {
            BodyIndexCalculator calculator = CalculatorHolder.getInstance().getCalculator();
            if (calculator == null) {
                calculator = new DefaultBodyIndexCalculator();
            }
            if (changed != null) {
                BleScaleData scaleDataInfo = changed.getData();
                decoderAdapter.sendWeightConfig(scaleDataInfo.getBodyfat(), calculator.getBodyfatLevel(scaleDataInfo), scaleDataInfo.getBmi(), calculator.getBmiLevel(scaleDataInfo));
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void onReceiveData(BluetoothGattCharacteristic characteristic) {
        if (decoderAdapter != null) {
            QNLogUtils.logAndWrite("收到 " + QNLogUtils.byte2hex(characteristic.getValue()));
            decoderAdapter.handleCharacteristic(characteristic);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        // A null intent carries no scale or user, so nothing is started and no restart is asked
        // for.
        if (intent == null) {
            return Service.START_NOT_STICKY;
        }

        final BleUser user = intent.getParcelableExtra("com.dravanex.scale.constant.EXTRA_USER");
        final BleScale scale = intent.getParcelableExtra("com.dravanex.scale.constant.EXTRA_SCALE");
        // With an extra missing, the service stops itself if no manager exists yet; otherwise it
        // drops the current connection.
        if (user == null || scale == null) {
            if (bleManager == null) {
                stopSelf();
            } else {
                bleManager.disconnect();
            }
            return Service.START_NOT_STICKY;
        }
        this.user = user;
        this.scale = scale;
        // The scale's MAC becomes the device address; an existing handler is pointed at it rather
        // than recreated.
        mDeviceAddress = scale.getMac();
        if (measureHandler == null) {
            measureHandler = new ScaleMeasureHandler(mDeviceAddress, this);
        } else {
            measureHandler.setMac(mDeviceAddress);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void onWriteBleData(byte[] data) {
        QNLogUtils.logAndWrite("发送 " + QNLogUtils.byte2hex(data));
        bleManager.writeBleData(data);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void onWriteModelData(byte[] data) {
        // Model commands use their own write path on the manager; this method is called directly,
        // not through the callback interface.
        QNLogUtils.logAndWrite("发送型号命令: " + QNLogUtils.byte2hex(data));
        bleManager.writeModelData(data);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void onWriteScaleData(byte[] data) {
        QNLogUtils.logAndWrite("发送 " + QNLogUtils.byte2hex(data));
        bleManager.writeScaleData(data);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void readBattery() {
        // Logs whether a battery read was requested; false when no manager exists.
        QNLogUtils.log("ScaleBleService", "readBattery:" + (bleManager != null ? bleManager.requestBattery() : false));
    }

    @Override
    public void setHoltek() {
        holtek = true;
    }
}
