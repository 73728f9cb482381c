/*
 * Callback that PhoneLoginImpl uses to deliver the phone login LoginBean response.
 */
package com.valdatro.zhinengjing.network.viewinterface;

import com.valdatro.zhinengjing.bean.LoginBean;
import com.valdatro.zhinengjing.retrofit.BaseBean;

public interface PhoneLoginView {

    void onPhoneLogin(BaseBean<LoginBean> bean);
}
