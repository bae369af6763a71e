/*
 * Writes user records to users_table and rebuilds ColleagueCache from them. loadToCache reads
 * every user row, joins in that user's addresses, faxes, phones and e-mails from the per-user
 * tables, caches the profile, records a mention tracker entry, and puts followed users in the
 * colleague list before sorting it by presence. EngageCache.usersLoaded is false while the load
 * runs and becomes true once the users query returns a cursor. Columns reach profile fields whose
 * names differ from the columns, so a column and the field that holds it must be changed together.
 */
package com.ms.engage.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

import java.util.Vector;

import com.ms.engage.model.ColleagueCache;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.FaxNumber;
import com.ms.engage.model.NamedValue;
import com.ms.engage.model.PhoneNumber;
import com.ms.engage.model.UserProfile;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;

public class UsersTable implements BaseColumns {
    /**
     * Each scalar argument becomes its own column. The urls, faxes and phones vectors are not
     * written by this method.
     */
    public static long insertUser(SQLiteDatabase db, String conversationId,
                                  String userName, String imageUrl, String userId,
                                  String contactId, String emailId, String aboutMe,
                                  String aka, String platform, String imFollowing,
                                  String followingMe, String followerCount,
                                  String followingCount, String presenceStr,
                                  String presence, Vector<NamedValue> urls,
                                  Vector<FaxNumber> faxes,
                                  Vector<PhoneNumber> phones,
                                  String userType, String mentionName,
                                  String humanMention, long activeAt,
                                  String serverEmailId) {
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("user_name", userName);
        values.put("image_url", imageUrl);
        values.put("conversation_id", conversationId);
        values.put("contact_id", contactId);
        values.put("email_id", emailId);
        values.put("server_email_id", serverEmailId);
        values.put("about_me", aboutMe);
        values.put("aka", aka);
        values.put("platform", platform);
        values.put("im_following", imFollowing);
        values.put("following_me", followingMe);
        values.put("follower_count", followerCount);
        values.put("following_count", followingCount);
        values.put("presence", presence);
        values.put("presence_str", presenceStr);
        values.put("user_type", userType);
        values.put("mention_name", mentionName);
        values.put("human_mention", humanMention);
        values.put("active_at", activeAt);

        // user_name is the null-column hack that SQLite uses only when the values set is empty.
        // Here the set always holds twenty entries. The return value is the new row id, or -1 when
        // the insert fails.
        return db.insert("users_table", "user_name", values);
    }

    public static void deleteAll(SQLiteDatabase db) {
        db.execSQL("DELETE FROM users_table");
    }

    /**
     * Sets im_following to 'N' for the matching user_id. loadToCache then leaves that user out of
     * the colleague list. An SQLException is printed and not thrown.
     */
    public static void markNotFollowing(SQLiteDatabase db, String felixId) {
        try {
            db.execSQL("UPDATE users_table SET im_following= 'N' WHERE user_id=?", new Object[]{felixId});
        } catch (SQLException exception) {
            exception.printStackTrace();
        }
    }

    public static Cursor queryUsers(SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            cursor = db.query("users_table",
                    new String[]{
                            "user_name",
                            "user_id",
                            "conversation_id",
                            "image_url",
                            "contact_id",
                            "email_id",
                            "contact_id",
                            "about_me",
                            "aka",
                            "platform",
                            "im_following",
                            "following_me",
                            "follower_count",
                            "following_count",
                            "presence",
                            "presence_str",
                            "user_type",
                            "mention_name",
                            "human_mention",
                            "active_at",
                            "server_email_id"
                    }, null, null, null, null, null, null);
        } catch (Exception exception) {
            // a failed query yields a null cursor
        }

