/*
 * Keeps setting values as encrypted byte blobs keyed by a string, with a secure key blob stored
 * beside each value. Saving first deletes any row with the same key and then inserts, so each key
 * normally has a single row. The secure key is read back from the first row of the table,
 * whichever setting that row belongs to.
 */
package com.ms.engage.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class SecureSettingsTable implements BaseColumns 
{
    public static long saveSecureSetting(SQLiteDatabase db, String key, byte[] value, byte[] secretKey)
    {
        ContentValues cv = new ContentValues();
        cv.put("key", key);
        cv.put("encrypted_value", value);
        cv.put("secure_key", secretKey);
        
        // Deleting first turns the save into a replace; the key is escaped because it is
        // concatenated into the SQL.
        db.execSQL("DELETE FROM secure_settings_table WHERE key=" + DatabaseUtils.sqlEscapeString(key));
        return db.insert("secure_settings_table", null, cv);
    }
    
    public static void deleteAllSecureSettings(SQLiteDatabase db)
    {
        db.execSQL("DELETE FROM secure_settings_table");
    }
    
    public static byte[] getEncryptedValue(String key, SQLiteDatabase db)
    {
        byte[] value = null;
        String selection = "key" + "=" + DatabaseUtils.sqlEscapeString(key);
        Cursor c = db.query("secure_settings_table", new String[] { "_id", "encrypted_value", "key", "secure_key" }, selection, null, null, null, null);
        if(c != null && c.getCount() > 0)
        {
            c.moveToFirst();
            do
            {
                // If several rows share the key, the loop leaves the last row's value; with no
                // match the result is null.
                value = c.getBlob(c.getColumnIndex("encrypted_value"));
            }
            while(c.moveToNext());
        }
        c.close();
        return value;
    }
    
    public static byte[] getSecureKey(SQLiteDatabase db)
    {
        byte[] secureKey = null;
        // No key filter is applied, so the secure key comes from whichever row the cursor returns
        // first, or null when the table is empty.
        Cursor c = db.query("secure_settings_table", new String[] { "_id", "encrypted_value", "key", "secure_key" }, null, null, null, null, null);
        if(c != null && c.getCount() > 0)
        {
            c.moveToFirst();
            secureKey = c.getBlob(c.getColumnIndex("secure_key"));
        }
        c.close();
        return secureKey;
    }
    
}//end class
