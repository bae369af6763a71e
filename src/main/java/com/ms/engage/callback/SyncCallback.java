package com.ms.engage.callback;

/**
 * Single notification fired when a sync completes.
 */
public interface SyncCallback { void onSyncComplete(); }
