package com.ms.engage.callback;

/**
 * Marks a listener of the push connection.
 */
public interface ConnectionCallback {
}
