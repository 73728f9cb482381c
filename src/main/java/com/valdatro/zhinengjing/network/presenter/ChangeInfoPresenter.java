/*
 * Contract for updating the user's nickname, height, birthday and gender, and for fetching the
 * profile.
 */
package com.valdatro.zhinengjing.network.presenter;

public interface ChangeInfoPresenter {

    /**
     * 更改个人信息
     */
    void changeInfo(String nickName, String height, long birthday, String gender);

    /**
     * 获取个人信息
     */
    void getInfo();
}
