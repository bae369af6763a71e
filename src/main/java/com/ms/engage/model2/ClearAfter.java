/*
 * Value object holding an integer key, a position and a non-null name. Two instances are equal,
 * and hash alike, only when all three fields match.
 */
package com.ms.engage.model2;

import kotlin.jvm.internal.Intrinsics;

public final class ClearAfter {
	private int key;
	private String name;
	private int position;

	public ClearAfter(int key, int position, String name) {
		// Throws at once on a null name, so name.hashCode() in hashCode never sees null.
		Intrinsics.checkParameterIsNotNull(name, "name");
		this.key = key;
		this.position = position;
		this.name = name;
	}

	public final int getKey() {
		return key;
	}

	public final int getPosition() {
		return position;
	}

	public final String getName() {
		return name;
	}

	/**
	 * Computes (key*31 + position)*31 + name hash; key 2 and position 3 give (62+3)*31 = 2015,
	 * plus the name's hash.
	 */
	public int hashCode() {
		return (((this.key * 31) + this.position) * 31) + this.name.hashCode();
	}

	public boolean equals(Object obj) {
		if (this != obj) {
			if (obj instanceof ClearAfter) {
				ClearAfter clearAfter = (ClearAfter) obj;
				if (this.key == clearAfter.key && this.position == clearAfter.position && Intrinsics.areEqual(name, clearAfter.name)) {
					return true;
				}
			}
			return false;
		}
		return true;
	}

	public String toString() {
		return "ClearAfter(key=" + this.key + ", position=" + this.position + ", name=" + this.name + ")";
	}
}
