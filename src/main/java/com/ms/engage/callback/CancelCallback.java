package com.ms.engage.callback;

/**
 * Single cancellation notification. Takes no arguments and returns nothing. shareToSelected is the
 * share screen's own action, declared here with it.
 */
public interface CancelCallback { default void onCancel() { onSharingCancelled(); } default void onSharingCancelled() {} default void shareToSelected() {} }
