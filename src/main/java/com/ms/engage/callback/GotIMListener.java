package com.ms.engage.callback;

/**
 * Receives incoming chat messages from the push service (the ItemCallback that
 * PushService.setGotIMListener takes).
 */
public interface GotIMListener extends ItemCallback {
}
