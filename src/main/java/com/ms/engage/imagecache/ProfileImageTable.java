/*
 * Static SQLite helpers for the URL-to-path table: one saves a single path per key by deleting and
 * then inserting, the other reads every row into a map.
 */
package com.ms.engage.imagecache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import java.util.Hashtable;

/**
 * This class handles all the database functionalities of Profile
 *
 */

public class ProfileImageTable implements BaseColumns {

    // Function to set profile image path to db

    public static long saveImagePath(SQLiteDatabase db, final String userId,
                                     String imagePath) {

        ContentValues contentValues = new ContentValues();
        contentValues.put("image_url", userId);
        contentValues.put("image_path", imagePath);
        // Deleting all rows with this key first keeps one row per key. sqlEscapeString quotes the
        // value inside the statement.
        db.execSQL("DELETE FROM profile_image_path_table WHERE image_url=" + DatabaseUtils.sqlEscapeString(userId));
        // Returns the new row id, or -1 if the insert fails.
        return db.insert("profile_image_path_table", null, contentValues);
    }

    // Function to get profile image stored path from db

    public static Hashtable<String, String> loadAll(SQLiteDatabase db, Context context) {
        Cursor cursor = null;
        Hashtable<String, String> urlToPath = new Hashtable<>();
        cursor = db.query("profile_image_path_table", new String[]{"image_url","image_path"},null,null,null,null,null);

        if (cursor != null) {

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                // A key stored twice keeps the last row read. Hashtable rejects nulls, so a row
                // with a null column throws here.
                do {
                    urlToPath.put( cursor.getString(cursor.getColumnIndex("image_url")), cursor.getString(cursor.getColumnIndex("image_path")));
                }while (cursor.moveToNext());
            }
            cursor.close();
        }
        return urlToPath;
    }
}
