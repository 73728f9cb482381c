/*
 * Turns one decoded scale reading into a list of typed measurement items, and can recompute them
 * after a fat-rate threshold correction. convertData stores the user, device and raw BleScaleData,
 * rebuilds the item list, and encrypts the two resistance values into hmac. getItem, getItemValue
 * and getAllItem then read that list. setFatThreshold takes an hmac from an earlier convertData,
 * installs a correction adapter on the shared ResistanceAdjustManager, regenerates the raw data
 * and calls convertData again. Parcelling carries only the user, the measure time and hmac.
 */
package com.yolanda.health.qnblesdk.out;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.kitnew.ble.utils.EncryptUtils;
import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.config.ResistanceAdjust;
import com.dravanex.scale.config.ResistanceAdjustManager;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.yolanda.health.qnblesdk.bean.FileData;
import com.yolanda.health.qnblesdk.constant.CheckStatus;
import com.yolanda.health.qnblesdk.listener.QNResultCallback;
import com.yolanda.health.qnblesdk.resistance.ThresholdResistanceFix;
import com.yolanda.health.qnblesdk.utils.QNExtraUtils;
import com.yolanda.health.qnblesdk.utils.QNFileDataUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QNScaleData implements Parcelable {

    private final String TAG = QNScaleData.class.getSimpleName();

    private QNUser qnUser;//处理该数据的用户

    private Date measureTime;//测量时间

    /**
     * The list is rebuilt from scratch on each convertData call. getAllItem hands out this same
     * list, so callers see later rebuilds and can also change its contents.
     */
    private List<QNScaleItemData> datas = new ArrayList<>();

    private String hmac;//加密后的电阻数据字符串

    /**
     * The raw reading and the device are kept from the last convertData so setFatThreshold can
     * recompute from them; neither is written to a Parcel.
     */
    private BleScaleData bleScaleData;

    private QNBleDevice qnBleDevice;

    public QNScaleData() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them: user, time as a long, then hmac.
     * After rebuilding, the item list stays empty and bleScaleData and qnBleDevice stay null.
     */
    protected QNScaleData(Parcel in) {
        this.qnUser = in.readParcelable(QNUser.class.getClassLoader());
        long tmpMeasureTime = in.readLong();
        // -1 is the marker writeToParcel uses for a null time, so it maps back to null here.
        this.measureTime = tmpMeasureTime == -1 ? null : new Date(tmpMeasureTime);
        this.hmac = in.readString();
    }

    public static final Creator<QNScaleData> CREATOR = new Creator<QNScaleData>() {
        @Override
        public QNScaleData createFromParcel(Parcel source) {
            return new QNScaleData(source);
        }

        @Override
        public QNScaleData[] newArray(int size) {
            return new QNScaleData[size];
        }
    };

    /**
     * 根据类型获取类型对应的数据
     *
     * @param  type 类型
     *
     * @return QNScaleItemData对象
     */
    public QNScaleItemData getItem(int type) {
        // Returns the first item whose type matches, or null when convertData did not add that
        // type, for example type 3 on a model whose display flag 3 is off.
        for (QNScaleItemData itemData : datas) {
            if (itemData.getType() == type) return itemData;
        }
        return null;
    }

    public Double getItemValue(int type) {
        for (QNScaleItemData itemData : datas) {
            if (itemData.getType() == type) return itemData.getValue();
        }
        // Unlike getItem, a missing type yields 0.0, so an absent item cannot be told apart from
        // an item whose value is really zero.
        return 0d;
    }


    /**
     * 获取所有类型对应的数据集合
     *
     * @return List<QNScaleItemData>数据集合
     */
    public List<QNScaleItemData> getAllItem() {
        // Returns the live list rather than a copy, so it reflects every later convertData or
        // setFatThreshold call.
        return datas;
    }


    public QNUser getQnUser() {
        return qnUser;
    }

    public void setQnUser(QNUser qnUser) {
        this.qnUser = qnUser;
    }

    public Date getMeasureTime() {
        return measureTime;
    }

    public void setMeasureTime(Date measureTime) {
        this.measureTime = measureTime;
    }

    public String getHmac() {
        return hmac;
    }

    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    /**
     * Replaces this object's user, time, raw data and device with the arguments before rebuilding,
     * so a second call fully overrides the first result.
     */
    public QNScaleData convertData(QNBleDevice device, BleScaleData bleScaleData, QNUser qnUser) {
        this.qnUser = qnUser;
        this.measureTime = bleScaleData.getMeasureTime();
        this.bleScaleData = bleScaleData;
        this.qnBleDevice = device;
        // Clearing first keeps items from an earlier call from piling up. Weight and BMI are then
        // added for every model, while the remaining basic types depend on the model's display
        // flags.
        datas.clear();
        //体重
        QNScaleItemData itemData = new QNScaleItemData();
        itemData.setName("weight");
        itemData.setType(1);
        itemData.setValue(bleScaleData.getWeight());
        itemData.setValueType(0);
        datas.add(itemData);
        //BMI
        itemData = new QNScaleItemData();
        itemData.setName("BMI");
        itemData.setType(2);
        itemData.setValue(bleScaleData.getBmi());
        itemData.setValueType(0);
        datas.add(itemData);
        FileData.ModelsBean modelsBean;
        // A null device falls back to default model data instead of failing, so items are still
        // built; the fallback is logged.
        if (device == null) {
            modelsBean = QNFileDataUtils.buildDefaultDeviceData();
            QNLogUtils.log(TAG, "构建测量数据时，当前设备为null");
        } else {
            modelsBean = QNFileDataUtils.getTargetDeviceData(device.getModeId());
        }
        // Each isNeedShow(n) check gates the item of type n, so an item's type number is also its
        // display-flag index.
        boolean needShow = modelsBean.isNeedShow(3);
        if (needShow) {
            //脂肪率
            itemData = new QNScaleItemData();
            itemData.setName("body fat rate");
            itemData.setType(3);
            itemData.setValue(bleScaleData.getBodyfat());
            itemData.setValueType(0);
            datas.add(itemData);
        }
        needShow = modelsBean.isNeedShow(4);
        if (needShow) {
            //皮下脂肪
            itemData = new QNScaleItemData();
            itemData.setName("subcutaneous fat");
            itemData.setType(4);
            itemData.setValue(bleScaleData.getSubfat());
            itemData.setValueType(0);
            datas.add(itemData);
        }
        needShow = modelsBean.isNeedShow(5);
        if (needShow) {
            //内脏脂肪
            itemData = new QNScaleItemData();
            itemData.setName("visceral fat");
            itemData.setType(5);
            itemData.setValue(bleScaleData.getVisfat());
            itemData.setValueType(1);
            datas.add(itemData);
        }
        needShow = modelsBean.isNeedShow(6);
        if (needShow) {
            //水分
            itemData = new QNScaleItemData();
            itemData.setName("body water rate");
            itemData.setType(6);
            itemData.setValue(bleScaleData.getWater());
            itemData.setValueType(0);
            datas.add(itemData);
        }
        needShow = modelsBean.isNeedShow(7);
        if (needShow) {
            //肌肉
            itemData = new QNScaleItemData();
            itemData.setName("muscle rate");
            itemData.setType(7);
            itemData.setValue(bleScaleData.getMuscle());
            itemData.setValueType(0);
            datas.add(itemData);
        }
        needShow = modelsBean.isNeedShow(8);
        if (needShow) {
            //骨量
            itemData = new QNScaleItemData();
            itemData.setName("bone mass");
            itemData.setType(8);
            itemData.setValue(bleScaleData.getBone());
            itemData.setValueType(0);
            datas.add(itemData);
        }
        needShow = modelsBean.isNeedShow(9);
        if (needShow) {
            //基础代谢
            itemData = new QNScaleItemData();
            itemData.setName("BMR");
            itemData.setType(9);
            itemData.setValue(bleScaleData.getBmr());
            itemData.setValueType(1);
            datas.add(itemData);
        }

        needShow = modelsBean.isNeedShow(10);
        if (needShow) {
            //体型
            itemData = new QNScaleItemData();
            itemData.setName("body type");
            itemData.setType(10);
            itemData.setValue(bleScaleData.getBodyShape());
            itemData.setValueType(1);
            datas.add(itemData);
        }

        needShow = modelsBean.isNeedShow(11);
        if (needShow) {
            //蛋白质
            itemData = new QNScaleItemData();
            itemData.setName("protein");
            itemData.setType(11);
            itemData.setValue(bleScaleData.getProtein());
            itemData.setValueType(0);
            datas.add(itemData);
        }
        needShow = modelsBean.isNeedShow(12);
        if (needShow) {
            //去脂体重
            itemData = new QNScaleItemData();
            itemData.setName("lean body weight");
            itemData.setType(12);
            itemData.setValue(bleScaleData.getLbm());
            itemData.setValueType(0);
            datas.add(itemData);
        }
        needShow = modelsBean.isNeedShow(13);
        if (needShow) {
            //肌肉量
            itemData = new QNScaleItemData();
            itemData.setName("muscle mass");
            itemData.setType(13);
            itemData.setValue(bleScaleData.getMuscleMass());
            itemData.setValueType(0);
            datas.add(itemData);
        }
        needShow = modelsBean.isNeedShow(14);
        if (needShow) {
            //身体年龄
            itemData = new QNScaleItemData();
            itemData.setName("metabolic age");
            itemData.setType(14);
            itemData.setValue(bleScaleData.getBodyAge());
            itemData.setValueType(1);
            datas.add(itemData);
        }
        needShow = modelsBean.isNeedShow(15);
        if (needShow) {
            //健康评分
            itemData = new QNScaleItemData();
            itemData.setName("health score");
            itemData.setType(15);
            itemData.setValue(bleScaleData.getScore());
            itemData.setValueType(0);
            datas.add(itemData);
        }

        // Heart rate bypasses the flag when the reading has one. A heart rate of 72 is added even
        // on a model with flag 16 off, while a reading of -1 is added only when flag 16 is on.
        if ((bleScaleData.getHeartRate() >= 0) || modelsBean.isNeedShow(16)) {
            //心率
            itemData = new QNScaleItemData();
            itemData.setName("heart rate");
            itemData.setType(16);
            // Negative readings are stored as 0, so the -1 case above yields an item with value 0.
            itemData.setValue(bleScaleData.getHeartRate() >= 0 ? bleScaleData.getHeartRate() : 0);
            itemData.setValueType(1);
            datas.add(itemData);

        }
        needShow = modelsBean.isNeedShow(17);
        if (needShow) {
            //心脏指数
            itemData = new QNScaleItemData();
            itemData.setName("heart index");
            itemData.setType(17);
            itemData.setValue(bleScaleData.getHeartIndex());
            itemData.setValueType(0);
            datas.add(itemData);
        }
        // When the model's extra flag is set, eleven more items of types 21 to 31 are appended,
        // each built by QNExtraUtils from the user and the raw data.
        boolean needAddData = modelsBean.isAddedShow();
        if (needAddData) {
            //扩展指标，类型21到31
            datas.add(QNExtraUtils.buildItemData(qnUser, bleScaleData, 21));
            datas.add(QNExtraUtils.buildItemData(qnUser, bleScaleData, 22));
            datas.add(QNExtraUtils.buildItemData(qnUser, bleScaleData, 23));
            datas.add(QNExtraUtils.buildItemData(qnUser, bleScaleData, 24));
            datas.add(QNExtraUtils.buildItemData(qnUser, bleScaleData, 25));
            datas.add(QNExtraUtils.buildItemData(qnUser, bleScaleData, 26));
            datas.add(QNExtraUtils.buildItemData(qnUser, bleScaleData, 27));
            datas.add(QNExtraUtils.buildItemData(qnUser, bleScaleData, 28));
            datas.add(QNExtraUtils.buildItemData(qnUser, bleScaleData, 29));
            datas.add(QNExtraUtils.buildItemData(qnUser, bleScaleData, 30));
            datas.add(QNExtraUtils.buildItemData(qnUser, bleScaleData, 31));
        }
        // hmac holds only the two resistances, which setFatThreshold later reads back as the
        // starting point of the correction. If building the JSON fails, hmac keeps its previous
        // value.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("resistance_50_adjust", bleScaleData.getResistance50());
            jsonObject.put("resistance_500_adjust", bleScaleData.getResistance500());
            hmac = EncryptUtils.encrypt(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returning this lets callers such as QNScaleStoreData.generateScaleData build and convert
        // in one expression.
        return this;
    }


    /**
     * 根据脂肪率阈值修正电阻后重新计算测量数据，结果通过回调返回
     */
    public void setFatThreshold(@NonNull String hmac, @NonNull Double thresholdFatValue, QNResultCallback resultCallback) {
        // Every outcome is reported through resultCallback, so it must be non-null. The recompute
        // uses the bleScaleData, user and device kept by the last convertData; an object rebuilt
        // from a Parcel has none and is refused.
        if (TextUtils.isEmpty(hmac)) {
            // Only emptiness is checked here. An hmac that decrypts to text that is not valid
            // JSON, or that lacks a key, is caught as JSONException below.
            QNLogUtils.logAndWrite(TAG, "setFatThreshold,hmac 传入为空");
            resultCallback.onResult(CheckStatus.ERROR_ILLEGAL_ARGUMENT.getCode(), CheckStatus.ERROR_ILLEGAL_ARGUMENT.getMsg());
            return;
        }
        if (bleScaleData == null) {
            QNLogUtils.logAndWrite(TAG, "setFatThreshold,没有测量数据");
            resultCallback.onResult(CheckStatus.ERROR_ILLEGAL_ARGUMENT.getCode(), CheckStatus.ERROR_ILLEGAL_ARGUMENT.getMsg());
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(EncryptUtils.decrypt(hmac));
            int resistance_50_pre = jsonObject.getInt("resistance_50_adjust");
            int resistance_500_pre = jsonObject.getInt("resistance_500_adjust");
            // A stored resistance_50 of 0 is refused before the shared adapter is touched, so no
            // correction is left installed.
            if (resistance_50_pre == 0) {
                QNLogUtils.logAndWrite(TAG, "hmac 上一次传入值为0");
                resultCallback.onResult(CheckStatus.ERROR_ILLEGAL_ARGUMENT.getCode(), CheckStatus.ERROR_ILLEGAL_ARGUMENT.getMsg());
                return;
            }
            // The adapter is installed on the process-wide manager before generate runs, so the
            // recomputation applies the threshold. Any other user of the manager also sees it
            // until it is removed below.
            ResistanceAdjustManager.getInstance().setResistanceAdapter(new ThresholdResistanceFix(resistance_50_pre,
                    resistance_500_pre, thresholdFatValue));
            ScaleMeasuredBean scaleMeasuredBean = new ScaleMeasuredBean();
            // The bean is given the stored bleScaleData itself, and convertData below reads that
            // same object. The regenerated values therefore reach the items only through this
            // shared instance.
            scaleMeasuredBean.setData(bleScaleData);
            scaleMeasuredBean.setUser(qnUser.getBleUser(qnUser));
            scaleMeasuredBean.generate();
            // Rebuilding also re-encrypts hmac from the resistances now held in bleScaleData.
            convertData(qnBleDevice, bleScaleData, qnUser);
            // The adapter is cleared only if it is still a ThresholdResistanceFix, so an adapter
            // of another kind set in the meantime is left in place.
            ResistanceAdjust resistanceFix = ResistanceAdjustManager.getInstance().getAdjustAdapter();
            if (resistanceFix != null && resistanceFix instanceof ThresholdResistanceFix) {
                ResistanceAdjustManager.getInstance().setResistanceAdapter(null);
            }
            // Success is reported only after the item list and hmac have been rebuilt.
            resultCallback.onResult(CheckStatus.OK.getCode(), CheckStatus.OK.getMsg());
        } catch (JSONException e) {
            QNLogUtils.logAndWrite(TAG, "hmac 传入的加密字符串有错误");
            resultCallback.onResult(CheckStatus.ERROR_ILLEGAL_ARGUMENT.getCode(), CheckStatus.ERROR_ILLEGAL_ARGUMENT.getMsg());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.qnUser, flags);
        // A null time is written as -1, so a Date at exactly -1 ms would also come back as null.
        dest.writeLong(this.measureTime != null ? this.measureTime.getTime() : -1);
        dest.writeString(this.hmac);
    }
}
