/*
 * Stores chat conversations in the SQLite table conversation_table and rebuilds them into the
 * ConversationCache singleton. insertConversation first rewrites the conversation's member rows
 * through MembersTable, then maps Book fields onto columns, with booleans kept as "true"/"false"
 * or "Y"/"N" strings; the update methods rewrite subsets of columns for the row whose conv_id
 * matches the Book's key. loadAllToCache and loadConversation read rows back and look up the
 * member rows for each one. They build a group or one-to-one conversation through the cache, copy
 * the columns onto it and file it into the cache's pinned, active, recent or inactive lists.
 * Deletion removes dependent rows in other tables before the conversation row itself.
 */
package com.ms.engage.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

import com.ms.engage.Engage;
import com.ms.engage.model.ChatMessage;
import com.ms.engage.model.ConversationCache;
import com.ms.engage.model.MediaAlbum;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;

import app.chat.Book;
import app.chat.Section;
import app.collect.ItemList;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Holds only static helpers and column-name constants; BaseColumns is implemented but the queries
 * here select by conv_id, not by _ID.
 */
public class ConversationTable implements BaseColumns{

	public static void deleteAll(SQLiteDatabase db) {

		// Member rows are cleared together with the conversation rows, so that no member row is
		// left without its conversation.
		MembersTable.clear(db);

		// Removes every conversation row in one statement; the message table is not touched here.
		db.execSQL("DELETE FROM conversation_table");
	}

	/**
	 * Returns the new row id from SQLiteDatabase.insert, which is -1 when the insert fails; the
	 * member rows are already rewritten by then, whatever the result.
	 */
	public static long insertConversation(SQLiteDatabase db, Book conv) {

		// Members are replaced before the row is written, so the member table reflects
		// conv.members even if the insert itself fails.
		replaceMembers(db, conv.key, conv.members);

		ContentValues values = new ContentValues();

		// Each flag becomes a string whose encoding must match what the load methods compare
		// against: for example autoSave=true gives can_invite "Y", and loading "Y" sets autoSave
		// back to true, while pinned=true gives is_open "true".
		String tempIsOpen=(conv.pinned?"true":"false");
		String tempCanInvite=(conv.autoSave?"Y":"N");
		String tempInvitationSettings=(conv.autoUpdate?"true":"false");
		String tempIsGrp = (conv.locked?"true":"false");
		String tempIsUnread = (conv.starred?"true":"false");
		String tempHasDefaultPhoto = (conv.archived?"Y":"N");
		String tempIsMute = (conv.hasCover?"true":"false");
		String tempIsDefault = (conv.hidden?"Y":"N");

		values.put(CONVERSATION_CONV_IMG_URL, conv.tag);
		values.put(CONVERSATION_CONV_ID, conv.key);
		values.put(CONVERSATION_NAME, conv.label);
		values.put(CONVERSATION_IS_GRP, tempIsGrp);
		values.put(CONVERSATION_MEMBER_COUNT, conv.progress);
		values.put(CONVERSATION_IM_PERMISSION, conv.summary);
		values.put(IMPORTANT_MESSAGE_COUNT, conv.height);
		values.put(CONVERSATION_LAST_ANIMATED_ID, conv.version);
		values.put(CONVERSATION_IS_OPEN, tempIsOpen);
		values.put(CONVERSATION_UPDATED_AT,conv.getTimestamp());
		values.put(CONVERSATION_ALLOW_MEMBER_VIEWING, conv.listStyle);
		values.put(CONVERSATION_INVITATION_SETTINGS, tempInvitationSettings);
		values.put(HAS_IMPORTANT_MESSAGE, conv.hasImportantMessage);

		// The sender id stays empty when there is no current request, so last_msg_sender_id is
		// always written, never left null.
		String senderid="";
		// The last message text is stored as the request's toString(), its status as retryCount2
		// (which requires the request to be a ChatMessage) and its time as timestamp6.
		if(conv.currentRequest!=null)
		{
			values.put(CONVERSATION_LAST_MSG, conv.currentRequest.toString());
			values.put(CONVERSATION_LAST_MSG_STATUS,((ChatMessage)conv.currentRequest).retryCount2);
			values.put(CONVERSATION_LAST_MSG_TIME, conv.currentRequest.timestamp6);
			senderid =  conv.currentRequest.fileName;
		}
		else
		{
			// Without a last message the row still gets an empty text, status 0 and the current
			// time, so the load methods later see blank text and rebuild no message.
			values.put(CONVERSATION_LAST_MSG, "");
			values.put(CONVERSATION_LAST_MSG_STATUS,0);
			values.put(CONVERSATION_LAST_MSG_TIME, System.currentTimeMillis());
		}
		values.put(CONVERSATION_LAST_MSG_SENDER_ID, senderid);
		values.put(CONVERSATION_IS_UNREAD, tempIsUnread);
		values.put(CONVERSATION_HAS_DEFAULT_PHOTO, tempHasDefaultPhoto);
		values.put(CONVERSATION_LAST_UPDATED_AT, conv.notes);
		values.put(CONVERSATION_IS_MUTE, tempIsMute);
		values.put(CONVERSATION_MUTE_END_TIME, conv.coverId);
		values.put(CONVERSATION_IS_DEFAULT, tempIsDefault);
		values.put(CONVERSATION_CAN_INVITE, tempCanInvite);

		// CONVERSATION_NAME is passed as the null-column hack, which only matters if values is
		// empty; here it never is.
		long rowId = db.insert("conversation_table", CONVERSATION_NAME, values);

		return rowId;
	}

