package com.ms.engage.callback;

/**
 * Receives pushed feed updates on a screen (the MapResultCallback that setMessageListener takes).
 */
public interface UiMessageListener extends MapResultCallback {
}
