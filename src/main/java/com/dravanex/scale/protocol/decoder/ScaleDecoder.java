/*
 * Decodes notification packets from a scale and writes replies. handleCharacteristic handles
 * single-byte battery reads and passes everything else to handlePacket, which switches on the
 * first byte. Until a 0x12 info packet arrives, protocolType stays 0 and the divisor stays 100;
 * that packet also sets the unit and heart-rate flags that later replies read. Weight packets
 * (0x10) move the state from real-time weight to a delivered result, with a 1500 ms timer in
 * between. Stored-record packets (0x23) collect into a list that is delivered as a batch.
 */
package com.dravanex.scale.protocol.decoder;

import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.listener.BaseDecoder;
import com.dravanex.scale.listener.PacketBuilder;
import com.dravanex.scale.config.RealScaleInfoListener;
import com.dravanex.scale.config.RealScaleInfoManager;
import com.dravanex.scale.config.ScaleConfigManager;
import com.dravanex.scale.constant.BleConst;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleScaleConfig;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleInfo;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.dravanex.scale.utils.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

public class ScaleDecoder extends BaseDecoder {

    protected WifiDecoderCallback callback;
    /**
     * The info packet switches this to 10 when bit 0 of byte 10 is clear.
     */
    private double weightDivisor = 100;
    private ScaleInfo scaleInfo;
    private long lastInfoTime = 0;
    private boolean infoReceived;
    private int protocolType;
    /**
     * The last real-time weight and the time it arrived. A result counts as a full measurement
     * only if it matches this weight exactly.
     */
    private double lastWeight;
    private long lastWeightTime;
    private boolean heartRateFlag;
    private boolean chargeModeFlag;
    private boolean unit8Enabled;
    private boolean unit4Enabled;
    /**
     * Holds accepted 0x23 records until a batch ends.
     */
    private List<ScaleMeasuredBean> storedMeasurements = new ArrayList<>();

    /**
     * Each real-time packet cancels and reposts this. It therefore runs only after 1500 ms without
     * a new real-time packet, and it changes the state only if the state is still 0x06.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (lastWeight != 0 && callback != null) {
                if (measureState == 0x06) {
                    setMeasureState(0x07);
                }
            }
        }
    };

    /**
     * scale must be non-null. The unit is read from the shared ScaleConfigManager config once, at
     * construction.
     */
    public ScaleDecoder(BleScale scale, BleUser user, WifiDecoderCallback listener) {
        super(scale, user, listener);
        this.callback = listener;
        scaleInfo = new ScaleInfo();
        scaleInfo.setScaleCategory(scale.getScaleCategory());
        BleScaleConfig cfg = ScaleConfigManager.getInstance().getScaleConfig();
        scaleInfo.setScaleUnit(cfg.getScaleUnit());
    }

    private void sendUserInfo(int unitType, int lightTime) {
        int unitCode;
        // Falls back to a supported unit when the scale lacks the requested one
        switch (unitType) {
            // For example, setupUnit(8) on a scale whose info packet left bit 2 clear sends unit
            // code 2.
            case 2:
                unitCode = 2;
                break;
            case 4:
                unitCode = unit4Enabled ? 4 : 1;
                break;
            case 8:
                unitCode = unit8Enabled ? 8 : 2;
                break;
            default:
                unitCode = 1;
                break;
        }
        // User gender 1 is sent as 0 and any other value as 1; parseUser reads the same mapping
        // back. Height and age go out as single bytes, so values above 255 wrap.
        byte genderCode = (byte) (user.getGender() == 1 ? 0 : 1);
        byte[] data = PacketBuilder.buildFrame(0x13, protocolType, unitCode, lightTime, user.getHeight(), user.calcAge(), genderCode);
        callback.onWriteScaleData(data);
    }

    private boolean isHeartRateMode() {
        // heartRateFlag can become true only from an info packet with protocolType 0xFF.
        return protocolType == 0x21 || heartRateFlag;
    }

