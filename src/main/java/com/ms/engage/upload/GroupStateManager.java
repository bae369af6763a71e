package com.ms.engage.upload;

import java.util.HashMap;

/**
 * Keeps the upload batches in progress, by request id, and starts their uploads through one
 * AttachmentUploadHandler, which also receives the upload tasks' results.
 */
public class GroupStateManager {
    private static GroupStateManager instance;
    private final HashMap<String, DocFilterState> states = new HashMap<>();
    private AttachmentUploadHandler handler;

    public static synchronized GroupStateManager getInstance() {
        if (instance == null) {
            instance = new GroupStateManager();
        }
        return instance;
    }

    /** The same manager, under the name the upload screens use. */
    public static GroupStateManager getUploadManager() {
        return getInstance();
    }

    /** The batch registered under the given request id, or null. */
    public synchronized DocFilterState findState(String requestId) {
        return requestId == null ? null : states.get(requestId);
    }

    public synchronized void removeState(DocFilterState state) {
        if (state != null) {
            states.remove(state.requestId);
        }
    }

    /** Registers a batch and queues the upload of its files. */
    public void enqueue(DocFilterState state) {
        synchronized (this) {
            states.put(state.requestId, state);
            if (handler == null) {
                handler = new AttachmentUploadHandler();
            }
        }
        handler.sendPendingUploads(state);
    }
}