	/**
	 * Deletes every member row of the conversation and writes one row per member's series key, in
	 * list order; the caller supplies the conversation key.
	 */
	private static void replaceMembers(SQLiteDatabase db, String key,
									   Vector<Section> members) {

		MembersTable.deleteByConversation(db, key);

		// A null list is treated like an empty one, so the loop runs zero times instead of
		// throwing.
		int count = members == null ? 0 : members.size();
		for (int i = 0; i < count; i++) {
			MembersTable.insertMember(db, key, members.get(i).series.key);
		}

		// A conversation with no members still gets one member row holding the current user's id
		// (Engage.myUserId), so member lookups never come back empty after an insert.
		if(members == null || members.size() == 0)
		{
			MembersTable.insertMember(db, key, Engage.myUserId);
		}
	}

	/**
	 * Rewrites only the last message fields, the important message values, updated_at, the name,
	 * the unread flag and the mute. The member table is not touched. Returns the number of rows changed,
	 * which is 0 when no row has this conv_id.
	 */
	public static int updateConversation(SQLiteDatabase db, Book conv) {

		// is_unread is encoded from conv.starred, the same way insertConversation does it.
		String tempIsUnread = (conv.starred?"true":"false");
		ContentValues values = new ContentValues();
		// Same last-message encoding as insertConversation, except the sender id is written in
		// both branches, so an absent message also clears the stored sender.
		if(conv.currentRequest!=null)
		{
			Log.d(MODULE,"storing lastmsg "+conv.currentRequest);
			values.put(CONVERSATION_LAST_MSG, conv.currentRequest.toString());
			values.put(CONVERSATION_LAST_MSG_STATUS,((ChatMessage)conv.currentRequest).retryCount2);
			values.put(CONVERSATION_LAST_MSG_TIME, conv.currentRequest.timestamp6);
			values.put(CONVERSATION_LAST_MSG_SENDER_ID, conv.currentRequest.fileName);
		}
		else
		{
			values.put(CONVERSATION_LAST_MSG, "");
			values.put(CONVERSATION_LAST_MSG_STATUS,0);
			values.put(CONVERSATION_LAST_MSG_TIME, System.currentTimeMillis());
			values.put(CONVERSATION_LAST_MSG_SENDER_ID, "");
		}
		values.put(IMPORTANT_MESSAGE_COUNT, conv.height);
		values.put(HAS_IMPORTANT_MESSAGE, conv.hasImportantMessage);
		// member_count and im_permission are only rewritten when conv.locked is true, which is the
		// flag stored as is_grp; for other conversations the stored values stay as they were.
		if(conv.locked)
		{
			values.put(CONVERSATION_MEMBER_COUNT,conv.progress);
			values.put(CONVERSATION_IM_PERMISSION,conv.summary);

		}
		values.put(CONVERSATION_UPDATED_AT, conv.getTimestamp());
		values.put(CONVERSATION_NAME, conv.label);
		values.put(CONVERSATION_IS_UNREAD, tempIsUnread);
		values.put(CONVERSATION_IS_MUTE, (conv.hasCover?"true":"false"));
		values.put(CONVERSATION_MUTE_END_TIME, conv.coverId);
		Log.d("","values "+values);
		Log.d("","conv "+conv);

		// The key passes through String.valueOf, so a null key becomes the text "null" and matches
		// no real row, giving 0.
		return db.update(CONVERSATIONS_TABLE_NAME, values,  CONVERSATION_CONV_ID+"=?", new String[]{String.valueOf(conv.key)});
	}

