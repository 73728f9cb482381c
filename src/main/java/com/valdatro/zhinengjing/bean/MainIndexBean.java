/*
 * Carries a summary of nine text values plus two lists, and can be passed between Android
 * components through a Parcel. The nested CompositionDTOListBean describes one list item with text
 * fields, an int, a flag, a string array and its own list of MeasureIntervalListBean
 * value/description pairs. Each class writes its fields to the Parcel in a fixed order, and its
 * Parcel constructor, reached through CREATOR, reads them back in that same order. A mismatch
 * would shift every later field, so a field added to a writer must be added at the same position
 * in the matching reader.
 */
package com.valdatro.zhinengjing.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 主页index数据
 */
public class MainIndexBean implements Parcelable {

    /**
     * weight and score share one declaration; like the other seven String fields they travel
     * through the Parcel as text with no conversion.
     */
    private String weight,score;
    private String measureId;
    private String changeWeight;
    private String changeCore;
    private String healthIcon;
    private String days;
    private String healthDesc;
    private String measureTime;
    private List<ProgressDescBean> weightList;
    private List<CompositionDTOListBean> compositionDTOList;

    /**
     * The empty constructor leaves every field null, for building an instance through setters
     * rather than from a Parcel.
     */
    public MainIndexBean() {
    }

    /**
     * Reads must follow writeToParcel step for step. If days were written before healthIcon but
     * read after it, both values would still be strings, so the swap would go unnoticed.
     */
    protected MainIndexBean(Parcel in) {
        weight = in.readString();
        score = in.readString();
        measureId = in.readString();
        changeWeight = in.readString();
        changeCore = in.readString();
        healthIcon = in.readString();
        days = in.readString();
        healthDesc = in.readString();
        measureTime = in.readString();
        // createTypedArrayList rebuilds each element through the element class's CREATOR, and
        // returns null when writeTypedList was given a null list, so a null list comes back as
        // null rather than empty.
        weightList = in.createTypedArrayList(ProgressDescBean.CREATOR);
        compositionDTOList = in.createTypedArrayList(CompositionDTOListBean.CREATOR);
    }

    /**
     * Android looks up this field by name to rebuild the object; createFromParcel hands the Parcel
     * to the protected constructor and newArray only allocates an empty array of the requested
     * size.
     */
    public static final Creator<MainIndexBean> CREATOR = new Creator<MainIndexBean>() {
        @Override
        public MainIndexBean createFromParcel(Parcel in) {
            return new MainIndexBean(in);
        }

        @Override
        public MainIndexBean[] newArray(int size) {
            return new MainIndexBean[size];
        }
    };

    public String getMeasureId() {
        return measureId;
    }

    public void setMeasureId(String measureId) {
        this.measureId = measureId;
    }

    public String getChangeWeight() {
        return changeWeight;
    }

    public void setChangeWeight(String changeWeight) {
        this.changeWeight = changeWeight;
    }

    public String getChangeCore() {
        return changeCore;
    }

    public void setChangeCore(String changeCore) {
        this.changeCore = changeCore;
    }

    public String getHealthIcon() {
        return healthIcon;
    }

