/*
 * Callback that TendencyImpl uses to deliver trend data as a ReportBean.
 */
package com.valdatro.zhinengjing.network.viewinterface;

import com.valdatro.zhinengjing.bean.ReportBean;
import com.valdatro.zhinengjing.retrofit.BaseBean;

public interface TendencyView {

    void onTendency(BaseBean<ReportBean> bean);
}
