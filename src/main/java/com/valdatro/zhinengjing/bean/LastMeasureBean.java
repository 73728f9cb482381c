/*
 * Holds the results of one body measurement as a plain bean: a long timestamp plus seventeen
 * figures, each stored as text. Every getter returns its field unchanged and every setter
 * overwrites it, with no parsing, range check or derived value, so whatever text is set is exactly
 * what is read back.
 */
package com.valdatro.zhinengjing.bean;

public class LastMeasureBean {
    /**
     * 测量时间
     */
    private long measureTime;
    /**
     * 评分
     */
    private String score;
    /**
     * bmi
     */
    private String bmi;
    /**
     * 体脂率
     */
    private String bodyFat;
    /**
     * 内脏脂肪等级
     */
    private String visFat;
    /**
     * 基础代谢
     */
    private String bmr;
    /**
     * 骨骼肌率
     */
    private String muscleMass;
    /**
     * 身体年龄
     */
    private String bodyAge;
    /**
     * 皮下脂肪
     */
    private String subFat;
    /**
     * 水分
     */
    private String water;
    /**
     * 蛋白质
     */
    private String protein;
    /**
     * 肌肉
     */
    private String muscle;
    /**
     * 骨量
     */
    private String bone;

    /**
     * 身型
     */

    private String bodyShape;
    /**
     * 标准体重
     */
    private String normalWeight;

    /**
     * 瘦体重
     */
    private String lbm;

    /**
     * 脂肪量
     */
    private String fatMass;

    /**
     * 骨质量
     */
    private String hmac;

    /**
     * Setting a value replaces the earlier one outright, and no field is linked to another, so for
     * example fatMass is not recomputed when bodyFat or the weight-related strings change.
     */
    public String getBodyShape() {
        return bodyShape;
    }

    public void setBodyShape(String bodyShape) {
        this.bodyShape = bodyShape;
    }

    public String getNormalWeight() {
        return normalWeight;
    }

    public void setNormalWeight(String normalWeight) {
        this.normalWeight = normalWeight;
    }

    public String getLbm() {
        return lbm;
    }

    public void setLbm(String lbm) {
        this.lbm = lbm;
    }

    public String getFatMass() {
        return fatMass;
    }

    public void setFatMass(String fatMass) {
        this.fatMass = fatMass;
    }

    public String getHmac() {
        return hmac;
    }

    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    /**
     * measureTime is the only numeric field and reads 0 until it is set, while each String field
     * starts as null, so a bean that was only partly filled returns null for the missing figures.
     */
    public long getMeasureTime() {
        return measureTime;
    }

    public void setMeasureTime(long measureTime) {
        this.measureTime = measureTime;
    }

    public String getScore() {
        return score;
    }

    /**
     * score is kept as a String, so a value such as "85" is never compared, rounded or summed
     * here; any numeric use has to parse it first.
     */
    public void setScore(String score) {
        this.score = score;
    }

    public String getBmi() {
        return bmi;
    }

    public void setBmi(String bmi) {
        this.bmi = bmi;
    }

    public String getBodyFat() {
        return bodyFat;
    }

    public void setBodyFat(String bodyFat) {
        this.bodyFat = bodyFat;
    }

    public String getVisFat() {
        return visFat;
    }

    public void setVisFat(String visFat) {
        this.visFat = visFat;
    }

    public String getBmr() {
        return bmr;
    }

    public void setBmr(String bmr) {
        this.bmr = bmr;
    }

    public String getMuscleMass() {
        return muscleMass;
    }

    public void setMuscleMass(String muscleMass) {
        this.muscleMass = muscleMass;
    }

    public String getSubFat() {
        return subFat;
    }

    public void setSubFat(String subFat) {
        this.subFat = subFat;
    }

    public String getBodyAge() {
        return bodyAge;
    }

    public void setBodyAge(String bodyAge) {
        this.bodyAge = bodyAge;
    }


    public String getWater() {
        return water;
    }

    public void setWater(String water) {
        this.water = water;
    }

    public String getProtein() {
        return protein;
    }

    public void setProtein(String protein) {
        this.protein = protein;
    }

    public String getMuscle() {
        return muscle;
    }

    public void setMuscle(String muscle) {
        this.muscle = muscle;
    }

    /**
     * bone, muscle, muscleMass and hmac are separate fields with separate setters; setting one
     * leaves the others as they were.
     */
    public String getBone() {
        return bone;
    }

    public void setBone(String bone) {
        this.bone = bone;
    }


}
