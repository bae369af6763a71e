package com.ms.engage.communication;

import android.util.Log;

import com.ms.engage.model.FeedItem;
import com.ms.engage.model.GroupChat;
import com.ms.engage.model2.Follower;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import app.core.comm.Parser;

/**
 * Parses a JSON answer of the API into nested HashMap / ArrayList trees (numbers stay Integer,
 * Long or Double, true/false Boolean, null null) and adds the keys the screens check:
 * <ul>
 * <li>{"ms_response": X} gives "error_code" "200" and "data" X;</li>
 * <li>{"ms_errors": {"error": E}} gives "errors" (the ms_errors map), "error" (E, or the first
 * of a list of them), "error_code" (E's code) and "server_error_msg" (E's message).</li>
 * </ul>
 * The answer's own top-level keys are kept as they are.
 */
public class JsonMapParser implements Parser {
    private static final String TAG = "JsonMapParser";

    @Override
    public HashMap<String, Object> parse(InputStream inputStream, int length) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream(length > 0 ? length : 1024);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = inputStream.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return parseJson(bytes.toString("UTF-8"));
        } catch (IOException e) {
            Log.e(TAG, "parse() : " + e);
            return new HashMap<String, Object>();
        }
    }

    /**
     * Parses one JSON text. A text that is not JSON yields an empty map.
     */
    @SuppressWarnings("unchecked")
    public static HashMap<String, Object> parseJson(String text) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        if (text == null || text.trim().length() == 0) {
            return map;
        }
        Object root;
        try {
            root = toTree(new JSONTokener(text.trim()).nextValue());
        } catch (JSONException e) {
            Log.e(TAG, "parseJson() : not JSON: " + e.getMessage());
            return map;
        }
        if (!(root instanceof HashMap)) {
            map.put("data", root);
            map.put("error_code", "200");
            return map;
        }
        map.putAll((HashMap<String, Object>) root);
        if (map.containsKey("ms_response")) {
            map.put("data", map.get("ms_response"));
            if (!map.containsKey("error_code")) {
                map.put("error_code", "200");
            }
            // a feed page: its items become FeedItems, as the markup decoder builds them
            Object feeds = map.get("data") instanceof HashMap ? ((HashMap) map.get("data")).get("FEED_LIST") : null;
            if (feeds instanceof ArrayList) {
                ArrayList<Object> items = (ArrayList<Object>) feeds;
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i) instanceof HashMap) {
                        // an item with recipients ("TU") is a group message, as the markup decoder builds it
                        items.set(i, ((HashMap) items.get(i)).containsKey("TU") ? new GroupChat((HashMap) items.get(i)) : new FeedItem((HashMap) items.get(i)));
                    }
                }
            }
            // the leaderboard's rows become Followers, as LeaderboardFragment reads them
            for (String board : new String[] {"user_info", "team_info"}) {
                Object rows = map.get("data") instanceof HashMap ? ((HashMap) map.get("data")).get(board) : null;
                if (rows instanceof ArrayList) {
                    ArrayList<Object> list = (ArrayList<Object>) rows;
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i) instanceof HashMap) {
                            HashMap<String, Object> row = (HashMap<String, Object>) list.get(i);
                            Follower follower = new Follower();
                            follower.id = String.valueOf(row.get("id"));
                            follower.name = String.valueOf(row.get("name"));
                            follower.rank = String.valueOf(row.get("rank"));
                            follower.type = row.get("type") != null ? String.valueOf(row.get("type")) : follower.type;
                            follower.photoUrl = row.get("photo") != null ? String.valueOf(row.get("photo")) : "";
                            follower.awardCount = String.valueOf(row.get("award_count"));
                            list.set(i, follower);
                        }
                    }
                }
            }
        }
        Object errors = map.get("ms_errors");
        if (errors instanceof HashMap) {
            map.put("errors", errors);
            Object error = ((HashMap<String, Object>) errors).get("error");
            if (error instanceof ArrayList && !((ArrayList) error).isEmpty()) {
                error = ((ArrayList) error).get(0);
            }
            if (error instanceof HashMap) {
                HashMap<String, Object> errorMap = (HashMap<String, Object>) error;
                map.put("error", errorMap);
                Object code = errorMap.get("code");
                map.put("error_code", code != null ? String.valueOf(code) : "");
                Object message = errorMap.get("message");
                if (message != null) {
                    map.put("server_error_msg", String.valueOf(message));
                }
            }
        }
        return map;
    }

    /** JSONObject to HashMap, JSONArray to ArrayList, JSONObject.NULL to null, the rest as is. */
    private static Object toTree(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            HashMap<String, Object> map = new HashMap<String, Object>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, toTree(object.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            ArrayList<Object> list = new ArrayList<Object>(array.length());
            for (int i = 0; i < array.length(); i++) {
                list.add(toTree(array.get(i)));
            }
            return list;
        }
        if (value == JSONObject.NULL) {
            return null;
        }
        return value;
    }
}
