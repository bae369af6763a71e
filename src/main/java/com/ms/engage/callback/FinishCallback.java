/*
 * Single no-argument callback invoked when some work finishes.
 */
package com.ms.engage.callback;

public interface FinishCallback { void onFinish(); }
