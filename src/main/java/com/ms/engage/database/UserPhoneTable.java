/*
 * Reads one user's phone entries from user_phone_table into a Vector of PhoneNumber, keeping the
 * order the cursor returns.
 */
package com.ms.engage.database;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import java.util.Vector;

import com.ms.engage.model.PhoneNumber;

/**
 * Retrieves the phone entries of a user
 */

public class UserPhoneTable implements BaseColumns {

    public static Vector<PhoneNumber> queryPhones(SQLiteDatabase db, String felixId) {
        Cursor cursor;
        PhoneNumber phone;
        Vector<PhoneNumber> entries = new Vector<PhoneNumber>();
        // felixId is quoted and escaped by sqlEscapeString, so the filter matches only that exact
        // user id. felix_id is selected but not read.
        cursor = db.query("user_phone_table", new String[]{"phone_number", "phone_type", "felix_id"}, "felix_id=" + DatabaseUtils.sqlEscapeString(felixId), null, null, null, null, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    phone = new PhoneNumber(
                            cursor.getString(cursor.getColumnIndex("phone_number")),
                            cursor.getString(cursor.getColumnIndex("phone_type")));
                    entries.add(phone);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        // Never null. When the user has no phone rows, or no cursor, the result is an empty
        // Vector.
        return entries;
    }
}
