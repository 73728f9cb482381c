/*
 * Decodes readings that a scale sends in its advertisement packets and advertises back the unit
 * the app has configured. onDataReceived reads stability, unit, versions, weight, impedance and a
 * packet id from fixed byte offsets. It notifies a registered RealScaleInfoListener when the
 * scale's unit changes and passes real-time or stable readings to the callback. The advertising
 * flag is shared by startAdvertise, stopAdvertise and markAdvertising, so a start is skipped while
 * one is running. setupUnit saves the config before restarting advertising, because onDataReceived
 * compares each packet's unit with that saved config.
 */
package com.dravanex.scale.broadcast;

import android.content.Context;
import android.os.Build;
import android.support.annotation.IntRange;

import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.config.RealScaleInfoListener;
import com.dravanex.scale.config.RealScaleInfoManager;
import com.dravanex.scale.config.ScaleConfigManager;
import com.dravanex.scale.constant.BroadcastConst;
import com.dravanex.scale.listener.BaseDecoder;
import com.dravanex.scale.listener.BroadcastControl;
import com.dravanex.scale.listener.ScaleCallback;
import com.dravanex.scale.unit.UnitConverter;
import com.dravanex.scale.measure.broadcast.BroadcastAdvertiser;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleScaleConfig;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleInfo;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.dravanex.scale.utils.ConvertUtils;

/**
 * 蓝牙广播的秤的解析器
 * Android 5.0+ 才可用
 */
public class BroadcastScaleDecoder extends BaseDecoder implements BroadcastControl {
    /**
     * 当前是否正在广播
     */
    private boolean advertising;

    private Context context;

    /**
     * Id of the last stable packet delivered. A stable packet with the same id is dropped, so
     * repeated packets for one measurement give one onGetData call; since it starts at 0, a first
     * stable packet with id 0 is also dropped.
     */
    private int lastPacketId;

    /**
     * Holds the unit and versions seen last; its unit is compared with each packet so the info
     * listener fires only on a change.
     */
    private ScaleInfo scaleInfo;

    public BroadcastScaleDecoder(Context context, BleScale bleScale, BleUser bleUser, ScaleCallback scaleCallback) {
        super(bleScale, bleUser, scaleCallback);
        this.context = context;
        scaleInfo = new ScaleInfo();
        scaleInfo.setScaleCategory(bleScale.getScaleCategory());
    }

