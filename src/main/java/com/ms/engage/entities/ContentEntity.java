package com.ms.engage.entities;

/**
 * A company news page as the news screen shows it; it counts the page's comments.
 */
public class ContentEntity {
    public int commentCount;
}
