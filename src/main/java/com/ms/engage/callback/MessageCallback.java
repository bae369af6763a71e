package com.ms.engage.callback;

/**
 * Told when a request is added to or removed from the push queue.
 */
public interface MessageCallback { void onTransactionAdded(com.ms.engage.model2.NetworkRequest request); void onTransactionRemoved(com.ms.engage.model2.NetworkRequest request); }
