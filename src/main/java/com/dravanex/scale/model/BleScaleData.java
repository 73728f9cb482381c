/*
 * Holds one weighing and the body indexes derived from it, and travels between components as a
 * Parcelable. ScaleMeasuredBean.generate reads weight, resistance50 and heartRate, then overwrites
 * BMI, fat, water, muscle and the other derived fields in place. DefaultBodyIndexCalculator later
 * reads bmi and bodyfat to pick display levels. Every field starts at zero, null or false until
 * set.
 */
package com.dravanex.scale.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * 一次测量的数据：秤给出的体重与阻抗，以及 ScaleMeasuredBean.generate 算出的各项指标
 */
public class BleScaleData implements Parcelable {

    /**
     * generate subtracts the user's clothes weight from this for its formulas but never writes the
     * result back, so this stays the scale's reading.
     */
    private double weight; // 体重 kg
    /**
     * generate writes this first, rounded to one decimal, then reuses the rounded value for
     * visceral fat and score. Example: 70 kg at 175 cm gives 70 / 3.0625 = 22.857, stored as 22.9.
     */
    private double bmi; // BMI
    /**
     * Stored rounded to one decimal, but generate's other formulas use the unrounded rate.
     */
    private double bodyfat; // 脂肪率 %
    private double subfat; // 皮下脂肪率 %
    /**
     * A whole number that generate clamps to 1..30.
     */
    private double visfat; // 内脏脂肪等级
    private double water; // 水分率 %
    private double muscle; // 骨骼肌率 %
    private double bone; // 骨量 kg
    private double bmr; // 基础代谢 kcal
    /**
     * Computed as fatLevel * 3 + muscleLevel + 1, so 1 is low fat with low muscle and 9 is high
     * fat with high muscle.
     */
    private double bodyShape; // 体型 1-9
    private double protein; // 蛋白质率 %
    private double lbm; // 去脂体重 kg
    private double muscleMass; // 肌肉量 kg
    /**
     * generate clamps it to 18..80.
     */
    private double bodyAge; // 身体年龄
    /**
     * generate keeps it within 50..100.
     */
    private double score; // 健康评分
    /**
     * Left untouched by generate when heartRate is 0 or less.
     */
    private double heartIndex; // 心脏指数
    private double leftWeight; // 秤另报的第二个重量
    private int heartRate; // 心率，没有时为0
    /**
     * generate's only resistance input. Zero or below stops it right after BMI, leaving the other
     * indexes at their earlier values.
     */
    private int resistance50; // 修正后的 50kHz 阻抗
    private int resistance500; // 修正后的 500kHz 阻抗
    private int trueResistance50; // 秤测得的 50kHz 阻抗
    private int trueResistance500; // 秤测得的 500kHz 阻抗
    private int method; // 算法
    private Date measureTime;
    private String mac;
    private boolean hasMeasured;

    public BleScaleData() {
    }