	/**
	 * Writes only last_animated_id from conv.version, leaving all other columns unchanged; returns
	 * the number of rows matched by conv_id.
	 */
	public static int updateLastAnimatedId(SQLiteDatabase db, Book conv) {
		
		ContentValues values = new ContentValues();
		values.put(CONVERSATION_LAST_ANIMATED_ID, conv.version);
		Log.d(MODULE, "updateLastAnimatedValue: conv"+conv.key);
		return db.update(CONVERSATIONS_TABLE_NAME, values,  CONVERSATION_CONV_ID+"=?", new String[]{String.valueOf(conv.key)});
	}

	/**
	 * Log tag used by every Log.d call in this class except the two untagged ones in
	 * updateConversation.
	 */
	private static final String MODULE="MAConversationTable";
	/**
	 * Replaces the cache contents with what is stored: the five cache collections are reset first,
	 * then every row is turned back into a conversation and sorted into the lists.
	 */
	public static void loadAllToCache(SQLiteDatabase db,Context context) {

		Log.d(MODULE, "loadToCache() : BEGIN ");
		// These fresh collections are assigned before the query, so if the table is empty or the
		// query returns null the cache ends up empty, not stale.
		ConversationCache.getInstance().inactiveConversations = new ItemList<>();
		ConversationCache.getInstance().activeConversations = new ItemList<>();
		ConversationCache.getInstance().pinnedConversations = new ItemList<>();

		ConversationCache.getInstance().conversationMap = new Hashtable<>();
		ConversationCache.getInstance().recentConversations = new ItemList<>();
		Book conv = null;

		// Selects every conversation row with no filter or ordering; ordering comes from the sort
		// calls after the loop.
		Cursor c = queryAllConversations(db);

		if(c != null) 
		{
			Log.d(MODULE, "loadToCache() : c.getCount() :: "+c.getCount());

			// The flag columns below are read with equals on the returned string, so each must
			// hold a value; insertConversation always writes one.
			if(c.getCount() > 0) {

				if (c.moveToFirst()) {
					// Declared once outside the row loop and only reassigned when a row has member
					// rows.
					Vector<String> ms = null;

					do{

						String tempconvId = c.getString(c.getColumnIndex(CONVERSATION_CONV_ID));
						String tempconvName = c.getString(c.getColumnIndex(CONVERSATION_NAME));
						String tempIsOpen = c.getString(c.getColumnIndex(CONVERSATION_IS_OPEN));
						String tempIsGrp = c.getString(c.getColumnIndex(CONVERSATION_IS_GRP));
						int memberCount = c.getInt(c.getColumnIndex(CONVERSATION_MEMBER_COUNT));
						int importantMessageCount = c.getInt(c.getColumnIndex(HAS_IMPORTANT_MESSAGE));
						// Only the exact string "true" gives true; "false", "Y" or any other value
						// gives false.
						boolean isOpen = tempIsOpen.equals("true")?true:false;
						boolean isGrp= tempIsGrp.equals("true")?true:false;
						String lastAnimatedId = c.getString(c.getColumnIndex(CONVERSATION_LAST_ANIMATED_ID));
						String tempIsUnread = c.getString(c.getColumnIndex(CONVERSATION_IS_UNREAD));
						boolean tmpInvitationSettings = (c.getString(c.getColumnIndex(CONVERSATION_INVITATION_SETTINGS)).equals("true")?true:false);
						String tmpListStyle=c.getString(c.getColumnIndex(CONVERSATION_ALLOW_MEMBER_VIEWING));
						boolean isUnread= tempIsUnread.equals("true")?true:false;
						String tmpIMPermission=c.getString(c.getColumnIndex(CONVERSATION_IM_PERMISSION));
						// The member rows for this conversation become the participant list passed
						// to createChat for one-to-one conversations.
						Cursor cMem = MembersTable.queryByConversation(db, tempconvId);
						if (cMem != null)
						{
							Log.d(MODULE, "loadToCache() : cMem.getCount() :: "+cMem.getCount());

							if (cMem.getCount() > 0)
							{

								if (cMem.moveToFirst()) {

									ms = new Vector<String>();
									do{

										ms.add(cMem.getString(cMem.getColumnIndex("user_id")));
									}while (cMem.moveToNext());
								}

							}
							cMem.close();
						}

						// Defaults to the current user alone, which mirrors the fallback member
						// row that replaceMembers writes.
						String tempMembers[]={Engage.myUserId};

						// Copies the collected user ids into an array in cursor order, for example
						// two rows "a","b" give {"a","b"}.
						if (ms != null && ms.size() > 0) {

							tempMembers = new String[ms.size()];
							for (int i = 0; i < tempMembers.length; i++) {
								tempMembers[i] = ms.get(i);
							}
						}

						String lastMsg = c.getString(c.getColumnIndex(CONVERSATION_LAST_MSG)); 
						long lastMsgTime = c.getLong(c.getColumnIndex(CONVERSATION_LAST_MSG_TIME));
						int lastMsgStatus = c.getInt(c.getColumnIndex(CONVERSATION_LAST_MSG_STATUS));
						String senderId = c.getString(c.getColumnIndex(CONVERSATION_LAST_MSG_SENDER_ID));

						ChatMessage lm = null;
						Log.d(MODULE, "reading lastmsg "+lastMsg);
						// A null or whitespace-only stored text, such as the empty string written
						// for an absent message, leaves lm null, so conv.currentRequest is
						// cleared.
						if(lastMsg!=null && lastMsg.trim().length()>0)
						{
							// The message is rebuilt from the stored text bytes, time and sender
							// id; the stored status is then restored into retryCount2.
							lm = new ChatMessage(senderId, "", lastMsg.getBytes(), (byte)0, (byte)1, lastMsgTime,"");
							lm.retryCount2 = lastMsgStatus;
						}

						// Rows with is_grp "true" become a MediaAlbum registered through
						// addConversation; the others go through createChat with the member array.
						if(isGrp) {
							Book grp = new MediaAlbum(tempconvId, tempconvName);
							grp.hasImportantMessage = importantMessageCount;
							// The cache's returned object, not grp, is kept, so the fields set
							// below land on the instance the cache holds.
							conv = ConversationCache.getInstance().addConversation(grp,context,false);

						} else {

							conv = ConversationCache.getInstance().createChat(tempconvId, tempMembers, context, false,false, tempconvName);
						}

						conv.tag = c.getString(c.getColumnIndex(CONVERSATION_CONV_IMG_URL));
						conv.label = tempconvName;
						conv.pinned =isOpen;
						conv.locked = isGrp;
						conv.progress = memberCount;
						conv.currentRequest = lm;
						// Every loaded conversation is marked readOnly, whatever was stored.
						conv.readOnly=true;
						conv.starred=isUnread;
						conv.summary=tmpIMPermission;
						conv.listStyle=tmpListStyle;
						conv.autoUpdate=tmpInvitationSettings;
						conv.hasImportantMessage = importantMessageCount;
						conv.version = lastAnimatedId;
						conv.setTimestamp(c.getLong(c.getColumnIndex(CONVERSATION_UPDATED_AT)));
						conv.notes=c.getString((c.getColumnIndex(CONVERSATION_LAST_UPDATED_AT)));
						// has_default_photo "Y" sets archived, but a non-empty image URL overrides
						// it with the result of EngageUtils.isDefaultImagePath.
						conv.archived=((c.getString(c.getColumnIndex(CONVERSATION_HAS_DEFAULT_PHOTO)).equals("Y"))?true:false);

						if(conv.tag!=null && conv.tag.length() >0)
						{
							conv.archived=EngageUtils.isDefaultImagePath(conv.tag);
						}

						// rating is not stored; each load takes the next value from
						// EngageUiUtils.nextBackgroundColor, so it can differ between loads.
						conv.rating = EngageUiUtils.nextBackgroundColor();
						conv.hasCover=(c.getString(c.getColumnIndex(CONVERSATION_IS_MUTE)).equals("true")?true:false);
						conv.coverId=(c.getString(c.getColumnIndex(CONVERSATION_MUTE_END_TIME)));
						conv.hidden=((c.getString(c.getColumnIndex(CONVERSATION_IS_DEFAULT)).equals("Y"))?true:false);
						conv.autoSave=((c.getString(c.getColumnIndex(CONVERSATION_CAN_INVITE)).equals("Y"))?true:false);

						// Routing uses starred (is_unread) and hasImportantMessage: starred with 1
						// goes to pinned and active; starred otherwise goes to recent; not starred
						// with 1 goes to active; otherwise inactive.
						if(conv.starred)
						{
							// The contains checks keep a conversation from being added twice to
							// the same list when it is already there.
							if(conv.hasImportantMessage==1){//moved to pined conversation
								if(!ConversationCache.getInstance().pinnedConversations.contains(conv))
									ConversationCache.getInstance().pinnedConversations.add(conv);
								if(!ConversationCache.getInstance().activeConversations.contains(conv))
									ConversationCache.getInstance().activeConversations.add(conv);
								// Removal from the other lists is by conv.key, while the adds
								// above are by object.
								ConversationCache.getInstance().recentConversations.remove(conv.key);
								ConversationCache.getInstance().inactiveConversations.remove(conv.key);
							}else {
								if(!ConversationCache.getInstance().recentConversations.contains(conv))
									ConversationCache.getInstance().recentConversations.add(conv);
								ConversationCache.getInstance().pinnedConversations.remove(conv.key);
								ConversationCache.getInstance().activeConversations.remove(conv.key);
							}
						}else{
							if(conv.hasImportantMessage==1){
								if(!ConversationCache.getInstance().activeConversations.contains(conv))
									ConversationCache.getInstance().activeConversations.add(conv);
								ConversationCache.getInstance().inactiveConversations.remove(conv.key);
							}else{
								if(!ConversationCache.getInstance().inactiveConversations.contains(conv))
									ConversationCache.getInstance().inactiveConversations.add(conv);
								ConversationCache.getInstance().activeConversations.remove(conv.key);
								ConversationCache.getInstance().pinnedConversations.remove(conv.key);
							}

						}
					} while (c.moveToNext());
				}
				// Sorting only runs when at least one row was read; recent and pinned lists are
				// left in row order.
				ConversationCache.getInstance().sortInactiveConversations();
				ConversationCache.getInstance().sortActiveConversations();
			}
			// The conversation cursor is closed here, after each member cursor was closed inside
			// the loop.
			c.close();
		}
		Log.d(MODULE, "loadToCache() : Cache.chatList.size() "+ConversationCache.getInstance().inactiveConversations);
		Log.d(MODULE, "loadToCache() : END ");

	}

