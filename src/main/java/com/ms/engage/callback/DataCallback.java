package com.ms.engage.callback;

/**
 * Delivers loaded messages as lists keyed by string, plus a text buffer.
 */
public interface DataCallback { void onDataLoaded(java.util.Hashtable<java.lang.String,java.util.ArrayList<com.ms.engage.model.ChatMessage>> messages, StringBuffer buffer); void onDataCleared(); }
