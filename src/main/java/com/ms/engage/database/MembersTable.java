/*
 * Static helpers maintain members_table, which pairs a conversation id with a user id, one row per
 * member: insert a pairing, delete by conversation or all rows, and query a conversation's
 * members.
 */
package com.ms.engage.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class MembersTable implements BaseColumns {
    public static long insertMember(SQLiteDatabase db, String conversation_id, String user_id) {
        ContentValues values = new ContentValues();
        values.put("conversation_id", conversation_id);
        values.put("user_id", user_id);
        // Returns the new row id, or -1 if SQLite rejects the insert; "user_id" is the
        // nullColumnHack column.
        return db.insert("members_table", "user_id", values);
    }

    public static void clear(SQLiteDatabase db) {
        db.execSQL("DELETE FROM members_table");
    }

    public static void deleteByConversation(SQLiteDatabase db, String conversationId) {
        db.execSQL("DELETE FROM members_table WHERE conversation_id=?", new Object[] { String.valueOf(conversationId) });
    }

    public static Cursor queryByConversation(SQLiteDatabase db, String conversationId) {

        String columns[] = { "user_id", "conversation_id" };

        String whereClause = "conversation_id=?";
        // String.valueOf makes a null id the text "null", so it matches no SQL NULL row.
        return db.query("members_table", columns, whereClause, new String[] { String.valueOf(conversationId) },
                null, null, null, null);
    }
}
