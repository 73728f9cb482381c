package com.qiyukf.unicorn.api.customization.title_bar;

/**
 * Stands for the Qiyu customer-service SDK's TitleBarConfig (stand-in, not the SDK): the colour of
 * the title bar's menu text and the icons of its human-service, evaluation and close items. 0
 * keeps the default.
 */
public class TitleBarConfig {

    public int titleBarRightTextColor;
    public int titleBarRightHumanBtnBack;
    public int titleBarRightEvaluatorBtnBack;
    public int titleBarRightQuitBtnBack;
}
