/*
 * Holds two public strings, first and second, with no behaviour of its own.
 */
package com.ms.engage.model;

public class NamePair {
    public String first;
    public String second;
}
