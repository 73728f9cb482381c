/*
 * Holds one measurement with every value kept as text. UserTableDao reads this class by
 * reflection: each non-static String field is a TEXT column of the same name, values are copied by
 * field name, and a row is rebuilt through the no-argument constructor. Renaming, adding or
 * retyping a field therefore changes what is stored.
 */
package com.valdatro.zhinengjing.db.table;

import com.valdatro.zhinengjing.db.dao.UserTableDao;
import com.valdatro.zhinengjing.ormlite.table.DatabaseTable;

/**
 * 本地保存的一条还没有上传成功的测量数据。每个字符串字段是表中的一列。
 */
@DatabaseTable(tableName = "user_table", daoClass = UserTableDao.class)
public class UserTable {

    /**
     * 用户 id
     */
    private String id;
    /**
     * Values are kept as given, with no parsing or range checks; null is stored as SQL NULL and
     * comes back as null.
     */
    private String weight;
    private String bmi;
    private String bodyFat;
    private String subFat;
    private String visFat;
    private String water;
    private String muscle;
    private String bone;
    private String bmr;
    private String bodyShape;
    private String protein;
    private String lbm;
    private String muscleMass;
    private String bodyAge;
    private String score;
    /**
     * measureTime is text like the rest; this class does not parse or format it.
     */
    private String measureTime;
    /**
     * hmac is saved and restored like every other String column; nothing here computes or checks
     * it.
     */
    private String hmac;

    /**
     * Needed by UserTableDao.getUserTable, which creates an empty instance and then sets each
     * field.
     */
    public UserTable() {
    }

    /**
     * id has a setter but no getter; UserTableDao still reads and writes it by reflection.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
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

    public String getSubFat() {
        return subFat;
    }

    public void setSubFat(String subFat) {
        this.subFat = subFat;
    }

    public String getVisFat() {
        return visFat;
    }

    public void setVisFat(String visFat) {
        this.visFat = visFat;
    }

    public String getWater() {
        return water;
    }

    public void setWater(String water) {
        this.water = water;
    }

    public String getMuscle() {
        return muscle;
    }

    public void setMuscle(String muscle) {
        this.muscle = muscle;
    }

    public String getBone() {
        return bone;
    }

    public void setBone(String bone) {
        this.bone = bone;
    }

    public String getBmr() {
        return bmr;
    }

    public void setBmr(String bmr) {
        this.bmr = bmr;
    }

    public String getBodyShape() {
        return bodyShape;
    }

    public void setBodyShape(String bodyShape) {
        this.bodyShape = bodyShape;
    }

    public String getProtein() {
        return protein;
    }

    public void setProtein(String protein) {
        this.protein = protein;
    }

    public String getLbm() {
        return lbm;
    }

    public void setLbm(String lbm) {
        this.lbm = lbm;
    }

    public String getMuscleMass() {
        return muscleMass;
    }

    public void setMuscleMass(String muscleMass) {
        this.muscleMass = muscleMass;
    }

    public String getBodyAge() {
        return bodyAge;
    }

    public void setBodyAge(String bodyAge) {
        this.bodyAge = bodyAge;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getMeasureTime() {
        return measureTime;
    }

    public void setMeasureTime(String measureTime) {
        this.measureTime = measureTime;
    }

    public String getHmac() {
        return hmac;
    }

    public void setHmac(String hmac) {
        this.hmac = hmac;
    }
}
