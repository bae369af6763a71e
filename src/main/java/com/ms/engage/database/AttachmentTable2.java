/*
 * Stores records of downloaded attachments in the SQLite table downloaded_attachment_table and
 * copies them into EngageCache as FileItem objects. insertAttachment removes any earlier row for
 * the same name and attachment id before it inserts, so saving the same download again replaces
 * the row instead of adding a second one. loadToCache reads every row through queryAttachments and
 * adds each item to the cache. refreshCache runs the same load and does not clear the cache first.
 */
package com.ms.engage.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

import com.ms.engage.model.EngageCache;
import com.ms.engage.model.FileItem;

/**
 * Database Helper for attachment table
 */

public class AttachmentTable2 implements BaseColumns {

    public static long insertAttachment(SQLiteDatabase db, String attachmentId, String parentId, String commentId, String name, int size, String short_url, long downloadedAt) {
        ContentValues values = new ContentValues();
        values.put("attachment_id", attachmentId);
        values.put("feedID", parentId);
        values.put("commentID", commentId);
        values.put("name", name);
        values.put("size", size);
        values.put("short_url", short_url);
        values.put("downloaded_at", downloadedAt);
        // Both values go through sqlEscapeString, which quotes and escapes them. This delete has
        // to run before the insert so the new row is the only one left for this name and
        // attachment id pair.
        db.execSQL("DELETE FROM downloaded_attachment_table WHERE name=" + DatabaseUtils.sqlEscapeString(name) + " AND attachment_id=" + DatabaseUtils.sqlEscapeString(attachmentId));
        // Returns the new row id, or -1 when SQLite rejects the insert.
        return db.insert("downloaded_attachment_table", null, values);
    }

    public static void deleteAttachments(SQLiteDatabase db) {
        Log.d("FollowingColleaguesTable", "deleteColleagues() - begin");
        db.execSQL("DELETE FROM downloaded_attachment_table");
    }

    /**
     * Returns every row with no filter or ordering. loadToCache looks columns up by name, so the
     * order of this array does not matter to it.
     */
    public static Cursor queryAttachments(SQLiteDatabase db) {
        return db.query("downloaded_attachment_table", new String[]{_ID, "attachment_id", "name", "size", "short_url", "downloaded_at", "feedID", "commentID"}, null, null, null, null, null);
    }

    public static void loadToCache(SQLiteDatabase db) {
        FileItem attachmentItem;
        Cursor cursor = queryAttachments(db);
        if (cursor != null) {
            // The count check keeps the do-while from reading a row when the result is empty. On
            // an empty table nothing is added to the cache.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    attachmentItem = new FileItem(
                            cursor.getString(cursor.getColumnIndex("attachment_id")),
                            cursor.getString(cursor.getColumnIndex("feedID")),
                            cursor.getString(cursor.getColumnIndex("commentID")),
                            cursor.getString(cursor.getColumnIndex("name")),
                            cursor.getInt(cursor.getColumnIndex("size")),
                            cursor.getString(cursor.getColumnIndex("short_url")),
                            cursor.getLong(cursor.getColumnIndex("downloaded_at")));

                    // The cache is never cleared here, so every row is added on top of what the
                    // cache already holds.
                    EngageCache.addFileItem(attachmentItem);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }

    /**
     * Same as loadToCache. Earlier cache entries are kept.
     */
    public static void refreshCache(SQLiteDatabase db) {
        loadToCache(db);
    }
}
