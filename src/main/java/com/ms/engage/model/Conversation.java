package com.ms.engage.model;

import android.graphics.drawable.Drawable;

import app.chat.Book;

/**
 * A chat conversation as the message list keeps it: the conversation Book with the icon drawn for
 * it once its image has loaded (MessageAdapter sets it unless the conversation is locked).
 */
public class Conversation extends Book {
    public Drawable icon;

    public Conversation(String key, String label, int level) {
        super(key, label, level);
    }
}