	/**
	 * Reads the single row for conv_id through the same steps as loadAllToCache and returns the
	 * conversation the cache holds, or null when no row matches or the cursor is null.
	 */
	public static Book loadConversation(SQLiteDatabase db, Context ctx, String conv_id) {

		Log.d(MODULE, "loadToCache() : BEGIN ");
		// Stays null unless a row is read; with several matching rows the last one processed is
		// returned.
		Book conv = null;

		// Unlike loadAllToCache, the cache lists are not reset first, so this merges one
		// conversation into the existing cache.
		Cursor c = queryConversation(db, conv_id);

		if(c != null) 
		{
			Log.d(MODULE, "loadToCache() : c.getCount() :: "+c.getCount());

			if(c.getCount() > 0) {

				if (c.moveToFirst()) {
					Vector<String> ms = null;

					do{

						String tempconvId = c.getString(c.getColumnIndex(CONVERSATION_CONV_ID));
						String tempconvName = c.getString(c.getColumnIndex(CONVERSATION_NAME));
						String tempIsOpen = c.getString(c.getColumnIndex(CONVERSATION_IS_OPEN));
						String tempIsGrp = c.getString(c.getColumnIndex(CONVERSATION_IS_GRP));
						int memberCount = c.getInt(c.getColumnIndex(CONVERSATION_MEMBER_COUNT));
						boolean isOpen = tempIsOpen.equals("true")?true:false;
						boolean isGrp= tempIsGrp.equals("true")?true:false;
						String lastAnimatedId = c.getString(c.getColumnIndex(CONVERSATION_LAST_ANIMATED_ID));
						int  importantMessageCount = c.getInt(c.getColumnIndex(HAS_IMPORTANT_MESSAGE));
						String tempIsUnread = c.getString(c.getColumnIndex(CONVERSATION_IS_UNREAD));
						boolean isUnread= tempIsUnread.equals("true")?true:false;
						String tmpIMPermission=c.getString(c.getColumnIndex(CONVERSATION_IM_PERMISSION));

						Cursor cMem = MembersTable.queryByConversation(db, tempconvId);

						if (cMem != null)
						{
							Log.d(MODULE, "loadToCache() : cMem.getCount() :: "+cMem.getCount());

							if (cMem.getCount() > 0)
							{

								if (cMem.moveToFirst()) {

									ms = new Vector<String>();
									do{

										ms.add(cMem.getString(cMem.getColumnIndex("user_id")));
									}while (cMem.moveToNext());
								}

							}
							cMem.close();
						}

						String tempMembers[]={Engage.myUserId};

						if (ms != null && ms.size() > 0) {

							tempMembers = new String[ms.size()];
							for (int i = 0; i < tempMembers.length; i++) {
								tempMembers[i] = ms.get(i);
							}
						}

						String lastMsg = c.getString(c.getColumnIndex(CONVERSATION_LAST_MSG)); 
						long lastMsgTime = c.getLong(c.getColumnIndex(CONVERSATION_LAST_MSG_TIME));
						int lastMsgStatus = c.getInt(c.getColumnIndex(CONVERSATION_LAST_MSG_STATUS));
						String senderId = c.getString(c.getColumnIndex(CONVERSATION_LAST_MSG_SENDER_ID));

						ChatMessage lm = null;
						Log.d(MODULE, "reading lastmsg "+lastMsg);
						if(lastMsg!=null && lastMsg.trim().length()>0)
						{
							lm = new ChatMessage(senderId, "", lastMsg.getBytes(), (byte)0, (byte)1, lastMsgTime,"");
							lm.retryCount2 = lastMsgStatus;
						}

						if(isGrp) {
							Book grp = new MediaAlbum(tempconvId, tempconvName);
							grp.hasImportantMessage = importantMessageCount;
							conv = ConversationCache.getInstance().addConversation(grp,ctx,false);

						} else {

							conv = ConversationCache.getInstance().createChat(tempconvId, tempMembers, ctx, false,false, tempconvName);
						}

						conv.tag = c.getString(c.getColumnIndex(CONVERSATION_CONV_IMG_URL));
						conv.label = tempconvName;
						conv.pinned =isOpen;
						conv.locked = isGrp;
						conv.progress = memberCount;
						conv.currentRequest = lm;
						conv.readOnly=true;
						conv.starred=isUnread;
						conv.summary=tmpIMPermission;
						conv.hasImportantMessage = importantMessageCount;

						conv.version = lastAnimatedId;
						conv.setTimestamp(c.getLong(c.getColumnIndex(CONVERSATION_UPDATED_AT)));
						conv.notes=c.getString((c.getColumnIndex(CONVERSATION_LAST_UPDATED_AT)));

						conv.archived=(c.getString(c.getColumnIndex(CONVERSATION_HAS_DEFAULT_PHOTO)).equals("Y")?true:false);

						if(conv.tag!=null && conv.tag.length() >0)
						{
							conv.archived=EngageUtils.isDefaultImagePath(conv.tag);
						}

						conv.rating = EngageUiUtils.nextBackgroundColor();
						conv.hasCover=(c.getString(c.getColumnIndex(CONVERSATION_IS_MUTE)).equals("true")?true:false);
						conv.coverId=(c.getString(c.getColumnIndex(CONVERSATION_MUTE_END_TIME)));
						conv.hidden=(c.getString(c.getColumnIndex(CONVERSATION_IS_DEFAULT)).equals("Y")?true:false);
						conv.autoSave=(c.getString(c.getColumnIndex(CONVERSATION_CAN_INVITE)).equals("Y")?true:false);

						// Same routing as loadAllToCache, except that the pinned branch here does
						// not remove the conversation from inactiveConversations.
						if(conv.starred)
						{
							if(conv.hasImportantMessage==1){//moved to pined conversation
								if(!ConversationCache.getInstance().pinnedConversations.contains(conv))
									ConversationCache.getInstance().pinnedConversations.add(conv);
								if(!ConversationCache.getInstance().activeConversations.contains(conv))
									ConversationCache.getInstance().activeConversations.add(conv);
								ConversationCache.getInstance().recentConversations.remove(conv.key);
							}else {
								if(!ConversationCache.getInstance().recentConversations.contains(conv))
									ConversationCache.getInstance().recentConversations.add(conv);
								ConversationCache.getInstance().pinnedConversations.remove(conv.key);
								ConversationCache.getInstance().activeConversations.remove(conv.key);
							}
						}else{
							if(conv.hasImportantMessage==1){
								if(!ConversationCache.getInstance().activeConversations.contains(conv))
									ConversationCache.getInstance().activeConversations.add(conv);
								ConversationCache.getInstance().inactiveConversations.remove(conv.key);
							}else{
								if(!ConversationCache.getInstance().inactiveConversations.contains(conv))
									ConversationCache.getInstance().inactiveConversations.add(conv);
								ConversationCache.getInstance().activeConversations.remove(conv.key);
								ConversationCache.getInstance().pinnedConversations.remove(conv.key);
							}

						}
					} while (c.moveToNext());
				}
			}
			c.close();
		}
		Log.d(MODULE, "loadToCache() : Cache.chatList.size() "+ConversationCache.getInstance().inactiveConversations);
		Log.d(MODULE, "loadToCache() : END ");
		// No sorting is done here, so the conversation keeps the list position its add gave it.
		return conv;
	}

