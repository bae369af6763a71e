package com.ms.engage.model;

/**
 * A reminder shown by the home-screen widget: what it points at (source, link, feed), its note and
 * colour, and when it is due (date, start and end time, day of month for monthly ones).
 */
public class Reminder {
    public String id;
    public String color;
    public String source;
    public String link;
    public String sourceText;
    public String shortNote;
    public String sourceId;
    public String icon;
    public String date;
    public String startTime;
    public String endTime;
    public String dayOfMonth;
    public String sourceFeedId;
    public String actualSource;

    public Reminder(String id, String color, String source, String link, String sourceText, String shortNote,
                    String sourceId, String icon, String date, String startTime, String endTime, String dayOfMonth,
                    String sourceFeedId, String actualSource) {
        this.id = id;
        this.color = color;
        this.source = source;
        this.link = link;
        this.sourceText = sourceText;
        this.shortNote = shortNote;
        this.sourceId = sourceId;
        this.icon = icon;
        this.date = date;
        this.startTime = startTime;
        this.endTime = endTime;
        this.dayOfMonth = dayOfMonth;
        this.sourceFeedId = sourceFeedId;
        this.actualSource = actualSource;
    }

    @Override
    public String toString() {
        return date + " " + startTime + " " + sourceText;
    }
}
