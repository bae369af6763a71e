package com.ms.engage.callback;

/**
 * Delivers one URL string to the implementer.
 */
public interface UrlCallback { void onUrl(java.lang.String url); }
