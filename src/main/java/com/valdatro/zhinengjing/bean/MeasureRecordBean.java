/*
 * Holds one page of records and a total that covers the whole range, so the total can exceed the
 * page size; every value is a string.
 */
package com.valdatro.zhinengjing.bean;

import java.util.List;

/**
 * 测量记录的一页
 */
public class MeasureRecordBean {

    /**
     * 时间范围内的记录总数
     */
    private String count;
    private List<MeasureRecordListBean> measureRecordList;

    public String getCount() {
        return count;
    }

    public List<MeasureRecordListBean> getMeasureRecordList() {
        return measureRecordList;
    }

    /**
     * One record row; weight and the abnormal-item count are strings and need parsing for
     * arithmetic.
     */
    public static class MeasureRecordListBean {
        private String measureId;
        /**
         * 毫秒时间戳
         */
        private String measureTime;
        private String weight;
        /**
         * 异常指标的项数
         */
        private String exceptionNUm;

        /**
         * The public no-argument constructor leaves every field null.
         */
        public MeasureRecordListBean() {
        }

        public String getMeasureId() {
            return measureId;
        }

        public String getMeasureTime() {
            return measureTime;
        }

        public String getWeight() {
            return weight;
        }

        public String getExceptionNUm() {
            return exceptionNUm;
        }
    }
}
