/*
 * Removes every row of like_table and logs the start of the delete.
 */
package com.ms.engage.database;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

public class LikeTable implements BaseColumns {

    public static void deleteAll(SQLiteDatabase db) {
        Log.d("LikeTable", "deleteAllLikes() - begin");
        db.execSQL("DELETE FROM like_table");
    }
}
