package com.ms.engage.callback;

/**
 * Reports the outcome of a network request: success or failure.
 */
public interface MessageCallback { void onSuccess(com.ms.engage.model2.NetworkRequest request); void onFailure(com.ms.engage.model2.NetworkRequest request); }
