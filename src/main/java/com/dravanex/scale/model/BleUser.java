/*
 * Describes the person being measured: the birthday, gender, height, clothes weight and athlete
 * flag that ScaleMeasuredBean.generate reads. It travels as a Parcelable. Age is derived from the
 * birthday on each call rather than stored, and getDateByAge goes the other way, from an age to a
 * date.
 */
package com.dravanex.scale.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;
import java.util.Date;

/**
 * 测量用户。gender：1 男，0 女。
 */
public class BleUser implements Parcelable {

    private String userId;
    private String scaleUserId;
    private Date birthday;
    /**
     * generate treats only 1 as male; every other value is taken as female.
     */
    private int gender;
    /**
     * generate divides this by 100 to get metres for BMI, and a value of zero or below makes it
     * return null.
     */
    private int height;
    /**
     * Subtracted from the weight in generate; if that leaves zero or less, the full weight is used
     * instead.
     */
    private double clothesWeight;
    /**
     * Only 1 counts as athlete in generate, which raises its assumed phase angle from 6 to 7.5
     * degrees.
     */
    private int athleteType;
    /**
     * 秤上保存的脂肪率与 BMI（只在秤回传用户信息时有值）
     */
    private double fat;
    private double bmi;

    public BleUser() {
    }

    /**
     * Reads fields in writeToParcel's order; the birthday comes back from a long where -1 means
     * null.
     */
    protected BleUser(Parcel in) {
        userId = in.readString();
        scaleUserId = in.readString();
        long time = in.readLong();
        birthday = time == -1 ? null : new Date(time);
        gender = in.readInt();
        height = in.readInt();
        clothesWeight = in.readDouble();
        athleteType = in.readInt();
        fat = in.readDouble();
        bmi = in.readDouble();
    }

    /**
     * 周岁：生日当天才长一岁；生日在将来时为负数。
     */
    public int calcAge() {
        return calcAge(birthday);
    }

    /**
     * Year difference, minus one when today's day of year comes before the birthday's. Example:
     * for a birthday on day 150, measuring on day 100 thirty calendar years later gives 30 - 1 =
     * 29. A null birthday gives 0. Both calendars use the default time zone.
     */
    public static int calcAge(Date birthday) {
        if (birthday == null) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthday);
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return age;
    }

    /**
     * 今天往前推 age 年的日期
     */
    public Date getDateByAge(int age) {
        Calendar calendar = Calendar.getInstance();
        // Keeps the current time of day, and a negative age moves the date forward.
        calendar.add(Calendar.YEAR, -age);
        return calendar.getTime();
    }

    public Date getBirthday() {
        return birthday;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setScaleUserId(String scaleUserId) {
        this.scaleUserId = scaleUserId;
    }

    public double getClothesWeight() {
        return clothesWeight;
    }

    public void setClothesWeight(double clothesWeight) {
        this.clothesWeight = clothesWeight;
    }

    public int getAthleteType() {
        return athleteType;
    }

    public void setAthleteType(int athleteType) {
        this.athleteType = athleteType;
    }

    public void setFat(double fat) {
        this.fat = fat;
    }

    public void setBmi(double bmi) {
        this.bmi = bmi;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(scaleUserId);
        dest.writeLong(birthday == null ? -1 : birthday.getTime());
        dest.writeInt(gender);
        dest.writeInt(height);
        dest.writeDouble(clothesWeight);
        dest.writeInt(athleteType);
        dest.writeDouble(fat);
        dest.writeDouble(bmi);
    }

    /**
     * ScaleMeasuredBean's parcel constructor reaches this through readParcelable with this class's
     * loader.
     */
    public static final Creator<BleUser> CREATOR = new Creator<BleUser>() {
        @Override
        public BleUser createFromParcel(Parcel in) {
            return new BleUser(in);
        }

        @Override
        public BleUser[] newArray(int size) {
            return new BleUser[size];
        }
    };
}