	/**
	 * Writes only the name column from conv.label; returns the number of rows matched by conv_id.
	 */
	public static int updateName(SQLiteDatabase db, Book conv) {
		ContentValues values = new ContentValues();
		values.put(CONVERSATION_NAME, conv.label);

		return db.update(CONVERSATIONS_TABLE_NAME, values,  CONVERSATION_CONV_ID+"=?", new String[]{String.valueOf(conv.key)});
	}
	//hasColumn
	public static boolean hasColumn(String columnName, SQLiteDatabase db){
		// A query with a null projection returns every column, so its column names list the table
		// schema even when the table has no rows.
		Cursor c = db.query(CONVERSATIONS_TABLE_NAME, null, null, null, null, null, null);
		String[] tableColumns = c.getColumnNames();

		for(String s: tableColumns){
			// Names are compared without regard to case, so "NAME" matches the column name.
			if(s.equalsIgnoreCase(columnName)){
				c.close();
				return true;
			}
		}
		c.close();
		return false;

	}

	/**
	 * Returns a cursor over all rows with the columns the load methods read; the caller must close
	 * it.
	 */
	public static Cursor queryAllConversations(SQLiteDatabase db) {

		// conv_id appears twice in the projection; getColumnIndex returns one of the matching
		// positions, and both hold the same value.
		String[] columns = new String[] { 
				CONVERSATION_NAME, 
				CONVERSATION_IS_GRP,
				CONVERSATION_CONV_ID, 
				CONVERSATION_IS_OPEN, 
				CONVERSATION_CONV_ID, 
				CONVERSATION_LAST_MSG, 
				CONVERSATION_LAST_MSG_STATUS,
				CONVERSATION_LAST_MSG_TIME,
				CONVERSATION_UPDATED_AT,
				CONVERSATION_IS_UNREAD,
				CONVERSATION_CONV_IMG_URL,
				CONVERSATION_HAS_DEFAULT_PHOTO,
				CONVERSATION_LAST_MSG_SENDER_ID,
				CONVERSATION_LAST_UPDATED_AT,
				CONVERSATION_IS_MUTE,
				CONVERSATION_MUTE_END_TIME,
				CONVERSATION_IS_DEFAULT,
				CONVERSATION_CAN_INVITE,
				CONVERSATION_MEMBER_COUNT ,
				CONVERSATION_IM_PERMISSION,
				CONVERSATION_ALLOW_MEMBER_VIEWING,
				CONVERSATION_INVITATION_SETTINGS,
				HAS_IMPORTANT_MESSAGE,
				IMPORTANT_MESSAGE_COUNT,
				CONVERSATION_LAST_ANIMATED_ID
		};

		// No selection, grouping, ordering or limit, so row order is whatever SQLite returns.
		Cursor c = db.query(CONVERSATIONS_TABLE_NAME, 
				columns, 
				null, 
				null, 
				null, 
				null, 
				null,
				null);
		return c;
	}

