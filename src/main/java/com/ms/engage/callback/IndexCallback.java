package com.ms.engage.callback;

/**
 * Delivers one int index to the implementer.
 */
public interface IndexCallback { void onIndex(int index); }
