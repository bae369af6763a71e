package com.ms.engage.model;

import java.util.HashMap;

/**
 * Address-book contacts of the people a chat shows, by user id, so each message row does not
 * build its own.
 */
public class ContactCache {
    private static final ContactCache instance = new ContactCache();
    private final HashMap<String, Contact> contacts = new HashMap<String, Contact>();

    public static ContactCache getInstance() {
        return instance;
    }

    public synchronized Contact getContact(String userId) {
        return userId == null ? null : contacts.get(userId);
    }

    public synchronized void putContact(String userId, Contact contact) {
        if (userId != null && contact != null)
            contacts.put(userId, contact);
    }

    public synchronized void clear() {
        contacts.clear();
    }
}
