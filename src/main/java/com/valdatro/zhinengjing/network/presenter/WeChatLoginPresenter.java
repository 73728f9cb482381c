package com.valdatro.zhinengjing.network.presenter;

/**
 * WeChat login carrying unionId, openId and the user's profile fields.
 */
public interface WeChatLoginPresenter {

    /**
     * 微信登录
     */
    void wechat(String unionId, String openId, String nickName,
                String headImgUrl, String gender);
}
