/*
 * A Request2 subclass that adds an item-update callback and public fields that callers fill in
 * before sending. Its constructors differ in which parent constructor they call, what they pass as
 * listener, interceptor and priority, and whether they keep the callback. toString builds a log
 * line from the tag, request type, interceptor and listener.
 */
package com.ms.engage.model2;

import com.ms.engage.model.ChatMessage;

import com.ms.engage.model.SortableEntry;

import com.ms.engage.model.MailMessage;
import java.util.ArrayList;

import app.network.Interceptor2;
import app.network.Listener;
import app.network.Request2;
import com.ms.engage.callback.ItemUpdateCallback;

public class NetworkRequest extends Request2 {
    // Fields that callers read and set, named as they use them
    public Object args;
    public String handler;
    public int pageOffset;
    public String requestInfo;
    public int responseMode;
    public long transactionId;
    public int transportMode;
    // (end of caller fields)
    public ItemUpdateCallback callback;

    /**
     * Use This Constructor if you need ItemUpdate Callback
     */
    public NetworkRequest(int requestId, String method, String url, String contentType, int requestType, String[] files, ItemUpdateCallback listener, Object tag) {
        // Passes a null listener and priority 1, so callback is the one result hook this
        // constructor sets.
        super(requestId, method, url, contentType, requestType, files, null, tag, 1);
        callback = listener;
    }

    public NetworkRequest(int requestId, String getUrl, String method, String contentType, int requestType,
                          String[] fileNames, Listener listener, Object tag, int priority) {
        super(requestId, getUrl, method, contentType, requestType, fileNames, listener, tag, priority);
    }

    public NetworkRequest(int requestId, String getUrl, String method, String contentType, int requestType,
                          String[] fileNames, Listener listener, Interceptor2 interceptor, Object tag, int priority) {
        super(requestId, getUrl, method, contentType, requestType, fileNames, listener, interceptor, tag, priority);
    }

    public NetworkRequest(int scheme, String getUrl, String method, String contentType, int requestType,
                          String[] fileNames, Listener listener, Interceptor2 interceptor, Object tag) {
        // The interceptor is set on the field after the parent constructor runs, which receives
        // priority 1 and no interceptor.
        super(scheme, getUrl, method, contentType, requestType, fileNames, listener, tag, 1);
        this.interceptor = interceptor;
    }

    public NetworkRequest(int requestType, String[] params, Object tag) {
        super(requestType, params, tag);
    }

    @Override public String toString() {
        String trans;
        // Without a tag, the object's hash code names the request: a tag "Upload" gives "Upload ,
        // requestType:--3: ...", while a null tag gives "trans--" followed by the hash.
        if(tag != null)
            trans = tag.toString();
        else
            trans = "trans--"+ hashCode();
        return trans + " , requestType:--" + requestType
                + ": CacheModified--" + interceptor + ": HttpListner--" + listener;
    }
}
