package com.ms.engage.callback;

/**
 * Paired notifications for service start and service stop.
 */
public interface ServiceCallback { void onServiceStarted(); void onServiceStopped(); }
