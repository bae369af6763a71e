package com.ms.engage.callback;

import com.ms.engage.model.ChatMessage;

/**
 * Delivers a single chat message item to the implementer (callers use gotIM, onMessageReceived and
 * onItemReceived, which all come to onItem).
 */
public interface ItemCallback { void onItem(ChatMessage item); default void gotIM(ChatMessage item) { onItem(item); } default void onMessageReceived(ChatMessage item) { onItem(item); } default void onItemReceived(ChatMessage item) { onItem(item); } }
