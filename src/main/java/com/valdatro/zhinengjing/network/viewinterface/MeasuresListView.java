/*
 * Receives measurement record data as a MeasureRecordBean inside a BaseBean.
 */
package com.valdatro.zhinengjing.network.viewinterface;

import com.valdatro.zhinengjing.bean.MeasureRecordBean;
import com.valdatro.zhinengjing.retrofit.BaseBean;

public interface MeasuresListView {

    void onMeasuresList(BaseBean<MeasureRecordBean> bean);
}
