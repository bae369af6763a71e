/*
 * Stores MailThread comments in comment_table and reads them back per feed. insertComment writes
 * the comment row first, then each attachment with the new row id as its comment id;
 * getFeedComments uses that same _id to reload the attachments. The isDocComment and isDocSaved
 * columns split rows into groups: insertComment writes 0/0 and insertCommentRow writes
 * isDocComment 1. getComments and deleteComments filter on both columns. On every read, FeedCache
 * is consulted, and comments on feeds of kind "Z" get their display text rebuilt.
 */
package com.ms.engage.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

import com.ms.engage.model.FeedCache;
import com.ms.engage.model.FeedItem;
import com.ms.engage.model.MailThread;
import com.ms.engage.utils.EngageUiUtils;

import java.util.Vector;

import app.collect.ItemList;

/**
 * Comment table: stores comment attributes and holds the queries on them.
 */

public class CommentTable implements BaseColumns
{
	public static long insertComment(SQLiteDatabase db, MailThread comment, String fid)
	{
		// Arguments bind by position, not by parameter name: messageId goes to the name column,
		// title to message, sender to from_user_id, recipient to platform, key2 to created_at,
		// timestamp4 to updated_at, and displayHtml to feed_message.
		long index = insertCommentWithTimes(db, comment.commentId, comment.messageId, comment.title, comment.sender, comment.recipient, comment.key2, comment.timestamp4, comment.displayHtml, fid, comment.count, comment.linked, comment.uuid, comment.displayName, comment.previewHtml,comment.commentType);
		
		if(comment.attachments.size() > 0)
		{
			int size = comment.attachments.size();
			for(int i = 0; i < size; i++)
			{
				// Each attachment is linked to the comment by the returned row id, not by the
				// comment_id string.
				AttachmentTable.insertAttachment(db, comment.attachments.get(i), fid, index);
			}
			
		}
		
		return index;
	}
	
	/**
	 * The isDocComment column is written as 1 whatever value the isDocComment argument has, and no
	 * attachments are written. Parameters again go to columns by position.
	 */
	public static long insertCommentRow(SQLiteDatabase db, String commentId, String message, String senderId, String name, String time, String msgIndex, String commentIndex, String title, String fid, int isDocComment, int isDocSaved, int iLikeItCount, boolean iLikeIt, String displayName, String messageTitle, String formatStatusBold , int commentType)
	{
		ContentValues values = new ContentValues();

        values.put("comment_id", commentId);
        values.put("name", message);
        values.put("message", senderId);
        values.put("feed_message", title);
        values.put("from_user_id", name);
        values.put("platform", time);
        
        // An empty or null time leaves the column out of the insert; a non-numeric one makes
        // Long.parseLong throw NumberFormatException.
        if(msgIndex != null && msgIndex.length()>0)
        	values.put("created_at", Long.parseLong(msgIndex));
        
        if(commentIndex != null && commentIndex.length()>0)
        	values.put("updated_at", Long.parseLong(commentIndex));
        
        values.put("feed_id", fid);
        
        values.put("isDocComment", 1);
		values.put("isDocSaved",  isDocSaved);
		values.put("like_count",  iLikeItCount);
		values.put("i_like_it",  iLikeIt ? 1 : 0);
		values.put("sender_img_url",  displayName);
		values.put("title", messageTitle);
        values.put("title_for_feed", formatStatusBold);
        
		values.put("comment_type", commentType);
		// updated_at is named as the null-column hack, which SQLiteDatabase uses only when values
		// is empty; here values always holds columns.
		return db.insert("comment_table", "updated_at" , values);
	}


	/**
	 * Unlike insertCommentRow, both times are parsed without a check, so a null, empty or
	 * non-numeric msTime or msSubTime throws before anything is inserted.
	 */
	private static long insertCommentWithTimes(SQLiteDatabase db, String commentId, String from_user_id, String name, String message, String platform, String msTime, String msSubTime, String feedId, String fid, int iLikeItCount, boolean iLikeIt, String displayName, String messageTitle, String formatStatusBold, int commentType)
	{
		ContentValues values = new ContentValues();

        values.put("comment_id", commentId);
        values.put("name", from_user_id);
        values.put("message", name);
        values.put("feed_message", feedId);
        values.put("from_user_id", message);
        values.put("platform", platform);
        values.put("created_at", Long.parseLong(msTime));
        values.put("updated_at", Long.parseLong(msSubTime));
        values.put("feed_id", fid);
        
        values.put("isDocComment", 0);
        values.put("isDocSaved",  0);
		values.put("like_count",  iLikeItCount);
		values.put("i_like_it",  iLikeIt ? 1 : 0);
		values.put("sender_img_url",  displayName);
		values.put("title", messageTitle);
        values.put("title_for_feed", formatStatusBold);
	
		values.put("comment_type", commentType);
		
		return db.insert("comment_table", "updated_at" , values);
	}
	
