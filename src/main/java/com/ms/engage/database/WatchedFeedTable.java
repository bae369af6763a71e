/*
 * Keeps feed items for the watched feed table, named watched_feed_table, by passing that table
 * name to the general FeedTable insert, delete and load methods. cacheWatchedFeed adds an item to
 * the cached group list, and also to the list for its bucket when the bucket's user type code is 0
 * to 3. clearTable empties the table directly with SQL. refreshCache reloads the table only when
 * asked to.
 */
package com.ms.engage.database;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import com.ms.engage.model.FeedCache;
import com.ms.engage.model.FeedItem;
import com.ms.engage.utils.EngageUtils;

/**
 * Inherits the feed storage logic from FeedTable and supplies its own table name to each shared
 * method.
 */
public class WatchedFeedTable extends FeedTable {
	// Fields that callers read and set, named as they use them
	public static String tableName5;
	// (end of caller fields)

    protected static String watchedFeedTableName = "watched_feed_table";

    /**
     * Same as FeedTable.insertFeed, aimed at watched_feed_table. Returns whatever that method
     * returns.
     */
    public static long insertWatchedFeed(SQLiteDatabase db, FeedItem item) {
        return FeedTable.insertFeed(db, item, watchedFeedTableName);
    }

    public static void deleteAllFeeds(SQLiteDatabase db, boolean isTrash) {
        FeedTable.deleteFeeds(db, watchedFeedTableName, isTrash);
    }

    /**
     * Every item goes into the group list. An item with a null bucket stops there. Otherwise the
     * bucket's list, or a new empty one, receives the item only when getUserTypeCode returns 0, 1,
     * 2 or 3.
     */
    protected static void cacheWatchedFeed(FeedItem item) {
        FeedCache.getInstance().addToGroupList(item);
        if (item.bucket != null) {
            int userCode = EngageUtils.getUserTypeCode(item.bucket);
            ArrayList<FeedItem> list = FeedCache.itemsByGroup.get(item.bucket);
            if (list == null)
                list = new ArrayList<>();

            if (userCode == 0 || userCode == 1 || userCode == 2 || userCode == 3) {
                FeedCache.getInstance().addToList(item, list);

            }
        }
    }

    /**
     * Removes every row with no condition, unlike deleteAllFeeds, which passes the isTrash flag to
     * FeedTable.deleteFeeds.
     */
    public static void clearTable(SQLiteDatabase db) {
        db.execSQL("DELETE FROM " + watchedFeedTableName);
    }

    public static void loadFeedTable(SQLiteDatabase db) {
        FeedTable.loadToCache(db, watchedFeedTableName);
    }

	/** Loads this table's rows into the cache again when reload is set. */
	public static void refreshCache(SQLiteDatabase db, boolean reload){
		// When reload is false, neither the cache nor the table is touched.
		if(reload)
			loadFeedTable(db);
	}
}
