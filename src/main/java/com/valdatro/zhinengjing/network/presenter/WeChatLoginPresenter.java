package com.valdatro.zhinengjing.network.presenter;

/**
 * WeChat login carrying openId, unionId and the user's profile fields.
 */
public interface WeChatLoginPresenter {

    /**
     * 微信登录
     */
    void wechat(String openId, String unionId, String nickName,
                String headImgUrl, String gender);
}
