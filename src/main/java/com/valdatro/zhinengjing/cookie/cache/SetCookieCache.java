/*
 * Map of cookies iterated in order of last update; it does no locking itself.
 */
package com.valdatro.zhinengjing.cookie.cache;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Cookie;

/**
 * 内存中的 Cookie 集合：名称、域、路径、secure 和 hostOnly 都相同的 Cookie 只保留最新的一个
 */
public class SetCookieCache implements Iterable<Cookie> {

    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    public void addAll(Collection<Cookie> newCookies) {
        for (Cookie cookie : newCookies) {
            // Removing before putting moves a replaced cookie to the end of the LinkedHashMap; put
            // alone would keep its old place.
            cookies.remove(key(cookie));
            cookies.put(key(cookie), cookie);
        }
    }

    @Override
    public Iterator<Cookie> iterator() {
        // The iterator supports remove, which the jar uses to drop expired cookies.
        return cookies.values().iterator();
    }

    private static String key(Cookie cookie) {
        return cookie.name() + "|" + cookie.domain() + "|" + cookie.path() + "|"
                + cookie.secure() + "|" + cookie.hostOnly();
    }
}
