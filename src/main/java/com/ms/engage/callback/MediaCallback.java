package com.ms.engage.callback;

/**
 * Marks an adapter that plays or downloads chat media.
 */
public interface MediaCallback {
}
