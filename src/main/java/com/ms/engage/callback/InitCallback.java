package com.ms.engage.callback;

/**
 * Single notification when initialisation happens (PushService calls onFeedsUpdated when the feeds
 * changed). Takes no arguments.
 */
public interface InitCallback { default void onFeedsUpdated() { onInit(); } default void onInit() { onDisconnected(); } default void onDisconnected() {} }
