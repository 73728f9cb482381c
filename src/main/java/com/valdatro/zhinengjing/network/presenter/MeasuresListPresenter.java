/*
 * Contract for a paged measurement list within a start and end time.
 */
package com.valdatro.zhinengjing.network.presenter;

public interface MeasuresListPresenter {

    /**
     * 获取测量列表列表
     */
    void getMeasures(long startTime, long endTime, int pageNo, int pageSize);
}
