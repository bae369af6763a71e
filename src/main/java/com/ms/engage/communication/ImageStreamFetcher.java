package com.ms.engage.communication;

import android.util.Log;

import com.ms.engage.utils.EngageUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;

import app.net.TlsCompat;

/**
 * Opens the stream of an image on the server, with the session cookie. The result holds
 * "RESPONSECODE" (the HTTP status) and, for an answer of 200, "INPUTSTREAM" (the open body, which
 * the caller reads and closes); it is empty when no connection could be made.
 */
public class ImageStreamFetcher {
    private static final String TAG = "ImageStreamFetcher";

    public Hashtable<String, Object> getImageStream(String url) {
        Hashtable<String, Object> result = new Hashtable<>();
        try {
            HttpURLConnection connection = url.startsWith("https:")
                    ? TlsCompat.openTlsConnection(url, true)
                    : (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(30 * 1000);
            connection.setReadTimeout(60 * 1000);
            connection.setInstanceFollowRedirects(true);
            String cookie = EngageUtils.getSessionCookie();
            if (cookie != null && cookie.length() > 0) {
                connection.setRequestProperty("Cookie", cookie);
            }
            int status = connection.getResponseCode();
            result.put("RESPONSECODE", status);
            if (status == HttpURLConnection.HTTP_OK) {
                result.put("INPUTSTREAM", connection.getInputStream());
            } else {
                connection.disconnect();
            }
        } catch (IOException | java.security.GeneralSecurityException e) {
            Log.e(TAG, "getImageStream() : " + url + " : " + e);
        }
        return result;
    }
}
