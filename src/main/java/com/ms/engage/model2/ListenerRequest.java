package com.ms.engage.model2;

import com.ms.engage.model.MailMessage;

import com.ms.engage.model.SortableEntry;

import java.util.ArrayList;

import com.ms.engage.callback.RequestCallback;

public class ListenerRequest extends NetworkRequest {
    // Fields that callers read and set, named as they use them
    public ArrayList flags = new ArrayList();
    public ArrayList paths = new ArrayList();
    // (end of caller fields)
    public RequestCallback listener2;
    /**
     * Stored by reference, so later changes the caller makes to the array show here.
     */
    public boolean[] selections;

    public ListenerRequest(int requestType, String[] params, RequestCallback requestCallback, Object tag, boolean[] selections) {
        super(requestType, params, tag);
        listener2 = requestCallback;
        this.selections = selections;
    }
}
