/*
 * loadAll rebuilds cookies by parsing each stored value against the url held in its key; saveAll
 * and removeAll batch their changes into one editor and apply it, which writes to disk in the
 * background.
 */
package com.valdatro.zhinengjing.cookie.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * 把持久 Cookie 存入 SharedPreferences。键为 Cookie 所属的地址加名称，值为 Set-Cookie 格式的文本。
 */
public class SharedPrefsCookiePersistor {

    private static final String PREFS_NAME = "CookiePersistence";

    private final SharedPreferences sharedPreferences;

    public SharedPrefsCookiePersistor(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public List<Cookie> loadAll() {
        List<Cookie> cookies = new ArrayList<>();
        for (Map.Entry<String, ?> entry : sharedPreferences.getAll().entrySet()) {
            String key = entry.getKey();
            // The url is the key up to the first '|'; with no '|', indexOf gives -1, max turns
            // that into an empty string, the parse yields null and the entry is skipped.
            HttpUrl url = HttpUrl.parse(key.substring(0, Math.max(key.indexOf('|'), 0)));
            // Cookie.parse returns null for text it cannot read, and such entries are skipped
            // rather than failing the load.
            Cookie cookie = url == null ? null : Cookie.parse(url, String.valueOf(entry.getValue()));
            if (cookie != null) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    public void saveAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        for (Cookie cookie : cookies) {
            editor.putString(key(cookie), cookie.toString());
        }
        editor.apply();
    }

    public void removeAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        for (Cookie cookie : cookies) {
            editor.remove(key(cookie));
        }
        editor.apply();
    }

    private static String key(Cookie cookie) {
        return (cookie.secure() ? "https" : "http") + "://" + cookie.domain() + cookie.path() + "|" + cookie.name();
    }
}
