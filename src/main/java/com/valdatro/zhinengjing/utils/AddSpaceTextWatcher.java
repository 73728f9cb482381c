package com.valdatro.zhinengjing.utils;

/**
 * 输入框按类型插入空格分组
 */
public class AddSpaceTextWatcher {

    public enum SpaceType {
        /**
         * 每 4 位一组
         */
        defaultType,
        /**
         * 银行卡号，每 4 位一组
         */
        bankCardNumberType,
        /**
         * 手机号，3-4-4
         */
        mobilePhoneNumberType,
        /**
         * 身份证号，前 6 位一组，之后每 4 位一组
         */
        IDCardNumberType
    }
}
