/*
 * Single no-argument action callback with one required method, onAction.
 */
package com.ms.engage.callback;

public interface VoidCallback { void onAction(); }
