/*
 * A mutable pair of two public strings, key and value, with no behavior.
 */
package com.ms.engage.model;

public class KeyValue {
   public String key;
   public String value;
}