    /**
     * 设置广播的单位
     */
    private boolean startAdvertise(int unit) {
        // Returns false below Lollipop, and true without calling the advertiser when already
        // advertising. Otherwise it returns the advertiser's result, which also becomes the flag,
        // so a failed start can be retried.
        boolean succ = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (!advertising) {
                // The app unit is turned into a broadcast code first, e.g. app unit 8 becomes 2.
                int broadcastUnit = UnitConverter.toBroadcastUnit(unit);
                String mac = scale.getMac();
                String modelId = scale.getModelId();
                succ = BroadcastAdvertiser.forDecoder(this).advertise(context, mac, modelId, broadcastUnit);
                advertising = succ;
                QNLogUtils.log("BroadcastDecoderImpl", "setupScaleConfig--advertise:" + succ);
            }
        } else {
            succ = false;
        }
        return succ;
    }

    @Override
    public void markAdvertising() {
        // Only sets the flag: a later startAdvertise returns true without advertising, and
        // stopAdvertise will call cancel.
        advertising = true;
    }

    public void onDataReceived(byte[] data) {
        // Packets shorter than 31 bytes are ignored, since offsets up to 30 are read below.
        if (data.length < 31) {
            return;
        }
        boolean isValid = (data[20] & 0x01) == 1;//是否为稳定数据
        // Bits 1–2 of byte 20 hold the broadcast unit and 0 is read as 1. Example: byte 0x05 gives
        // bit 0 = 1 (stable) and unit (0x05 >> 1) & 3 = 2.
        int unit = (data[20] >> 1) & 0x03;
        if (unit == 0) {
            unit = 1;
        }
        bleVersion = data[25];
        scaleInfo.setBleVersion(bleVersion);
        scaleVersion = data[26];
        scaleInfo.setScaleVersion(scaleVersion);

        RealScaleInfoListener scaleInfoListener = RealScaleInfoManager.getInstance().getRealScaleInfoListener();
        if (scaleInfoListener != null && scaleInfo != null) {
            // fromBroadcastUnit maps 1, 2, 3 to 1, 2, 4; the listener is called only when that
            // differs from the stored unit, so a run of packets in one unit notifies once.
            boolean broadcastUnitChanged = scaleInfo.getScaleUnit() != UnitConverter.fromBroadcastUnit(unit);
            if (broadcastUnitChanged) {
                scaleInfo.setScaleUnit(UnitConverter.fromBroadcastUnit(unit));
                scaleInfoListener.onScaleInfo(scaleInfo);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 获取现在设置的单位
            BleScaleConfig bleScaleConfig = ScaleConfigManager.getInstance().getScaleConfig();
            // When the scale already shows the configured unit, advertising stops. Otherwise only
            // a category 121 scale that is not advertising gets the configured unit advertised
            // again.
            if (UnitConverter.toBroadcastUnit(bleScaleConfig.getScaleUnit()) == unit) {
                stopAdvertise();
            } else {
                if (scale.getScaleCategory() == 121 && !advertising) {
                    startAdvertise(bleScaleConfig.getScaleUnit());
                }
            }
        }
        // Bytes 21–22 are joined by ConvertUtils.bytes2Int and passed to normalizeWeight with the
        // ratio 100.0.
        double weight = normalizeWeight(ConvertUtils.bytes2Int(data[22], data[21]), BroadcastConst.BROADCAST_WEIGHT_RATIO);
        if (isValid) {
            // 此数据为稳定数据
            int curId = ConvertUtils.bytes2Int(data[29], data[30]);
            // Duplicate ids are skipped so each stable measurement reaches onGetData once.
            if (lastPacketId != curId) {
                lastPacketId = curId;
                // 读取阻抗
                int impedance = ConvertUtils.bytes2Int(data[24], data[23]);

                BleScaleData scaleData = buildScaleData(weight, System.currentTimeMillis(), impedance, 0, false);
                ScaleMeasuredBean scaleMeasuredBean = buildMeasuredBean(scaleData, user);
                listener.onGetData(scaleMeasuredBean);
                // A stable reading sets measure state 9, a real-time one state 6.
                setMeasureState(9);
            }
        } else {
            // 实时数据
            listener.onGetRealTimeWeight(weight, 0);
            setMeasureState(6);
        }
    }

    @Override
    public void stop() {
        stopAdvertise();
    }

    /**
     * 停止广播
     */
    public boolean stopAdvertise() {
        // Returns true when nothing is advertising and false below Lollipop. Otherwise it returns
        // cancel's result; on failure the flag stays true so a later stop tries again.
        boolean succ = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (!advertising) {
                QNLogUtils.log("BroadcastDecoderImpl", "stopAdvertise时，已经不在发送广播");
                return succ;
            }
            succ = BroadcastAdvertiser.forDecoder(this).cancel(context);
            advertising = !succ;
            QNLogUtils.log("BroadcastDecoderImpl", "stopAdvertise:" + succ);
        } else {
            succ = false;
        }
        return succ;
    }

    @Override
    public boolean setupLightTime(@IntRange(from = 10L, to = 20L) int time) {
        // Light time is not supported here; the call always returns false.
        return false;
    }

    @Override
    public boolean setupUnit(int unit) {
        boolean succ = false;
        // Only category 121 scales accept a unit. The config is saved first so that onDataReceived
        // compares incoming packets against the new unit. A unit still being advertised is stopped
        // first, so the new one goes on the air.
        if (scale.getScaleCategory() == 121) {
            BleScaleConfig bleScaleConfig = ScaleConfigManager.getInstance().getScaleConfig();
            bleScaleConfig.setScaleUnit(unit);
            ScaleConfigManager.getInstance().setScaleConfig(bleScaleConfig);
            // If stopAdvertise fails, && skips startAdvertise and false is returned. Other
            // categories get false with the config left unchanged.
            succ = stopAdvertise() && startAdvertise(unit);
        }
        return succ;
    }
}
