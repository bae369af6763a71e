/*
 * Declares an empty type with no fields or methods beyond the default constructor.
 */
package com.ms.engage.model;

public class QueuedAction {
}