    /**
     * Copies the current user's profile. When the packet is longer than 14 bytes, the scale's own
     * user fields overwrite it, and the scale user id is the signed value of byte 11 as text.
     */
    private BleUser parseUser(byte[] data) {
        BleUser user = new BleUser();
        user.setAthleteType(this.user.getAthleteType());
        user.setBirthday(this.user.getBirthday());
        user.setHeight(this.user.getHeight());
        user.setGender(this.user.getGender());
        user.setUserId(this.user.getUserId());
        user.setClothesWeight(this.user.getClothesWeight());
        if (data.length > 14) {
            user.setScaleUserId("" + data[11]);
            user.setGender((data[12] & 0x0ff) == 1 ? 0 : 1);
            user.setHeight((data[13] & 0x0ff));
            int age = (data[14] & 0x0ff);
            user.setBirthday(this.user.getDateByAge(age));
            // Fat and BMI arrive as two-byte values in tenths, so 235 becomes 23.5.
            user.setFat(ConvertUtils.bytes2Int(data[15], data[16]) * 0.1);
            user.setBmi(ConvertUtils.bytes2Int(data[17], data[18]) * 0.1);
        }
        return user;
    }

    public void sendWeightConfig(double baseWeight, int unit, double scaleWeight, int digitCode) {
        // Weights go out in tenths as a high and a low byte. For example, 65.3 becomes 653 and is
        // sent as 0x02, 0x8D; anything past one decimal is truncated.
        int weightParam = (int) (baseWeight * 10);
        int scaleWeightParam = (int) (scaleWeight * 10);
        byte[] data = PacketBuilder.buildFrame(0x1F, protocolType, 0x10, weightParam >> 8, weightParam & 0x0FF, unit, scaleWeightParam >> 8, scaleWeightParam & 0x0FF, digitCode);
        callback.onWriteScaleData(data);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void handleCharacteristic(BluetoothGattCharacteristic characteristic) {
        byte[] data = characteristic.getValue();
        if (data == null) {
            return;
        }
        // A one-byte value on the battery characteristic is read as an unsigned level from 0 to
        // 255.
        if (characteristic.getUuid().equals(BleConst.UUID_BATTERY_INFO_READER) && data.length == 1) {
            callback.onGetBatteryInfo(data[0] & 0xFF);
        } else {
            handlePacket(data);
        }
    }

    public void handlePacket(byte[] pkg) {
        byte[] data;
        int r50;
        int r500;
        switch (pkg[0]) {
            case 0x10: {
                // Byte 5 selects the kind of packet: 0x00 is a real-time weight, 0x01 a result and
                // 0x02 a result with heart rate.
                double weight = normalizeWeight(ConvertUtils.bytes2Int(pkg[3], pkg[4]), weightDivisor);
                if (pkg[5] == 0x00) {
                    setMeasureState(0x06);
                    lastWeight = weight;
                    lastWeightTime = System.currentTimeMillis();
                    double lbWeight = 0;
                    // When byte 1 is 0x0e, the frame carries a second weight in bytes 11–12.
                    if (pkg[1] == 0x0e) {
                        lbWeight = normalizeWeight(ConvertUtils.bytes2Int(pkg[11], pkg[12]), weightDivisor);
                    }
                    callback.onGetRealTimeWeight(weight, lbWeight);
                    // Cancelling before reposting keeps a single pending timer. A zero weight
                    // leaves no timer, so the state stays 0x06.
                    handler.removeCallbacks(timeoutRunnable);
                    if (weight > 0) {
                        handler.postDelayed(timeoutRunnable, 1500);
                    }
                } else if (pkg[5] == 0x01) {
                    // In heart-rate mode no acknowledgement is sent here; the later 0x02 packet
                    // always sends one.
                    if (!isHeartRateMode()) {
                        data = PacketBuilder.buildCommand(protocolType, 0x10);
                        callback.onWriteScaleData(data);
                    }
                    r50 = ConvertUtils.bytes2Int(pkg[6], pkg[7]);
                    r500 = ConvertUtils.bytes2Int(pkg[8], pkg[9]);
                    // True only if this weight equals the last real-time weight and at least 4500
                    // ms have passed since that packet. For example, real-time 70.5 at t and
                    // result 70.5 at t+5000 gives true; the same result at t+3000 gives false.
                    boolean measureDone = lastWeight == weight && (System.currentTimeMillis() - lastWeightTime) >= 4500;
                    QNLogUtils.logAndWrite("QNDecoderImpl", "本次测量时是否有完整的阻抗测量：" + measureDone);
                    BleScaleData model = buildScaleData(weight, System.currentTimeMillis(), r50, r500, measureDone);
                    if (pkg[1] == 0x0e) {
                        model.setLeftWeight(normalizeWeight(ConvertUtils.bytes2Int(pkg[11], pkg[12]), weightDivisor));
                    }
                    ScaleMeasuredBean measuredBean = buildMeasuredBean(model, parseUser(pkg));
                    if (!isHeartRateMode()) {
                        // Repeated result packets are delivered only once, until something moves
                        // the state away from 0x09.
                        if (measureState != 0x09) {
                            setMeasureState(0x09);
                            callback.onGetData(measuredBean);
                        }
                    } else {
                        // In heart-rate mode the result goes back through onNeedSetFatAndBmiLevel
                        // instead of onGetData; the 0x02 packet delivers the final record.
                        setMeasureState(0x08);
                        callback.onNeedSetFatAndBmiLevel(measuredBean);
                    }
                } else if (pkg[5] == 0x02) {
                    data = PacketBuilder.buildCommand(protocolType, 0x10);
                    callback.onWriteScaleData(data);
                    r50 = ConvertUtils.bytes2Int(pkg[6], pkg[7]);
                    r500 = ConvertUtils.bytes2Int(pkg[8], pkg[9]);
                    boolean measureDone = lastWeight == weight && (System.currentTimeMillis() - lastWeightTime) >= 4500;
                    QNLogUtils.logAndWrite("QNDecoderImpl", "本次测量时是否有完整的阻抗测量：" + measureDone);
                    BleScaleData model = buildScaleData(weight, System.currentTimeMillis(), r50, r500, measureDone);
                    if (pkg[1] == 0x0e) {
                        model.setLeftWeight(normalizeWeight(ConvertUtils.bytes2Int(pkg[11], pkg[12]), weightDivisor));
                    }
                    // Heart rate is byte 10, read unsigned.
                    model.setHeartRate(pkg[10] & 0x0FF);
                    ScaleMeasuredBean measuredBean = buildMeasuredBean(model, parseUser(pkg));
                    if (measureState != 0x09) {
                        setMeasureState(0x09);
                        callback.onGetData(measuredBean);
                    }
                }
                break;
            }
            case 0x12:
                BleScaleConfig config;
                int units;
                int lightParam;
                // protocolType is taken from byte 2 even when the packet is too short for the
                // rest.
                protocolType = ConvertUtils.byte2Int(pkg[2]);
                if (pkg.length >= 15) {
                    // Only the first info packet seen in state 0x01 moves the state to 0x05.
                    if (!infoReceived && measureState == 0x01) {
                        infoReceived = true;
                        setMeasureState(0x05);
                    }
                    scaleVersion = pkg[9];
                    bleVersion = pkg[11];
                    scaleInfo.setBleVersion(bleVersion);
                    scaleInfo.setScaleVersion(scaleVersion);
                    RealScaleInfoListener scaleListener = RealScaleInfoManager.getInstance().getRealScaleInfoListener();
                    if (scaleListener != null) {
                        scaleListener.onScaleInfo(scaleInfo);
                    }
                    // Byte 10 is a bit field. Bit 0 picks divisor 100 or 10, bits 1 and 2 enable
                    // units 4 and 8, and, only when protocolType is 0xFF, bits 4 and 5 set charge
                    // mode and heart rate. For example, 0x07 gives divisor 100 with both units
                    // enabled.
                    weightDivisor = ((pkg[10] & 0x01) == 1) ? 100 : 10;
                    config = ScaleConfigManager.getInstance().getScaleConfig();
                    // Without a stored config, unit 1 and light interval 16 are used.
                    units = (config == null) ? 1 : config.getScaleUnit();
                    lightParam = ((config == null) ? 16 : config.getLightInterval());
                    unit4Enabled = (((pkg[10] >> 1) & 0x1) == 1);
                    unit8Enabled = (((pkg[10] >> 2) & 0x1) == 1);
                    if (protocolType == 0xFF) {
                        chargeModeFlag = (((pkg[10] >> 4) & 0x1) == 1);
                        heartRateFlag = (((pkg[10] >> 5) & 0x1) == 1);
                    }
                    callback.isHeartRateScale(isHeartRateMode());
                    // Runs after the flags are parsed, because the unit fallback and the
                    // protocolType byte depend on them.
                    sendUserInfo(units, lightParam);
                    // Charging scales get a battery read 100 ms later; all others report -1 at
                    // once.
                    if (protocolType == 0x20 || chargeModeFlag) {
                        QNLogUtils.log("QNDecoderImpl", "充电款秤");
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                QNLogUtils.log("QNDecoderImpl", "发送读取命令");
                                callback.readBattery();
                            }
                        }, 100);
                    } else {
                        callback.onGetBatteryInfo(-1);
                    }
                    // The runnable reads lastInfoTime when it runs 300 ms later, after the
                    // assignment below, so it sends the time at which this packet was handled.
                    // Holtek scales get the time on 0x14 instead.
                    if (!callback.isHoltek()) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                byte[] data = PacketBuilder.buildTimeCommand(protocolType, lastInfoTime);
                                callback.onWriteBleData(data);
                            }
                        }, 300);
                    }
                    lastInfoTime = System.currentTimeMillis();
                }
                break;
            case 0x21:
                // Replies with a four-byte 0x22 frame that carries only protocolType.
                data = PacketBuilder.buildFrame(0x22, protocolType);
                callback.onWriteBleData(data);
                break;
            case 0x23: {
                double weight = normalizeWeight(ConvertUtils.bytes2Int(pkg[9], pkg[10]), weightDivisor);
                // Zero-weight records are skipped, but they still reach the batch-end check below.
                if (weight != 0) {
                    long ts = 0;
                    // Bytes 5–8 form a little-endian seconds value. Adding the offset and
                    // multiplying by 1000 reverses toScaleTimestamp.
                    for (int i = 0; i < 4; i++) {
                        ts |= ((long) (pkg[5 + i] & 0xFF) << (8 * i));
                    }
                    long now = System.currentTimeMillis();
                    ts = (ts + 946656000L) * 1000;
                    long diff = now - ts;
                    // Only keep stored records that are not in the future and at most a year old
                    if (now >= ts && diff <= 31536000000L) {
                        // Stored records get hasMeasured false and are attributed to the current
                        // user, not to a user parsed from the packet.
                        BleScaleData model = buildScaleData(weight, ts, ConvertUtils.bytes2Int(pkg[11], pkg[12]), ConvertUtils.bytes2Int(pkg[13], pkg[14]), false);
                        if (isHeartRateMode()) {
                            model.setHeartRate(pkg[15] & 0x0FF);
                        }
                        // A byte 1 of 0x13 marks the longer frame, which carries a second weight
                        // in bytes 16–17.
                        if (pkg[1] == 0x13) {
                            model.setLeftWeight(normalizeWeight(ConvertUtils.bytes2Int(pkg[16], pkg[17]), weightDivisor));
                        }
                        ScaleMeasuredBean measuredBean = buildMeasuredBean(model, user);
                        storedMeasurements.add(measuredBean);
                        QNLogUtils.log("QNDecoderImpl", "storeList:" + storedMeasurements.size());
                    }
                }
                // Delivery happens when byte 3 equals byte 4, even if that last record was
                // rejected. Each delivery starts a new list, so a later batch holds only its own
                // records.
                if (pkg[3] == pkg[4] && storedMeasurements.size() > 0) {
                    callback.onGetStoreData(storedMeasurements);
                    storedMeasurements = new ArrayList<>();
                }
                break;
            }
            case 0x41:
                // Prints byte 4 before byte 3, so the hex reads high byte first.
                QNLogUtils.log("获取型号:" + String.format("%02X%02X", pkg[4], pkg[3]));
                break;
            case 0x14:
                if (callback.isHoltek()) {
                    // Sends the time stored by the last info packet, or 0 if no info packet has
                    // arrived.
                    data = PacketBuilder.buildTimeCommand(protocolType, lastInfoTime);
                    callback.onWriteBleData(data);
                }
                break;
        }
    }

    @Override
    public boolean setupLightTime(int lightInterval) {
        // Accepts 10 to 20 inclusive; values outside that range change nothing. The saved interval
        // is also what the next info packet resends.
        if (lightInterval < 10 || lightInterval > 20) {
            return false;
        }
        BleScaleConfig config = ScaleConfigManager.getInstance().getScaleConfig();
        config.setLightInterval(lightInterval);
        ScaleConfigManager.getInstance().setScaleConfig(config);
        sendUserInfo(config.getScaleUnit(), lightInterval);
        return true;
    }

    @Override
    public boolean setupUnit(int unit) {
        // Accepts only 1, 2, 4 and 8. The requested unit is saved even if the scale lacks it,
        // while sendUserInfo sends the fallback.
        if (unit != 1 && unit != 4 && unit != 2 && unit != 8) {
            return false;
        }
        BleScaleConfig config = ScaleConfigManager.getInstance().getScaleConfig();
        config.setScaleUnit(unit);
        ScaleConfigManager.getInstance().setScaleConfig(config);
        sendUserInfo(unit, config.getLightInterval());
        return true;
    }

}
