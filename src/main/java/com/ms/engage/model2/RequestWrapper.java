/*
 * Wraps either a pending NetworkRequest or a received Record, with a list position, a cancel flag,
 * an optional tag and a sequential id.
 */
package com.ms.engage.model2;

import app.chat.Record;

public class RequestWrapper {
    Record response;
    NetworkRequest request;
    public int position;
    public boolean isCancelled;
    public int id;
    /**
     * Shared by every wrapper: each constructor takes its current value and then increments it, so
     * ids run 0, 1, 2 in creation order.
     */
    public static int nextId = 0;

    public Object tag;

    public RequestWrapper(NetworkRequest networkRequest) {
        request = networkRequest;
        response = null;
        // Stays -1 until a caller assigns a position.
        position = -1;
        isCancelled = false;
        id = nextId++;
    }

    public RequestWrapper(NetworkRequest networkRequest, Object tag) {
        this.tag = tag;
        request = networkRequest;
        response = null;
        position = -1;
        isCancelled = false;
        id = nextId++;
    }

    public RequestWrapper(Record record) {
        response = record;
        request = null;
        position = -1;
        isCancelled = false;
        id = nextId++;
    }

    public Record getResponse() {
        return response;
    }

    public NetworkRequest getRequest() {
        return request;
    }

    /** The request as the ListenerRequest that carries the download's arguments, or null. */
    public ListenerRequest getArgs() {
        return request instanceof ListenerRequest ? (ListenerRequest) request : null;
    }

    public @Override String toString() {
        // Prefers the request's text and falls back to the response's when no request is held.
        if(request != null)
            return request.toString();
        else
            return response.toString();
    }
}
