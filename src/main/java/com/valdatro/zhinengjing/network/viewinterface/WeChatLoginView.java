/*
 * Callback that WeChatLoginImpl uses to deliver the WeChat login LoginBean response.
 */
package com.valdatro.zhinengjing.network.viewinterface;

import com.valdatro.zhinengjing.bean.LoginBean;
import com.valdatro.zhinengjing.retrofit.BaseBean;

public interface WeChatLoginView {

    void onWeChatLogin(BaseBean<LoginBean> bean);
}
