package com.ms.engage.callback;

/**
 * Marks an adapter that shows a conversation's messages.
 */
public interface ChatCallback {
}
