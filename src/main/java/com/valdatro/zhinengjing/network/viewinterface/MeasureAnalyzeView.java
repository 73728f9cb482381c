/*
 * Receives measurement analysis results, wrapped as a BaseBean around a MeasureAnalyzeBean.
 */
package com.valdatro.zhinengjing.network.viewinterface;

import com.valdatro.zhinengjing.bean.MeasureAnalyzeBean;
import com.valdatro.zhinengjing.retrofit.BaseBean;

public interface MeasureAnalyzeView {

    void onMeasuresAnalyze(BaseBean<MeasureAnalyzeBean> bean);
}
