/*
 * Reads one user's e-mail entries from user_email_table into a Vector of EmailAddress, keeping the
 * order the cursor returns.
 */
package com.ms.engage.database;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import java.util.Vector;

import com.ms.engage.model.EmailAddress;

/**
 * Retrieves the e-mail entries of a user
 */

public class UserEmailTable implements BaseColumns {

    public static Vector<EmailAddress> queryEmails(SQLiteDatabase db, String felixId) {
        Cursor cursor;
        Vector<EmailAddress> emails = new Vector<>();
        EmailAddress email;
        // felixId is quoted and escaped by sqlEscapeString, so only rows whose felix_id equals it
        // exactly are selected. felix_id is selected but not read.
        cursor = db.query("user_email_table", new String[]{"email_id", "email_type", "felix_id"}, "felix_id=" + DatabaseUtils.sqlEscapeString(felixId), null, null, null, null, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    email = new EmailAddress(
                            cursor.getString(cursor.getColumnIndex("email_id")),
                            cursor.getString(cursor.getColumnIndex("email_type")));
                    emails.add(email);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        // Never returns null. When there are no rows, or no cursor, the result is an empty Vector.
        return emails;
    }
}
