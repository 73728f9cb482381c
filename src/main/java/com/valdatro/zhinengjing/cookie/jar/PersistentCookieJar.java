/*
 * Serves cookies to OkHttp from the in-memory cache and mirrors persistent ones to
 * SharedPrefsCookiePersistor. The constructor fills the cache from storage, saveFromResponse
 * writes to both, and loadForRequest drops expired cookies from both before returning those that
 * match the url. Both callbacks are synchronized because they share the cache.
 */
package com.valdatro.zhinengjing.cookie.jar;

import com.valdatro.zhinengjing.cookie.cache.SetCookieCache;
import com.valdatro.zhinengjing.cookie.persistence.SharedPrefsCookiePersistor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Cookie 保存在内存中，持久 Cookie 同时写入本地，下次启动时读回
 */
public class PersistentCookieJar implements ClearableCookieJar {

    private final SetCookieCache cache;
    private final SharedPrefsCookiePersistor persistor;

    public PersistentCookieJar(SetCookieCache cache, SharedPrefsCookiePersistor persistor) {
        this.cache = cache;
        this.persistor = persistor;
        this.cache.addAll(persistor.loadAll());
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cache.addAll(cookies);
        List<Cookie> persistentCookies = new ArrayList<>();
        for (Cookie cookie : cookies) {
            // Session cookies stay in memory only and are gone after a restart.
            if (cookie.persistent()) {
                persistentCookies.add(cookie);
            }
        }
        persistor.saveAll(persistentCookies);
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> expired = new ArrayList<>();
        List<Cookie> valid = new ArrayList<>();
        for (Iterator<Cookie> it = cache.iterator(); it.hasNext(); ) {
            Cookie cookie = it.next();
            // Expiry is checked before matching, so an expired cookie is removed even when it is
            // not for this url.
            if (cookie.expiresAt() < System.currentTimeMillis()) {
                expired.add(cookie);
                it.remove();
            } else if (cookie.matches(url)) {
                valid.add(cookie);
            }
        }
        persistor.removeAll(expired);
        return valid;
    }
}
