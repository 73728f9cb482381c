/*
 * Receives a measurement result, typed as a MainIndexBean inside a BaseBean.
 */
package com.valdatro.zhinengjing.network.viewinterface;

import com.valdatro.zhinengjing.bean.MainIndexBean;
import com.valdatro.zhinengjing.retrofit.BaseBean;

public interface MeasuresResultView {

    void onGetMeasuresResult(BaseBean<MainIndexBean> bean);
}
