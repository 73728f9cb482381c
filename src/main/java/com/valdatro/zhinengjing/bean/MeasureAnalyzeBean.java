/*
 * Nests the comparison result: a flag, then one entry per metric, each with its data points, its
 * text blocks and the words to highlight; every value is a string and fields are only read.
 */
package com.valdatro.zhinengjing.bean;

import java.util.List;

/**
 * 测量分析：本次与上次测量的各项指标对比
 */
public class MeasureAnalyzeBean {

    /**
     * false 时没有可对比的上次测量
     */
    private boolean flag;
    private List<MeasureAnalyzeListBean> measureAnalyzeList;

    public boolean isFlag() {
        return flag;
    }

    public List<MeasureAnalyzeListBean> getMeasureAnalyzeList() {
        return measureAnalyzeList;
    }

    /**
     * One metric: its name, its data points from the compared measurements, and its explanation
     * text.
     */
    public static class MeasureAnalyzeListBean {
        private String name;
        private List<DataListBean> dataList;
        /**
         * 依次为标准、定义、建议
         */
        private List<TextListBean> textList;
        /**
         * 文字中要高亮的词
         */
        private String[] lightWordList;

        public String getName() {
            return name;
        }

        public List<DataListBean> getDataList() {
            return dataList;
        }

        public List<TextListBean> getTextList() {
            return textList;
        }

        public String[] getLightWordList() {
            return lightWordList;
        }
    }

    public static class DataListBean {
        /**
         * Both value and date are text, so a reader parses them before using them as numbers.
         */
        private String value;
        /**
         * 毫秒时间戳
         */
        private String date;

        public String getValue() {
            return value;
        }

        public String getDate() {
            return date;
        }
    }

    /**
     * One titled block of explanation text for a metric.
     */
    public static class TextListBean {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
