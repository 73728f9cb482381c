package com.dravanex.scale.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dravanex.scale.config.ResistanceAdjust;
import com.dravanex.scale.config.ResistanceAdjustManager;

import java.math.BigDecimal;

/**
 * 一次测量（数据 + 用户）。generate() 由体重、阻抗和用户资料算出各项身体成分指标。
 * <p>
 * The estimates are the published bioimpedance ones: fat-free mass from the 50 kHz resistance
 * index height²/R (Kyle 2001, reactance taken from a typical phase angle), skeletal muscle from
 * Janssen 2000, BMR from Katch-McArdle, BSA from Mosteller.
 */
public class ScaleMeasuredBean implements Parcelable {

    private BleScaleData data;
    private BleUser user;

    public ScaleMeasuredBean() {
    }

    protected ScaleMeasuredBean(Parcel in) {
        data = in.readParcelable(BleScaleData.class.getClassLoader());
        user = in.readParcelable(BleUser.class.getClassLoader());
    }

    public BleScaleData getData() {
        return data;
    }

    public void setData(BleScaleData data) {
        this.data = data;
    }

    public BleUser getUser() {
        return user;
    }

    public void setUser(BleUser user) {
        this.user = user;
    }

    /**
     * Fills the body indexes of the data in place and returns this bean, or null without data,
     * user or a usable height. The installed resistance adapter runs first. Without a 50 kHz
     * resistance only BMI is computed and the rest stay 0.
     */
    public ScaleMeasuredBean generate() {
        if (data == null || user == null || user.getHeight() <= 0) {
            return null;
        }
        ResistanceAdjust adjust = ResistanceAdjustManager.getInstance().getAdjustAdapter();
        if (adjust != null) {
            adjust.adjustResistance(this);
        }
        double weight = data.getWeight() - user.getClothesWeight();
        if (weight <= 0) {
            weight = data.getWeight();
        }
        if (weight <= 0) {
            return null;
        }
        double height = user.getHeight();
        double heightM = height / 100.0;
        data.setBmi(round1(weight / (heightM * heightM)));
        int r50 = data.getResistance50();
        if (r50 <= 0) {
            return this;
        }
        int sex = user.getGender() == 1 ? 1 : 0;
        int age = Math.max(user.calcAge(), 0);
        boolean athlete = user.getAthleteType() == 1;
        double index = height * height / r50;
        // Reactance from the 50 kHz resistance at a phase angle of 6 degrees (7.5 for athletes).
        double reactance = r50 * Math.tan(Math.toRadians(athlete ? 7.5 : 6.0));
        double ffm = -4.104 + 0.518 * index + 0.231 * weight + 0.130 * reactance + 4.229 * sex;
        ffm = Math.max(weight * 0.25, Math.min(weight * 0.95, ffm));
        double fatRate = (weight - ffm) / weight * 100;
        double water = 0.732 * ffm;
        double bone = 0.05 * ffm;
        double muscleMass = ffm - bone;
        double skeletalMuscle = 0.401 * index + 3.825 * sex - 0.071 * age + 5.102;
        double protein = Math.max(ffm - water - bone, 0);
        double bmi = data.getBmi();

        data.setBodyfat(round1(fatRate));
        data.setSubfat(round1(fatRate * (sex == 1 ? 0.85 : 0.9)));
        data.setVisfat(clamp(Math.round(0.5 * bmi + 0.12 * age + 0.1 * fatRate - (sex == 1 ? 9 : 11)), 1, 30));
        data.setWater(round1(water / weight * 100));
        data.setMuscle(round1(Math.max(skeletalMuscle, 0) / weight * 100));
        data.setBone(round1(bone));
        data.setBmr(Math.round(370 + 21.6 * ffm));
        data.setProtein(round1(protein / weight * 100));
        data.setLbm(round1(ffm));
        data.setMuscleMass(round1(muscleMass));
        data.setBodyShape(bodyShape(fatRate, skeletalMuscle / weight * 100, sex));
        double standardFat = sex == 1 ? 15 : 22;
        data.setBodyAge(clamp(Math.round(age + (fatRate - standardFat) / 2), 18, 80));
        double score = 100 - Math.abs(bmi - 22) * 2 - Math.abs(fatRate - standardFat);
        data.setScore(round1(Math.max(50, Math.min(100, score))));
        if (data.getHeartRate() > 0) {
            // Cardiac index with a resting stroke volume of 70 ml, per square metre of body surface.
            double bsa = Math.sqrt(height * weight / 3600);
            data.setHeartIndex(round1(data.getHeartRate() * 0.07 / bsa));
        }
        return this;
    }

    /**
     * 1-9 from fat level (low, standard, high) by muscle level (low, standard, high)
     */
    private static int bodyShape(double fatRate, double muscleRate, int sex) {
        int fatLevel = fatRate < (sex == 1 ? 11 : 18) ? 0 : fatRate <= (sex == 1 ? 21 : 28) ? 1 : 2;
        int muscleLevel = muscleRate < (sex == 1 ? 40 : 30) ? 0 : muscleRate <= (sex == 1 ? 48 : 38) ? 1 : 2;
        return fatLevel * 3 + muscleLevel + 1;
    }

    private static double clamp(long value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private static double round1(double value) {
        return new BigDecimal(String.valueOf(value)).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(data, flags);
        dest.writeParcelable(user, flags);
    }

    public static final Creator<ScaleMeasuredBean> CREATOR = new Creator<ScaleMeasuredBean>() {
        @Override
        public ScaleMeasuredBean createFromParcel(Parcel in) {
            return new ScaleMeasuredBean(in);
        }

        @Override
        public ScaleMeasuredBean[] newArray(int size) {
            return new ScaleMeasuredBean[size];
        }
    };
}
