package com.ms.engage.callback;

/**
 * Paired notifications for service start and service stop, plus the push login outcome (no-ops unless overridden).
 */
public interface ServiceCallback { void onServiceStarted(); void onServiceStopped(); default void onLoginComplete() {} default void onLoginRequired() {} }
