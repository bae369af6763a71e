/*
 * Saves feed items to SQLite tables and rebuilds them into the in-memory caches. addRecord
 * flattens a FeedItem, RecipientMessage or GroupChat into ContentValues through buildFeedValues
 * and buildFeedRowValues, then writes its comments and attachments to their own tables.
 * loadToCache reads every row back, picks the model class from is_direct_message, restores the
 * same fields and passes each item to addToCache. Most methods take a table name so other feed
 * tables can share this logic, and the write and read paths must agree on column names, Y/N
 * encodings and the kind codes O, QZ and SU that decide which extra columns carry data.
 */
package com.ms.engage.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Log;

import com.ms.engage.Engage;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.FeedCache;
import com.ms.engage.model.FeedItem;
import com.ms.engage.model.GroupChat;
import com.ms.engage.model.RecipientMessage;
import com.ms.engage.model.UserProfile;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

/**
 * Holds only static helpers; implementing BaseColumns brings in the _id column name that
 * getColumns and loadToCache rely on.
 */
public class FeedTable implements BaseColumns{

	/**
	 * Default table for the overloads that take no table name: deleteFeeds2(db, flag),
	 * addDummyRecord, isDummyRecordAvailable, clearTable and loadCache.
	 */
	protected static String tableName = 
			"feed_table";
	
	public static void deleteFeeds2(SQLiteDatabase db, boolean cascadeDelete) {
		deleteFeeds2(db, tableName, cascadeDelete);
	}
	
	protected static void deleteFeeds2(SQLiteDatabase db, String tableName, boolean cascadeDelete) {
			Log.d("FeedTable", "deleteFeeds() - begin" + tableName);
			
			// Likes and attachments are deleted with no filter, so a cascade clears them for every
			// feed, not only for rows of tableName; they go before the feed rows themselves.
			if(cascadeDelete){
				db.execSQL("DELETE FROM like_table");
				db.execSQL("DELETE FROM attachment_table");
				CommentTable.deleteComments(db, 0, 0);
			}
			// The table name is joined into the SQL text because execSQL cannot bind identifiers,
			// so it must come from code, never from input.
			db.execSQL("DELETE FROM "+tableName);
			Log.d("FeedTable", "deleteFeeds() - end");
		
		
	}
	
	public static long addRecord(SQLiteDatabase db, FeedItem feed, String tableName){
		
		ContentValues values;
		// The marker passed on becomes is_direct_message: 1 for RecipientMessage, 2 for GroupChat,
		// 0 otherwise; loadToCache reads it to rebuild the same class.
		if(feed instanceof RecipientMessage){
			RecipientMessage recipientMessage = (RecipientMessage)feed;
			values = buildFeedValues(db, feed, AppConstants.indexOne, getRecipientNames(recipientMessage.recipientUsers), getRecipientIds(recipientMessage.recipientUsers));

		}else if(feed instanceof GroupChat){
			GroupChat groupChat = (GroupChat)feed;
			values = buildFeedValues(db, feed, AppConstants.indexTwo, getRecipientNames(groupChat.users), getRecipientIds(groupChat.users));
		}else{
			values = buildFeedValues(db, feed, AppConstants.indexZero, "", "");
		}


		// updated_at is the nullColumnHack for insert, which returns the new row id or -1 on
		// failure; comments and attachments below are written either way.
		long feedDetId = db.insert(tableName, "updated_at", values);

		// Comments are keyed by feed.feedId rather than the returned row id, which is how
		// loadToCache later fetches them through CommentTable.getFeedComments.
		int commentLength = feed.comments.size();
		if(commentLength > 0){
			int comtLeng = feed.comments.size();
			Log.d("FeedTable", "addRecord(), feed.id: "+feed.feedId + " :: comment size : "+ comtLeng + ", add record with id: "+feedDetId);
			for (int i = 0; i < comtLeng; i++) {
				CommentTable.insertComment(db, feed.comments.get(i), feed.feedId);
			}
		}
		
		
		
		int commAttach = feed.attachments.size();
		if(commAttach > 0){
			for(int i = 0; i < commAttach; i++){
				// The -1L key matches the AttachmentTable.getAttachments(db, feedId, -1L) lookup
				// in loadToCache.
				AttachmentTable.insertAttachment(db, feed.attachments.get(i), feed.feedId, -1L);
			}
		}
		
		return feedDetId;
	}
	
