/*
 * Holds the inputs needed to recompute a measurement later: weight, time, mac, device, user, two
 * resistances and heart rate. It is filled in one of two ways. getStoreData takes them from a live
 * BleScaleData and device. buildStoreData decrypts an hmac, checks it against the caller's weight,
 * time and mac, and takes the resistances, heart rate and model from it. After setUser,
 * generateScaleData runs the body-composition calculation and returns a QNScaleData through
 * convertData.
 */
package com.yolanda.health.qnblesdk.out;

import android.text.TextUtils;

import com.kitnew.ble.utils.EncryptUtils;
import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.yolanda.health.qnblesdk.constant.CheckStatus;
import com.yolanda.health.qnblesdk.listener.QNResultCallback;
import com.yolanda.health.qnblesdk.utils.SelfMethodUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class QNScaleStoreData {
    private double weight;
    private Date measureTime;
    private String mac;
    private QNBleDevice mQNBleDevice;
    private QNUser qnUser;
    private int resistance50;
    private int resistance500;
    private int heartRate;

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public Date getMeasureTime() {
        return measureTime;
    }

    public void setMeasureTime(Date measureTime) {
        this.measureTime = measureTime;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setUser(QNUser qnUser) {
        this.qnUser = qnUser;
    }

    public QNScaleData generateScaleData() {
        final String TAG = "QNScaleData";
        // Each failure case returns null without any callback: no user, no matching method, or no
        // BleUser.
        if (qnUser == null) {
            QNLogUtils.logAndWrite(TAG, "generateScaleData--请先设置用户资料");
            return null;
        }
        int matchMethod = SelfMethodUtils.matchMethod(qnUser.getUserShape(), qnUser.getUserGoal());
        if (matchMethod == -1) {
            QNLogUtils.logAndWrite(TAG, "generateScaleData--用户资料中匹配算法失败");
            return null;
        } else {
            // Methods 0 and 10 defer to the device's own method, so mQNBleDevice must already be
            // set by getStoreData or buildStoreData in that case. For example, a match result of
            // 10 becomes whatever getMethod returns.
            if (matchMethod == 0 || matchMethod == 10) {
                matchMethod = mQNBleDevice.getMethod();
            }
        }
        BleUser bleUser = qnUser.getBleUser(qnUser);
        if (bleUser == null) {
            QNLogUtils.logAndWrite(TAG, "generateScaleData--设置的用户资料异常");
            return null;
        }
        BleScaleData bleScaleData = new BleScaleData();
        bleScaleData.setWeight(weight);
        bleScaleData.setResistance50(resistance50);
        bleScaleData.setResistance500(resistance500);
        // The true resistances are set equal to the stored ones, so both pairs start out identical
        // before generate runs.
        bleScaleData.setTrueResistance50(resistance50);
        bleScaleData.setTrueResistance500(resistance500);
        bleScaleData.setHeartRate(heartRate);
        bleScaleData.setMethod(matchMethod);
        ScaleMeasuredBean scaleMeasuredBean = new ScaleMeasuredBean();
        scaleMeasuredBean.setData(bleScaleData);
        scaleMeasuredBean.setUser(bleUser);
        scaleMeasuredBean.generate();
        QNScaleData qnScaleData = new QNScaleData();
        // The result is taken from the bean's data rather than the local bleScaleData, and each
        // call converts into a fresh QNScaleData.
        return qnScaleData.convertData(mQNBleDevice, scaleMeasuredBean.getData(), qnUser);

    }

    public QNScaleStoreData getStoreData(BleScaleData bleScaleData, QNBleDevice qnBleDevice) {
        // qnBleDevice must be non-null because its mac is read. The user set through setUser is
        // left unchanged.
        resistance50 = bleScaleData.getResistance50();
        resistance500 = bleScaleData.getResistance500();
        measureTime = bleScaleData.getMeasureTime();
        weight = bleScaleData.getWeight();
        mQNBleDevice = qnBleDevice;
        mac = qnBleDevice.getMac();
        heartRate = bleScaleData.getHeartRate();
        return this;
    }

    public QNScaleStoreData buildStoreData(double weight, Date measureTime, String mac, String hmac, QNResultCallback resultCallback) {
        final String TAG = "QNScaleStoreData";
        // Every key below is required. A missing key, or text that is not a JSON object, ends in
        // JSONException, which reports ERROR_ILLEGAL_ARGUMENT and returns null.
        String unHmac = EncryptUtils.decrypt(hmac);
        try {
            JSONObject jsonObject = new JSONObject(unHmac);
            Double hWeight = jsonObject.getDouble("weight");
            String hMeaureTime = jsonObject.getString("measure_time");
            String hMac = jsonObject.getString("mac");
            int hResistance_50 = jsonObject.getInt("resistance_50");
            int hResistance_500 = jsonObject.getInt("resistance_500");
            int hHeartRate = jsonObject.getInt("heart_rate");
            String hModel_id = jsonObject.getString("model_id");
            // Weights must match exactly, with no tolerance: 70.0 against 70.05 is refused.
            if (!(hWeight.doubleValue() == weight)) {
                QNLogUtils.logAndWrite(TAG, "体重不一致,weight=" + weight + ",hWeight=" + hWeight);
                resultCallback.onResult(CheckStatus.ERROR_ILLEGAL_ARGUMENT.getCode(), CheckStatus.ERROR_ILLEGAL_ARGUMENT.getMsg());
                return null;
            }
            // The time is formatted to whole seconds in the default time zone, so a measureTime
            // that differs from the stored one only in milliseconds still matches.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String format = formatter.format(measureTime);
            if (!hMeaureTime.equalsIgnoreCase(format)) {
                QNLogUtils.logAndWrite(TAG, "上传时间不一致,measureTime=" + format + ",hMeaureTime=" + hMeaureTime);
                resultCallback.onResult(CheckStatus.ERROR_ILLEGAL_ARGUMENT.getCode(), CheckStatus.ERROR_ILLEGAL_ARGUMENT.getMsg());
                return null;
            }
            // The mac comparison ignores case, so upper- and lower-case forms of the same mac
            // match.
            if (!mac.equalsIgnoreCase(hMac)) {
                QNLogUtils.logAndWrite(TAG, "mac地址不一致,mac=" + mac + ",hMac=" + hMac);
                resultCallback.onResult(CheckStatus.ERROR_ILLEGAL_ARGUMENT.getCode(), CheckStatus.ERROR_ILLEGAL_ARGUMENT.getMsg());
                return null;
            }
            if (TextUtils.isEmpty(hModel_id)) {
                QNLogUtils.logAndWrite(TAG, "服务器返回设备型号为空,hModel_id=" + hModel_id);
                resultCallback.onResult(CheckStatus.ERROR_ILLEGAL_ARGUMENT.getCode(), CheckStatus.ERROR_ILLEGAL_ARGUMENT.getMsg());
                return null;
            }
            // Fields change only after every check passes, so a refused call leaves earlier state
            // intact. On success the callback is not invoked and this is returned.
            this.weight = weight;
            this.measureTime = measureTime;
            this.mac = mac;
            // The resistances and heart rate come from the decrypted data, not from the caller's
            // arguments.
            this.resistance50 = hResistance_50;
            this.resistance500 = hResistance_500;
            this.heartRate = hHeartRate;
            QNBleDevice qnBleDevice = new QNBleDevice();
            qnBleDevice = qnBleDevice.getBleDevice(hModel_id, mac);
            this.mQNBleDevice = qnBleDevice;
            return this;
        } catch (JSONException e) {
            e.printStackTrace();
            QNLogUtils.logAndWrite(TAG, "加密字符串解析错误:" + e.getMessage());
            resultCallback.onResult(CheckStatus.ERROR_ILLEGAL_ARGUMENT.getCode(), CheckStatus.ERROR_ILLEGAL_ARGUMENT.getMsg());
            return null;
        }
    }
}
