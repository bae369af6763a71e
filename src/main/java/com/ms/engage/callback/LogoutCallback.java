/*
 * Single no-argument callback notified on logout.
 */
package com.ms.engage.callback;

public interface LogoutCallback { void onLogout(); }
