/*
 * Stores wiki posts in post_table and tracks three membership lists (pinned, my and recent wikis)
 * as separate tables that hold only post_id. savePost writes a PostItem as an insert-or-update
 * keyed by post_id and packs two groups of six fields into comma-separated strings. loadToCache
 * reads every row back and rebuilds the parent/child tree in EngageCache.postCache. It also adds
 * each post to the pinned, my and recent navigation items when its id is in the matching table.
 * pinPost and unpinPost keep pinned_wiki_table and the isPinned column in step, and deletePost
 * removes a post from all four tables.
 */
package com.ms.engage.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

import com.ms.engage.model.BaseItem;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.PostItem;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUtils;

import java.util.ArrayList;
import java.util.Hashtable;

public class PostTable implements BaseColumns {

	/**
	 * PostItem fields map to columns by position, not by matching names (name to post_title, phone
	 * to created_at, priority to commentCount), and loadToCache reads them back with the same
	 * pairing, so both must change together.
	 */
	public static long savePost(SQLiteDatabase db, PostItem item) {
        final String where = "post_id = ?";
        long id;
        ContentValues values = new ContentValues();
        values.put("post_id", item.key);
        values.put("post_title", item.name);
        values.put("desc", item.displayName);
        values.put("stripped_desc", item.lastName);
        values.put("created_at", item.phone);
        values.put("created_id", item.email);
        values.put("create_name", item.nickname);
        values.put("updated_at", item.footer);
        values.put("updated_id", item.description);
        values.put("updated_name", item.subtitle);
        values.put("convID", item.rank);
        values.put("mlink", item.status3);
        values.put("url", item.sortKey);
        values.put("associated_feed_id", item.code);
        // commentCount, children_count and type are stored as integers; loadToCache reads
        // children_count back as text and parses it.
        values.put("commentCount", Integer.valueOf(item.priority));
        values.put("likeCount", encodeLikeCount(item));
        values.put("isLike", encodeIsLike(item));
        values.put("parent_id", item.owner);
        values.put("children_count", Integer.valueOf(item.counter));
        values.put("isPinned", item.allowEdit ? "Y" : "N");
        values.put("type", Integer.valueOf(item.kind));
        // A constraint failure on insert turns into an update of the row with the same post_id; on
        // that path id holds the number of rows changed rather than a row id.
        try {
            id = db.insertOrThrow("post_table", "post_title", values);
        } catch (SQLiteConstraintException s) {

            //Record already exists do update
            id = db.update("post_table", values, where, new String[]{String.valueOf(item.key)});
        }

        return id;
    }

    public static long insertPinnedWiki(SQLiteDatabase db, String key) {
        // Deleting any existing row first keeps the post in the pinned list at most once however
        // often this runs; sqlEscapeString quotes the key, so a'b becomes 'a''b'.
        db.execSQL("DELETE FROM pinned_wiki_table WHERE post_id=" + DatabaseUtils.sqlEscapeString(key));
        ContentValues values = new ContentValues();
        values.put("post_id", key);
        return db.insert("pinned_wiki_table", null, values);
    }

    /**
     * Packs six flags as "Y"/"N" joined by commas in a fixed order; for example isSticky and
     * allowComments true with the rest false give "Y,N,N,N,N,Y", which loadToCache splits back by
     * index.
     */
    private static String encodeIsLike(PostItem item) {
        StringBuilder sb = new StringBuilder();
        sb.append(item.isSticky ? "Y" : "N");
        sb.append(",");
        sb.append(item.showBadge ? "Y" : "N");
        sb.append(",");
        sb.append(item.showDetails ? "Y" : "N");
        sb.append(",");
        sb.append(item.showSummary ? "Y" : "N");
        sb.append(",");
        sb.append(item.showFooter ? "Y" : "N");
        sb.append(",");
        sb.append(item.allowComments ? "Y" : "N");
        return sb.toString();
    }

    public static void deleteMyWiki(SQLiteDatabase db) {
        // Clears every row of my_wiki_table; the count is only logged.
        int count = db.delete("my_wiki_table", null, null);
        Log.d("PostTable", count + " row My Deleted");
    }

