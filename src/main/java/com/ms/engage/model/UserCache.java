package com.ms.engage.model;

/**
 * Finds a user by id among the colleagues the app knows.
 */
public class UserCache {
    private static final UserCache instance = new UserCache();

    public static UserCache getInstance() {
        return instance;
    }

    public static UserProfile findUser(String id) {
        return id == null ? null : ColleagueCache.getColleague(id);
    }

    /** The colleagues themselves are cleared by ColleagueCache; nothing else is kept here. */
    public static void clear() {
    }
}
