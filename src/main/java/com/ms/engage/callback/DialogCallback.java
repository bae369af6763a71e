/*
 * Dialog outcome hooks for entered text, confirmation, button clicks and cancellation.
 */
package com.ms.engage.callback;

public interface DialogCallback { void onTextEntered(java.lang.String text, java.lang.String extra); void onConfirmed(boolean confirmed, java.lang.String text); void onButtonClicked(int id); void onDialogCancelled(int id); }
