/*
 * Passes each request on unchanged and rewrites only the response's caching headers.
 */
package com.valdatro.zhinengjing.retrofit;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 网络拦截器：改写响应的缓存头。响应存入缓存，但每次使用前都要向服务器确认，所以不会显示过期的数据。
 */
public class CacheInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // header() replaces any Cache-Control the server sent, and max-age=0 makes a stored copy
        // stale at once.
        return response.newBuilder()
                .removeHeader("Pragma")
                .header("Cache-Control", "public, max-age=0")
                .build();
    }
}
