/*
 * Contract for fetching a measurement result, looked up by measurement id.
 */
package com.valdatro.zhinengjing.network.presenter;

public interface MeasuresResultPresenter {

    /**
     * 获取最后一次测量结果
     */
    void getMeasuresResult(String measureId);
}
