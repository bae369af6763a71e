/*
 * Single-method callback receiving one int value.
 */
package com.ms.engage.callback;

public interface IntCallback { void onValue(int value); }
