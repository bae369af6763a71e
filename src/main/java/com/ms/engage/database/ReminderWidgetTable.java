/*
 * Stores Reminder objects in reminder_widget_table and rebuilds the in-memory reminder list in
 * EngageCache from it. insertReminder writes one row per reminder. loadReminders clears
 * EngageCache.reminders, refills it from every row and then calls
 * EngageUtils.sortNotificationsByName. deleteAllReminders and clearReminders empty only the table
 * and leave the in-memory list until the next load.
 */
package com.ms.engage.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.ms.engage.model.EngageCache;
import com.ms.engage.model.Reminder;
import com.ms.engage.utils.EngageUtils;

public class ReminderWidgetTable implements BaseColumns {

    public static final String TABLE_NAME = "reminder_widget_table";

    public static final String COL_REMINDER_ID = "reminder_id";
    public static final String COL_REMINDER_COLOR = "reminder_color";
    public static final String COL_REMINDER_SOURCE = "reminder_source";
    public static final String COL_REMINDER_ACTUAL_SOURCE = "reminder_actual_source";
    public static final String COL_REMINDER_LINK = "reminder_link";
    public static final String COL_SOURCE_TEXT = "source_text";
    public static final String COL_SHORT_NOTE = "short_note";
    public static final String COL_SOURCE_ID = "source_id";
    public static final String COL_REMINDER_ICON = "reminder_icon";
    public static final String COL_REMINDER_DATE = "reminder_date";
    public static final String COL_REMINDER_START_TIME = "start_time";
    public static final String COL_REMINDER_END_TIME = "end_time";
    /**
     * The column constant and its column name differ; the column holds reminder.dayOfMonth and is
     * passed back into the Reminder constructor.
     */
    public static final String COL_REMINDER_FREQUENCY = "dayOfMonth";
    public static final String COL_SOURCE_FEED_ID = "source_feed_id";

    /**
     * Returns the new row id from SQLiteDatabase.insert, or -1 when the insert fails.
     */
    public static long insertReminder(SQLiteDatabase db, Reminder reminder) {

        ContentValues values = new ContentValues();
        values.put(COL_REMINDER_ID, reminder.id);
        values.put(COL_REMINDER_COLOR, reminder.color);
        values.put(COL_REMINDER_SOURCE, reminder.source);
        values.put(COL_REMINDER_ACTUAL_SOURCE, reminder.actualSource);
        values.put(COL_REMINDER_LINK, reminder.link);
        values.put(COL_SOURCE_TEXT, reminder.sourceText);
        values.put(COL_SHORT_NOTE, reminder.shortNote);
        values.put(COL_SOURCE_ID, reminder.sourceId);
        values.put(COL_REMINDER_ICON, reminder.icon);
        values.put(COL_REMINDER_DATE, reminder.date);
        values.put(COL_REMINDER_START_TIME, reminder.startTime);
        values.put(COL_REMINDER_END_TIME, reminder.endTime);
        values.put(COL_REMINDER_FREQUENCY, reminder.dayOfMonth);
        values.put(COL_SOURCE_FEED_ID, reminder.sourceFeedId);

        // COL_REMINDER_ID is given as the null-column hack, which only matters for an empty
        // ContentValues; here all fourteen keys are always put, even when their values are null.
        return db.insert(TABLE_NAME, COL_REMINDER_ID, values);

    }

    public static void deleteAllReminders(SQLiteDatabase db) {
        db.execSQL("DELETE FROM "+TABLE_NAME);
    }


    /**
     * Projection used by loadReminders; the order is free, because values are looked up by
     * getColumnIndex rather than by position.
     */
    private static String[] getColumns() {
        return new String[]{
                COL_REMINDER_ID,
                COL_REMINDER_COLOR,
                COL_REMINDER_SOURCE,
                COL_REMINDER_ACTUAL_SOURCE,
                COL_REMINDER_LINK,
                COL_SOURCE_TEXT,
                COL_SHORT_NOTE,
                COL_SOURCE_ID,
                COL_REMINDER_ICON,
                COL_REMINDER_DATE,
                COL_REMINDER_START_TIME,
                COL_REMINDER_END_TIME,
                COL_REMINDER_FREQUENCY,
                COL_SOURCE_FEED_ID
        };

    }

    public static void loadReminders(SQLiteDatabase db){
        // Reads every row with no filter or ordering, so the list order before sorting is whatever
        // order SQLite returns.
        Cursor cursor = db.query(TABLE_NAME, getColumns(), null, null,
                null, null, null, null);
        if (cursor != null) {

                int i = cursor.getCount();

                // The list is cleared before the row count is checked, so an empty table yields an
                // empty list rather than keeping old reminders.
                EngageCache.reminders.clear();
                if (i > 0) {
                    cursor.moveToFirst();
                    do {
                        // Argument order differs from the column order: the link comes fourth and
                        // the actual source is passed last, after the source feed id.
                        Reminder reminder = new Reminder(cursor.getString(cursor.getColumnIndex(COL_REMINDER_ID)),
                                                        cursor.getString(cursor.getColumnIndex(COL_REMINDER_COLOR)),
                                                        cursor.getString(cursor.getColumnIndex(COL_REMINDER_SOURCE)),
                                                        cursor.getString(cursor.getColumnIndex(COL_REMINDER_LINK)),
                                                        cursor.getString(cursor.getColumnIndex(COL_SOURCE_TEXT)),
                                                        cursor.getString(cursor.getColumnIndex(COL_SHORT_NOTE)),
                                                        cursor.getString(cursor.getColumnIndex(COL_SOURCE_ID)),
                                                        cursor.getString(cursor.getColumnIndex(COL_REMINDER_ICON)),
                                                        cursor.getString(cursor.getColumnIndex(COL_REMINDER_DATE)),
                                                        cursor.getString(cursor.getColumnIndex(COL_REMINDER_START_TIME)),
                                                        cursor.getString(cursor.getColumnIndex(COL_REMINDER_END_TIME)),
                                                        cursor.getString(cursor.getColumnIndex(COL_REMINDER_FREQUENCY)),
                                                        cursor.getString(cursor.getColumnIndex(COL_SOURCE_FEED_ID)),
                                                        cursor.getString(cursor.getColumnIndex(COL_REMINDER_ACTUAL_SOURCE))
                                                        );

                        EngageCache.reminders.add(reminder);
                    } while (cursor.moveToNext());
                }
                // Runs after every load, including when the table was empty.
                EngageUtils.sortNotificationsByName();
            cursor.close();

        }
    }

    /**
     * Deletes rows only; EngageCache.reminders still holds the old reminders until loadReminders
     * runs again.
     */
    public static void clearReminders(SQLiteDatabase db) {
        deleteAllReminders(db);
    }
}
