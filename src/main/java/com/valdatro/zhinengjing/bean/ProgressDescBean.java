/*
 * Holds strings for a value, a description and a date plus two icon ints, and can be passed
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor write and
 * read the five fields in the same order, and CREATOR uses that constructor to rebuild the object.
 */
package com.valdatro.zhinengjing.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一个数据点（数值和日期）或一段刻度（数值和描述），体型图标也放在这里
 */
public class ProgressDescBean implements Parcelable {

    private String value;
    private String describe;
    /**
     * 毫秒时间戳
     */
    private String date;
    private int icon;
    private int iconWhite;

    public ProgressDescBean() {
    }

    /**
     * Read order must match writeToParcel exactly: value, describe, date, icon, iconWhite; a new
     * field has to be added at the same place in both.
     */
    protected ProgressDescBean(Parcel in) {
        value = in.readString();
        describe = in.readString();
        date = in.readString();
        icon = in.readInt();
        iconWhite = in.readInt();
    }

    public static final Creator<ProgressDescBean> CREATOR = new Creator<ProgressDescBean>() {
        @Override
        public ProgressDescBean createFromParcel(Parcel in) {
            return new ProgressDescBean(in);
        }

        @Override
        public ProgressDescBean[] newArray(int size) {
            return new ProgressDescBean[size];
        }
    };

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    /**
     * date has no setter, so outside this class it is set only by reading from a Parcel.
     */
    public String getDate() {
        return date;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getIconWhite() {
        return iconWhite;
    }

    public void setIconWhite(int iconWhite) {
        this.iconWhite = iconWhite;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
        dest.writeString(describe);
        dest.writeString(date);
        dest.writeInt(icon);
        dest.writeInt(iconWhite);
    }
}
