package com.ms.engage.model;

import java.util.HashMap;

/**
 * Mail threads loaded so far, by key.
 */
public class ThreadCache {
    public static final HashMap<String, MailThread> threads = new HashMap<String, MailThread>();

    public static void clear() {
        threads.clear();
    }
}
