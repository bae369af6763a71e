/*
 * Deletes every row of the tasks table with one SQL statement and logs just before running it.
 */
package com.ms.engage.database;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

public class TasksTable implements BaseColumns
{

	  public static void deleteAllTasks(SQLiteDatabase dao)
	  {
	    Log.d("TasksTable", "deleteRecord");
	    dao.execSQL("DELETE FROM tasks_table");
	  }
    
}
