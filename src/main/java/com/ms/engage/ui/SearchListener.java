package com.ms.engage.ui;

/**
 * Receives the search text the user typed, once typing pauses.
 */
public interface SearchListener {
    void onSearch(String searchKey);
}
