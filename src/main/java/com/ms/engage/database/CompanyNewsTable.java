/*
 * Persists company news feed items in company_news_feed_table and rebuilds them into FeedCache.
 * insertCompanyNews uses FeedTable.buildFeedValues for the columns shared by feed tables and adds
 * news-only columns. It then writes the item's comments and attachments to their own tables under
 * the feed key. loadFeedTable reverses this: it reads the shared columns, fetches comments and
 * attachments by the same key, and hands each finished item to FeedCache.addToGroup. The news-only
 * flags are stored as the text "true"/"false", while base columns such as is_locked are read as
 * "Y".
 */
package com.ms.engage.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ms.engage.model.EngageCache;
import com.ms.engage.model.FeedCache;
import com.ms.engage.model.FeedItem;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUiUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class CompanyNewsTable extends FeedTable {

	public static long insertCompanyNews(SQLiteDatabase adb, FeedItem item)
	{

		// endRemark is copied into displayText so the shared builder stores it, and loadFeedTable
		// copies displayText back into endRemark after reading, so the two sides must keep this
		// pairing.
		item.displayText = item.endRemark;
		// FeedTable.buildFeedValues fills the columns common to feed tables; the puts below add
		// the news-only columns that columnNames also lists.
		ContentValues values = buildFeedValues( adb, item, AppConstants.FEED_MESSAGE_TYPE, "", "");
		values.put("company_news_header", item.isAnonymous);
		// Booleans here are stored as the text "true" or "false", not "Y"/"N", and loadFeedTable
		// compares against "true" to read them back.
		values.put("are_comments_enabled", item.isEnabled ? "true" : "false");
		values.put("is_company_announcement", item.isAnswered ? "true" : "false");
		values.put("is_announcement", item.isReported ? "true" : "false");

		values.put("is_company_must_read", item.isTrusted ? "true" : "false");
		values.put("is_department_must_read", item.isFavorite ? "true" : "false");
		values.put("tile_url", item.shareUrl);

		values.put("post_voice_url", item.draftText);
		// Stored as an integer and read back with getInt.
		values.put("post_view_count", Integer.valueOf(item.badgeCount));

		// updated_at is the column SQLite may set to NULL if values were empty; the result is the
		// new row id, or -1 if the insert fails.
		long id = adb.insert("company_news_feed_table", "updated_at", values);

		// Comments and attachments go to their own tables under item.key rather than the row id,
		// which is how loadFeedTable finds them again.
		final int commentLength = item.comments.size();
		if(commentLength>0)
		{
			for (int i = 0; i < commentLength; i++) {
				CommentTable.insertComment(adb, item.comments.get(i), item.key);
			}
		}

		if (item.attachments.size()>0) {
			int filelength = item.attachments.size();
			for (int i = 0; i < filelength; i++) {
				// The -1L second key is the same value loadFeedTable passes to
				// AttachmentTable.getAttachments, so the two must stay equal.
				AttachmentTable.insertAttachment(adb, item.attachments.get(i), item.key, -1L);
			}
		}

		return id;
	}

	public static void deleteAllFeeds( SQLiteDatabase adb, boolean isClearEnagageTable)
	{
		// Delegates to FeedTable.deleteFeeds2 with this table's name, passing the flag through
		// unchanged.
		deleteFeeds2( adb, "company_news_feed_table", isClearEnagageTable);
	}

	public static boolean hasColumn(String cloumnName,SQLiteDatabase adb){

		// A query with no projection and no filter is run only to read the table's column names
		// from the cursor; no rows are read.
		Cursor cursor = adb.query("company_news_feed_table", null, null, null, null, null, null);

		String[] columnName = cursor.getColumnNames();

		final int length = columnName.length;
		for(int i = 0; i < length; i++){
			// The match ignores case, so "Tile_URL" finds tile_url; the cursor is closed on both
			// the found and not-found paths.
			if(columnName[i].equalsIgnoreCase(cloumnName)){
				cursor.close();
				return true;
			}
		}
		cursor.close();
		return false;
	}


	protected static String[] columnNames()
	{
		ArrayList<String> columns = new ArrayList<String>();
		// Starts from the base feed column list and appends the news-only columns; the result is
		// the projection loadFeedTable queries with.
		columns.addAll(Arrays.asList(FeedTable.columnNames()));
		columns.add("company_news_header");
		columns.add("are_comments_enabled");
		columns.add("is_company_announcement");
		columns.add("is_announcement");
		columns.add("is_company_must_read");
		columns.add("is_department_must_read");
		columns.add("post_voice_url");
		columns.add("post_view_count");
		return columns.toArray(new String[]{});
	}

	public static void clearTable(SQLiteDatabase adb) {
		String sql = "DELETE FROM company_news_feed_table";
		adb.execSQL(sql);
	}
	public static void loadFeedTable(SQLiteDatabase aDb)
	{
		// The trailing null is the limit argument, so all rows are read in table order.
		Cursor cursor = aDb.query("company_news_feed_table", columnNames(), null, null, null, null, null, null);
		if (cursor != null && cursor.getCount()> 0) {
			cursor.moveToFirst();
			// Marks EngageCache as updating before the first item is added to FeedCache.
			EngageCache.setUpdating(true);

			FeedItem item = null;

			do
			{
				String fId = cursor.getString(cursor.getColumnIndex("feed_id"));
				// Rows whose feed_id is "dummy" in any case are skipped; continue in a do-while
				// jumps to the moveToNext test, so the loop still advances.
				if(fId.equalsIgnoreCase("dummy"))
				{
					continue;
				}
				// Only rows whose is_direct_message equals AppConstants.FEED_MESSAGE_TYPE build a
				// new FeedItem; the constructor takes the base columns in this fixed order, with
				// "Y" columns turned into booleans.
				if(cursor.getInt(cursor.getColumnIndex("is_direct_message")) == AppConstants.FEED_MESSAGE_TYPE)
				{

					item = new FeedItem(
							cursor.getString(cursor.getColumnIndex("feed_id")),
							cursor.getString(cursor.getColumnIndex("feed_type")),
							cursor.getString(cursor.getColumnIndex("name")),
							cursor.getString(cursor.getColumnIndex("feed")),
							cursor.getString(cursor.getColumnIndex("feed_message")),
							cursor.getString(cursor.getColumnIndex("conv_id")),
							cursor.getString(cursor.getColumnIndex("conv_name")),
							cursor.getString(cursor.getColumnIndex("from_user_id")),
							cursor.getString(cursor.getColumnIndex("to_user_id")),
							cursor.getString(cursor.getColumnIndex("to_user_name")),
							cursor.getString(cursor.getColumnIndex("platform")),
							cursor.getString(cursor.getColumnIndex("created_at")),
							cursor.getString(cursor.getColumnIndex("is_locked")).equals("Y"),
							cursor.getString(cursor.getColumnIndex("category")),
							cursor.getString(cursor.getColumnIndex("lable1")),
							cursor.getString(cursor.getColumnIndex("lable2")),
							cursor.getString(cursor.getColumnIndex("lable3")),
							cursor.getInt(cursor.getColumnIndex("lable1_vote")),
							cursor.getInt(cursor.getColumnIndex("lable2_vote")),
							cursor.getInt(cursor.getColumnIndex("lable3_vote")),
							cursor.getString(cursor.getColumnIndex("title")),
							cursor.getString(cursor.getColumnIndex("image_Url")),
							cursor.getString(cursor.getColumnIndex("is_pushed")).equals("Y"),
							cursor.getString(cursor.getColumnIndex("your_vote")),
							cursor.getString(cursor.getColumnIndex("is_poll_closed")).equals("Y"),
							cursor.getString(cursor.getColumnIndex("url")),
							cursor.getString(cursor.getColumnIndex("is_watched")).equals("Y"),
							cursor.getInt(cursor.getColumnIndex("like_count")),
							cursor.getString(cursor.getColumnIndex("is_liked")).equals("Y")
					);


				}
				
				cursor.getLong(cursor.getColumnIndex("_id"));
				// Comments and attachments are fetched by item.key with the same -1L attachment
				// key that insertCompanyNews used.
				item.comments = CommentTable.getFeedComments( aDb, item.key);

				item.attachments = AttachmentTable.getAttachments( aDb, item.key, -1L);

				item.agentGroup = cursor.getString(cursor.getColumnIndex("doc_id"));
				item.slotId = cursor.getString(cursor.getColumnIndex("act_img_url"));
				item.bucket = cursor.getString(cursor.getColumnIndex("bookmark_subcat"));

				item.visibility = cursor.getString(cursor.getColumnIndex("prj_feed_visibility"));
				item.isShared = cursor.getString(cursor.getColumnIndex("is_secret")).equals("Y");
				item.endStatus = cursor.getString(cursor.getColumnIndex("feed_event_RSVPValue"));
				item.endInfo = cursor.getString(cursor.getColumnIndex("feed_event_ID"));
				item.endStart =cursor.getString(cursor.getColumnIndex("feed_event_start_date"));
				item.endDate =cursor.getString(cursor.getColumnIndex("feed_event_end_Date"));
				item.endTime =cursor.getString(cursor.getColumnIndex("feed_event_title"));
				item.endPlace =cursor.getString(cursor.getColumnIndex("feed_event_location"));
				item.eventNote=cursor.getString(cursor.getColumnIndex("feed_event_note"));

				item.replyCount2 = cursor.getInt(cursor.getColumnIndex("comment_count"));
				item.parentTitle = cursor.getString(cursor.getColumnIndex("updated_at"));
				item.body = cursor.getString(cursor.getColumnIndex("created_at"));
				item.shareLabel = cursor.getString(cursor.getColumnIndex("raw_title"));
				item.shareTag = cursor.getString(cursor.getColumnIndex("milestone_status"));
				item.isSubscribed = cursor.getString(cursor.getColumnIndex("milestone_duedate"));

				// Must run after shareLabel is read from raw_title, because shareLabel is one of
				// its inputs; the text is built only from fields already on the item.
				item.summaryText = EngageUiUtils.buildNotificationText( item.folderName, item.folderId, item.label,item.fromId, item.kindCode,
						item.recipients, item.shareLabel, item.kind);
				item.plainText = EngageUiUtils.formatMessageText(item.text);

				item.isAnonymous = cursor.getString(cursor.getColumnIndex("company_news_header"));
				// "true".equals also accepts a null column value, which reads as false.
				item.isEnabled = "true".equals(cursor.getString(cursor.getColumnIndex("are_comments_enabled")));
				item.isAnswered = cursor.getString(cursor.getColumnIndex("is_company_announcement")).equals("true");
				item.isReported = cursor.getString(cursor.getColumnIndex("is_announcement")).equals("true");
				item.isTrusted = cursor.getString(cursor.getColumnIndex("is_company_must_read")).equals("true");
				item.isFavorite = cursor.getString(cursor.getColumnIndex("is_department_must_read")).equals("true");
				item.shareUrl = cursor.getString(cursor.getColumnIndex("tile_url"));

				// Restores endRemark from displayText, undoing the copy insertCompanyNews made
				// before saving.
				item.endRemark = item.displayText;
				item.mobileUrl = cursor.getString(cursor.getColumnIndex("full_details_mobile_url"));

				item.isSticky = cursor.getString(cursor.getColumnIndex("convHasGuestUsers")).equals("Y");
				item.draftText = cursor.getString(cursor.getColumnIndex("post_voice_url"));
				item.badgeCount = cursor.getInt(cursor.getColumnIndex("post_view_count"));
				// isSynced is derived, not stored: it is true only when post_voice_url holds a
				// non-empty string, so null or "" give false.
				item.isSynced =  item.draftText != null && !item.draftText.isEmpty();

				// Each finished item is handed to FeedCache.addToGroup instead of being kept in
				// this class.
				FeedCache.getInstance().addToGroup(item);

			} while (cursor.moveToNext());
			

		}
		
		cursor.close();
		
	}

	/** Loads this table's rows into the cache again when reload is set. */
	public static void refreshCache(SQLiteDatabase db, boolean reload){
		if(reload)
			loadFeedTable(db);
	}
}
