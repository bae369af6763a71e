package com.ms.engage.model;

import java.util.HashMap;

/**
 * Team tasks and milestones by id, for entries not held in a loaded team.
 */
public class TeamEntryCache {
    private static final TeamEntryCache instance = new TeamEntryCache();
    public static HashMap<String, TeamEntry> entries = new HashMap<String, TeamEntry>();

    public static TeamEntryCache getInstance() {
        return instance;
    }

    public TeamEntry findEntry(String id) {
        return id == null ? null : entries.get(id);
    }

    public void clear() {
        entries.clear();
    }
}
