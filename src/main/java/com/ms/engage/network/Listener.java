/*
 * Callback contract with two hooks: one for completion, one for cancellation.
 */
package com.ms.engage.network;

public interface Listener {
     void onDone();
     void onCancel2();
}
