package com.ms.engage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Reads one pushed message (the part of a socket push before its NUL) into the flat table that
 * PushHandler.gotPush2 routes: every value is a String, except "pushType" (an Integer, the kind
 * of push) and lists such as "attachmentsList" (an ArrayList of HashMaps, one per entry).
 * <p>
 * A push is XML, in the form of the socket protocol: the root element's attributes and its
 * text-only children become entries (an element with attributes adds them as name_attribute),
 * and a child that holds elements becomes a list of tables, one per element. A push that starts
 * with "{" is read as the same table written as JSON. Error pushes carry "code" and "text" and
 * no "pushType".
 */
@SuppressWarnings("unchecked")
public class AppLocks {

    public static HashMap<String, Object> parseStream(InputStream in) {
        HashMap<String, Object> map = new HashMap<>();
        String text;
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) >= 0)
                buf.write(b, 0, n);
            text = buf.toString("UTF-8").trim();
        } catch (Exception e) {
            return map;
        }
        if (text.isEmpty())
            return map;
        try {
            if (text.startsWith("{"))
                readJson(new JSONObject(text), map);
            else
                readXml(text, map);
        } catch (Exception e) {
            android.util.Log.w("AppLocks", "parseStream: unreadable push", e);
        }
        Object type = map.get("pushType");
        if (type != null && !(type instanceof Integer)) {
            try {
                map.put("pushType", Integer.valueOf(type.toString().trim()));
            } catch (NumberFormatException e) {
                map.remove("pushType");
            }
        }
        return map;
    }

    private static void readJson(JSONObject o, HashMap<String, Object> map) throws Exception {
        Iterator<String> keys = o.keys();
        while (keys.hasNext()) {
            String k = keys.next();
            Object v = o.get(k);
            if (v instanceof JSONArray) {
                ArrayList<HashMap> list = new ArrayList<>();
                JSONArray a = (JSONArray) v;
                for (int i = 0; i < a.length(); i++) {
                    HashMap<String, Object> entry = new HashMap<>();
                    Object item = a.get(i);
                    if (item instanceof JSONObject)
                        readJson((JSONObject) item, entry);
                    else
                        entry.put("value", String.valueOf(item));
                    list.add(entry);
                }
                map.put(k, list);
            } else if (v instanceof JSONObject) {
                HashMap<String, Object> inner = new HashMap<>();
                readJson((JSONObject) v, inner);
                map.put(k, inner);
            } else if (v == JSONObject.NULL) {
                map.put(k, null);
            } else {
                map.put(k, String.valueOf(v));
            }
        }
    }

    private static void readXml(String text, HashMap<String, Object> map) throws Exception {
        XmlPullParser p = org.xmlpull.v1.XmlPullParserFactory.newInstance().newPullParser();
        p.setInput(new StringReader(text));
        int event = p.next();
        while (event != XmlPullParser.START_TAG && event != XmlPullParser.END_DOCUMENT)
            event = p.next();
        if (event == XmlPullParser.END_DOCUMENT)
            return;
        String rootName = p.getName();
        Object root = readNode(p);
        if (root instanceof HashMap)
            map.putAll((HashMap<String, Object>) root);
        else if (root instanceof ArrayList)
            map.put(rootName, root);
        else
            map.put("text", root);
    }

    /**
     * Reads the element the parser is on. Text only: its text. Attributes and no child elements:
     * a table of the attributes with the text under "value". Child elements that are all tables:
     * a list of them. Otherwise a table of the attributes and children (a child table is flattened
     * into name -> its value and name_attribute -> attribute).
     */
    private static Object readNode(XmlPullParser p) throws Exception {
        HashMap<String, Object> attrs = new HashMap<>();
        for (int i = 0; i < p.getAttributeCount(); i++)
            attrs.put(p.getAttributeName(i), p.getAttributeValue(i));
        ArrayList<String> names = new ArrayList<>();
        ArrayList<Object> values = new ArrayList<>();
        StringBuilder text = new StringBuilder();
        int depth = p.getDepth();
        int event;
        while ((event = p.next()) != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.END_TAG && p.getDepth() == depth)
                break;
            if (event == XmlPullParser.TEXT)
                text.append(p.getText());
            else if (event == XmlPullParser.START_TAG) {
                names.add(p.getName());
                values.add(readNode(p));
            }
        }
        String ownText = text.toString().trim();
        if (names.isEmpty()) {
            if (attrs.isEmpty())
                return ownText;
            if (!ownText.isEmpty())
                attrs.put("value", ownText);
            return attrs;
        }
        boolean allTables = attrs.isEmpty();
        for (Object v : values)
            allTables &= v instanceof HashMap;
        if (allTables) {
            ArrayList<HashMap> list = new ArrayList<>();
            for (Object v : values)
                list.add((HashMap) v);
            return list;
        }
        HashMap<String, Object> table = new HashMap<>(attrs);
        for (int i = 0; i < names.size(); i++) {
            Object v = values.get(i);
            String name = names.get(i);
            if (v instanceof HashMap) {
                HashMap<String, Object> rec = (HashMap<String, Object>) v;
                table.put(name, rec.containsKey("value") ? rec.get("value") : "");
                for (String k : rec.keySet())
                    if (!"value".equals(k))
                        table.put(name + "_" + k, rec.get(k));
            } else {
                table.put(name, v);
            }
        }
        return table;
    }
}
