/*
 * Clears every row of the delegated tasks table with one SQL statement, logging just before it
 * runs; the class keeps no state of its own.
 */
package com.ms.engage.database;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

public class DelegatedTasksTable implements BaseColumns
{

	  public static void deleteAllDelegatedTasks(SQLiteDatabase dao)
	  {
	    Log.d("DelegatedTasksTable", "deleteRecord");
	    dao.execSQL("DELETE FROM delegated_tasks_table");
	  }
    
}
