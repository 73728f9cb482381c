package com.qiyukf.unicorn.api;

import com.qiyukf.unicorn.api.customization.title_bar.TitleBarConfig;

/**
 * Stands for the Qiyu customer-service SDK's YSFOptions (stand-in, not the SDK): the options given
 * to Unicorn.init and Unicorn.updateOptions.
 */
public class YSFOptions {

    public UICustomization uiCustomization;
    public TitleBarConfig titleBarConfig;
}