    public void setHealthIcon(String healthIcon) {
        this.healthIcon = healthIcon;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getHealthDesc() {
        return healthDesc;
    }

    public void setHealthDesc(String healthDesc) {
        this.healthDesc = healthDesc;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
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

    /**
     * The stored list itself is returned, not a copy, so changes made through it show in this
     * bean.
     */
    public List<ProgressDescBean> getWeightList() {
        return weightList;
    }

    public void setWeightList(List<ProgressDescBean> weightList) {
        this.weightList = weightList;
    }

    public List<CompositionDTOListBean> getCompositionDTOList() {
        return compositionDTOList;
    }

    public void setCompositionDTOList(List<CompositionDTOListBean> compositionDTOList) {
        this.compositionDTOList = compositionDTOList;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the Parcel layout: the nine strings from weight to
        // measureTime, then weightList, then compositionDTOList.
        dest.writeString(weight);
        dest.writeString(score);
        dest.writeString(measureId);
        dest.writeString(changeWeight);
        dest.writeString(changeCore);
        dest.writeString(healthIcon);
        dest.writeString(days);
        dest.writeString(healthDesc);
        dest.writeString(measureTime);
        dest.writeTypedList(weightList);
        dest.writeTypedList(compositionDTOList);
    }

    /**
     * One entry of compositionDTOList, parcelled on its own through its CREATOR when the outer
     * bean is written or read.
     */
    public static class CompositionDTOListBean implements Parcelable {
        private String value;
        private int typeValue;
        private String  realValue;
        private String type;
        private String desc;
        private String detailDesc;
        private String descType;
        private String bodyDetailFood;
        private String bodyDetailSport;
        private String definition;
        /**
         * Defaults to false until set; it is parcelled as a single byte.
         */
        private boolean exception;
        private List<MeasureIntervalListBean> measureIntervalList;
        private String healthGuide;
        private String[] lightWords;

        public String getDefinition() {
            return definition;
        }

        public void setDefinition(String definition) {
            this.definition = definition;
        }

        public String getRealValue() {
            return realValue;
        }

        public void setRealValue(String realValue) {
            this.realValue = realValue;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public int getTypeValue() {
            return typeValue;
        }

        public void setTypeValue(int typeValue) {
            this.typeValue = typeValue;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getDetailDesc() {
            return detailDesc;
        }

        public void setDetailDesc(String detailDesc) {
            this.detailDesc = detailDesc;
        }

        public String getDescType() {
            return descType;
        }

        public void setDescType(String descType) {
            this.descType = descType;
        }

        public String getBodyDetailFood() {
            return bodyDetailFood;
        }

        public void setBodyDetailFood(String bodyDetailFood) {
            this.bodyDetailFood = bodyDetailFood;
        }

        public String getBodyDetailSport() {
            return bodyDetailSport;
        }

        public void setBodyDetailSport(String bodyDetailSport) {
            this.bodyDetailSport = bodyDetailSport;
        }

        public boolean isException() {
            return exception;
        }

        public void setException(boolean exception) {
            this.exception = exception;
        }

        public List<MeasureIntervalListBean> getMeasureIntervalList() {
            return measureIntervalList;
        }

        public void setMeasureIntervalList(List<MeasureIntervalListBean> measureIntervalList) {
            this.measureIntervalList = measureIntervalList;
        }

        public String getHealthGuide() {
            return healthGuide;
        }

        public void setHealthGuide(String healthGuide) {
            this.healthGuide = healthGuide;
        }

        public String[] getLightWords() {
            return lightWords;
        }

        public void setLightWords(String[] lightWords) {
            this.lightWords = lightWords;
        }

        public CompositionDTOListBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order is not the declaration order: healthGuide and lightWords go out
            // before measureIntervalList. Only the pairing with the Parcel constructor below
            // matters, and both use this same order.
            dest.writeString(this.value);
            dest.writeInt(this.typeValue);
            dest.writeString(this.realValue);
            dest.writeString(this.type);
            dest.writeString(this.desc);
            dest.writeString(this.detailDesc);
            dest.writeString(this.descType);
            dest.writeString(this.bodyDetailFood);
            dest.writeString(this.bodyDetailSport);
            dest.writeString(this.definition);
            // true is written as 1 and false as 0; the reader treats any non-zero byte as true.
            dest.writeByte(this.exception ? (byte) 1 : (byte) 0);
            dest.writeString(this.healthGuide);
            // For a null array writeStringArray writes a length of -1, and createStringArray turns
            // that back into null, so a missing lightWords stays null after the round trip.
            dest.writeStringArray(this.lightWords);
            dest.writeTypedList(this.measureIntervalList);
        }

        /**
         * Mirrors writeToParcel field for field, including the placement of healthGuide and
         * lightWords before measureIntervalList.
         */
        protected CompositionDTOListBean(Parcel in) {
            this.value = in.readString();
            this.typeValue = in.readInt();
            this.realValue = in.readString();
            this.type = in.readString();
            this.desc = in.readString();
            this.detailDesc = in.readString();
            this.descType = in.readString();
            this.bodyDetailFood = in.readString();
            this.bodyDetailSport = in.readString();
            this.definition = in.readString();
            this.exception = in.readByte() != 0;
            this.healthGuide = in.readString();
            this.lightWords = in.createStringArray();
            this.measureIntervalList = in.createTypedArrayList(MeasureIntervalListBean.CREATOR);
        }

        /**
         * MainIndexBean's Parcel constructor passes this CREATOR to createTypedArrayList to
         * rebuild each list entry.
         */
        public static final Creator<CompositionDTOListBean> CREATOR = new Creator<CompositionDTOListBean>() {
            @Override
            public CompositionDTOListBean createFromParcel(Parcel source) {
                return new CompositionDTOListBean(source);
            }

            @Override
            public CompositionDTOListBean[] newArray(int size) {
                return new CompositionDTOListBean[size];
            }
        };

        /**
         * A pair of strings parcelled as value then describe; its CREATOR rebuilds each entry of
         * measureIntervalList.
         */
        public static class MeasureIntervalListBean implements Parcelable {
            private String value;
            private String describe;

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

            public MeasureIntervalListBean() {
            }

            /**
             * value is written before describe, and the Parcel constructor below reads them in
             * that same order.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.value);
                dest.writeString(this.describe);
            }

            protected MeasureIntervalListBean(Parcel in) {
                this.value = in.readString();
                this.describe = in.readString();
            }

            public static final Creator<MeasureIntervalListBean> CREATOR = new Creator<MeasureIntervalListBean>() {
                @Override
                public MeasureIntervalListBean createFromParcel(Parcel source) {
                    return new MeasureIntervalListBean(source);
                }

                @Override
                public MeasureIntervalListBean[] newArray(int size) {
                    return new MeasureIntervalListBean[size];
                }
            };

            /**
             * Returns 0 because no file descriptors are written.
             */
            @Override
            public int describeContents() {
                return 0;
            }
        }
    }
}
