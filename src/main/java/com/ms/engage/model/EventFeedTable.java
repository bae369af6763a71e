package com.ms.engage.model;

import app.chat.Series;

/**
 * Finds the series (a colleague's calendar) that an event feed was posted in, by its id.
 */
public class EventFeedTable {

    /** Makes sure every listed colleague can be found by id. */
    public static void ensureLoaded() {
        ColleagueCache.ensureLoaded();
    }

    public static Series getSeries(String id) {
        return id == null ? null : ColleagueCache.getColleague(id);
    }
}
