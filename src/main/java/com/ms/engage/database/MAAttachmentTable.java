/*
 * Static helpers read and write rows of the SQLite table ma_attachment_table, keyed by
 * conversation id and attachment id. Writes either flatten a MailMessage into column values
 * (insertAttachment and updateFromAttachment delegate to insert and update) or apply caller-built
 * ContentValues. Deletes remove rows by conversation, by conversation plus message time, by ack
 * state, or all at once. loadAttachments reads a conversation's rows through queryByConversation
 * and builds a MailMessage for each att_id not already in the shared EngageCache.attachments map.
 * It marks an attachment downloaded when a complete file already exists in the downloads folder,
 * then registers it in that cache. The caller supplies the open database, and no method here
 * opens, closes or wraps it in a transaction.
 */
package com.ms.engage.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

import com.ms.engage.R;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.MailMessage;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class MAAttachmentTable implements BaseColumns {
    /**
     * Removes the conversation's rows whatever their ack; String.valueOf turns a null id into the
     * text "null", so a null id never matches SQL NULL.
     */
    public static void deleteByConversation(SQLiteDatabase db, String conversationId) {
        db.execSQL("DELETE FROM ma_attachment_table WHERE conv_id=?", new Object[] { String.valueOf(conversationId) });
    }

    /**
     * Only rows matching both the conversation and the exact message_time string are removed; the
     * logged number is the count of deleted rows, so 0 means nothing matched.
     */
    public static void deleteByMessageTime(SQLiteDatabase db, String conversationId, String message_time) {
        int response = db.delete("ma_attachment_table", "conv_id=? AND message_time=?",
                new String[] { String.valueOf(conversationId), String.valueOf(message_time) });
        Log.d("MAAttachmentTable", "Attachment delete" + response);
    }

    // Removes the conversation's attachments whose ack is 0, 1 or 4 (not yet acknowledged)
    public static void deleteNotAcked(SQLiteDatabase db, String conversationId) {
        db.execSQL("DELETE FROM ma_attachment_table WHERE conv_id=? AND ack IN (4,0,1)",
                new Object[] { String.valueOf(conversationId) });
    }

    /**
     * Empties the table for all conversations, leaving the schema in place.
     */
    public static void clear(SQLiteDatabase db) {
        db.execSQL("DELETE FROM ma_attachment_table");
    }

    /**
     * loadAttachments reads these columns by name; no orderBy is given, so rows come back in
     * whatever order SQLite returns them.
     */
    public static Cursor queryByConversation(SQLiteDatabase db, String conversationId) {

        String columns[] = { "conv_id", "att_id", "att_name", "download_url", "preview_url", "message_time",
                "att_size", "message_sender", "att_type", "from_user_name", "isfolder", "isfav_string",
                "iscomment_enabled", "ack"
        };

        String whereClause = "conv_id=?";

        return db.query("ma_attachment_table", columns, whereClause, new String[] { String.valueOf(conversationId) },
                null, null, null, null);
    }

    /**
     * The folder, favorite and comment flags are stored in their string form via "" + value (true
     * becomes "true"), and loadAttachments hands those strings back to the MailMessage
     * constructor.
     */
    public static void insertAttachment(SQLiteDatabase db, String conv_id, MailMessage attachment,
            String timeString, String messageSenderName, String fromUserName, int ack) {
        insert(db, conv_id, attachment.key, attachment.name, attachment.downloadUrl, attachment.previewUrl,
                timeString, attachment.size, messageSenderName, attachment.type, fromUserName, "" + attachment.folder, "" + attachment.favorite,
                "" + attachment.commentEnabled, ack);
    }

    /**
     * Uses the same string conversion as insertAttachment, but through update, which locates the
     * row by att_id alone.
     */
    public static void updateFromAttachment(SQLiteDatabase db, String conv_id, MailMessage attachemnt,
            String messageTime, String messageSenderName, String fromUserName, int ack) {

        update(db, conv_id, attachemnt.key, attachemnt.name, attachemnt.downloadUrl, attachemnt.previewUrl,
                messageTime, attachemnt.size, messageSenderName,
                attachemnt.type, fromUserName, "" + attachemnt.folder, "" + attachemnt.favorite, "" + attachemnt.commentEnabled, ack);

    }

    /**
     * Writes one row with all fourteen columns; nothing here checks whether the att_id is already
     * stored, so the caller chooses between insert and update.
     */
    public static void insert(SQLiteDatabase db, String conversationId, String attachmentId, String attachmentName,
            String downloadUrl, String previewUrl, String messageTime, String attachmentSize, String messageSender,
            String attachmentType, String fromUserName, String isFolder, String isFav, String isCommentEnabled,
            int ack) {
        ContentValues values = new ContentValues();
        values.put("conv_id", conversationId);
        values.put("att_id", attachmentId);
        values.put("att_name", attachmentName);
        values.put("download_url", downloadUrl);
        values.put("preview_url", previewUrl);
        values.put("message_time", messageTime);
        values.put("att_size", attachmentSize);
        values.put("message_sender", messageSender);
        values.put("att_type", attachmentType);
        values.put("from_user_name", fromUserName);
        values.put("isfolder", isFolder);
        values.put("isfav_string", isFav);
        values.put("iscomment_enabled", isCommentEnabled);
        // ack is stored as an integer so deleteNotAcked can match it numerically with IN (4,0,1).
        values.put("ack", Integer.valueOf(ack));
        db.insert("ma_attachment_table", null, values);
    }

    /**
     * Rewrites every column except att_id; conv_id is overwritten with the given value, so a
     * matched row takes on this conversation id.
     */
    public static void update(SQLiteDatabase db, String conversationId, String attachmentId, String attachmentName,
            String downloadUrl, String previewUrl, String messageTime, String attachmentSize, String messageSender,
            String attachmentType, String fromUserName, String isFolder, String isFav, String isCommentEnabled,
            int ack) {
        ContentValues values = new ContentValues();
        values.put("conv_id", conversationId);
        values.put("att_name", attachmentName);
        values.put("download_url", downloadUrl);
        values.put("preview_url", previewUrl);
        values.put("message_time", messageTime);
        values.put("att_size", attachmentSize);
        values.put("message_sender", messageSender);
        values.put("message_sender", messageSender);
        values.put("att_type", attachmentType);
        values.put("from_user_name", fromUserName);
        values.put("isfolder", isFolder);
        values.put("isfav_string", isFav);
        values.put("iscomment_enabled", isCommentEnabled);
        values.put("ack", Integer.valueOf(ack));
        // The match uses att_id only, so rows with that id in any conversation are changed.
        db.update("ma_attachment_table", values, "att_id=?", new String[] { String.valueOf(attachmentId) });
    }

    /**
     * Partial update: only the columns present in values change, and the row must match both the
     * conversation and the attachment id.
     */
    public static void updateAttachment(SQLiteDatabase db, String conversationId, String attachmentId, ContentValues values) {
        String whereClause = "conv_id=? AND att_id=?";

        db.update("ma_attachment_table", values, whereClause,
                new String[] { String.valueOf(conversationId), String.valueOf(attachmentId) });
    }

    /**
     * Returns a map from att_id to MailMessage, empty when the cursor is null or has no rows; the
     * objects are shared with EngageCache, so a change made through the map is seen through the
     * cache.
     */
    public static HashMap<String, MailMessage> loadAttachments(SQLiteDatabase db, String conversationId,
            Context mContext) {
        HashMap<String, MailMessage> attachmentsMap = new HashMap<String, MailMessage>();

        Cursor cursor = MAAttachmentTable.queryByConversation(db, conversationId);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                // The do-while reads before advancing, so the cursor must sit on the first row;
                // the getCount check keeps an empty cursor from being read.
                cursor.moveToFirst();

                do {
                    // A cached instance takes precedence, so the row's stored values are ignored
                    // for any att_id already in EngageCache.attachments.
                    MailMessage attachemnt = EngageCache.attachments.get(cursor.getString(cursor.getColumnIndex("att_id")));
                    if (attachemnt == null) {
                        attachemnt = new MailMessage(cursor.getString(cursor.getColumnIndex("att_id")),
                                cursor.getString(cursor.getColumnIndex("att_name")), "",
                                cursor.getString(cursor.getColumnIndex("download_url")),
                                cursor.getString(cursor.getColumnIndex("preview_url")), cursor.getString(cursor.getColumnIndex("message_time")),
                                cursor.getString(cursor.getColumnIndex("att_size")), "", cursor.getString(cursor.getColumnIndex("message_sender")), "", "",
                                cursor.getString(cursor.getColumnIndex("att_type")), cursor.getString(cursor.getColumnIndex("from_user_name")), "", "", "", "",
                                cursor.getString(cursor.getColumnIndex("isfolder")), cursor.getString(cursor.getColumnIndex("isfav_string")), cursor.getString(cursor.getColumnIndex("iscomment_enabled")), "", "");

                        // Reuse an already downloaded file if it is complete, otherwise drop the partial one
                        File docFolder = new File(mContext.getResources().getString(R.string.sdcard_docs_downloaded_path));
                        File docPath = new File(docFolder, attachemnt.name);
                        try {
                            // Skips the file check unless expanded2 is false, the file exists,
                            // size is known and the canonical path lies inside the folder; a name
                            // such as "../x" resolves outside and is ignored.
                            if (!attachemnt.expanded2 && docPath.exists() && attachemnt.size != null
                                    && isInsideFolder(docFolder, docPath)) {
                                // For example, size "2048" with a 2048-byte file marks it
                                // downloaded, while a 1000-byte file is deleted; a non-numeric
                                // size throws NumberFormatException, which is caught below and
                                // leaves it not downloaded.
                                if (docPath.length() >= Long.parseLong(attachemnt.size)) {
                                    attachemnt.filePath = docPath.getAbsolutePath();
                                    attachemnt.thumbPath = docPath.getAbsolutePath();
                                    attachemnt.downloaded = true;
                                } else {
                                    docPath.delete();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The cache key is attachemnt.key while the lookup above uses the att_id
                        // column, so a later load reuses this object only when the two hold the
                        // same value.
                        EngageCache.attachments.put(attachemnt.key, attachemnt);

                    }

                    // Keyed by the row's att_id; rows sharing an att_id collapse into one map
                    // entry, with the last one kept.
                    attachmentsMap.put(cursor.getString(cursor.getColumnIndex("att_id")), attachemnt);
                } while (cursor.moveToNext());
            }
            // The cursor is closed before returning, whether or not it had rows.
            cursor.close();
        }
        return attachmentsMap;
    }

    /**
     * Canonical paths resolve ".." and symbolic links. Adding the separator stops a sibling from
     * matching: with base /a/docs, the file /a/docs2/x fails the prefix "/a/docs/". An IOException
     * is thrown to the caller's catch.
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String base = folder.getCanonicalPath();
        String path = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.startsWith(prefix);
    }
}