	public static Vector<MailThread> getComments(SQLiteDatabase db, String fid, int isDocComment, int isDocSaved)
	{			
		// fid is bound as a parameter, while the two flags are appended as integers. No order is
		// given, so rows come back in whatever order SQLite returns them.
		Cursor c = db.query("comment_table", getColumns(), "feed_id=? AND isDocComment="+isDocComment+" AND isDocSaved="+isDocSaved, new String[]{fid}, null, null, null, null);

		Vector<MailThread> mComments = new Vector<MailThread>();

		if(c != null){
			
			if(c.getCount() > 0)
			{
				
				c.moveToFirst();
				do {
					
					// Constructor arguments mirror the insert mapping, so each field returns to
					// where insertComment took it from.
					MailThread comment = new MailThread(c.getString(c.getColumnIndex("comment_id")), c.getString(c.getColumnIndex("message")), c.getString(c.getColumnIndex("from_user_id")), c.getString(c.getColumnIndex("platform")), c.getString(c.getColumnIndex("updated_at")), c.getString(c.getColumnIndex("name")), c.getString(c.getColumnIndex("feed_message")));
					
					boolean linked ;
					
					// i_like_it holds 1 for liked and 0 otherwise, as both inserts write it.
					if(c.getShort(c.getColumnIndex("i_like_it"))==1)
						linked = true;
					else
						linked = false;
				
					comment.linked = linked;
					comment.count = c.getInt(c.getColumnIndex("like_count"));
					comment.uuid = c.getString(c.getColumnIndex("sender_img_url"));
					comment.commentType = c.getInt(c.getColumnIndex("comment_type"));
					// key2 is restored from created_at, the column it was written to.
					comment.key2 = c.getString(c.getColumnIndex("created_at"));
					// One FeedCache lookup per row; only for kind "Z" are displayName and
					// previewHtml rebuilt from sender and messageId. Comments on other feeds keep
					// what the constructor set.
					FeedItem feedItem = FeedCache.getInstance().findItem(c.getString(c.getColumnIndex("feed_id")));
					if(feedItem != null && feedItem.kindCode != null && feedItem.kindCode.equals("Z")){
						comment.displayName = comment.formatBold(comment.sender, comment.messageId);
						comment.previewHtml = EngageUiUtils.formatCommentStatusBold(comment, comment.sender, comment.messageId);
					}
					mComments.add(comment);
					
				} while (c.moveToNext());
			}
			
			c.close();
		}
		
		return mComments;
	}
	
	/**
	 * Loads every comment of a feed whatever its flags, and, unlike getComments, also loads each
	 * comment's attachments into an ItemList.
	 */
	public static ItemList<MailThread> getFeedComments(SQLiteDatabase db, String fid)
	{			
		Cursor c = db.query("comment_table", getColumns(), "feed_id=?", new String[]{fid}, null, null, null, null);

		ItemList<MailThread> mComments = new ItemList<MailThread>();

		if(c != null){
			
			int size = c.getCount();
			
			Log.d("FeedTable", "loadToCache() :: size : "+size + " , with id: "+fid);
			
			if(size > 0)
			{
				c.moveToFirst();
				
				do {
					
					MailThread comment = new MailThread(c.getString(c.getColumnIndex("comment_id")), c.getString(c.getColumnIndex("message")), c.getString(c.getColumnIndex("from_user_id")), c.getString(c.getColumnIndex("platform")), c.getString(c.getColumnIndex("updated_at")), c.getString(c.getColumnIndex("name")), c.getString(c.getColumnIndex("feed_message")));
					
					// Runs one attachment query per comment, matching on this row's _id, which
					// insertComment used as the attachment comment id.
					comment.attachments = AttachmentTable.getAttachments(db, fid, c.getLong(c.getColumnIndex("_id")));
					
					boolean linked ;
					
					if(c.getShort(c.getColumnIndex("i_like_it"))==1)
						linked = true;
					else
						linked = false;
				
					comment.linked = linked;
					comment.count = c.getInt(c.getColumnIndex("like_count"));
					comment.uuid = c.getString(c.getColumnIndex("sender_img_url"));
					comment.commentType = c.getInt(c.getColumnIndex("comment_type"));
					comment.key2 = c.getString(c.getColumnIndex("created_at"));
					
					FeedItem feedItem = FeedCache.getInstance().findItem(c.getString(c.getColumnIndex("feed_id")));
					if(feedItem != null && feedItem.kindCode != null && feedItem.kindCode.equals("Z")){
						comment.displayName = comment.formatBold(comment.sender, comment.messageId);
						comment.previewHtml = EngageUiUtils.formatCommentStatusBold(comment, comment.sender, comment.messageId);
					}
				
					mComments.add(comment);
					
				} while (c.moveToNext());
			}
			
			c.close();
		}
		
		return mComments;
	}
	
	// del all comments
	public static void deleteComments(SQLiteDatabase db, int isDocComments, int isDocSavedComments)
	{
		Log.d("CommentTable", "deleteAllComments() - begin");
		// Selects the matching rows first so their attachments can be cleared before the comment
		// rows themselves are deleted.
		Cursor c = db.query("comment_table", new String[]{"_id", "comment_id"} , "isDocComment="+isDocComments+" AND isDocSaved="+isDocSavedComments, null, null, null, null, null);
		Log.d("CommentsTable::deleteAllComments----", ""+c.getCount());
		
		if(c.moveToFirst())
		{
			int count = c.getCount();
			for(int i = 0; i < count ; i++)
			{
				// The row's _id string is matched against attachment_table.comment_id, so only
				// that comment's attachments with download flag 0 go.
				AttachmentTable.deleteAttachments(db, c.getColumnIndex("_id"), c.getString(c.getColumnIndex("_id")));
				c.moveToNext();
			}
			
		}
		
		c.close();
		
		// Deletes the comment rows with the same flag condition; delResult is the number of rows
		// removed.
		long delResult =db.delete("comment_table", "isDocComment="+isDocComments+" AND isDocSaved="+isDocSavedComments , null);
		
		Log.d("CommentTable", "deleteAllComments() - end:::"+delResult);
	}
	
	
	/**
	 * Both reads share this projection; it includes _id, which getFeedComments needs to look up
	 * attachments.
	 */
	private static String[] getColumns()
	{
		return new String[]{"_id", "feed_id", "from_user_id", "message", "platform", "created_at", "updated_at", "comment_id", "feed_message", "name", "i_like_it", "like_count", "sender_img_url", "title",  "title_for_feed", "comment_type"};
	}
}
