/*
 * Keeps the follow_colleagues_table rows in step with UserProfile objects and loads them into
 * ColleagueCache. The inserts and updates write profile fields into columns with other names:
 * headline goes to img_url, phoneticName to conv_id, department to email_id, company to
 * server_email_id, and hasChanges to has_default_photo as "Y" or "N". loadToCache reads the same
 * mapping back. felix_id is the key that every update and delete matches on.
 */
package com.ms.engage.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

import com.ms.engage.model.ColleagueCache;
import com.ms.engage.model.UserProfile;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;

public class FollowColleaguesTable implements BaseColumns {
    /**
     * Changes only conv_id, which holds phoneticName elsewhere in this class, for rows whose
     * felix_id matches. Returns the number of rows changed, 0 when none match.
     */
    public static int updateConversationId(SQLiteDatabase db, String felixId, String conversationId) {
        ContentValues values = new ContentValues();
        values.put("conv_id", conversationId);
        return db.update("follow_colleagues_table", values, "felix_id=?", new String[]{felixId});
    }

    public static long insertColleagueFromUser(SQLiteDatabase db, UserProfile user) {
        // The boolean hasChanges is stored as "Y" when true and "N" when false, the two values
        // loadToCache tests for.
        return insertColleague(db, user.name,
                user.headline, user.felixId, user.phoneticName,
                user.department, user.hasChanges ? "Y" : "N", user.customStatus,
                user.activeAt, user.company);
    }

    /**
     * The parameter names differ from the columns they fill: headline goes to img_url,
     * phoneticName to conv_id, emailId to email_id, company to server_email_id, and hasChanges to
     * has_default_photo. The method never checks felix_id first, so calling it twice for one
     * felixId adds a second row.
     */
    public static long insertColleague(SQLiteDatabase db, String name, String headline, String felixId, String phoneticName, String emailId, String hasChanges, String customStatus, long activeAt, String company) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("img_url", headline);
        values.put("felix_id", felixId);
        values.put("conv_id", phoneticName);
        values.put("email_id", emailId);
        values.put("server_email_id", company);
        values.put("has_default_photo", hasChanges);
        values.put("custom_status", customStatus);
        values.put("active_at", activeAt);

        return db.insert("follow_colleagues_table", null, values);
    }

    public static void deleteAll(SQLiteDatabase db) {
        Log.d("FollowingColleaguesTable", "deleteColleagues() - begin");
        db.execSQL("DELETE FROM follow_colleagues_table");
    }

    public static void deleteByFelixId(SQLiteDatabase db, String felixId) {
        // felixId is passed as a bound argument rather than joined into the SQL text.
        db.execSQL("DELETE FROM follow_colleagues_table WHERE felix_id=?", new Object[]{felixId});
    }

    public static int updateColleague(SQLiteDatabase db, UserProfile user) {
        ContentValues values = new ContentValues();
        values.put("name", user.name);
        values.put("img_url", user.headline);
        values.put("felix_id", user.felixId);
        values.put("conv_id", user.phoneticName);
        values.put("email_id", user.department);
        values.put("server_email_id", user.company);
        values.put("has_default_photo", user.hasChanges ? "Y" : "N");
        values.put("custom_status", user.customStatus);
        values.put("active_at", user.activeAt);

        // Rewrites every column of the rows matching user.felixId. A return of 0 means the user
        // had no row, and nothing was inserted.
        return db.update("follow_colleagues_table", values, "felix_id=?", new String[]{user.felixId});
    }

    public static void loadToCache(SQLiteDatabase db) {
        Log.d("FollowingColleaguesTable", "loadToCache() - begin");
        // The image column is selected but never read below.
        Cursor cursor = db.query("follow_colleagues_table", new String[]{_ID, "felix_id", "name", "img_url", "image", "conv_id", "email_id", "has_default_photo", "custom_status", "active_at", "server_email_id"}, null, null, null, null, null);
        int size = 0;

        if (cursor != null) {
            size = cursor.getCount();
            if (size > 0) {
                cursor.moveToFirst();
                do {
                    UserProfile user = new UserProfile(cursor.getString(cursor.getColumnIndex("felix_id")), cursor.getString(cursor.getColumnIndex("name")));
                    user.headline = cursor.getString(cursor.getColumnIndex("img_url"));
                    user.phoneticName = cursor.getString(cursor.getColumnIndex("conv_id"));
                    user.department = cursor.getString(cursor.getColumnIndex("email_id"));
                    String defaultPhoto = cursor.getString(cursor.getColumnIndex("has_default_photo"));
                    // Only the exact string "Y" gives true.
                    user.hasChanges = defaultPhoto.equals("Y");

                    // createdTime does not come from the table. Each load assigns it a fresh value
                    // from nextBackgroundColor.
                    user.createdTime = EngageUiUtils.nextBackgroundColor();
                    user.company = cursor.getString(cursor.getColumnIndex("server_email_id"));
                    user.customStatus = cursor.getString(cursor.getColumnIndex("custom_status"));

                    // When img_url is non-empty, this check on the path replaces the
                    // has_default_photo flag read above. The stored flag is used only when the
                    // path is null or empty.
                    if (user.headline != null && user.headline.length() > 0)
                        user.hasChanges = EngageUtils.isDefaultImagePath(user.headline);
                    user.activeAt = cursor.getLong(cursor.getColumnIndex("active_at"));
                    // Colleagues are added one at a time. Nothing in this method clears
                    // ColleagueCache first.
                    ColleagueCache.getInstance().putColleague(user);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }

    /**
     * Same as deleteByFelixId.
     */
    public static void deleteByUserId(SQLiteDatabase db, String felixId) {
        deleteByFelixId(db, felixId);
    }
}
