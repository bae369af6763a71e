package com.ms.engage.communication;

import android.util.Log;

import app.network.Listener;
import app.network.Request2;

/**
 * The shared network listener (EngageCache.communicator): called on the main thread once a
 * request has its answer (or has failed) with the parsed answer in request.response. The running
 * PushService sees every answer first (device disabled or wiped, session codes, presence), then
 * the interceptor of the screen or cache that made the request gets it.
 */
public class ChatResponseHandler implements Listener {
    private static final String TAG = "ChatResponseHandler";

    @Override
    public void onComplete(Request2 request) {
        Log.d(TAG, "onComplete() : type " + request.requestType + " error " + request.response.isError);
        PushService service = PushService.getInstance();
        if (service != null && service != request.interceptor) {
            service.intercept(request);
        }
        if (request.interceptor != null) {
            request.interceptor.intercept(request);
        }
    }
}