	/**
	 * Same projection as queryAllConversations, filtered to rows whose conv_id equals the given
	 * id.
	 */
	public static Cursor queryConversation(SQLiteDatabase db, String conv_id) {

		String[] columns = new String[] { 
				CONVERSATION_NAME, 
				CONVERSATION_IS_GRP,
				CONVERSATION_CONV_ID, 
				CONVERSATION_IS_OPEN, 
				CONVERSATION_CONV_ID, 
				CONVERSATION_LAST_MSG, 
				CONVERSATION_LAST_MSG_STATUS,
				CONVERSATION_LAST_MSG_TIME,
				CONVERSATION_UPDATED_AT,
				CONVERSATION_IS_UNREAD,
				CONVERSATION_CONV_IMG_URL,
				CONVERSATION_HAS_DEFAULT_PHOTO,
				CONVERSATION_LAST_MSG_SENDER_ID,
				CONVERSATION_LAST_UPDATED_AT,
				CONVERSATION_IS_MUTE,
				CONVERSATION_MUTE_END_TIME,
				CONVERSATION_IS_DEFAULT,
				CONVERSATION_CAN_INVITE,
				CONVERSATION_MEMBER_COUNT ,
				CONVERSATION_IM_PERMISSION,
				CONVERSATION_ALLOW_MEMBER_VIEWING,
				CONVERSATION_INVITATION_SETTINGS,
				HAS_IMPORTANT_MESSAGE,
				IMPORTANT_MESSAGE_COUNT,
				CONVERSATION_LAST_ANIMATED_ID
		};

		// The id is bound as a selection argument, so its text is never parsed as SQL.
		Cursor c = db.query(CONVERSATIONS_TABLE_NAME,
				columns, 
				CONVERSATION_CONV_ID+"=?", 
				new String[]{String.valueOf(conv_id)}, 
				null, 
				null, 
				null,
				null);
		return c;
	}

