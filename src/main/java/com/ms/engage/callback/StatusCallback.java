/*
 * Status hooks by message or code; onStatus forwards to onStatusCode.
 */
package com.ms.engage.callback;

public interface StatusCallback { void onStatusChanged(int status, java.lang.String message); void onStatusCode(int code); default void onStatus(int code) { onStatusCode(code); } }
