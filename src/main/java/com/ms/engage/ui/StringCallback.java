/*
 * Callback that receives a single string value through onValue.
 */
package com.ms.engage.ui;

public interface StringCallback {

    void onValue(String message);
}
