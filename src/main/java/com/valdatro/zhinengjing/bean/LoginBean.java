/*
 * Read-only holder of user fields; every value, numbers included, is a string, so a caller parses
 * height as centimetres and birthday as milliseconds itself.
 */
package com.valdatro.zhinengjing.bean;

/**
 * 登录、用户信息和家庭成员账户返回的用户数据
 */
public class LoginBean {

    /**
     * Every field starts null, so each getter returns null when the data left that field out.
     */
    private String token;
    private String userId;
    private String wxId;
    private String nickName;
    /**
     * 身高，整数厘米
     */
    private String height;
    /**
     * "male" 或 "female"
     */
    private String gender;
    /**
     * 生日，毫秒时间戳
     */
    private String birthday;
    private String headImgUrl;
    private String phone;

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getWxId() {
        return wxId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeight() {
        return height;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getPhone() {
        return phone;
    }
}
