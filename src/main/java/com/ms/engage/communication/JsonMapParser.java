package com.ms.engage.communication;

import android.util.Log;

import com.ms.engage.model.FeedItem;
import com.ms.engage.model.GroupChat;
import com.ms.engage.model.RecipientMessage;
import com.ms.engage.model2.Follower;
import com.ms.engage.model2.QueryParams;
import com.ms.engage.model2.RequestItem;
import com.ms.engage.ui.MessageAckMembersList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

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
                        // an item with recipients ("TU") is a group message, as the markup decoder builds it; one
                        // naming the users it celebrates ("to_users_list") is a RecipientMessage, which reads them
                        HashMap item = (HashMap) items.get(i);
                        items.set(i, item.containsKey("TU") ? new GroupChat(item) : item.containsKey("to_users_list") ? new RecipientMessage(item) : new FeedItem(item));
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
        // an acknowledgement report's users become the members MessageAckMembersList lists
        for (String group : new String[] {"acknowledge_users", "not_acknowledge_users"}) {
            Object rows = map.get("data") instanceof HashMap ? ((HashMap) map.get("data")).get(group) : null;
            if (rows instanceof ArrayList) {
                ArrayList<Object> list = (ArrayList<Object>) rows;
                for (int i = 0; i < list.size(); i++) {
                    HashMap<String, Object> row = (HashMap<String, Object>) list.get(i);
                    list.set(i, new MessageAckMembersList.Member(String.valueOf(row.get("id")), (String) row.get("photo"), String.valueOf(row.get("id")),
                            String.valueOf(row.get("name")), row.get("acknowledged_at") instanceof Number ? ((Number) row.get("acknowledged_at")).longValue() : 0));
                }
            }
        }
        // a quiz's or survey's play or results answer ("quiz") becomes the item their screens read ("quizdata")
        Object quiz = map.get("data") instanceof HashMap ? ((HashMap) map.get("data")).get("quiz") : null;
        if (quiz instanceof HashMap) {
            ((HashMap<String, Object>) map.get("data")).put("quizdata", quizData((HashMap<String, Object>) quiz));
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

    /** A question's kind, by the offset that the quiz and survey screens pick its fragment by. */
    private static final List<String> KINDS = Arrays.asList("one", "several", "text", "scale", "rating");

    /**
     * A quiz or survey as QuizActivity and SurveyActivity read it: priority the questions answered,
     * count the questions, timestamp7 and attemptId the attempt, seen completed, items (and
     * questions) one QueryParams a question: folder its text, offset its kind, tags its options,
     * unreadOnly mandatory, sender and subject its minimum and maximum, recipients (choices) or
     * cursor (text) the answer given, limit 2 once given. A result adds pinned, page the score,
     * pageSize the pass mark, loaded passed, body and sender the pass and fail messages.
     */
    @SuppressWarnings("unchecked")
    private static RequestItem quizData(HashMap<String, Object> quiz) {
        RequestItem item = new RequestItem(String.valueOf(quiz.get("id")));
        item.id = String.valueOf(quiz.get("id"));
        item.title = text(quiz.get("title"));
        item.description = text(quiz.get("description"));
        item.feedbackText = text(quiz.get("feedback"));
        item.attemptId = item.timestamp7 = quiz.get("attempt_id") instanceof Number ? ((Number) quiz.get("attempt_id")).intValue() : 0;
        item.seen = Boolean.TRUE.equals(quiz.get("completed"));
        item.items = new ArrayList<QueryParams>();
        Object questions = quiz.get("questions");
        for (Object each : questions instanceof ArrayList ? (ArrayList<Object>) questions : new ArrayList<Object>()) {
            HashMap<String, Object> question = (HashMap<String, Object>) each;
            QueryParams params = new QueryParams();
            params.questionId = params.keyword = String.valueOf(question.get("id"));
            params.folder = text(question.get("text"));
            params.offset = KINDS.indexOf(text(question.get("kind")));
            params.tags = new ArrayList<String>();
            if (question.get("options") instanceof ArrayList)
                for (Object option : (ArrayList<Object>) question.get("options"))
                    params.tags.add(String.valueOf(option));
            params.unreadOnly = Boolean.TRUE.equals(question.get("mandatory"));
            params.sender = question.get("min") != null ? String.valueOf(question.get("min")) : "";
            params.subject = question.get("max") != null ? String.valueOf(question.get("max")) : "";
            Object answer = question.get("answer");
            if (answer instanceof ArrayList) {
                params.recipients = new ArrayList<String>();
                params.statusCodes = new ArrayList<Integer>();
                for (Object choice : (ArrayList<Object>) answer) {
                    params.recipients.add(String.valueOf(choice));
                    params.statusCodes.add(0);
                }
            } else if (answer != null) {
                params.cursor = String.valueOf(answer);
            }
            params.hasAttachment = answer != null;
            if (answer != null) {
                params.limit = 2;
                item.priority++;
            }
            item.items.add(params);
        }
        item.questions = item.items;
        item.count = item.items.size();
        if (quiz.get("result") instanceof HashMap) {
            HashMap<String, Object> result = (HashMap<String, Object>) quiz.get("result");
            item.pinned = true;
            item.page = result.get("score") instanceof Number ? ((Number) result.get("score")).intValue() : 0;
            item.pageSize = result.get("pass_mark") instanceof Number ? ((Number) result.get("pass_mark")).intValue() : 0;
            item.loaded = Boolean.TRUE.equals(result.get("passed"));
            item.body = text(result.get("pass_message"));
            item.sender = text(result.get("fail_message"));
        }
        return item;
    }

    private static String text(Object value) {
        return value != null ? String.valueOf(value) : "";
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
