/*
 * Declares no methods, so implementing it adds only the type.
 */
package com.ms.engage.callback;

public interface MarkerCallback { }
