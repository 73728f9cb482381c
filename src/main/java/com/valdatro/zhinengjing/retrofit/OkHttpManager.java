/*
 * Builds the shared OkHttpClient for API calls. A lazily created singleton's private constructor
 * configures it with a 10 MB disk cache in the app cache directory, a PersistentCookieJar,
 * body-level logging, a CacheInterceptor, 30-second timeouts and a connection pool. getInstance
 * returns the static client, not the manager, so the client exists only after the first call.
 */
package com.valdatro.zhinengjing.retrofit;

import android.content.Context;

import com.valdatro.zhinengjing.cookie.cache.SetCookieCache;
import com.valdatro.zhinengjing.cookie.jar.ClearableCookieJar;
import com.valdatro.zhinengjing.cookie.jar.PersistentCookieJar;
import com.valdatro.zhinengjing.cookie.persistence.SharedPrefsCookiePersistor;
import com.valdatro.zhinengjing.global.MyApplication;
import com.valdatro.zhinengjing.utils.LogUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class OkHttpManager {

    /**
     * volatile for the double-checked locking in getInstance. The manager object only marks that
     * the constructor, which fills sOkHttpClient, has run.
     */
    private static volatile OkHttpManager sOkHttpManager = null;
    private static OkHttpClient sOkHttpClient = null;
    private static MyApplication sMyApplication = MyApplication.getApplication();
    private static Context sContext = MyApplication.getContext();

    private Cache cache = null;
    private File httpCacheDirectory = null;

    private static final int DEFAULT_TIMEOUT = 30;

    /**
     * Routes OkHttp's log lines into LogUtils at info level. The level is set to BODY when the
     * client is built, so the headers and bodies of every request and response are logged.
     */
    HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
            LogUtils.getInstance().info("OkHttp -- -- -- ---> message: " + message);
        }
    });

    public static OkHttpClient getInstance() {
        if (sOkHttpManager == null) {
            synchronized (OkHttpManager.class) {
                if (sOkHttpManager == null) {
                    sOkHttpManager = new OkHttpManager();
                }
            }
        }
        return sOkHttpClient;
    }

    private OkHttpManager() {


        if (httpCacheDirectory == null) {
            httpCacheDirectory = new File(sMyApplication.getCacheDir(), "ok_http_temp");//应用缓存目录下的网络缓存目录
        }

        ClearableCookieJar cookieJar =
                new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(sContext));      //进行持久化


        // If building the cache throws, cache stays null and the builder gets cache(null), so the
        // client runs without disk caching.
        try {
            if (cache == null) {
                // 10 * 1024 * 1024 = 10,485,760 bytes, the size above which OkHttp evicts cached
                // entries.
                cache = new Cache(httpCacheDirectory, 10 * 1024 * 1024); //缓存目录和最大的缓存容量
            }
        } catch (Exception e) {
            LogUtils.getInstance().error("网络缓存目录没有被创建");
        }

        // Network interceptors run in the order added: logging sees the request before
        // CacheInterceptor and the response after it. ConnectionPool(8, 15, SECONDS) keeps up to 8
        // idle connections alive for 15 seconds each.
        sOkHttpClient = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true) //错误重连
                .addNetworkInterceptor(interceptor.setLevel(HttpLoggingInterceptor.Level.BODY))  //日志,所有的请求响应度看到
                .cookieJar(cookieJar)
                .cache(cache)   //网络缓存
                .addNetworkInterceptor(new CacheInterceptor()) //cache 设置拦截器  拦截更改数据头
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .connectionPool(new ConnectionPool(8, 15, TimeUnit.SECONDS))   //设置连接池  8个连接  保持时间15秒
                .build();
    }

}
