package com.ms.engage.reminderwidget;

/**
 * One row of the reminder widget's list: a reminder copied out of the cached Reminder with its
 * due time already formatted for display.
 */
public class ReminderItem {
    public String id;
    public String shortNote;
    public String sourceText;
    public String source;
    public String sourceId;
    public String sourceFeedId;
    /** The formatted display time. */
    public String time;
    public String color;
    public String link;
}