	/**
	 * Table name also written literally in deleteAll and deleteConversation; renaming it requires
	 * changing those statements too.
	 */
	static final String CONVERSATIONS_TABLE_NAME = "conversation_table";

	/**
	 * Key column used by every update, query and delete in this class.
	 */
	static final String CONVERSATION_CONV_ID = "conv_id";
	static final String CONVERSATION_NAME = "name";
	static final String CONVERSATION_IS_OPEN = "is_open";
	static final String CONVERSATION_IS_GRP = "is_grp";
	static final String CONVERSATION_MEMBER_COUNT = "member_count";
	static final String CONVERSATION_IM_PERMISSION = "im_permission";
	static final String IMPORTANT_MESSAGE_COUNT = "important_message_count";
	static final String CONVERSATION_LAST_ANIMATED_ID = "last_animated_id";

	/**
	 * Written from and read back into conv.starred, and it decides the pinned/recent versus
	 * active/inactive routing.
	 */
	static final String CONVERSATION_IS_UNREAD = "is_unread";
	static final String CONVERSATION_UPDATED_AT = "updated_at";
	static final String CONVERSATION_LAST_MSG="last_msg";
	static final String CONVERSATION_LAST_MSG_STATUS="last_msg_status";
	static final String CONVERSATION_LAST_MSG_TIME="last_msg_time";
	static final String CONVERSATION_LAST_MSG_SENDER_ID="last_msg_sender_id";

