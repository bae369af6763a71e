/*
 * Reads one user's fax entries from user_fax_table into a Vector of FaxNumber, keeping the order
 * the cursor returns.
 */
package com.ms.engage.database;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import java.util.Vector;

import com.ms.engage.model.FaxNumber;

/**
 * Retrieves the fax entries of a user
 */

public class UserFaxTable implements BaseColumns {

    public static Vector<FaxNumber> queryFaxes(SQLiteDatabase db, String felixId) {
        Cursor cursor;
        FaxNumber fax;
        Vector<FaxNumber> entries = new Vector<FaxNumber>();
        // felixId is quoted and escaped by sqlEscapeString, so the filter matches only that exact
        // user id. felix_id is selected but not read.
        cursor = db.query("user_fax_table", new String[]{"fax_number", "fax_type", "felix_id"}, "felix_id=" + DatabaseUtils.sqlEscapeString(felixId), null, null, null, null, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    fax = new FaxNumber(
                            cursor.getString(cursor.getColumnIndex("fax_number")),
                            cursor.getString(cursor.getColumnIndex("fax_type")));
                    entries.add(fax);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        // Never null. When the user has no fax rows, the result is an empty Vector.
        return entries;
    }
}
