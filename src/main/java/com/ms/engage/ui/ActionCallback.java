/*
 * Single no-argument callback contract, invoked through run2.
 */
package com.ms.engage.ui;

public interface ActionCallback {

    void run2();
}
