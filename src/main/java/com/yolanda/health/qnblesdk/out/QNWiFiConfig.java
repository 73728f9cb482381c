/*
 * Carries a Wi-Fi network name and password, with chainable setters and simple length checks. Its
 * Parcelable support writes and reads the two strings in the same order.
 */
package com.yolanda.health.qnblesdk.out;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class QNWiFiConfig implements Parcelable {
    private String ssid;
    private String pwd;

    public QNWiFiConfig(String ssid, String pwd) {
        this.ssid = ssid;
        this.pwd = pwd;
    }

    public QNWiFiConfig() {
    }


    public String getSsid() {
        return ssid;
    }

    public QNWiFiConfig setSsid(String ssid) {
        this.ssid = ssid;
        return this;
    }

    public String getPwd() {
        return pwd;
    }

    public QNWiFiConfig setPwd(String pwd) {
        this.pwd = pwd;
        return this;
    }

    /**
     * Valid only when the SSID is non-empty and at most 31 characters long, because the upper
     * bound is strict.
     */
    public boolean checkSSIDVail() {
        return ! TextUtils.isEmpty(ssid) && ssid.length() < 32;
    }

    /**
     * A null or empty password passes, and any other password must be 8 to 64 characters
     * inclusive.
     */
    public boolean checkPWDVail() {
        return TextUtils.isEmpty(pwd) || (pwd.length() >= 8 && pwd.length() <= 64);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ssid);
        dest.writeString(this.pwd);
    }

    protected QNWiFiConfig(Parcel in) {
        this.ssid = in.readString();
        this.pwd = in.readString();
    }

    public static final Creator<QNWiFiConfig> CREATOR = new Creator<QNWiFiConfig>() {
        @Override
        public QNWiFiConfig createFromParcel(Parcel source) {
            return new QNWiFiConfig(source);
        }

        @Override
        public QNWiFiConfig[] newArray(int size) {
            return new QNWiFiConfig[size];
        }
    };
}