    static final String CONVERSATION_CONV_IMG_URL="conv_img_url";
    static final String CONVERSATION_HAS_DEFAULT_PHOTO="has_default_photo";
    static final String CONVERSATION_LAST_UPDATED_AT="last_updated_at";
	static final String CONVERSATION_IS_MUTE="is_mute";
	static final String CONVERSATION_MUTE_END_TIME="mute_end_time";
	static final String CONVERSATION_IS_DEFAULT="is_default";
	static final String CONVERSATION_CAN_INVITE="can_invite";
	
	/**
	 * These two column names are camelCase, unlike the others; callers must use the exact strings.
	 */
	static final String CONVERSATION_ALLOW_MEMBER_VIEWING="canViewMember";
	static final String CONVERSATION_INVITATION_SETTINGS="invitationSettings";
	/**
	 * Read back as an int into hasImportantMessage, and routing compares it with 1.
	 */
	static final String HAS_IMPORTANT_MESSAGE = "has_important_message";
	
	/**
	 * Deletes member rows, then the conversation's messages through MessageTable, then the
	 * conversation row.
	 */
	public static void deleteConversation(SQLiteDatabase db, String convKey) {

		MembersTable.deleteByConversation(db, convKey);
		MessageTable.deleteConversationMessages(db, convKey);
		// The key is bound as an argument; String.valueOf turns a null key into "null", which
		// matches no real row.
		db.execSQL("DELETE FROM conversation_table WHERE conv_id=?", new Object[]{String.valueOf(convKey)});

	}

	/**
	 * Delegates to loadAllToCache, so it also resets and refills the whole cache.
	 */
	public static void loadToCache(SQLiteDatabase db, Context context) {
		loadAllToCache(db, context);
	}
}
