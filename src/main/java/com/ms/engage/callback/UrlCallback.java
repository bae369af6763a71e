/*
 * Text hook chain onUrl, onText, onStatusChanged; the last does nothing by default.
 */
package com.ms.engage.callback;

public interface UrlCallback { default void onUrl(java.lang.String url) { onText(url); } default void onText(java.lang.String text) { onStatusChanged(text); } default void onStatusChanged(java.lang.String status) {} }
