package com.ms.engage.ui;

/**
 * State the documents tabs share: isForceRefresh is set when a change (an upload, a move, a
 * delete) makes the cached search results stale, so the next search asks the server again instead
 * of reusing them, and cleared once fresh results arrived.
 */
public final class DocsState {

    public static boolean isForceRefresh;

    private DocsState() {
    }
}
