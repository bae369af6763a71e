/*
 * Single-method callback receiving one int code from its caller.
 */
package com.ms.engage.callback;

public interface CodeCallback { void onCode(int code); }
