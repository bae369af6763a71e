/*
 * Single-method callback receiving an android.os.Message to handle.
 */
package com.ms.engage.callback;

public interface MessageHandlerCallback { void handleMessage(android.os.Message message); }