	// Comma separated names of the recipients, leaving out the current user when there are others
	protected static String getRecipientNames(ArrayList<UserProfile> recipientUsers){
		String names = "";
		for (UserProfile profile : recipientUsers) {
			// The current user is dropped only when the list has more than one entry, e.g.
			// [current user, Bob] gives "Bob" while [current user] alone keeps that user's name;
			// an empty list gives "".
			if (recipientUsers.size() > 1 && profile.userId.equals(Engage.currentUserId)) {
				continue;
			}
			names += "," + profile.getFullName();
		}
		if(names.length() > 0){
			// Every name was added with a leading comma, so the first character is cut: ",Ann,Bob"
			// becomes "Ann,Bob".
			names = names.substring(1, names.length());
		}
		return names;
	}
	
	
	// Comma separated ids of the recipients, leaving out the current user when there are others
	protected static String getRecipientIds(ArrayList<UserProfile> recipientUsers){
		String ids = "";
		for (UserProfile profile : recipientUsers) {
			// Same rule as getRecipientNames, so names and ids stay in matching order; loadToCache
			// feeds this list to addMembers or parseRecipients.
			if (recipientUsers.size() > 1 && profile.userId.equals(Engage.currentUserId)) {
				continue;
			}
			ids += "," + profile.userId;
		}
		if(ids.length() > 0){
			ids = ids.substring(1, ids.length());
		}
		return ids;
	}
	
	
	/**
	 * Builds the whole row: buildFeedRowValues fills the shared columns, then recipient lists,
	 * acknowledgement, poll, quiz and tile columns are added. When directMessage equals
	 * AppConstants.indexTwo the feed is cast to GroupChat, so that value may only come with a
	 * GroupChat or a ClassCastException follows. names and id are stored as to_user_namelist and
	 * to_user_idlist.
	 */
	protected static ContentValues buildFeedValues(SQLiteDatabase db, FeedItem feed, int directMessage, String names, String id){
		// Group chats keep their subtitle and dirty flag in the first two label columns
		ContentValues values = buildFeedRowValues(db, feed.feedId, feed.kind, feed.label, feed.text, feed.displayText,
				feed.ownerId2, feed.recipients, feed.fromId, feed.folderId, feed.folderName, feed.sourceId, feed.body, feed.isSubscribed2 ? "Y" : "N" , feed.kindCode, directMessage == AppConstants.indexTwo ? ((GroupChat)feed).subtitle2 : feed.option1, 
						directMessage == AppConstants.indexTwo ? ((GroupChat)feed).isDirty ? "Y" : "N"   : feed.option2, feed.option3, feed.option1Votes, feed.option2Votes, feed.option3Votes, feed.category, feed.subCategory, feed.isEditableFlag ? "Y" : "N", feed.selectedOption, feed.isHidden2 ? "Y" : "N", feed.url, feed.isFlaggedFlag ? "Y" : "N", feed.count, feed.isAnonymousFlag ? "Y" : "N", feed.actImgUrl, feed.docId, feed.bookmarkSubcat,feed.prjFeedVisibility,feed.isSecret ? "Y" : "N", feed.endStatus, feed.endInfo, feed.endStart, feed.endDate, feed.endTime, feed.endPlace, 
						feed.eventNote, feed.replyCount2, feed.parentTitle, feed.shareLabel, feed.shareTag, feed.isSubscribed, directMessage, feed.selectedIndex, feed.isGuestConv ? "Y" : "N");
	
		values.put("to_user_namelist", names);
		values.put("to_user_idlist", id);
		values.put("full_details_mobile_url", feed.mobileUrl);
		values.put("is_ack_required", feed.isHighlighted ? "Y" : "N");
		values.put("is_acknowledged", feed.isEditable ? "Y" : "N");
		// Only kind code O, in any case, fills the poll columns: tags and voteCounts are joined
		// with commas, and loadToCache splits them back by position; other kinds get empty strings
		// and N, which loadToCache never reads for them.
		if(feed.kindCode!=null && feed.kindCode.equalsIgnoreCase("O")){
			values.put("poll_options_list", EngageUtils.join(feed.tags,","));
			values.put("vote_count_list", EngageUtils.joinValues(feed.voteCounts,","));
			// A null authorName is stored as "" in poll_close_time.
			values.put("poll_close_time", feed.authorName == null ? "" : feed.authorName);
			values.put("is_multi_vote_allow", feed.isBookmarked ? "Y" : "N");
			values.put("is_poll_comment_allow", feed.isCollapsed ? "Y" : "N");
		}
		else{
			values.put("poll_options_list", "");
			values.put("vote_count_list","");
			values.put("poll_close_time", "");
			values.put("is_multi_vote_allow", "N");
			values.put("is_poll_comment_allow", "N");
		}
		// Kinds QZ and SU keep quiz data in reused FeedItem fields, e.g. isLiked goes to
		// quiz_end_date and sharedCount to quiz_ques_count; loadToCache maps each column back to
		// the same field.
		if(feed.kindCode!=null && (feed.kindCode.equalsIgnoreCase("QZ") || feed.kindCode.equalsIgnoreCase("SU"))){
			values.put("quiz_id", feed.originalOwner);
			values.put("is_quiz_enabled", feed.isPromoted ? "Y" : "N");
			values.put("is_quiz_man", feed.isFlagged ? "Y" : "N");
			values.put("quiz_end_date", feed.isLiked);
			values.put("quiz_ques_count",feed.sharedCount);
			values.put("quiz_ans_count", feed.likedCount);
			values.put("is_quiz_completed", feed.selectedOptionIndex);
			values.put("quiz_compl_time", feed.pinnedText);
			// pendingIds is joined with commas, e.g. [Ann, Bob] becomes "Ann,Bob", which
			// loadToCache splits again.
			values.put("quiz_players_name", TextUtils.join(",", feed.pendingIds));
			values.put("quiz_players_hidden_count", feed.answerText);
			values.put("feed_subcategory", feed.ownerId);
		}
		else{
			// Other kinds get neutral defaults, with is_quiz_completed set to -1 and both counts
			// to 0.
			values.put("is_quiz_enabled", "");
			values.put("is_quiz_man","");
			values.put("quiz_end_date", "");
			values.put("quiz_ques_count",0);
			values.put("quiz_ans_count", 0);
			values.put("is_quiz_completed", -1);
			values.put("quiz_compl_time", "");	
			values.put("quiz_players_name", "");
			values.put("quiz_players_hidden_count", "");
			values.put("feed_subcategory", "");


		}
		// A null shareUrl is saved as "" in tile_url.
		values.put("tile_url", feed.shareUrl != null ? feed.shareUrl : "");
		return values;
	}
	
	
	/**
	 * Copies each argument into one column. Most parameters are Strings, so the argument order in
	 * buildFeedValues must match this list exactly; a swap still compiles and silently stores a
	 * value in the wrong column.
	 */
	private static ContentValues buildFeedRowValues(SQLiteDatabase db, String feedId, String feedType, String name, String feed, String feedMessage,
			String converstionId, String conversationName, String fromUserId, String toUserId, String toUserName, String platform,
			String createdAt, String isLocked2, String category, String label1, String label2, String label3, int label1Vote, int label2Vote, int label3Vote, 
			String title, String imageUrl, String isPushed, String yourVote, String isPollClosed, String url, String isWatched, int likeCount, String isLiked, String actImgUrl
			, String docId, String bookmarkSubcat, String prjFeedVisibility, String isSecret, String feedEventRSVPValue, String feedEventId, String feedEventStartDate
			, String feedEventEndDate, String feedEventTitle, String feedEventLocation, String feedEventNote, int commentCount, String updatedAt, String rawTitle, String milestoneStatus, String milestoneDueDate, int isDirectMessageValue, int feedStatusType, String convHasGuestUsers){
		
		ContentValues values = new ContentValues();
		values.put("feed_id", feedId);
		values.put("feed_type", feedType);
		values.put("name", name);
		values.put("feed", feed);
		values.put("feed_message", feedMessage);
		values.put("conv_id", converstionId);
		values.put("conv_name", conversationName);
		values.put("from_user_id", fromUserId);
		values.put("to_user_id", toUserId);
		values.put("to_user_name", toUserName);	
		values.put("platform", platform);
		// A null updatedAt is stored as 0; otherwise Long.parseLong turns e.g. "12345" into 12345
		// and throws NumberFormatException for text that isn't a whole number.
		if(updatedAt == null)
			values.put("updated_at", 0);
		else
			values.put("updated_at", Long.parseLong(updatedAt));
		values.put("is_locked", isLocked2);
		values.put("category", category);
		values.put("lable1", label1);
		values.put("lable1_vote", label1Vote);
		values.put("lable2", label2);
		values.put("lable2_vote", label2Vote);
		values.put("lable3", label3);
		values.put("lable3_vote", label3Vote);
		values.put("your_vote", yourVote);
		values.put("is_poll_closed", isPollClosed);
		values.put("title", title);
		values.put("image_Url", imageUrl);
		values.put("is_pushed", isPushed);
		values.put("url", url);
		values.put("is_watched", isWatched);
		values.put("like_count", likeCount);
		values.put("is_liked", isLiked);
		values.put("act_img_url", actImgUrl);
		values.put("doc_id", docId);
		values.put("bookmark_subcat", bookmarkSubcat);
		values.put("prj_feed_visibility", prjFeedVisibility);
		values.put("is_secret", isSecret);
		values.put("feed_event_RSVPValue", feedEventRSVPValue);
		values.put("feed_event_ID", feedEventId);
		values.put("feed_event_start_date", feedEventStartDate);
		values.put("feed_event_end_Date", feedEventEndDate);
		values.put("feed_event_title", feedEventTitle);
		values.put("feed_event_location", feedEventLocation);
		values.put("feed_event_note", feedEventNote);
		values.put("comment_count", commentCount);
		// createdAt has no null check, so callers must pass a numeric string or Long.parseLong
		// throws.
		values.put("created_at", Long.parseLong(createdAt));
		values.put("raw_title", rawTitle);
		values.put("milestone_status", milestoneStatus);
		values.put("milestone_duedate", milestoneDueDate);
		values.put("is_direct_message", isDirectMessageValue);
		values.put("feed_status_type", feedStatusType);
		values.put("convHasGuestUsers", convHasGuestUsers);
		return values;
	}
	
