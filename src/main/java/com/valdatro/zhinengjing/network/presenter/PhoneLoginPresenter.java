/*
 * Contract for logging in with a phone number, SMS code and openId.
 */
package com.valdatro.zhinengjing.network.presenter;

public interface PhoneLoginPresenter {

    /**
     * 手机号登录
     */
    void phoneLogin(String phoneNum, String smsCode, String openId);
}
