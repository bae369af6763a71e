/*
 * Contract for turning an object of type T into a label string.
 */
package com.ms.engage.ui;

public interface LabelProvider<T> {

	String getLabel(T object);

}
