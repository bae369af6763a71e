/*
 * Stores direct-message feed items in their own table and hands the shared work of deleting,
 * flagging and reloading to FeedTable methods, always passing this table's name. Inserting a
 * message writes the feed row first and then its comments and attachments into their own tables,
 * keyed by the item's feed id. cacheDirectMessage places an item into FeedCache, so the database
 * rows and the in-memory cache hold the same messages side by side.
 */
package com.ms.engage.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.ms.engage.model.FeedCache;
import com.ms.engage.model.FeedItem;
import com.ms.engage.model.GroupChat;
import com.ms.engage.utils.AppConstants;

public class DirectMessageFeedTable extends FeedTable
{
	 protected static String directMessageFeedTableName = "direct_message_feed_table";
	 public static long insertDirectMessage(SQLiteDatabase db, FeedItem feedItem)
	  {
	    int feedType = AppConstants.indexTwo;
	    GroupChat directMessageFeed = (GroupChat)feedItem;
		ContentValues cv;
		// The row carries the chat's user names and user ids, each joined into a single value by
		// FeedTable; feedItem must be a GroupChat or the cast throws.
		cv = buildFeedValues(db, feedItem, feedType,FeedTable.joinUserNames(directMessageFeed.users),FeedTable.joinUserIds(directMessageFeed.users));
	    
	    // updated_at is passed as the null-column hack, and the returned id is -1 when the insert
	    // fails; the comment and attachment rows below are still written in that case.
	    long rowId = db.insert(directMessageFeedTableName, "updated_at", cv);
	    if(feedItem.comments.size() > 0) {
	    	for(int i=0,length=feedItem.comments.size(); i<length; i++){
	    		// Child rows are keyed by feedItem.feedId, not by the new row id, so they can be
	    		// found again from the feed id alone.
	    		CommentTable.insertComment(db, feedItem.comments.get(i), feedItem.feedId);
	    	}
		}
		if(feedItem.attachments.size() > 0){
			for(int i=0,length=feedItem.attachments.size();i<length;i++){
				AttachmentTable.insertAttachment(db, feedItem.attachments.get(i), feedItem.feedId, -1L);
			}
		}
	    return rowId;
	  }
	 
	 public static void deleteAllFeeds(SQLiteDatabase db, boolean isFlush) 
	  {
	      FeedTable.deleteAllFeeds(db, directMessageFeedTableName, isFlush);
	  }
	  
	protected static void cacheDirectMessage(FeedItem itemDetailsFieldModel) {

		GroupChat directMessageFeed = (GroupChat)itemDetailsFieldModel;
		FeedCache.getInstance().upsertPost(directMessageFeed);
			
		// An editable item is upserted into the secondary collection as well, so one message can
		// live in both.
		if(itemDetailsFieldModel.isEditableFlag){
			FeedCache.getInstance().upsertSecondary(directMessageFeed);
		}
	}
  
  public static void clearTable(SQLiteDatabase db)
  {
      String query = "DELETE FROM " + directMessageFeedTableName;
      db.execSQL(query);
      return;
  }
  
  public static void updateDirectMessage(SQLiteDatabase db, String id, String last_modified )
    {
		// Flag handling is done by FeedTable; only the table name is supplied here.
		FeedTable.setUnreadFlag(db, id, last_modified, directMessageFeedTableName);
    }
    
    public static void loadFeedTable(SQLiteDatabase cacheDB)
    {
  	  FeedTable.loadToCache4(cacheDB, directMessageFeedTableName);
		return;
    }

	/** Loads this table's rows into the cache again when reload is set. */
	public static void refreshCache(SQLiteDatabase db, boolean reload){
		if(reload)
			loadFeedTable(db);
	}
}
