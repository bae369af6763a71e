/*
 * OkHttp cookie store kept in memory per host: responses add or replace cookies by name, requests
 * get the host's unexpired matching cookies, and the session cookie is also copied to
 * EngageUtils.sessionCookie as "name=value".
 */
package com.ms.engage.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Keeps the cookies of the sign-in calls (multi-factor and single sign-on) per host for the
 * client's lifetime, and takes the server's session cookie as the app's session.
 */
public class SessionCookieJar implements CookieJar {

    private static final String SESSION_COOKIE = "_felix_session_id";

    /**
     * Maps a host to its cookies; entries are never removed, so expired cookies stay and are only
     * filtered out when loading.
     */
    private final HashMap<String, List<Cookie>> store = new HashMap<>();

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        List<Cookie> list = store.get(url.host());
        if (list == null) {
            list = new ArrayList<>();
            store.put(url.host(), list);
        }
        for (Cookie c : cookies) {
            // Walks backwards so that removing by index skips no entry; a new cookie replaces
            // every cookie with the same name, whatever its path or domain.
            for (int i = list.size() - 1; i >= 0; i--)
                if (list.get(i).name().equals(c.name()))
                    list.remove(i);
            list.add(c);
            if (SESSION_COOKIE.equals(c.name()))
                EngageUtils.sessionCookie = c.name() + "=" + c.value();
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> out = new ArrayList<>();
        List<Cookie> list = store.get(url.host());
        if (list != null) {
            long now = System.currentTimeMillis();
            for (Cookie c : list)
                if (c.expiresAt() > now && c.matches(url))
                    out.add(c);
        }
        return out;
    }
}
