/*
 * Moves attachment records between FileItem objects and attachment_table, keyed by a feed id and
 * the row id of the owning comment. Reads return FileItem lists, and deletes are made per comment.
 * insertAttachment always writes a download flag of 0, and deleteAttachments removes only rows
 * whose flag is 0, so rows written through insertAttachment are the ones it can clear.
 */
package com.ms.engage.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.ms.engage.model.FileItem;

import java.util.ArrayList;

/**
 * Attachment table: stores attachment attributes and holds the queries on them.
 */

public class AttachmentTable implements BaseColumns
{
	public static long insertAttachment(SQLiteDatabase db, FileItem attn, String fid, long commentId)
	{
		// The download flag is fixed at 0 here, and the item's externalUrl is stored in the
		// repositoryType column, where getAttachments reads it back.
		return insertAttachmentRow(db, fid, commentId, attn.colId, attn.fullPath, attn.size, attn.fullUrl, 0, attn.externalUrl);
	}
	
	public static long insertAttachmentRow(SQLiteDatabase db, String fid, long commentId, 
			String colID, String path, int size, String url, int isDownloadableval, String attachmentType)
	{
		ContentValues values = new ContentValues();
		
		values.put("feed_id", fid);
		values.put("comment_id", commentId);
		values.put("col_id", colID);
		values.put("name", path);
		values.put("size", size);
		values.put("short_url", url);
		values.put("att_download_flag", isDownloadableval);
		values.put("repositoryType", attachmentType);
		
		// Returns the new row id, or -1 if SQLite rejects the insert.
		return db.insert("attachment_table", null , values);
	}
	
	public static Cursor queryByComment(SQLiteDatabase db, String commentId)
	{
		return db.query("attachment_table", new String[]{"_id", "feed_id", "comment_id", "col_id", "name", "size","short_url", "att_download_flag", "repositoryType"}, "comment_id=?", new String[]{commentId}, null, null, null, null);
	}
	
	public static ArrayList<FileItem> getAttachments(SQLiteDatabase db, String fid, long commentId)
	{
		// fid is bound as a parameter while commentId is appended as a number; callers pass a
		// comment_table _id here, which is what CommentTable.insertComment stored as comment_id.
		Cursor c = db.query("attachment_table", new String[]{"_id", "feed_id", "comment_id", "col_id", "name", "size","short_url", "repositoryType"}
		, "feed_id=? AND comment_id="+commentId, new String[]{fid}, null, null, null, null);
		
		ArrayList<FileItem> attachments = new ArrayList<FileItem>();

		if(c != null){
			
			if(c.getCount() > 0)
			{
				c.moveToFirst();
				
				do {
					
					// The timestamp is not stored, so every load stamps each item with the current
					// time; source and uploadStatus are reset to empty strings.
					FileItem attn = new FileItem(c.getString(c.getColumnIndex("col_id")),c.getString(c.getColumnIndex("feed_id")),c.getString(c.getColumnIndex("comment_id")),c.getString(c.getColumnIndex("name")), c.getInt(c.getColumnIndex("size")), c.getString(c.getColumnIndex("short_url")), System.currentTimeMillis());
					attn.externalUrl =c.getString(c.getColumnIndex("repositoryType"));
					attn.source = "";
					attn.uploadStatus = "";
					attachments.add(attn);
				} while (c.moveToNext());
				
			}
			
			c.close();
		}
		
		return attachments;
		
	}
	
	public static void deleteAttachments(SQLiteDatabase db, long fid, String commentId)
	{
		Cursor c = queryByComment(db, commentId);
		
		// Only rows with att_download_flag 0 are deleted; rows with any other flag stay in the
		// table.
		if(c != null && c.getCount() > 0 && c.moveToFirst())
		{
			do {
				
				int isAttnDownload = c.getInt(c.getColumnIndex("att_download_flag"));
				
				if(isAttnDownload == 0){
					
					long id = c.getLong(c.getColumnIndex("_id"));
					
					db.execSQL("DELETE FROM attachment_table WHERE _id = "+id);
				}
				
			} while (c.moveToNext());
			
		}
		c.close();
	
	}

}
