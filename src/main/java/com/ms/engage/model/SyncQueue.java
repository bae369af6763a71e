package com.ms.engage.model;

import java.util.ArrayList;

/**
 * Actions taken while offline, waiting to be sent to the server.
 */
public class SyncQueue {
    private static final SyncQueue instance = new SyncQueue();
    private final ArrayList<QueuedAction> actions = new ArrayList<QueuedAction>();

    public static SyncQueue getInstance() {
        return instance;
    }

    public synchronized void add(QueuedAction action) {
        actions.add(action);
    }

    public synchronized void clear() {
        actions.clear();
    }
}
