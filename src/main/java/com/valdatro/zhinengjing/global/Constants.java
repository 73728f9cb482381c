/*
 * Holds a preference key name; UpdateManager writes IS_UPDATE_APP.
 */
package com.valdatro.zhinengjing.global;

public class Constants {

    /**
     * SharedPreferences 键：是否强制更新（boolean）
     */
    public static final String IS_UPDATE_APP = "IS_UPDATE_APP";
}
