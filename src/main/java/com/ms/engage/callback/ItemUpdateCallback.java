package com.ms.engage.callback;

/**
 * Push service hooks: a raw push text, a push answer, a message to fetch by id, an updated request.
 */
public interface ItemUpdateCallback { default void onPushReceived(java.lang.String push) {} default void gotPush(com.ms.engage.model2.NetworkRequest request) {} default void fetchMessage(java.lang.String messageId) {} default void onDataUpdated(com.ms.engage.model2.NetworkRequest request) {} }
