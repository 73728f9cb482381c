/*
 * Holds one person's profile that scale readings are computed for: id, height, gender, birthday,
 * athlete flag, shape, goal and clothes weight. It also carries that profile across Android
 * process boundaries as a Parcelable. There is no public constructor, so instances are built with
 * the package-private no-arg constructor followed by buildUser. getBleUser turns a profile into
 * the BleUser the scale library consumes, and returns null when there is no profile or the gender
 * is neither "male" nor "female". The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, so the two must change together.
 */
package com.yolanda.health.qnblesdk.out;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.model.BleUser;
import com.yolanda.health.qnblesdk.constant.UserGoal;
import com.yolanda.health.qnblesdk.constant.UserShape;
import com.yolanda.health.qnblesdk.utils.QNDateUtils;
import com.yolanda.health.qnblesdk.utils.SelfMethodUtils;

import java.util.Date;

public class QNUser implements Parcelable {
    private String             userId;
    private int                height;
    private String             gender;
    private Date               birthDay;
    private int                athleteType;
    /**
     * Defaults to the NONE constants, but an instance read back from a Parcel can hold null here,
     * because a written -1 maps to null.
     */
    private UserShape          userShape     = UserShape.SHAPE_NONE;
    private UserGoal           userGoal      = UserGoal.GOAL_NONE;
    private double             clothesWeight;

    QNUser() {
    }

    protected QNUser(Parcel in) {
        this.userId = in.readString();
        this.height = in.readInt();
        this.gender = in.readString();
        long tmpBirthDay = in.readLong();
        this.birthDay = tmpBirthDay == -1 ? null : new Date(tmpBirthDay);
        this.athleteType = in.readInt();
        int tmpUserShape = in.readInt();
        // Enums travel as ordinals, so reordering or inserting UserShape or UserGoal constants
        // changes what an already-written parcel decodes to.
        this.userShape = tmpUserShape == -1 ? null : UserShape.values()[tmpUserShape];
        int tmpUserGoal = in.readInt();
        this.userGoal = tmpUserGoal == -1 ? null : UserGoal.values()[tmpUserGoal];
        this.clothesWeight = in.readDouble();
    }

    public static final Creator<QNUser> CREATOR = new Creator<QNUser>() {
        @Override
        public QNUser createFromParcel(Parcel source) {
            return new QNUser(source);
        }

        @Override
        public QNUser[] newArray(int size) {
            return new QNUser[size];
        }
    };

    /**
     * Overwrites every field on this instance and returns it, so it chains after the
     * package-private constructor. Nothing is validated here, so a null gender or birthday is
     * accepted.
     */
    QNUser buildUser(String userId, int height, String gender, Date birthDay, int athleteType, UserShape userShape, UserGoal userGoal, double clothesWeight) {
        this.userId = userId;
        this.height = height;
        this.gender = gender;
        this.birthDay = birthDay;
        this.athleteType = athleteType;
        this.userShape = userShape;
        this.userGoal = userGoal;
        this.clothesWeight = clothesWeight;
        return this;
    }

    /**
     * Reads only the argument and never this instance's fields, so callers may invoke it on a
     * blank QNUser. The result is null when qnUser is null or when its gender string is not an
     * exact, case-sensitive match.
     */
    BleUser getBleUser(@Nullable QNUser qnUser) {
        BleUser bleUser = null;
        if (qnUser == null) {
            QNLogUtils.logAndWrite("QNUser", "getBleUser--传递的用户为null");
        } else {
            bleUser = new BleUser();
            bleUser.setBirthday(qnUser.getBirthDay());
            int sex = -1;
            if (qnUser.getGender().equals("male")) {
                sex = 1;
            } else if (qnUser.getGender().equals("female")) {
                sex = 0;
            }
            if (sex != -1) {
                bleUser.setGender(sex);
            } else {
                QNLogUtils.error("QNUser", "设置的性别异常");
                bleUser = null;
            }
            if (bleUser != null) {
                bleUser.setHeight(qnUser.getHeight());
                bleUser.setUserId(qnUser.getUserId());
                bleUser.setClothesWeight(qnUser.getClothesWeight());
                // Athlete mode needs an age above 17 plus either an athletic shape/goal pair or
                // athleteType 1. For example, athleteType 1 at age 18 gives 1, while the same user
                // at age 17 gives 0.
                if (QNDateUtils.calcAge(qnUser.getBirthDay()) > 17 && (SelfMethodUtils.isAthletic(qnUser.getUserShape(), qnUser.getUserGoal()) || qnUser.getAthleteType() == 1)) {
                    bleUser.setAthleteType(1);
                } else {
                    bleUser.setAthleteType(0);
                }
            }
        }
        return bleUser;

    }


    public String getUserId() {
        return userId;
    }

    public int getHeight() {
        return height;
    }

    public String getGender() {
        return gender;
    }

    public Date getBirthDay() {
        return birthDay;
    }

    public int getAthleteType() {
        return athleteType;
    }

    public UserShape getUserShape() {
        return userShape;
    }

    public UserGoal getUserGoal() {
        return userGoal;
    }

    public double getClothesWeight() {
        return clothesWeight;
    }

    @Override
    public String toString() {
        return "QNUser{" +
                "userId='" + userId + '\'' +
                ", height=" + height +
                ", gender='" + gender + '\'' +
                ", birthDay=" + birthDay +
                ", athleteType=" + athleteType +
                ", userShape=" + userShape +
                ", userGoal=" + userGoal +
                ", clothesWeight=" + clothesWeight +
                '}';
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeInt(this.height);
        dest.writeString(this.gender);
        // A null birthday is written as -1, which the reading constructor turns back into null.
        dest.writeLong(this.birthDay != null ? this.birthDay.getTime() : -1);
        dest.writeInt(this.athleteType);
        dest.writeInt(this.userShape == null ? -1 : this.userShape.ordinal());
        dest.writeInt(this.userGoal == null ? -1 : this.userGoal.ordinal());
        dest.writeDouble(this.clothesWeight);
    }
}
