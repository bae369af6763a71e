/*
 * Keeps loaded teams in one static map keyed by team id and shared across the app; the singleton
 * instance holds no state of its own. findTeam and putTeam ignore null ids. keepMembers uses them
 * to find or create the team, then turns a page of member maps into participant sections.
 */
package com.ms.engage.model;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

import app.chat.Book;
import app.chat.Section;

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

    /**
     * A members answer's page becomes the team's participants, which EngageCache.getMembersOf reads;
     * the first page replaces those held before.
     */
    public static void keepMembers(Book project, List members, boolean nextPage, Context context) {
        Team team = findTeam(project.key);
        if (team == null)
            putTeam(team = new Team(project.key, project.label));
        // A first page drops the participants held before; later pages append, so page one and
        // then page two leaves both pages in order.
        if (!nextPage)
            team.participants.clear();
        for (Object member : members) {
            HashMap map = (HashMap) member;
            String id = String.valueOf(map.get("id"));
            // Reuses the cached colleague when known, else starts a profile with an empty name.
            // Either way, the member map's fields are merged into it next.
            UserProfile model = ColleagueCache.getColleague(id) != null ? ColleagueCache.getColleague(id) : new UserProfile(id, "");
            // Only fills a missing felixId, so an existing value is kept.
            if (model.felixId == null)
                model.felixId = id;
            ColleagueCache.mergeColleagueModel(map, "", model, context);
            team.participants.add(new Section(id, model, 0, 0, null, (byte) 0, false, (byte) 0));
        }
    }
}
