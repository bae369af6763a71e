package com.ms.engage.model;

/**
 * A post or a feed that a link or a search can name by its short name.
 */
public interface FeedEntity {
    String getShortName();
}