        // Null when the query threw. Callers must check for null before using the cursor.
        return cursor;
    }

    public static void loadToCache(SQLiteDatabase db) {
        Log.d("UsersTable", "loadToCache :: BEGIN  ");
        Cursor cursor = queryUsers(db);
        UserProfile user;
        // The flag stays false if the query fails. It becomes true further down once a cursor
        // exists, even an empty one.
        EngageCache.usersLoaded = false;
        if (cursor != null) {
            int size = cursor.getCount();
            Log.d("UsersTable", "loadToCache :: size : " + size);
            if (size > 0) {
                if (cursor.moveToFirst()) {
                    // The three colleague collections are cleared only when at least one user row
                    // exists. An empty table leaves them untouched.
                    ColleagueCache.getInstance().selectedColleagues.clear();
                    ColleagueCache.getInstance().colleagues.clear();
                    ColleagueCache.getInstance().presenceColleagues.clear();
                    do {
                        user = new UserProfile(cursor.getString(
                                cursor.getColumnIndex("user_id")),
                                cursor.getString(cursor.getColumnIndex("user_name")));
                        //Basic Info
                        user.headline = cursor.getString(cursor.getColumnIndex("image_url"));
                        // The mapping from columns to fields is about_me → birthday, aka →
                        // location, conversation_id → phoneticName, contact_id → statusCode,
                        // email_id → department, server_email_id → company.
                        user.birthday = cursor.getString(cursor.getColumnIndex("about_me"));
                        user.location = cursor.getString(cursor.getColumnIndex("aka"));
                        user.phoneticName = cursor.getString(cursor.getColumnIndex("conversation_id"));
                        user.statusCode = cursor.getString(cursor.getColumnIndex("contact_id"));

                        user.department = cursor.getString(cursor.getColumnIndex("email_id"));
                        user.company = cursor.getString(cursor.getColumnIndex("server_email_id"));

                        //Follower and Following Count
                        user.city = cursor.getString(cursor.getColumnIndex("follower_count"));
                        // follower_count goes into city and following_count into state, both as
                        // strings.
                        user.state = cursor.getString(cursor.getColumnIndex("following_count"));

                        //Following Information
                        user.status5 = cursor.getString(cursor.getColumnIndex("im_following"));
                        // im_following goes into status5, which the follow test below reads, and
                        // following_me goes into biography.
                        user.biography = cursor.getString(cursor.getColumnIndex("following_me"));

                        //Online status
                        user.presence = Byte.parseByte(cursor.getString(cursor.getColumnIndex("presence")));
                        user.presenceStr = cursor.getString(cursor.getColumnIndex("presence_str"));
                        user.website = (cursor.getString(cursor.getColumnIndex("platform")));
                        // Each user costs four more queries: addresses, faxes, phones and e-mails.
                        // The emails field receives the fax entries and the tags field receives
                        // the e-mail entries.
                        user.urls = UserAddressTable.getUserAddresses(db, user.felixId);
                        user.emails = UserFaxTable.queryFaxes(db, user.felixId);
                        user.phoneNumbers = UserPhoneTable.queryPhones(db, user.felixId);
                        user.namePrefix = (cursor.getString(cursor.getColumnIndex("user_type")));
                        user.mentionName = (cursor.getString(cursor.getColumnIndex("mention_name")));
                        user.tags = UserEmailTable.queryEmails(db, user.felixId);
                        // hasChanges is always derived from the image path, never read from a
                        // column.
                        user.hasChanges = EngageUtils.isDefaultImagePath((user.headline));
                        user.humanMention = (cursor.getString(cursor.getColumnIndex("human_mention")));
                        user.activeAt = cursor.getLong(cursor.getColumnIndex("active_at"));

                        // Every user is cached here, followed or not. Only followed users also
                        // reach the colleague list below.
                        ColleagueCache.getInstance().cacheColleague(user);
                        // A tracker entry is added only when both mention strings are non-empty,
                        // the tracker map exists, and the mention name has no entry yet. The first
                        // user with a given mention name keeps it.
                        if (user.mentionName != null && user.humanMention != null && user.mentionName.length() > 0 && user.humanMention.length() > 0) {
                            if (EngageCache.trackerEntries != null && !EngageCache.trackerEntries.containsKey(user.mentionName)) {
                                EngageUiUtils.putCachedTracker(user.mentionName, user.humanMention, user.felixId, true);
                            }
                        }

                        try {
                            // Only users whose im_following is exactly "Y" join the colleague
                            // list. The contains check keeps a user from being added twice in one
                            // load.
                            if (user.status5 != null && user.status5.equals("Y")) {

                                if (ColleagueCache.getInstance().colleagues != null) {
                                    if (!ColleagueCache.getInstance().colleagues.contains(user)) {
                                        ColleagueCache.getInstance().putColleague(user);
                                    }

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } while (cursor.moveToNext());

                    // Sorting runs once, after all users are in the list.
                    EngageCache.sortContactsByPresence(ColleagueCache.getInstance().colleagues);
                }
            }
            EngageCache.usersLoaded = true;
        }

        if (cursor != null)
            cursor.close();
        // The sizes are read even when the query failed. In that case they show whatever the
        // collections already held.
        Log.d("UsersTable", "load to cache : " + ColleagueCache.getInstance().selectedColleagues.size() + " " + ColleagueCache.getInstance().colleagues.size());
    }
}
