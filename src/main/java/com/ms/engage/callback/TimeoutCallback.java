/*
 * onTimeout forwards to the second default method, which does nothing.
 */
package com.ms.engage.callback;

public interface TimeoutCallback { default void onTimeout() { onGoogleContactsRefreshed(); } default void onGoogleContactsRefreshed() {} }
