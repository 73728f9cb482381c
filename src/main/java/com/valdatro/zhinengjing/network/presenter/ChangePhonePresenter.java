/*
 * Contract for changing the phone number using a verification code.
 */
package com.valdatro.zhinengjing.network.presenter;

public interface ChangePhonePresenter {

    /**
     * 更改手机号
     */
    void changePhone(String phone, String code);
}
