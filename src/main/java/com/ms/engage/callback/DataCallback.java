package com.ms.engage.callback;

/**
 * Delivers loaded messages as lists keyed by string, plus a text buffer (the ids that failed);
 * onDataChanged when the server rejected the messages sent.
 */
public interface DataCallback { default void onDataReceived(java.util.Hashtable<java.lang.String,java.util.ArrayList<com.ms.engage.model.ChatMessage>> messages, StringBuffer buffer) { onForwardComplete(messages, buffer); } default void onForwardComplete(java.util.Hashtable<java.lang.String,java.util.ArrayList<com.ms.engage.model.ChatMessage>> messages, StringBuffer buffer) { onDataLoaded(messages, buffer); } default void onDataLoaded(java.util.Hashtable<java.lang.String,java.util.ArrayList<com.ms.engage.model.ChatMessage>> messages, StringBuffer buffer) {} default void onDataChanged() { onSendFailed(); } default void onSendFailed() { onDataCleared(); } default void onDataCleared() {} }
