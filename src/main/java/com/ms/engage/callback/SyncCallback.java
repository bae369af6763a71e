package com.ms.engage.callback;

/**
 * Told when PushService has started. onSyncComplete is the entry point; by default it runs onServiceStartCompleted.
 */
public interface SyncCallback { void onServiceStartCompleted(); default void onSyncComplete() { onServiceStartCompleted(); } }
