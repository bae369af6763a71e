/*
 * Index hook; onIndex forwards to onIndexSelected, which does nothing by default.
 */
package com.ms.engage.callback;

public interface IndexCallback { default void onIndex(int index) { onIndexSelected(index); } default void onIndexSelected(int index) {} }
