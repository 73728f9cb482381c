package com.valdatro.zhinengjing.server;

import com.valdatro.zhinengjing.retrofit.RetrofitManager;

import java.lang.reflect.Field;

/**
 * Starts the stand-in API server on a free loopback port and points the app's server setting
 * (the system property zhinengjing.server) at it.
 */
public final class TestServer {

    private TestServer() {
    }

    public static ApiServer start() throws Exception {
        ApiServer server = ApiServer.start(0);
        System.setProperty("zhinengjing.server", server.getServerUrl());
        // RetrofitManager reads the setting once, when its class loads, and keeps its Retrofit; an
        // earlier test in the same Robolectric sandbox may have loaded it with another address
        Field baseUrl = RetrofitManager.class.getDeclaredField("mBaseUrl");
        baseUrl.setAccessible(true);
        baseUrl.set(null, server.getBaseUrl());
        Field instance = RetrofitManager.class.getDeclaredField("sRetrofitManager");
        instance.setAccessible(true);
        instance.set(null, null);
        return server;
    }
}
