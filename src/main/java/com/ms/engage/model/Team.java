/*
 * Holds one team's state for the team screen as public fields: feature switches, tab choice, and
 * lists of entries, posts and participants. Callers fill these lists directly, except
 * participants, which TeamCache.keepMembers fills from a members answer.
 */
package com.ms.engage.model;

import app.chat.Book;

import java.util.HashMap;

import java.util.ArrayList;

/**
 * A team with its tabs, posts, tasks, milestones and members, as the team screen shows it.
 */
public class Team extends Book {
    // Fields that callers read and set, named as they use them
    public int accessLevel;
    public ArrayList<TeamEntry> assignedEntries = new ArrayList<TeamEntry>();
    public boolean chatAllowed;
    public boolean chatEnabled;
    public ArrayList<TeamEntry> completedEntries = new ArrayList<TeamEntry>();
    /**
     * Static, so this single map is shared by every Team, unlike the per-instance lists around it.
     */
    public static HashMap<String, TeamEntry> entries = new HashMap<String, TeamEntry>();
    public boolean filesEnabled;
    public ArrayList<TeamEntry> followedEntries = new ArrayList<TeamEntry>();
    public boolean hasGuestUsers;
    public String id;
    public boolean ideasEnabled;
    public String landingTab;
    public boolean mediaEnabled;
    public boolean membersVisible;
    public ArrayList<TeamEntry> milestoneEntries = new ArrayList<TeamEntry>();
    public boolean milestonesEnabled;
    public String name;
    public String ownerId;
    /**
     * A first page from TeamCache.keepMembers clears this list, and each later page appends to it.
     */
    public ArrayList<app.chat.Section> participants = new ArrayList<app.chat.Section>();
    public ArrayList<PostItem> pinnedPosts = new ArrayList<PostItem>();
    public boolean pollsEnabled;
    public ArrayList<PostItem> posts = new ArrayList<PostItem>();
    public boolean postsHidden;
    public ArrayList<TeamEntry> recentEntries = new ArrayList<TeamEntry>();
    public boolean restricted;
    public int selectedTabIndex;
    public ArrayList tabOrder = new ArrayList();
    public ArrayList<TeamEntry> taskEntries = new ArrayList<TeamEntry>();
    public boolean tasksEnabled;
    public boolean trackersEnabled;
    public boolean wikiEnabled;
    // (end of caller fields)

    public Team(String id, String name) {
        super(id, name, 0);
        // The id is kept here as well as being passed to Book. TeamCache.putTeam keys on this
        // field, so a team whose id is null is never stored.
        this.id = id;
        this.name = name;
    }
}
