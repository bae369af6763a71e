/*
 * Writes task bucket id/name pairs to task_bucket_table and clears that table.
 */
package com.ms.engage.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class TaskBucketTable implements BaseColumns {

	public static long insertTaskBucket(SQLiteDatabase adb, String tId, String tName)
	{
		long id = -1;
		ContentValues values = new ContentValues();
		values.put("task_bucket_id", tId);
		values.put("task_bucket_name", tName);
		// Returns the new row id, or -1 if SQLite rejects the insert.
		id = adb.insert("task_bucket_table", null, values);
		return id;
	}

	public static void deleteAllTaskBuckets(SQLiteDatabase adb)
	{
		String sql = "DELETE FROM task_bucket_table";
		adb.execSQL(sql);
	}

}
