/*
 * Contract for fetching trend chart data between two times for a type.
 */
package com.valdatro.zhinengjing.network.presenter;

public interface TendencyPresenter {

    /**
     * 获取趋势图
     */
    void getTendency(long startTime,long endTime,String type);
}
