package com.valdatro.zhinengjing.cookie.jar;

import okhttp3.CookieJar;

/**
 * OkHttpManager 使用的 CookieJar 类型
 */
public interface ClearableCookieJar extends CookieJar {
}
