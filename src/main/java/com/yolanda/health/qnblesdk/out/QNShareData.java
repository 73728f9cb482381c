/*
 * Pairs a string sn with a QNScaleData and carries both through a Parcel. sn is written first and
 * then the scale data, the same order the Parcel constructor reads them back. The no-argument
 * constructor is package-private, so only code in this package creates empty instances. The nested
 * QNScaleData is parcelled by its own rules, so only its user, measure time and hmac survive the
 * round trip.
 */
package com.yolanda.health.qnblesdk.out;

import android.os.Parcel;
import android.os.Parcelable;

public class QNShareData implements Parcelable {
    private String sn;
    private QNScaleData qnScaleData;


    QNShareData() {
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public QNScaleData getQNScaleData() {
        return this.qnScaleData;
    }

    public void setQNScaleData(QNScaleData qnScaleData) {
        this.qnScaleData = qnScaleData;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sn);
        dest.writeParcelable(this.qnScaleData, flags);
    }

    protected QNShareData(Parcel in) {
        this.sn = in.readString();
        this.qnScaleData = in.readParcelable(QNScaleData.class.getClassLoader());
    }

    public static final Parcelable.Creator<QNShareData> CREATOR = new Parcelable.Creator<QNShareData>() {
        @Override
        public QNShareData createFromParcel(Parcel source) {
            return new QNShareData(source);
        }

        @Override
        public QNShareData[] newArray(int size) {
            return new QNShareData[size];
        }
    };

    @Override
    public String toString() {
        return "QNShareData{" +
                "sn='" + sn + '\'' +
                ", qnScaleData=" + qnScaleData +
                '}';
    }
}
