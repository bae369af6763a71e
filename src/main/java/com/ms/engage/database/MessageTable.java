/*
 * Persists chat messages in message_table and rebuilds ChatMessage objects from it, keeping the
 * attachment rows in MAAttachmentTable in step. addMessage encrypts the body through the passed
 * EncryptionHelper and stores it, and it falls back to updateMessage when the insert hits a
 * constraint. loadMessages reads a conversation newest first, decrypts each body and joins its
 * attachment by att_id. It also deletes rows whose ack state or workflow count marks them as
 * finished. Each delete path also removes the matching attachment rows, keyed by conversation and
 * message id. When encryption or decryption fails, the body is stored or returned as plain text,
 * so the data column may hold either form.
 */
package com.ms.engage.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

import com.ms.engage.Engage;
import com.ms.engage.model.ChatMessage;
import com.ms.engage.model.ConversationCache;
import com.ms.engage.model.MailMessage;
import com.ms.engage.model.TextBundle;
import com.ms.engage.utils.EngageUiUtils;

import app.chat.Book;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class MessageTable implements BaseColumns
{
	public static final String COLUMN_SENDER_ID = "sender";
	public static final String COLUMN_ID = "id";
	public static final String COLUMN_CONV_ID = "conv_id";
	public static final String COLUMN_DATA= "data";
	public static final String COLUMN_TYPE= "type";
	public static final String COLUMN_PLATFORM= "platform";
	public static final String COLUMN_TIME= "time";
	public static final String COLUMN_FROM_USER_NAME= "from_user_name";
	public static final String COLUMN_ATT_ID= "att_id";
	public static final String COLUMN_ACK= "ack";
	public static final String COLUMN_MSG_ACK_TYPE = "msg_ack_type";
	public static final String COLUMN_HAVE_I_ACKED = "have_i_acked";
	public static final String COLUMN_EXTERNAL_TITLE= "external_title";
	public static final String COLUMN_INTEGRATION_URL = "integration_url";
	public static final String COLUMN_MESSAGE_SUB_TYPE = "message_sub_type";
	public static final String COLUMN_WORKFLOW_PARTICIPANTS_COUNT = "workflow_participants_count";
	public static final String DEFAULT_SORT_ORDER = "time DESC";
	
	/***
	 * Add a new message; if it already exists, the stored row is updated instead.
	 */
	public static long addMessage(SQLiteDatabase db, String conversationId, byte[] message,
			String messageId, String senderId,
			String type, String platform, long timestamp, String senderName, MailMessage attachment, int acknowledged, int ackType, boolean workflowAcked, EncryptionHelper encryptionHelper,String externalTitle, String integrationUrl, String messageSubType, int workflowParticipantsCount)
	{
		// Returns the new row id, or the number of rows updateMessage changed when a constraint
		// stops the insert. It returns 0 when the insert fails for any other reason, since that
		// exception is swallowed.
		long msgId =0;
		ContentValues values = new ContentValues();
		boolean isEncrypted = false;
		values.put(COLUMN_SENDER_ID, senderId);
		values.put(COLUMN_ID, messageId);
		values.put(COLUMN_CONV_ID, conversationId);
		values.put(COLUMN_TYPE, type);
		values.put(COLUMN_PLATFORM, platform);
		values.put(COLUMN_TIME, timestamp);
		values.put(COLUMN_FROM_USER_NAME, senderName);
		values.put(COLUMN_MSG_ACK_TYPE, ackType);
		values.put(COLUMN_EXTERNAL_TITLE, externalTitle);
		values.put(COLUMN_MESSAGE_SUB_TYPE, messageSubType);
		values.put(COLUMN_INTEGRATION_URL, integrationUrl);
		values.put(COLUMN_HAVE_I_ACKED, workflowAcked?1:0);
		values.put(COLUMN_WORKFLOW_PARTICIPANTS_COUNT, workflowParticipantsCount);

		values.put(COLUMN_ACK, acknowledged);
		if(attachment != null)
		{
			// A missing or empty attachment id is replaced with the current time in milliseconds
			// and written back into the caller's MailMessage, so the message row and the
			// attachment row carry the same id.
			if(attachment.attachmentId==null || attachment.attachmentId.equals(""))
				attachment.attachmentId = System.currentTimeMillis()+"";

			values.put(COLUMN_ATT_ID, attachment.attachmentId);
		}

		else
		{
			// An empty att_id rather than null tells loadMessages there is no attachment to look
			// up; loadMessages calls equals on this value.
			values.put(COLUMN_ATT_ID, "");
		}

		try {
			// If any listed crypto exception is thrown, isEncrypted stays false and the body is
			// stored as plain text in the platform default charset. loadMessages handles that by
			// returning the stored text when decryption fails.
			values.put(COLUMN_DATA, encryptionHelper.encryptString(message));
			isEncrypted = true;
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
		}

		if(!isEncrypted)
		{
			values.put(COLUMN_DATA, new String(message));
		}
		try
		{
			// insertOrThrow makes a constraint violation surface as SQLiteConstraintException,
			// which the catch turns into an update of the existing row. The attachment row is
			// inserted only after the message row succeeds.
			msgId = db.insertOrThrow("message_table", null, values);
			if(attachment != null)
				MAAttachmentTable.insertAttachment(db, conversationId,attachment, timestamp+"", senderId, senderName, acknowledged);

		}catch (SQLiteConstraintException e)
		{
			Log.d("MessageTable", "Error in Message adding");
			// On this path the attachment is written through updateFromAttachment instead of
			// insertAttachment. The value returned is a count of updated rows, not a row id.
			msgId = updateMessage(db, conversationId, message, messageId, senderId, type, platform, timestamp, senderName, attachment, acknowledged, ackType, workflowAcked, encryptionHelper, externalTitle,integrationUrl,
					messageSubType, workflowParticipantsCount);
			Log.d("MessageTable", "Message updated "+msgId);
		} catch (Exception e) {
		}
		
		return msgId;
	}

	/**
	 * Returns a cursor over one conversation's messages, newest first. With a nonzero time it
	 * returns at most ten messages older than that time, for paging back; with time 0 it returns
	 * all of them. For example, time 5000 yields up to ten rows with time below 5000, ordered by
	 * time descending.
	 */
	private static Cursor getRecentMessagesCursor(SQLiteDatabase db, String conversationId, long time)
	{

		Cursor c = db.query("message_table", new String[]{"count(*)"}, null, null, null, null, null);
		int totalMessagesRowNumber = 0;
		c.moveToFirst();
		totalMessagesRowNumber = c.getInt(0);
		c.close();
		
		String selection = "";
		String [] messagesProjection = new String []{MessageTable.COLUMN_SENDER_ID,
				MessageTable.COLUMN_ID,
				MessageTable.COLUMN_CONV_ID,
				MessageTable.COLUMN_DATA,
				MessageTable.COLUMN_TYPE,
				MessageTable.COLUMN_PLATFORM,
				MessageTable.COLUMN_TIME,
				MessageTable.COLUMN_FROM_USER_NAME,
				MessageTable.COLUMN_ATT_ID,
				MessageTable.COLUMN_ACK,
				MessageTable.COLUMN_MSG_ACK_TYPE,
				MessageTable.COLUMN_HAVE_I_ACKED,
				MessageTable.COLUMN_EXTERNAL_TITLE,
				MessageTable.COLUMN_INTEGRATION_URL,
				MessageTable.COLUMN_MESSAGE_SUB_TYPE,
				MessageTable.COLUMN_WORKFLOW_PARTICIPANTS_COUNT};

		c = null;

		if(time != 0)
		{

			// ORDER BY and LIMIT are appended to the selection string, which query places after
			// WHERE, so they end the generated statement; the orderBy and limit arguments stay
			// null.
			selection = MessageTable.COLUMN_CONV_ID+"=? AND "+MessageTable.COLUMN_TIME+" < ? ORDER BY "+MessageTable.COLUMN_TIME+" DESC LIMIT 10";

			c = db.query("message_table",
					messagesProjection,
					selection,
					new String[]{String.valueOf(conversationId), String.valueOf(time)},
					null,
					null,
					null,
					null);

		}
		else 
		{
			selection = MessageTable.COLUMN_CONV_ID+"=?";
			c = db.query("message_table",
					messagesProjection,
					selection+" ORDER BY "+MessageTable.COLUMN_TIME+" DESC ",
					new String[]{String.valueOf(conversationId)},
					null,
					null,
					null,
					null); 
		}
		return c;
	}

	public static ArrayList<ChatMessage> loadMessages(SQLiteDatabase db, String conversationId, EncryptionHelper encryptionHelper, long time, Context ctx)
	{
		HashMap<String,MailMessage> messageAttachments = MAAttachmentTable.loadAttachments(db, conversationId, ctx);
		ArrayList<ChatMessage> list = new ArrayList<>();

		Cursor c = getRecentMessagesCursor(db,conversationId, time);
		ConversationCache.getInstance();
		// currentBook is null when the conversation is not in the cache; the workflow deletion
		// check and the book link below are then skipped.
		Book currentBook = ConversationCache.conversationMap.get(conversationId);

		if(c != null)
		{
			if (c.getCount() > 0 && c.moveToFirst())
			{
				do
				{

					String senderId = c.getString(c.getColumnIndex(COLUMN_SENDER_ID));
					String id = c.getString(c.getColumnIndex(COLUMN_ID));
					String type = c.getString(c.getColumnIndex(COLUMN_TYPE));
					String platform = c.getString(c.getColumnIndex(COLUMN_PLATFORM));
					long msgTime = c.getLong(c.getColumnIndex(COLUMN_TIME));
					String fromUserName = c.getString(c.getColumnIndex(COLUMN_FROM_USER_NAME));
					String attId = c.getString(c.getColumnIndex(COLUMN_ATT_ID));
					String integrationUrl = c.getString(c.getColumnIndex(COLUMN_INTEGRATION_URL));
					String externalTitle = c.getString(c.getColumnIndex(COLUMN_EXTERNAL_TITLE));
					String messageSubType = c.getString(c.getColumnIndex(COLUMN_MESSAGE_SUB_TYPE));
					int workflowParticipantsCount = c.getInt(c.getColumnIndex(COLUMN_WORKFLOW_PARTICIPANTS_COUNT));

					int msgAck = c.getInt(c.getColumnIndex(MessageTable.COLUMN_ACK));
					int ackType = c.getInt(c.getColumnIndex(MessageTable.COLUMN_MSG_ACK_TYPE));
					int workflowAcked = c.getInt(c.getColumnIndex(MessageTable.COLUMN_HAVE_I_ACKED));

					// Rows with ack 0, 1 or 4 are deleted from the table and left out of the
					// result; this is the same set that deleteUnackedMessages removes.
					if(msgAck != 0 && msgAck != 4 && msgAck != 1)
					{
						// With ack type 3, a message is deleted and skipped once its workflow
						// participant count equals the book's progress on a locked book, or equals
						// 1 on an unlocked one. For instance, a locked book with progress 5 drops
						// a message whose count is 5. In a do-while, continue jumps to the
						// moveToNext condition, so the loop still advances.
						if(currentBook != null && ackType == 3  && ((currentBook.locked && workflowParticipantsCount == currentBook.progress) || (!currentBook.locked && workflowParticipantsCount == 1))){
							deleteMessage(db,conversationId,id);
							continue;
						}
						
						boolean isDecrypted = false;
						String decryptedMessage = "";

						try
						{
							// The catch-all Exception handler also covers runtime errors from
							// decryption. Any failure falls back to the raw stored text, which
							// matches bodies that addMessage stored unencrypted.
							decryptedMessage = encryptionHelper.decryptString(c.getString(c.getColumnIndex(MessageTable.COLUMN_DATA)));
							isDecrypted = true;
						} catch (InvalidKeyException e) {
							e.printStackTrace();
						} catch (NoSuchAlgorithmException e) {
							e.printStackTrace();
						} catch (NoSuchPaddingException e) {
							e.printStackTrace();
						} catch (IllegalBlockSizeException e) {
							e.printStackTrace();
						} catch (BadPaddingException e) {
							e.printStackTrace();
						} catch (InvalidAlgorithmParameterException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}

						if(!isDecrypted)
							decryptedMessage = c.getString(c.getColumnIndex(MessageTable.COLUMN_DATA));

						// type and platform must hold decimal numbers in byte range, or parseByte
						// throws NumberFormatException; nothing in this method catches it.
						ChatMessage msg = new ChatMessage(senderId, id, decryptedMessage.getBytes(), 
								Byte.parseByte(type), Byte.parseByte(platform), msgTime, fromUserName);	  

						msg.retryCount2 = msgAck;
						msg.msgAckType = ackType;
						
						// A TextBundle is attached only when both the external title and the
						// integration URL are non-empty.
						if(externalTitle.length() != 0 && integrationUrl.length() != 0) {
							TextBundle location = new TextBundle();
							location.label = externalTitle;
							location.text = integrationUrl;
							msg.location = location;
						}

						    try {
                                // An unparsable sub type is printed and leaves messageSubType at
                                // whatever the constructor set.
                                msg.messageSubType = Byte.valueOf(messageSubType);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
							msg.haveIAcked = (workflowAcked == 1)?true:false;
							msg.workflowParticipantsCount = workflowParticipantsCount;								
							
						// A message the current user sent with any nonzero ack type counts as
						// acked by them, whatever the stored flag says.
						if(msg.msgAckType != 0 && senderId.equals(Engage.currentUserId)){
							msg.haveIAcked = true;
						}

						MailMessage attachment = null;
						// attId is looked up in the map loaded at the start. An id with no
						// attachment row falls back to the plain message layout.
						if(!attId.equals(""))
						{
							attachment = messageAttachments.get(attId);
						}

						if(attachment != null)
						{

							msg.sender = attachment;
							EngageUiUtils.setAttachmentViewType(msg);
						}

						else
						{
							EngageUiUtils.setMessageLayoutType(msg);
						}
						
						if(currentBook != null) {
							msg.book = currentBook;
						}

						msg.progress = 1;
						list.add(msg);
					}
					else
					{
						deleteMessage(db,conversationId,id);
					}


				}while (c.moveToNext());
		
			}
			
			c.close();
			c = null;
		}

		// The list keeps the cursor's order, newest first, minus the rows deleted above.
		return list;
	}
	
	/**
	 * Empties both the message table and the whole attachment table.
	 */
	public static void clearMessages(SQLiteDatabase db)
	{
		db.execSQL("DELETE FROM message_table");
		MAAttachmentTable.clear(db);
	}
	
	public static void deleteConversationMessages(SQLiteDatabase db, String conversationId)
	{
		db.execSQL("DELETE FROM message_table WHERE "+COLUMN_CONV_ID+"=?", new Object[]{String.valueOf(conversationId)});
		MAAttachmentTable.deleteByConversation(db, conversationId);
	}
	
	/**
	 * Deletes one message and its attachment only if that message exists in this conversation with
	 * ack type 3; a message with any other ack type is left in place.
	 */
	public static void deleteAckMessage (SQLiteDatabase db, String conversationId,String id)
	{
		Cursor cursor = db.query("message_table",new String[] { "count(*)" },COLUMN_CONV_ID+"=? AND "+COLUMN_ID+"=? AND "+MessageTable.COLUMN_MSG_ACK_TYPE+"='3'",new String[]{String.valueOf(conversationId), String.valueOf(id)},null,null,null,null);
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		
		if(count != 0)
		{
			deleteMessage(db, conversationId, id);
			MAAttachmentTable.deleteByMessageTime(db, conversationId, id);
		}
		
	}
	
	/**
	 * Deletes every message of this conversation with ack type 3, with its attachments.
	 */
	public static void deleteAckMessage (SQLiteDatabase db, String conversationId)
	{
		// Each id is passed to the per-id overload, which checks the ack type again. The cursor is
		// closed in finally even if a delete throws.
		Cursor cursor = db.query("message_table", new String[] { COLUMN_ID }, COLUMN_CONV_ID+"=? AND "+COLUMN_MSG_ACK_TYPE+"='3'", new String[]{String.valueOf(conversationId)}, null, null, null, null);
		try {
			while (cursor.moveToNext())
				deleteAckMessage(db, conversationId, cursor.getString(0));
		} finally {
			cursor.close();
		}
	}

	/**
	 * Finds the att_id of the message in this conversation whose id equals messageTime, then
	 * applies updateValues to each matching attachment row. Errors are printed, not thrown.
	 */
	public static void updateAttachmentPreview(SQLiteDatabase db, String conversationId, String messageTime, ContentValues updateValues) {
		Log.d("MessageTable", "Update Attachment Preview Url BEGIN");
		Cursor cursor = null;
		try
		{
			cursor = db.query("message_table",new String[] { COLUMN_ATT_ID },COLUMN_CONV_ID+"=? AND "+COLUMN_ID+"=?",new String[]{String.valueOf(conversationId), String.valueOf(messageTime)},null,null,null,null);
			if(cursor != null && cursor.getCount() > 0)
			{
				cursor.moveToFirst();

				do {
					String att = cursor.getString(cursor.getColumnIndex(COLUMN_ATT_ID));
					Log.d("MessageTable", "attachmentID"+att);
					MAAttachmentTable.updateAttachment(db, conversationId,att, updateValues);

				} while (cursor.moveToNext());
			}

			Log.d("MessageTable", "Update Attachment Preview Url END");
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {

			cursor.close();
		}
	}

	/**
	 * Overwrites the message whose id equals messageId with the given fields and returns how many
	 * rows changed, which is 0 when none matched. The match is on id alone, not on conversation.
	 * The attachment row is written before the message row, and the body follows the same
	 * encrypt-or-plain-text rule as addMessage.
	 */
	public static long updateMessage(SQLiteDatabase db, String conversationId, byte[] message,
			String messageId, String senderId,
			String type, String platform, long timestamp, String senderName, MailMessage attachment, int acknowledged, int ackType, boolean workflowAcked, EncryptionHelper encryptionHelper, String externalTitle, String integrationUrl, String messageSubType, int workflowParticipantsCount)
	{
		ContentValues values = new ContentValues();
		boolean isEncrypted = false;
		values.put(COLUMN_SENDER_ID, senderId);
		values.put(COLUMN_CONV_ID, conversationId);
		values.put(COLUMN_TYPE, type);
		values.put(COLUMN_PLATFORM, platform);
		values.put(COLUMN_TIME, timestamp);
		values.put(COLUMN_FROM_USER_NAME, senderName);
		values.put(COLUMN_MSG_ACK_TYPE, ackType);
		values.put(COLUMN_EXTERNAL_TITLE, externalTitle);
		values.put(COLUMN_MESSAGE_SUB_TYPE, messageSubType);
		values.put(COLUMN_INTEGRATION_URL, integrationUrl);
		values.put(COLUMN_HAVE_I_ACKED, workflowAcked?1:0);
		values.put(COLUMN_WORKFLOW_PARTICIPANTS_COUNT, workflowParticipantsCount);
		values.put(COLUMN_ACK, acknowledged);
		
		if(attachment != null)
		{
			if(attachment.attachmentId==null || attachment.attachmentId.equals(""))
				attachment.attachmentId = System.currentTimeMillis()+"";
			values.put(COLUMN_ATT_ID, attachment.attachmentId);
			MAAttachmentTable.updateFromAttachment(db, conversationId,attachment, timestamp+"", senderId, senderName, acknowledged);
		}
		else
		{
			values.put(COLUMN_ATT_ID, "");
		}
		
		try {
			values.put(COLUMN_DATA, encryptionHelper.encryptString(message));
			isEncrypted = true;
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
		}
		
		if(!isEncrypted)
		{
			values.put(COLUMN_DATA, new String(message));
		}
		
		return db.update("message_table", values, COLUMN_ID+"=?", new String[]{String.valueOf(messageId)});
	}              

	public static void deleteUnackedMessages(SQLiteDatabase db,String conversationId)
	{
		// Removes the rows with ack 4, 0 or 1, the same states loadMessages discards, plus their
		// attachments through deleteNotAcked.
		db.delete("message_table",COLUMN_CONV_ID+"=? AND "+"("+COLUMN_ACK+" IN (4,0,1))", new String[]{String.valueOf(conversationId)});
		MAAttachmentTable.deleteNotAcked(db, conversationId);
	}

	/**
	 * Deletes the listed messages of one conversation using bound parameters. ids is a
	 * comma-separated list whose entries may be single-quoted SQL literals: "'a', 'b''c'" becomes
	 * the arguments a and b'c. Blank entries are skipped.
	 */
	public static void deleteMessagesByIds(SQLiteDatabase db, String convId,String ids)
	{
		ArrayList<Object> args = new ArrayList<>();
		args.add(String.valueOf(convId));
		StringBuilder placeholders = new StringBuilder();
		for (String part : String.valueOf(ids).split(","))
		{
			String id = part.trim();
			if (id.length() == 0)
				continue;
			if (id.length() >= 2 && id.startsWith("'") && id.endsWith("'"))
				id = id.substring(1, id.length() - 1).replace("''", "'");
			if (placeholders.length() > 0)
				placeholders.append(",");
			placeholders.append("?");
			args.add(id);
		}
		db.execSQL("DELETE FROM message_table WHERE "+COLUMN_CONV_ID+"=? AND "+COLUMN_ID+" in ( "+placeholders+" )", args.toArray());
		// Starts at 1 because args[0] is the conversation id; each remaining entry is a message id
		// whose attachment is removed.
		for (int i = 1; i < args.size(); i++)
			MAAttachmentTable.deleteByMessageTime(db, convId, (String) args.get(i));
	}
	
	/**
	 * Applies arbitrary column values to the single message matched by both conversation and id.
	 */
	public static void updateMessageValues(SQLiteDatabase db, String convId,String messageId,ContentValues messageValues)
	{
		
		db.update("message_table", messageValues, COLUMN_CONV_ID+"=? AND "+COLUMN_ID+"=?", new String[]{String.valueOf(convId), String.valueOf(messageId)});
	}
	
	/**
	 * Removes one message row and the attachment row stored under the same conversation and
	 * message id.
	 */
	public static void deleteMessage(SQLiteDatabase db, String conversationId, String messageId)
	{
		db.delete("message_table", COLUMN_CONV_ID+"=? AND "+COLUMN_ID+"=?", new String[]{String.valueOf(conversationId), String.valueOf(messageId)});
		MAAttachmentTable.deleteByMessageTime(db, conversationId, messageId);
	}
}
