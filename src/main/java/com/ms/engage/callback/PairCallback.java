/*
 * Two-value hook; onPair forwards both objects to onResult, empty by default.
 */
package com.ms.engage.callback;

public interface PairCallback { default void onPair(java.lang.Object first, java.lang.Object second) { onResult(first, second); } default void onResult(java.lang.Object result, java.lang.Object mode) {} }
