/*
 * Supplies a mention's text for each DisplayMode and the DeleteMode that governs removing it.
 */
package com.ms.engage.mention;

public interface MentionTextSource extends MentionIdentity {
	public enum DeleteMode {
		FULL_DELETE,
		PARTIAL_NAME_DELETE
	}
	public enum DisplayMode {
		FULL,
		PARTIAL,
		NONE
	}
	
	public String getDisplayText(DisplayMode displayMode);
	public DeleteMode getDeleteMode();
	
}
