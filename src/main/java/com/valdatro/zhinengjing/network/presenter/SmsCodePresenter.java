/*
 * Contract for requesting an SMS verification code for login or registration.
 */
package com.valdatro.zhinengjing.network.presenter;

public interface SmsCodePresenter {

    /**
     * 手机号登录、注册获取短信验证码
     */
    void getSmsCode(String phoneNum, String type, String targetType);
}