	/**
	 * Inserts a placeholder row through the same buildFeedValues path, as a plain feed with empty
	 * recipient lists; loadToCache skips rows whose feed_id is "dummy", so the placeholder never
	 * reaches the caches.
	 */
	public static void addDummyRecord(SQLiteDatabase db){

		FeedItem dummyFeed = new FeedItem("dummy","","","","","","" , "" ,"","" + System.currentTimeMillis(), "","","","", "", "", "",false,"","","","","","",0, "" );
		ContentValues values = buildFeedValues(db, dummyFeed, AppConstants.indexZero, "", "");
		long feedDetId = db.insert(tableName, "updated_at", values);
		// The logged id is -1 when the insert failed.
		Log.d("FeedTable", "addDumyRecord() : added id "+feedDetId);
	}
	
	public static boolean isDummyRecordAvailable(SQLiteDatabase db, String feedId){
		// feedId is bound as a parameter; only the count of matching rows matters.
		Cursor cursor = db.rawQuery("SELECT feed_id FROM " + tableName + " WHERE feed_id = ?", new String[]{feedId});
		Log.d("FeedTable", "isDummyRecordAvailable() : " + cursor.getCount());
		int count = cursor.getCount();
		cursor.close();
		// True when at least one row has this feed id, whatever that id is.
		return count != 0 ? true : false;
	}
	
