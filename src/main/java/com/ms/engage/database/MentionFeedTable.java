/*
 * Directs the inherited FeedTable helpers at mention_feed_table; each public method delegates with
 * that table name. Cached items are added to FeedCache's alerts, and editable ones also go to its
 * mention list.
 */
package com.ms.engage.database;

import android.database.sqlite.SQLiteDatabase;

import com.ms.engage.model.FeedCache;
import com.ms.engage.model.FeedItem;

public class MentionFeedTable extends FeedTable
{
	
	/**
	 * Every delegating method below passes this name to the inherited helper.
	 */
	protected static String mentionFeedTableName = "mention_feed_table";
	
	
	public static long insertFeed(SQLiteDatabase db, FeedItem item)
	{
		return addRecord(db, item, mentionFeedTableName);
	}
	
	public static void deleteAllFeeds(SQLiteDatabase db, boolean flag)
	{
		deleteFeeds2(db, mentionFeedTableName, flag);
	}
	
	protected static void cacheFeed(FeedItem obj)
	{
		// Every item goes to alerts first; only items with isEditableFlag set also go to
		// mentionItems.
		FeedCache.getInstance().addToAlerts(obj);
		if(obj.isEditableFlag){
			FeedCache.getInstance(); FeedCache.mentionItems.add(obj);
		}

	}

	public static void clearTable(SQLiteDatabase db)
	{
		// Clears the table directly with SQL rather than through an inherited helper.
		db.execSQL("DELETE FROM "+mentionFeedTableName);
	}
	
	public static void updateFeedField(SQLiteDatabase db, String id, String fieldname)
	{
		setUnreadFlag(db, id, fieldname, mentionFeedTableName);
	}
	
	public static void loadFeedTable(SQLiteDatabase db)
	{
		loadToCache4(db, mentionFeedTableName);
	}
	
	public static void deleteFeed(SQLiteDatabase db, String fid)
	{		
		resetUnreadFlags(db, fid, mentionFeedTableName);
	}

	/** Loads this table's rows into the cache again when reload is set. */
	public static void refreshCache(SQLiteDatabase db, boolean reload){
		if(reload)
			loadFeedTable(db);
	}
}
