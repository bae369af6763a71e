/*
 * Persists custom status entries as their text form in status_table and rebuilds NamedValue2
 * objects from that text when loading them into EngageCache.customStatusList. Each status is one
 * row holding only status_name. Deleting matches on that same text, so it removes every row whose
 * name equals the given status.
 */
package com.ms.engage.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

import com.ms.engage.model.EngageCache;
import com.ms.engage.model.NamedValue2;

public class StatusTable implements BaseColumns
{
    public static long insertStatus(SQLiteDatabase db, NamedValue2 customStatus)
    {
        ContentValues cv = new ContentValues();
        // Only the toString() text is stored; loadStatuses rebuilds the value from this single
        // string, so anything toString leaves out is lost.
        cv.put("status_name", customStatus.toString());
        // No uniqueness check is made, so saving the same status twice adds two rows.
        return db.insert("status_table", null, cv);
    }
    
    public static void deleteAllStatuses(SQLiteDatabase db)
    {
        Log.d("CustomStatusTable", "deleteAllStatusEntries() - begin");
        db.execSQL("DELETE FROM status_table");
        return;
    }

    /**
     * Appends to EngageCache.customStatusList without clearing it first, so a second call adds every row
     * again.
     */
    public static void loadStatuses(SQLiteDatabase db)
    {
        Cursor c = db.query("status_table", new String[] { "status_name" }, null, null, null, null, null, null);
        if(c != null)
        {
            if(c.getCount() > 0)
            {
                c.moveToFirst();
                do
                {
                    String statusName = c.getString(c.getColumnIndex("status_name"));
                    // Each row yields a fresh NamedValue2 built from the stored text alone.
                    NamedValue2 item = new NamedValue2(statusName);
                    EngageCache.customStatusList.add(item);
                }
                while(c.moveToNext());
            }
            c.close();
        }
        return;
    }
    
    public static void deleteStatus(SQLiteDatabase db, NamedValue2 cs)
    {
        // The name is escaped because it is concatenated into the statement; every row with
        // exactly this text is deleted.
        String query = "DELETE FROM status_table WHERE status_name=" + DatabaseUtils.sqlEscapeString(cs.toString());
        db.execSQL(query);
    }
        
}//end class
