/*
 * Contract for listing a user's accounts, adding one from profile fields, and deleting one by
 * token.
 */
package com.valdatro.zhinengjing.network.presenter;

public interface AccountsPresenter {

    /**
     * 获取用户的所有账号信息
     */
    void getUserAccounts();

    /**
     * 新增账号
     */
    void addAccounts(String nickName, String height, String gender,String heedImgUrl,long birthday);

    /**
     * 删除账号
     */
    void deleteAccounts(String token);
}