    /**
     * Reads the 17 doubles, 6 ints, time, mac and flag in writeToParcel's exact order. Any field
     * added or moved must change both methods together.
     */
    protected BleScaleData(Parcel in) {
        weight = in.readDouble();
        bmi = in.readDouble();
        bodyfat = in.readDouble();
        subfat = in.readDouble();
        visfat = in.readDouble();
        water = in.readDouble();
        muscle = in.readDouble();
        bone = in.readDouble();
        bmr = in.readDouble();
        bodyShape = in.readDouble();
        protein = in.readDouble();
        lbm = in.readDouble();
        muscleMass = in.readDouble();
        bodyAge = in.readDouble();
        score = in.readDouble();
        heartIndex = in.readDouble();
        leftWeight = in.readDouble();
        heartRate = in.readInt();
        resistance50 = in.readInt();
        resistance500 = in.readInt();
        trueResistance50 = in.readInt();
        trueResistance500 = in.readInt();
        method = in.readInt();
        long time = in.readLong();
        // -1 marks a missing time, so a Date whose millisecond value is exactly -1 also reads back
        // as null.
        measureTime = time == -1 ? null : new Date(time);
        mac = in.readString();
        // Any non-zero byte reads as true; writeToParcel writes only 1 or 0.
        hasMeasured = in.readByte() != 0;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public double getBmi() {
        return bmi;
    }

    public void setBmi(double bmi) {
        this.bmi = bmi;
    }

    public double getBodyfat() {
        return bodyfat;
    }

    public void setBodyfat(double bodyfat) {
        this.bodyfat = bodyfat;
    }

    public double getSubfat() {
        return subfat;
    }

    public void setSubfat(double subfat) {
        this.subfat = subfat;
    }

    public double getVisfat() {
        return visfat;
    }

    public void setVisfat(double visfat) {
        this.visfat = visfat;
    }

    public double getWater() {
        return water;
    }

    public void setWater(double water) {
        this.water = water;
    }

    public double getMuscle() {
        return muscle;
    }

    public void setMuscle(double muscle) {
        this.muscle = muscle;
    }

    public double getBone() {
        return bone;
    }

    public void setBone(double bone) {
        this.bone = bone;
    }

    public double getBmr() {
        return bmr;
    }

    public void setBmr(double bmr) {
        this.bmr = bmr;
    }

    public double getBodyShape() {
        return bodyShape;
    }

    public void setBodyShape(double bodyShape) {
        this.bodyShape = bodyShape;
    }

    public double getProtein() {
        return protein;
    }

    public void setProtein(double protein) {
        this.protein = protein;
    }

    public double getLbm() {
        return lbm;
    }

    public void setLbm(double lbm) {
        this.lbm = lbm;
    }

    public double getMuscleMass() {
        return muscleMass;
    }

    public void setMuscleMass(double muscleMass) {
        this.muscleMass = muscleMass;
    }

    public double getBodyAge() {
        return bodyAge;
    }

    public void setBodyAge(double bodyAge) {
        this.bodyAge = bodyAge;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public double getHeartIndex() {
        return heartIndex;
    }

    public void setHeartIndex(double heartIndex) {
        this.heartIndex = heartIndex;
    }

    public double getLeftWeight() {
        return leftWeight;
    }

    public void setLeftWeight(double leftWeight) {
        this.leftWeight = leftWeight;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public int getResistance50() {
        return resistance50;
    }

    /**
     * A ResistanceAdjust adapter may rewrite this value inside generate before it is read.
     */
    public void setResistance50(int resistance50) {
        this.resistance50 = resistance50;
    }

    public int getResistance500() {
        return resistance500;
    }

    public void setResistance500(int resistance500) {
        this.resistance500 = resistance500;
    }

    public int getTrueResistance50() {
        return trueResistance50;
    }

    public void setTrueResistance50(int trueResistance50) {
        this.trueResistance50 = trueResistance50;
    }

    public int getTrueResistance500() {
        return trueResistance500;
    }

    public void setTrueResistance500(int trueResistance500) {
        this.trueResistance500 = trueResistance500;
    }

    public int getMethod() {
        return method;
    }

    public void setMethod(int method) {
        this.method = method;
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

    /**
     * true when the final weight came after a full impedance measurement
     */
    public boolean isHasMeasured() {
        return hasMeasured;
    }

    public void setHasMeasured(boolean hasMeasured) {
        this.hasMeasured = hasMeasured;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(weight);
        dest.writeDouble(bmi);
        dest.writeDouble(bodyfat);
        dest.writeDouble(subfat);
        dest.writeDouble(visfat);
        dest.writeDouble(water);
        dest.writeDouble(muscle);
        dest.writeDouble(bone);
        dest.writeDouble(bmr);
        dest.writeDouble(bodyShape);
        dest.writeDouble(protein);
        dest.writeDouble(lbm);
        dest.writeDouble(muscleMass);
        dest.writeDouble(bodyAge);
        dest.writeDouble(score);
        dest.writeDouble(heartIndex);
        dest.writeDouble(leftWeight);
        dest.writeInt(heartRate);
        dest.writeInt(resistance50);
        dest.writeInt(resistance500);
        dest.writeInt(trueResistance50);
        dest.writeInt(trueResistance500);
        dest.writeInt(method);
        dest.writeLong(measureTime == null ? -1 : measureTime.getTime());
        dest.writeString(mac);
        dest.writeByte((byte) (hasMeasured ? 1 : 0));
    }

    /**
     * ScaleMeasuredBean's parcel constructor reaches this through readParcelable with this class's
     * loader.
     */
    public static final Creator<BleScaleData> CREATOR = new Creator<BleScaleData>() {
        @Override
        public BleScaleData createFromParcel(Parcel in) {
            return new BleScaleData(in);
        }

        @Override
        public BleScaleData[] newArray(int size) {
            return new BleScaleData[size];
        }
    };
}
