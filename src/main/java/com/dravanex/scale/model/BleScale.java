/*
 * Carries a scale's identity and type between components as a Parcelable. The parcel constructor
 * and writeToParcel must list the four fields in the same order.
 */
package com.dravanex.scale.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 要连接的秤：mac、型号、类型与算法。它随 Intent 交给测量服务，所以是 Parcelable。
 */
public class BleScale implements Parcelable {

    private String mac;
    private String modelId;
    /**
     * 秤设备类型，默认100
     */
    private int scaleCategory = 100;
    private int algorithm;

    public BleScale() {
    }

    /**
     * Reads fields in writeToParcel's exact order; a new field must go in the same position in
     * both, or every later value shifts.
     */
    protected BleScale(Parcel in) {
        mac = in.readString();
        modelId = in.readString();
        // The default of 100 applies only to the no-arg constructor, since a parcel always
        // supplies its own value.
        scaleCategory = in.readInt();
        algorithm = in.readInt();
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public int getScaleCategory() {
        return scaleCategory;
    }

    public void setScaleCategory(int scaleCategory) {
        this.scaleCategory = scaleCategory;
    }

    public int getAlgorithm() {
        return algorithm;
    }

    public void setAlgorithm(int algorithm) {
        this.algorithm = algorithm;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mac);
        dest.writeString(modelId);
        dest.writeInt(scaleCategory);
        dest.writeInt(algorithm);
    }

    /**
     * Android looks this field up by the name CREATOR when unparcelling, for example from an
     * Intent extra.
     */
    public static final Creator<BleScale> CREATOR = new Creator<BleScale>() {
        @Override
        public BleScale createFromParcel(Parcel in) {
            return new BleScale(in);
        }

        @Override
        public BleScale[] newArray(int size) {
            return new BleScale[size];
        }
    };
}
