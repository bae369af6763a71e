/*
 * Plain mutable pair of strings, key and value, without behaviour.
 */
package com.ms.engage.model2;

public class KeyValuePair {
    public String key;
    public String value;
}
