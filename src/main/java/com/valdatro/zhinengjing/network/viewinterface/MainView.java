/*
 * Receives the main index data as a MainIndexBean wrapped in a BaseBean.
 */
package com.valdatro.zhinengjing.network.viewinterface;

import com.valdatro.zhinengjing.bean.MainIndexBean;
import com.valdatro.zhinengjing.retrofit.BaseBean;

public interface MainView {

    void onGetInfo(BaseBean<MainIndexBean> bean);
}
