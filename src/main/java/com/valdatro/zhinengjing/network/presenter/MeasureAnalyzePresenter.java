/*
 * Contract for requesting the analysis of one measurement by its id.
 */
package com.valdatro.zhinengjing.network.presenter;

public interface MeasureAnalyzePresenter {

    /**
     * 获取测量分析信息
     */
    void getMeasureAnalyze(String measureId);
}
