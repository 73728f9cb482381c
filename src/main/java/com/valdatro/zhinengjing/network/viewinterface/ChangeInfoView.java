/*
 * Receives the result of an info change as a raw BaseBean, and fetched profile data as a
 * LoginBean.
 */
package com.valdatro.zhinengjing.network.viewinterface;

import com.valdatro.zhinengjing.bean.LoginBean;
import com.valdatro.zhinengjing.retrofit.BaseBean;

public interface ChangeInfoView {

    void onChangeInfo(BaseBean bean);

    void onGetInfo(BaseBean<LoginBean> bean);
}
