package com.ms.engage.model;

import java.util.HashMap;

/**
 * The teams whose tabs and entries have been loaded, by team id.
 */
public class TeamCache {
    private static final TeamCache instance = new TeamCache();
    public static final HashMap<String, Team> teams = new HashMap<String, Team>();

    public static TeamCache getInstance() {
        return instance;
    }

    public static Team findTeam(String id) {
        return id == null ? null : teams.get(id);
    }

    public static void putTeam(Team team) {
        if (team != null && team.id != null)
            teams.put(team.id, team);
    }

    public static void clear() {
        teams.clear();
    }
}
