package com.ms.engage.model;

/**
 * A colleague in a name-sorted list.
 */
public class Colleague extends NamedItem {
}