    /**
     * Needs the context only to create the navigation items through
     * EngageUtils.initNavigationItems when postCache lacks them.
     */
    public static void loadToCache(SQLiteDatabase adb, Context context) {

        Cursor cursor;
        cursor = queryPosts(adb);
        // Keys of empty PostItems created for parents whose own row has not been read yet, so the
        // real parent row can take over the children gathered so far.
        ArrayList<String> placeholderKeys = new ArrayList<>();

        // Each of the three navigation items is looked up, and if absent, initNavigationItems
        // creates it and it is looked up again.
        BaseItem pinnedWiki = EngageCache.postCache.get(AppConstants.PINNED_WIKI_ID);
        if (pinnedWiki == null) {
            EngageUtils.initNavigationItems(context);
            pinnedWiki = EngageCache.postCache.get(AppConstants.PINNED_WIKI_ID);
        }
        BaseItem recentWiki = EngageCache.postCache.get(AppConstants.RECENT_WIKI_ID);
        if (recentWiki == null) {
            EngageUtils.initNavigationItems(context);
            recentWiki = EngageCache.postCache.get(AppConstants.RECENT_WIKI_ID);
        }
        BaseItem myWiki = EngageCache.postCache.get(AppConstants.MY_WIKI_ID);
        if (myWiki == null) {
            EngageUtils.initNavigationItems(context);
            myWiki = EngageCache.postCache.get(AppConstants.MY_WIKI_ID);
        }
        // queryPosts returns null when the query throws, and then nothing is loaded.
        if (cursor != null) {

            int mRecordCount = cursor.getCount();
            Log.i("PostTable", "loadToCache :: size : " + (mRecordCount));

            if (mRecordCount > 0) {

                if (cursor.moveToFirst()) {
                    do {
                        try {
                            PostItem item = new PostItem(cursor.getString(cursor.getColumnIndex("post_id")));

                            item.name = cursor.getString(cursor.getColumnIndex("post_title"));
                            item.displayName = cursor.getString(cursor.getColumnIndex("desc"));
                            item.lastName = cursor.getString(cursor.getColumnIndex("stripped_desc"));
                            item.phone = cursor.getString(cursor.getColumnIndex("created_at"));
                            item.email = cursor.getString(cursor.getColumnIndex("created_id"));
                            item.nickname = cursor.getString(cursor.getColumnIndex("create_name"));
                            item.footer = cursor.getString(cursor.getColumnIndex("updated_at"));
                            item.description = cursor.getString(cursor.getColumnIndex("updated_id"));
                            item.subtitle = cursor.getString(cursor.getColumnIndex("updated_name"));
                            item.rank = cursor.getInt(cursor.getColumnIndex("convID"));
                            item.status3 = cursor.getString(cursor.getColumnIndex("mlink"));
                            item.sortKey = cursor.getString(cursor.getColumnIndex("url"));
                            item.code = cursor.getString(cursor.getColumnIndex("associated_feed_id"));
                            item.priority = cursor.getInt(cursor.getColumnIndex("commentCount")); // commentCount
                            item.owner = cursor.getString(cursor.getColumnIndex("parent_id"));
                            // children_count is read as text and parsed; a non-numeric value
                            // throws and the catch below skips the row.
                            item.counter = Integer.parseInt(cursor.getString(cursor.getColumnIndex("children_count")));
                            item.allowEdit = "Y".equalsIgnoreCase(cursor.getString(cursor.getColumnIndex("isPinned")));
                            item.kind = cursor.getInt(cursor.getColumnIndex("type"));

                            String likeCount = cursor.getString(cursor.getColumnIndex("likeCount"));
                            // likeCount holds the six integers written by encodeLikeCount;
                            // "2,0,1,0,20,5" gives itemType 2, sectionCount 0, sectionIndex 1,
                            // sectionOffset 0, sectionLimit 20 and sectionTotal 5, and fewer than
                            // six parts throws and skips the row.
                            String[] strarray = likeCount.split(",");

                            item.itemType = Integer.valueOf(strarray[0]);
                            item.sectionCount = Integer.valueOf(strarray[1]);
                            item.sectionIndex = Integer.valueOf(strarray[2]);
                            item.sectionOffset = Integer.valueOf(strarray[3]);
                            item.sectionLimit = Integer.valueOf(strarray[4]);
                            item.sectionTotal = Integer.valueOf(strarray[5]);

                            String isLike = cursor.getString(cursor.getColumnIndex("isLike"));
                            String[] strarrayisLike = isLike.split(",");

                            item.isSticky = strarrayisLike[0].equalsIgnoreCase("Y");
                            item.showBadge = strarrayisLike[1].equalsIgnoreCase("Y");
                            item.showDetails = strarrayisLike[2].equalsIgnoreCase("Y");
                            item.showSummary = strarrayisLike[3].equalsIgnoreCase("Y");
                            item.showFooter = strarrayisLike[4].equalsIgnoreCase("Y");
                            item.allowComments = strarrayisLike[5].equalsIgnoreCase("Y");

                            // Posts whose parent_id is null, empty or one of the three navigation
                            // ids are not nested under any parent.
                            if (item.owner != null
                                    && !(item.owner.isEmpty())
                                    && !item.owner.equalsIgnoreCase(AppConstants.RECENT_WIKI_ID)
                                    && !item.owner.equalsIgnoreCase(AppConstants.MY_WIKI_ID)
                                    && !item.owner.equalsIgnoreCase(AppConstants.PINNED_WIKI_ID)) {

                                BaseItem parent = EngageCache.postCache.get(item.owner);

                                // If the parent is not cached yet, an empty PostItem with the
                                // parent's key is cached to collect children, and its key is
                                // remembered.
                                if (null == parent) {
                                    parent = new PostItem(item.owner);
                                    ((Hashtable) EngageCache.postCache).put(item.owner, parent);
                                    placeholderKeys.add(item.owner);
                                }
                                parent.subItems.add(item);
                            }

                            // When this row is a remembered parent, the placeholder's children are
                            // copied onto the real item before it replaces the placeholder. For
                            // example, child C with parent P read first creates P holding [C];
                            // when P's row arrives, remove returns true and the new P item gets C.
                            BaseItem placeholder = placeholderKeys.remove(item.key)
                                    ? (BaseItem) EngageCache.postCache.get(item.key) : null;
                            if (placeholder != null && placeholder.subItems != null) {
                                if (item.subItems == null) {
                                    item.subItems = new ArrayList<>();
                                }
                                item.subItems.addAll(placeholder.subItems);
                            }
                            EngageCache.postCache.put(item.key, item);

                            // Three membership queries run per post, and each navigation list is
                            // filled in post_table row order.
                            if (isInPinnedWiki(adb, item.key)) {
                                if (pinnedWiki.subItems == null) {
                                    pinnedWiki.subItems = new ArrayList<>();
                                }
                                pinnedWiki.subItems.add(item);

                            }
                            if (isInMyWiki(adb, item.key)) {
                                if (myWiki.subItems == null) {
                                    myWiki.subItems = new ArrayList<>();
                                }
                                myWiki.subItems.add(item);
                            }
                            if (isInRecentWiki(adb, item.key)) {
                                if (recentWiki.subItems == null) {
                                    recentWiki.subItems = new ArrayList<>();
                                }
                                recentWiki.subItems.add(item);
                            }

                        } catch (Exception e) {
                            // A failure on one row skips only that row; rows already read and
                            // their links stay in the cache.
                            e.printStackTrace();
                        }
                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
        }
    }

    public static long insertMyWiki(SQLiteDatabase db, PostItem item) {
        ContentValues values = new ContentValues();
        values.put("post_id", item.key);
        // Delete-then-insert keeps one my_wiki_table row per post_id.
        db.execSQL("DELETE FROM my_wiki_table WHERE post_id=" + DatabaseUtils.sqlEscapeString(item.key));
        return db.insert("my_wiki_table", null, values);
    }

    /**
     * Joins the six section integers with commas, for example "2,0,1,0,20,5", which loadToCache
     * reads back by position.
     */
    private static String encodeLikeCount(PostItem item) {
        final StringBuilder buff = new StringBuilder();
        buff.append(item.itemType);
        buff.append(",");
        buff.append(item.sectionCount);
        buff.append(",");
        buff.append(item.sectionIndex);
        buff.append(",");
        buff.append(item.sectionOffset);
        buff.append(",");
        buff.append(item.sectionLimit);
        buff.append(",");
        buff.append(item.sectionTotal);
        return buff.toString();
    }

    public static void deletePinnedWiki(SQLiteDatabase db) {
        int count = db.delete("pinned_wiki_table", null, null);
        Log.d("PostTable", count + " row pinned Deleted");
    }

    public static void deletePost(SQLiteDatabase adb, String postId) {
        // Removes the post from post_table and all three membership tables; rows of its child
        // posts are left in post_table.
        adb.execSQL("DELETE FROM post_table WHERE post_id=" + DatabaseUtils.sqlEscapeString(postId));
        adb.execSQL("DELETE FROM my_wiki_table WHERE post_id=" + DatabaseUtils.sqlEscapeString(postId));
        adb.execSQL("DELETE FROM recent_wiki_table WHERE post_id=" + DatabaseUtils.sqlEscapeString(postId));
        adb.execSQL("DELETE FROM pinned_wiki_table WHERE post_id=" + DatabaseUtils.sqlEscapeString(postId));
    }

    public static long insertRecentWiki(SQLiteDatabase db, PostItem item) {
        ContentValues values = new ContentValues();
        values.put("post_id", item.key);
        // Same delete-then-insert pattern as insertMyWiki, so a post appears in the recent list at
        // most once.
        db.execSQL("DELETE FROM recent_wiki_table WHERE post_id=" + DatabaseUtils.sqlEscapeString(item.key));
        return db.insert("recent_wiki_table", null, values);
    }

    public static void deleteRecentWiki(SQLiteDatabase db) {
        int count = db.delete("recent_wiki_table", null, null);
        Log.d("PostTable", count + " row Recent Deleted");
    }

    public static void deleteChildPosts(SQLiteDatabase db, String parentId) {
        // Deletes only direct children, whose parent_id equals parentId; their own children and
        // their membership rows are not touched.
        int count = db.delete("post_table", "parent_id = ?", new String[] { parentId });
        Log.d("PostTable", count + " rows of parent id" + parentId + " Deleted");
    }

    public static void deleteAll(SQLiteDatabase adb) {
        Log.d("PostTable", "deleteRecord");
        // Clears all four tables; items already in EngageCache are not changed here.
        adb.execSQL("DELETE FROM post_table");
        adb.execSQL("DELETE FROM my_wiki_table");
        adb.execSQL("DELETE FROM recent_wiki_table");
        adb.execSQL("DELETE FROM pinned_wiki_table");
    }

    private static boolean isInMyWiki(SQLiteDatabase adb, String key) {
        final String sql = "SELECT * FROM my_wiki_table WHERE post_id=?";
        // A bound-parameter query that is true when at least one row has this post_id;
        // isInPinnedWiki and isInRecentWiki work the same way on their tables.
        Cursor cursor = adb.rawQuery(sql, new String[]{key});
        if (null != cursor) {
            int count = cursor.getCount();
            cursor.close();
            return count > 0;
        }
        return false;
    }

    public static Cursor queryPosts(SQLiteDatabase adb) {
        Cursor cursor = null;
        // Any exception is swallowed and null is returned, which loadToCache checks for.
        try {
            cursor = adb.query
                    (
                            "post_table",
                            new String[]{
                                    "post_id",
                                    "post_title",
                                    "desc",
                                    "stripped_desc",
                                    "created_at",
                                    "created_id",
                                    "create_name",
                                    "updated_at",
                                    "updated_id",
                                    "updated_name",
                                    "convID",
                                    "mlink",
                                    "url",
                                    "associated_feed_id",
                                    "commentCount",
                                    "commentCount",
                                    "likeCount",
                                    "isLike",
                                    "parent_id",
                                    "children_count",
                                    "isPinned",
                                    "type"

                            }, // String[] columns
                            null, // String where
                            null, // String[] selectionArgs
                            null, // String groupBy
                            null, // String having
                            null, // String orderBy
                            null); // String limit
        } catch (Exception e) {

        }
        return cursor;
    }

    private static boolean isInPinnedWiki(SQLiteDatabase adb, String key) {
        final String sql = "SELECT * FROM pinned_wiki_table WHERE post_id=?";
        Cursor cursor = adb.rawQuery(sql, new String[]{key});
        if (null != cursor) {
            int count = cursor.getCount();
            cursor.close();
            return count > 0;
        }
        return false;
    }

    private static boolean isInRecentWiki(SQLiteDatabase adb, String key) {
        final String sql = "SELECT * FROM recent_wiki_table WHERE post_id=?";
        Cursor cursor = adb.rawQuery(sql, new String[]{key});
        if (null != cursor) {
            int count = cursor.getCount();
            cursor.close();
            return count > 0;
        }
        return false;
    }

    /**
     * Adds the post to pinned_wiki_table and sets isPinned to "Y". loadToCache reads isPinned into
     * allowEdit and the membership row into the pinned list, so both change together.
     */
    public static void pinPost(SQLiteDatabase adb, String postId) {
        // save post to pinned wiki table
        insertPinnedWiki(adb, postId);
        // mark the pinned flag to true;
        final ContentValues values = new ContentValues();
        values.put("isPinned", "Y");
        final String where = "post_id = ?";
        adb.update("post_table", values, where, new String[]{postId});
    }

    /**
     * Reverses pinPost by removing the pinned membership row and setting isPinned to "N"; a
     * post_id with no post_table row updates nothing.
     */
    public static void unpinPost(SQLiteDatabase adb, String postId) {
        // remove post from pinned wiki table
        adb.execSQL("DELETE FROM pinned_wiki_table WHERE post_id=" + DatabaseUtils.sqlEscapeString(postId));
        // mark the pinned flag to false;
        final ContentValues values = new ContentValues();
        values.put("isPinned", "N");
        final String where = "post_id = ?";
        adb.update("post_table", values, where, new String[]{postId});
    }
}
