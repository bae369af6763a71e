package com.ms.engage.communication;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import app.core.comm.Sender;
import app.net.TlsCompat;
import app.network.Request2;

/**
 * Sends the API's requests over HTTP(S). The positional parameters of a request travel as the form
 * fields p0, p1 ... : in the query for GET and DELETE, in a form-encoded body otherwise. The
 * request's method field carries the session cookie ("_felix_session_id=...") or, one per line,
 * "Name: value" headers.
 */
public class RequestSender implements Sender {
    private static final String TAG = "RequestSender";
    private static final int CONNECT_TIMEOUT = 30 * 1000;
    private static final int READ_TIMEOUT = 180 * 1000;
    private static RequestSender instance;

    public static RequestSender getInstance() {
        if (instance == null) {
            instance = new RequestSender();
        }
        return instance;
    }

    /**
     * Form-encodes the positional arguments of a request as p0=..&p1=.. in order; a null
     * argument is left out, so the server reads it as not sent.
     */
    public String encode(int requestType, String[] params, Object extra) {
        StringBuilder form = new StringBuilder();
        if (params != null) {
            for (int i = 0; i < params.length; i++) {
                if (params[i] == null) {
                    continue;
                }
                if (form.length() > 0) {
                    form.append('&');
                }
                try {
                    form.append('p').append(i).append('=').append(URLEncoder.encode(params[i], "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return form.toString();
    }

    @Override
    public int send(Request2 request, OutputStream answer) throws IOException {
        String body = encode(request.requestType, request.parameters, request.tag);
        String verb = request.name != null && request.name.length() > 0 ? request.name.toUpperCase() : "GET";
        boolean inQuery = verb.equals("GET") || verb.equals("DELETE") || verb.equals("HEAD");
        String url = request.url;
        if (inQuery && body != null && body.length() > 0) {
            url = url + (url.indexOf('?') >= 0 ? "&" : "?") + body;
        }
        Log.d(TAG, "send() : " + verb + " " + url);
        HttpURLConnection connection;
        if (url.startsWith("https:")) {
            try {
                connection = TlsCompat.openTlsConnection(url);
            } catch (java.security.GeneralSecurityException e) {
                throw new IOException(e);
            }
        } else {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setUseCaches(false);
        }
        try {
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setRequestMethod(verb);
            connection.setRequestProperty("Accept", "application/json");
            addHeaders(connection, request.method);
            if (!inQuery) {
                byte[] bytes = (body != null ? body : "").getBytes("UTF-8");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                connection.setFixedLengthStreamingMode(bytes.length);
                OutputStream out = connection.getOutputStream();
                out.write(bytes);
                out.close();
            }
            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in != null) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (Thread.currentThread().isInterrupted()) {
                        throw new java.io.InterruptedIOException("request cancelled");
                    }
                    answer.write(buffer, 0, n);
                }
                in.close();
            }
            Log.d(TAG, "send() : status " + status);
            return status;
        } finally {
            connection.disconnect();
        }
    }

    /** A single value is the Cookie header; lines of "Name: value" are headers. */
    private static void addHeaders(HttpURLConnection connection, String headers) {
        if (headers == null || headers.trim().length() == 0) {
            return;
        }
        if (headers.indexOf('\n') < 0 && !headers.matches("^[A-Za-z-]+:\\s.*")) {
            connection.setRequestProperty("Cookie", headers.trim());
            return;
        }
        for (String line : headers.split("\r?\n")) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                connection.addRequestProperty(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
            }
        }
    }

    /**
     * Writes a value as a JSON string literal, quotes included: quoteValue("a\"b") gives
     * "a\"b" with the quote escaped. Null gives an empty literal.
     */
    public static String quoteValue(String value) {
        return org.json.JSONObject.quote(value == null ? "" : value);
    }

    /**
     * Splits a delimited list into a JSON array of strings: ("a,b", ",") gives ["a","b"]. Empty
     * entries are left out, so an empty text gives [].
     */
    public static String splitToJsonArray(String text, String delimiter) {
        StringBuilder json = new StringBuilder("[");
        if (text != null) {
            for (String item : text.split(java.util.regex.Pattern.quote(delimiter))) {
                if (item.length() == 0) {
                    continue;
                }
                if (json.length() > 1) {
                    json.append(',');
                }
                json.append(quoteValue(item));
            }
        }
        return json.append(']').toString();
    }
}