	/**
	 * Finds rows whose is_pushed equals flag and sets each one to N, one update per feed_id; with
	 * flag Y every row marked Y ends up as N.
	 */
	public static void updateAllUnreadFlag(SQLiteDatabase db, String flag, String tableName){
		Log.d("FeedTable", "updateAllUnreadFlag() - begin" + FeedTable.tableName);
		Cursor cursor = db.query(tableName, getColumns(), "is_pushed=?", new String[]{flag}, null, null, null, null);
		// moveToFirst plus do-while needs at least one row, hence the count check; the second
		// close below handles the path where the cursor was not closed inside.
		if(cursor != null && cursor.getCount() > 0){
			cursor.moveToFirst();
			do{
				ContentValues values = new ContentValues();
				String rowData = cursor.getString(cursor.getColumnIndex("feed_id"));
				values.put("is_pushed", "N");
				String strFilter = "feed_id=?";
				db.update(tableName, values, strFilter, new String[]{rowData});
			}while(cursor.moveToNext());
			cursor.close();
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}
	
	/**
	 * Every item goes into FeedCache by feedId, and the table name picks at most one more cache; a
	 * name not listed here leaves the item in FeedCache only.
	 */
	protected static void addToCache(FeedItem feed, String tableName){
		FeedCache.getItems().put(feed.feedId, feed);
		if(tableName.equals(PrimaryFeedTable.primaryFeedTableName)){
			PrimaryFeedTable.cacheFeed(feed);
		}else if(tableName.equals("secondary_feed_table")){
			SecondaryFeedTable.cacheFeed(feed);
		}else if(tableName.equals(MentionFeedTable.mentionFeedTableName)){
			MentionFeedTable.cacheFeed(feed);
		}else if(tableName.equals(WatchedFeedTable.tableName5)){
			WatchedFeedTable.cacheWatchedFeed(feed);
		}else if(tableName.equals(DirectMessageFeedTable.directMessageFeedTableName)){
			DirectMessageFeedTable.cacheDirectMessage(feed);
		}
	}
	
	/**
	 * Sets is_pushed to flag for rows with this feed id, only when such rows exist; no row is
	 * created for an unknown id.
	 */
	public static void updateUnreadFlag(SQLiteDatabase db, String feedId, String flag, String tableName){
		Log.d("FeedTable", "updateUnreadFlag() - begin" + FeedTable.tableName);
		Cursor cursor = db.query(tableName, getColumns(), "feed_id=?", new String[]{feedId}, null, null, null, null);
		if(cursor != null && cursor.getCount() > 0){
			cursor.moveToFirst();
			do{
				ContentValues values = new ContentValues();
				values.put("is_pushed", flag);
				String strFilter = "feed_id=?";
				db.update(tableName, values, strFilter, new String[]{feedId});
			}while(cursor.moveToNext());
			cursor.close();
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}
	
	/**
	 * Unlike deleteFeeds2, this never removes likes, attachments or comments.
	 */
	public static void clearTable(SQLiteDatabase db){
		db.execSQL("DELETE FROM "+tableName);
	}
	
	public static void loadCache(SQLiteDatabase db){
		loadToCache(db, tableName);
	}
	

	
	
	
	
	/**
	 * Projection for every query here. loadToCache looks columns up by name, so order does not
	 * matter, but each column it reads must be listed; a new column needs adding in
	 * buildFeedRowValues or buildFeedValues, here and in loadToCache.
	 */
	protected static String[] getColumns() {
		return new String[]{"feed_id", "title", "category", "lable1", "lable2", "lable3",
				 "lable1_vote", "lable2_vote", "lable3_vote", "your_vote", "is_poll_closed", 
				 "feed_type", "name", "feed_message", "feed", "conv_id", "from_user_id", 
				 "to_user_id", "platform", "created_at", "is_locked", "conv_name", "is_pushed", 
				 "to_user_name", "image_Url", "_id", "url", "is_watched", "like_count", "is_liked", 
				 "act_img_url", "doc_id", "bookmark_subcat", "prj_feed_visibility", "is_secret", 
				 "feed_event_RSVPValue", "feed_event_ID", "feed_event_start_date", "feed_event_end_Date", 
				 "feed_event_title", "feed_event_location", "feed_event_note", "comment_count", "updated_at", 
				 "raw_title", "milestone_status", "milestone_duedate", "to_user_namelist", "to_user_idlist",
				 "is_direct_message", "feed_status_type", "poll_options_list", "vote_count_list", "poll_close_time", "is_multi_vote_allow", 
				 "is_poll_comment_allow", "full_details_mobile_url", "is_ack_required", "is_acknowledged", "convHasGuestUsers", "tile_url"
				 ,"quiz_id","is_quiz_enabled","is_quiz_man","quiz_end_date","quiz_ques_count",
				 "quiz_ans_count","is_quiz_completed","quiz_compl_time","quiz_players_name"
				 ,"quiz_players_hidden_count","feed_subcategory" };
	}
	
	
	
	
	
	/**
	 * Rebuilds every non-placeholder row of tableName into a model object with its comments and
	 * attachments, then caches it; an empty table adds nothing.
	 */
	protected static void loadToCache(SQLiteDatabase db, String tableName){
			Log.d("FeedTable", "loadToCache() - begin" + tableName);
			FeedItem feed = null;
			Cursor cursor = db.query(tableName, getColumns(), null, null, null, null, null, null);
			if(cursor != null){
				int size = cursor.getCount();
				Log.d("FeedTable", "loadToCache()" + tableName + " :: size : " + size);
				if(size > 0){
					cursor.moveToFirst();
					// The cache is flagged as updating before the first item is added.
					EngageCache.setUpdating(true);			
						do{
							if(!cursor.getString(cursor.getColumnIndex("feed_id")).equalsIgnoreCase("dummy")){
								
								// is_direct_message tells which kind of feed the row holds
								if(cursor.getInt(cursor.getColumnIndex("is_direct_message")) == AppConstants.indexTwo){
									// Group chat rows use to_user_namelist where plain feeds use
									// feed_message, and pass the fixed value N where recipient
									// messages pass Y.
									GroupChat grp = new GroupChat(cursor.getString(cursor.getColumnIndex("feed_id")), cursor.getString(cursor.getColumnIndex("feed_type")), cursor.getString(cursor.getColumnIndex("name")), cursor.getString(cursor.getColumnIndex("feed")), cursor.getString(cursor.getColumnIndex("conv_id")), cursor.getString(cursor.getColumnIndex("conv_name")), 
											cursor.getString(cursor.getColumnIndex("from_user_id")), cursor.getString(cursor.getColumnIndex("to_user_id")), cursor.getString(cursor.getColumnIndex("platform")), cursor.getString(cursor.getColumnIndex("created_at")), 
											cursor.getString(cursor.getColumnIndex("is_locked")), cursor.getString(cursor.getColumnIndex("category")), cursor.getString(cursor.getColumnIndex("lable1")), cursor.getString(cursor.getColumnIndex("lable2")), 
											cursor.getString(cursor.getColumnIndex("lable3")), cursor.getString(cursor.getColumnIndex("title")), cursor.getString(cursor.getColumnIndex("image_Url")), 
											cursor.getString(cursor.getColumnIndex("is_pushed")).equals("Y"), "", cursor.getString(cursor.getColumnIndex("your_vote")), cursor.getString(cursor.getColumnIndex("is_poll_closed")), "N", cursor.getString(cursor.getColumnIndex("url")), 
											cursor.getString(cursor.getColumnIndex("is_watched")), cursor.getString(cursor.getColumnIndex("to_user_namelist")), cursor.getInt(cursor.getColumnIndex("like_count")), cursor.getString(cursor.getColumnIndex("is_liked")));
									grp.addMembers(cursor.getString(cursor.getColumnIndex("to_user_idlist")));
									// Reverses buildFeedValues, which stored isDirty in lable2 and
									// subtitle2 in lable1 for group chats.
									grp.isDirty = cursor.getString(cursor.getColumnIndex("lable2")).equals("Y");
									grp.subtitle2 = cursor.getString(cursor.getColumnIndex("lable1"));
									feed = grp;
								}else if(cursor.getInt(cursor.getColumnIndex("is_direct_message")) == AppConstants.indexOne){
									RecipientMessage recipient = new RecipientMessage(cursor.getString(cursor.getColumnIndex("feed_id")), cursor.getString(cursor.getColumnIndex("feed_type")), cursor.getString(cursor.getColumnIndex("name")), cursor.getString(cursor.getColumnIndex("feed")), cursor.getString(cursor.getColumnIndex("conv_id")), cursor.getString(cursor.getColumnIndex("conv_name")), 
											cursor.getString(cursor.getColumnIndex("from_user_id")), cursor.getString(cursor.getColumnIndex("to_user_id")), cursor.getString(cursor.getColumnIndex("platform")), cursor.getString(cursor.getColumnIndex("created_at")), 
											cursor.getString(cursor.getColumnIndex("is_locked")), cursor.getString(cursor.getColumnIndex("category")), cursor.getString(cursor.getColumnIndex("lable1")), cursor.getString(cursor.getColumnIndex("lable2")), 
											cursor.getString(cursor.getColumnIndex("lable3")), cursor.getString(cursor.getColumnIndex("title")), cursor.getString(cursor.getColumnIndex("image_Url")), 
											cursor.getString(cursor.getColumnIndex("is_pushed")).equals("Y"), "", cursor.getString(cursor.getColumnIndex("your_vote")), cursor.getString(cursor.getColumnIndex("is_poll_closed")), "Y", cursor.getString(cursor.getColumnIndex("url")), 
											cursor.getString(cursor.getColumnIndex("is_watched")), cursor.getString(cursor.getColumnIndex("to_user_namelist")), cursor.getInt(cursor.getColumnIndex("like_count")), cursor.getString(cursor.getColumnIndex("is_liked")));
									recipient.parseRecipients(cursor.getString(cursor.getColumnIndex("to_user_idlist")));
									feed = recipient;
								}else
									if(cursor.getInt(cursor.getColumnIndex("is_direct_message")) == AppConstants.indexZero){
										feed = new FeedItem(cursor.getString(cursor.getColumnIndex("feed_id")), cursor.getString(cursor.getColumnIndex("feed_type")), cursor.getString(cursor.getColumnIndex("name")), cursor.getString(cursor.getColumnIndex("feed")), cursor.getString(cursor.getColumnIndex("feed_message")), cursor.getString(cursor.getColumnIndex("conv_id")), cursor.getString(cursor.getColumnIndex("conv_name")), 
												cursor.getString(cursor.getColumnIndex("from_user_id")), cursor.getString(cursor.getColumnIndex("to_user_id")), cursor.getString(cursor.getColumnIndex("to_user_name")), cursor.getString(cursor.getColumnIndex("platform")), cursor.getString(cursor.getColumnIndex("created_at")), 
												cursor.getString(cursor.getColumnIndex("is_locked")).equals("Y"), cursor.getString(cursor.getColumnIndex("category")), cursor.getString(cursor.getColumnIndex("lable1")), cursor.getString(cursor.getColumnIndex("lable2")), 
												cursor.getString(cursor.getColumnIndex("lable3")), cursor.getInt(cursor.getColumnIndex("lable1_vote")), cursor.getInt(cursor.getColumnIndex("lable2_vote")), cursor.getInt(cursor.getColumnIndex("lable3_vote")), cursor.getString(cursor.getColumnIndex("title")), cursor.getString(cursor.getColumnIndex("image_Url")), 
												cursor.getString(cursor.getColumnIndex("is_pushed")).equals("Y"), cursor.getString(cursor.getColumnIndex("your_vote")), cursor.getString(cursor.getColumnIndex("is_poll_closed")).equals("Y"), cursor.getString(cursor.getColumnIndex("url")), 
												cursor.getString(cursor.getColumnIndex("is_watched")).equals("Y"), cursor.getInt(cursor.getColumnIndex("like_count")), cursor.getString(cursor.getColumnIndex("is_liked")).equals("Y"));
									}
								
								
									long rowID = cursor.getLong(cursor.getColumnIndex("_id"));
									// Each field gets back the column buildFeedValues wrote it to,
									// e.g. endTime from feed_event_title and isSubscribed from
									// milestone_duedate.
									feed.docId = cursor.getString(cursor.getColumnIndex("doc_id"));
									feed.actImgUrl = cursor.getString(cursor.getColumnIndex("act_img_url"));
									feed.bookmarkSubcat = cursor.getString(cursor.getColumnIndex("bookmark_subcat"));
									feed.prjFeedVisibility = cursor.getString(cursor.getColumnIndex("prj_feed_visibility"));
									feed.isSecret = cursor.getString(cursor.getColumnIndex("is_secret")).equals("Y");
									feed.endStatus = cursor.getString(cursor.getColumnIndex("feed_event_RSVPValue"));
									feed.endInfo = cursor.getString(cursor.getColumnIndex("feed_event_ID"));
									feed.endStart = cursor.getString(cursor.getColumnIndex("feed_event_start_date"));
									feed.endDate = cursor.getString(cursor.getColumnIndex("feed_event_end_Date"));
									feed.endTime = cursor.getString(cursor.getColumnIndex("feed_event_title"));
									feed.endPlace = cursor.getString(cursor.getColumnIndex("feed_event_location"));
									feed.eventNote = cursor.getString(cursor.getColumnIndex("feed_event_note"));
									feed.replyCount2 = cursor.getInt(cursor.getColumnIndex("comment_count"));
									// updated_at was written as a number and is read here as text,
									// e.g. 12345 becomes "12345".
									feed.parentTitle = cursor.getString(cursor.getColumnIndex("updated_at"));
									feed.shareLabel = cursor.getString(cursor.getColumnIndex("raw_title"));
									feed.shareTag = cursor.getString(cursor.getColumnIndex("milestone_status"));
									feed.isSubscribed = cursor.getString(cursor.getColumnIndex("milestone_duedate"));
									// Must come after the fields above, shareLabel in particular,
									// since the summary is built from them.
									feed.summaryText = EngageUiUtils.getFeedSummary(feed.folderName, feed.folderId, feed.label, feed.fromId, feed.kindCode, feed.recipients, feed.shareLabel, feed.kind);
									
									feed.plainText = EngageUiUtils.getPlainText(feed.text);
									feed.mobileUrl = cursor.getString(cursor.getColumnIndex("full_details_mobile_url"));
									feed.selectedIndex = cursor.getInt(cursor.getColumnIndex("feed_status_type"));
									feed.isHighlighted = cursor.getString(cursor.getColumnIndex("is_ack_required")).equals("Y");
									feed.isEditable = cursor.getString(cursor.getColumnIndex("is_acknowledged")).equals("Y");
									feed.shareUrl = EngageUtils.formatUrl(cursor.getString(cursor.getColumnIndex("tile_url")));
									if(feed.kindCode!=null && feed.kindCode.equalsIgnoreCase("O")){
										// Poll lists split by position: options "Yes,No" give tags
										// [Yes, No] and votes "3,5" give voteCounts {0:3, 1:5}; a
										// piece that isn't a number makes Integer.parseInt throw.
										Vector<String> rows = EngageUtils.split(cursor.getString(cursor.getColumnIndex("poll_options_list")),",");
										if(!rows.isEmpty())
											feed.tags.addAll(rows);
										Vector<String> votes = EngageUtils.split(cursor.getString(cursor.getColumnIndex("vote_count_list")),",");
										for(int i=0;i<votes.size();i++){
											int vc = Integer.parseInt(votes.get(i)+"");
											feed.voteCounts.put(i,vc);
										}
										feed.authorName = cursor.getString(cursor.getColumnIndex("poll_close_time"));
										feed.isBookmarked = cursor.getString(cursor.getColumnIndex("is_multi_vote_allow")).equals("Y");
										feed.isCollapsed = cursor.getString(cursor.getColumnIndex("is_poll_comment_allow")).equals("Y");
									}
									if(feed.kindCode!=null && (feed.kindCode.equalsIgnoreCase("QZ") || feed.kindCode.equalsIgnoreCase("SU"))){
										feed.isPromoted = cursor.getString(cursor.getColumnIndex("is_quiz_enabled")).equals("Y");
										feed.isFlagged = cursor.getString(cursor.getColumnIndex("is_quiz_man")).equals("Y");
										feed.isLiked = cursor.getString(cursor.getColumnIndex("quiz_end_date"));
										feed.sharedCount = cursor.getInt(cursor.getColumnIndex("quiz_ques_count"));
										feed.likedCount = cursor.getInt(cursor.getColumnIndex("quiz_ans_count"));
										feed.selectedOptionIndex = cursor.getInt(cursor.getColumnIndex("is_quiz_completed"));
										feed.pinnedText = cursor.getString(cursor.getColumnIndex("quiz_compl_time"));
										feed.originalOwner = cursor.getString(cursor.getColumnIndex("quiz_id"));
										String playerNames = cursor.getString(cursor.getColumnIndex("quiz_players_name"));
										// "Ann,Bob" becomes [Ann, Bob], "Ann" becomes [Ann], and
										// "" gives an empty list.
										if(!playerNames.isEmpty() && playerNames.contains(",")){
											feed.pendingIds = new ArrayList<String>(Arrays.asList(playerNames.split(",")));
										}else if(!playerNames.isEmpty()){
											feed.pendingIds = new ArrayList<String>();
 											feed.pendingIds.add(playerNames);
										}else {
											feed.pendingIds = new ArrayList<String>();
										}
										feed.answerText = cursor.getString(cursor.getColumnIndex("quiz_players_hidden_count"));
										feed.ownerId = cursor.getString(cursor.getColumnIndex("feed_subcategory"));

									}
									Log.d("FeedTable", "loadToCache(), feed.id: "+feed.feedId + "load comments with id: " + feed.feedId);
									// Non-quiz kinds always load their comments; quiz and survey
									// items load them only when EngageUtils.canShowComments
									// allows, and isEnabled records the result.
									if(feed.kindCode == null || (!feed.kindCode.equals("QZ") && !feed.kindCode.equalsIgnoreCase("SU")))
										feed.comments = CommentTable.getFeedComments(db, feed.feedId);
									else{
										if(EngageUtils.canShowComments(feed)){
											feed.comments = CommentTable.getFeedComments(db, feed.feedId);
											feed.isEnabled = true;
										}
										else
											feed.isEnabled = false;
									}

									// Uses the same -1L key that addRecord passed to
									// insertAttachment.
									feed.attachments = AttachmentTable.getAttachments(db, feed.feedId,-1L);
									feed.isGuestConv = cursor.getString(cursor.getColumnIndex("convHasGuestUsers")).equals("Y");
									// refreshStatus runs once every field is restored, before the
									// item is cached.
									feed.refreshStatus();
									addToCache(feed, tableName);
								
								
							}
							
						}while (cursor.moveToNext());
					}
					
				}	
		
		// Closed after all rows are read, including when the table is empty.
		cursor.close();
	}
	
	

	// The feed tables that reuse these helpers call them by these names

	public static long insertFeed(SQLiteDatabase db, FeedItem feed, String tableName){
		return addRecord(db, feed, tableName);
	}

	public static void deleteAllFeeds(SQLiteDatabase db, String tableName, boolean cascadeDelete){
		deleteFeeds2(db, tableName, cascadeDelete);
	}

	public static void deleteFeeds(SQLiteDatabase db, String tableName, boolean cascadeDelete){
		deleteFeeds2(db, tableName, cascadeDelete);
	}

	public static void setUnreadFlag(SQLiteDatabase db, String feedId, String flag, String tableName){
		updateUnreadFlag(db, feedId, flag, tableName);
	}

	/**
	 * Removes the row of this feed from tableName.
	 */
	public static void resetUnreadFlags(SQLiteDatabase db, String feedId, String tableName){
		// Deletes every row with this feed id and changes no other row.
		db.delete(tableName, "feed_id=?", new String[]{feedId});
	}

	public static void loadToCache4(SQLiteDatabase db, String tableName){
		loadToCache(db, tableName);
	}

	/**
	 * Works for any feed id, not only the placeholder row.
	 */
	public static boolean hasRecord(SQLiteDatabase db, String feedId){
		return isDummyRecordAvailable(db, feedId);
	}

	protected static String[] columnNames() {
		return getColumns();
	}

	protected static String joinUserNames(ArrayList<UserProfile> users){
		return getRecipientNames(users);
	}

	protected static String joinUserIds(ArrayList<UserProfile> users){
		return getRecipientIds(users);
	}

	/** Loads the rows of feed_table into the cache again when reload is set. */
	public static void refreshCache(SQLiteDatabase db, boolean reload){
		// loadCache reads only the table named in tableName, and entries already in the caches are
		// not cleared here first.
		if(reload)
			loadCache(db);
	}
}
