/*
 * Stores secondary feed items in secondary_feed_table by passing that table name to the shared
 * FeedTable routines for inserting, deleting, updating flags and reloading. cacheFeed places an
 * item into FeedCache's secondary list, and an editable item also into its secondary filter.
 */
package com.ms.engage.database;

import android.database.sqlite.SQLiteDatabase;

import com.ms.engage.model.FeedCache;
import com.ms.engage.model.FeedItem;

public class SecondaryFeedTable extends FeedTable
{
  public static long insertSecondaryFeed(SQLiteDatabase db, FeedItem feedItem)
  {
		// FeedTable.addRecord builds and inserts the row; its return value is passed straight back
		// to the caller.
		return FeedTable.addRecord(db, feedItem, "secondary_feed_table");
  }
  public static void deleteAllFeeds(SQLiteDatabase db, boolean isFlush)
  {
	  // isFlush is passed through unchanged, and its effect is decided inside
	  // FeedTable.deleteAllFeeds.
	  FeedTable.deleteAllFeeds(db, "secondary_feed_table", isFlush);
  }
  
  protected static void cacheFeed(FeedItem ratedItem)
  {
	FeedCache.getInstance().secondaryItems.add(ratedItem);
			
	// An editable item ends up in both collections, so removing it means removing it from each
	// one.
	if(ratedItem.isEditableFlag){
		FeedCache.getInstance().secondaryFilter.add(ratedItem);
	}
  }
  
  
  public static void clearTable(SQLiteDatabase db)
  {
      db.execSQL("DELETE FROM secondary_feed_table");
      return;
  }
  
  public static void updateSecondaryFeed(SQLiteDatabase db, String id, String last_modified )
    {
		FeedTable.setUnreadFlag(db, id, last_modified, "secondary_feed_table");
    }
    
    public static void loadFeedTable(SQLiteDatabase cacheDB)
    {
  	  // Reloads every row of this table into the cache through FeedTable.loadToCache4.
  	  FeedTable.loadToCache4(cacheDB, "secondary_feed_table");
		return;
    }
	/**
	 * Removes the row of this feed (time holds its feed id) through FeedTable.resetUnreadFlags.
	 */
	public static void deleteSecondaryFeed(SQLiteDatabase db, String time) 
	{
		FeedTable.resetUnreadFlags(db, time, "secondary_feed_table");
	}

	/** Loads this table's rows into the cache again when reload is set. */
	public static void refreshCache(SQLiteDatabase db, boolean reload){
		if(reload)
			loadFeedTable(db);
	}
}
