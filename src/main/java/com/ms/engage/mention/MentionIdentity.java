package com.ms.engage.mention;

/**
 * Anything that can be mentioned exposes an id. MentionSpan compares this id with Engage.selfName.
 */
public interface MentionIdentity {
	public String getMentionId();
}
