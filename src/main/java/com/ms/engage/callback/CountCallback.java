/*
 * Single-method callback reporting a count together with its total.
 */
package com.ms.engage.callback;

public interface CountCallback { void onCountChanged(int count, int total); }
