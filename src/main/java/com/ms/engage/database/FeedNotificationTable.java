/*
 * Rebuilds the cached feed notification list from feed_notification_table, then sorts it by time.
 * Each row becomes a Contact that is added through EngageCache's notification method. deleteAll
 * empties the table. refreshCache is another name for loadToCache.
 */
package com.ms.engage.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.ms.engage.model.Contact;
import com.ms.engage.model.EngageCache;
import com.ms.engage.utils.EngageUtils;

/**
 * Database Helper for feed notifications
 */

public class FeedNotificationTable implements BaseColumns {

    private static String[] getNotificationColumns() {
        return new String[]{"sender_id", "feed_id", "sender_img_url", "message", "updated_at"};
    }

    public static void deleteAll(SQLiteDatabase db) {
        db.execSQL("DELETE FROM feed_notification_table");
    }

    public static void loadToCache(SQLiteDatabase db) {

        Cursor cursor;
        cursor = db.query("feed_notification_table", getNotificationColumns(), null, null, null, null, null, null);
        int size = 0;
        Contact contact;
        if (cursor != null) {
            size = cursor.getCount();
            // The cache is cleared whenever the query returns a cursor, even an empty one. An
            // empty table therefore leaves no notifications cached.
            EngageCache.feedNotifications.clear();
            if (size > 0) {
                cursor.moveToFirst();
                do {

                    // sender_id is passed as both the first and second constructor argument.
                    contact = new Contact(
                            cursor.getString(cursor.getColumnIndex("sender_id")),
                            cursor.getString(cursor.getColumnIndex("sender_id")),
                            cursor.getString(cursor.getColumnIndex("sender_img_url")),
                            cursor.getString(cursor.getColumnIndex("message")),
                            cursor.getString(cursor.getColumnIndex("updated_at")));

                    EngageCache.getInstance().addNotificationContact(contact);
                } while (cursor.moveToNext());
            }

            // Sorting runs once after every row is added. It also runs when the table is empty.
            EngageUtils.sortNotificationsByTime();
            cursor.close();
        }
    }

    public static void refreshCache(SQLiteDatabase db) {
        loadToCache(db);
    }
}
