/*
 * Keeps a capped list of recently used GIFs in recent_gif_table, each row holding a full and a
 * small image URL, and returns them newest first. addRecord trims the oldest row by rowid before
 * inserting, and loadRecentGifs maps each row to a KeyValuePair whose key is the full URL.
 */
package com.ms.engage.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

import com.ms.engage.model.TeamsCache;
import com.ms.engage.model2.KeyValuePair;

import java.util.ArrayList;

public class RecentGifTable implements BaseColumns{
	public static final String DEFAULT_SORT_ORDER = "_id DESC"; // newest records first
	public static final String COLUMN_IMG_URL = "img_url";
	public static final String COLUMN_SMALL_IMG_URL = "small_img_url";	

	/**
	 * Once the table holds 48 or more rows (3 * 16), one oldest row is deleted before the insert.
	 * At exactly 48 rows that leaves 47, and the insert brings it back to 48. A table already
	 * holding 50 rows only drops to 49, then returns to 50.
	 */
	public static long addRecord(SQLiteDatabase db, String imageUrl, String gifImageUrl)
	{
		Log.d("MARecentGifTable", "addRecord() : BEGIN");
		Cursor c = null;
		try {
			c = db.query("recent_gif_table", new String[]{"count(*)"}, null, null, null, null, null, null);
			c.moveToFirst();
			if (c.getInt(0) >= (3 * 16)) {
				Log.d("MARecentGifTable", "addRecord() size is more than 16: BEGIN");
				deleteOldestRecord(db);
			}
		}
		finally {
			c.close();
			c = null;
		}
		long ret = 0;
		ContentValues args = new ContentValues();
		args.put(COLUMN_IMG_URL,imageUrl);
		args.put(COLUMN_SMALL_IMG_URL,gifImageUrl);
		// Insert failures are swallowed and the method returns 0; otherwise it returns the new row
		// id.
		try{
			ret = db.insertOrThrow("recent_gif_table", null ,args);
			Log.d("row id inserted", ""+ret);
		}catch(Exception ex){
			
		}
		Log.d("MARecentGifTable", "addRecord() : END");
		return ret;
	}

	public static void deleteOldestRecord(SQLiteDatabase db){
		// The subquery picks the single lowest rowid, so at most one row is removed per call.
		db.execSQL("DELETE FROM recent_gif_table WHERE rowid =(SELECT rowid FROM recent_gif_table ORDER BY ROWID ASC LIMIT 1 )");
	}

	public static void clearRecords(SQLiteDatabase db){
		db.execSQL("DELETE FROM recent_gif_table");
		
	}
	public static Cursor queryRecordsCursor(SQLiteDatabase db)
	{
		return db.query("recent_gif_table",
				new String[]{COLUMN_IMG_URL, COLUMN_SMALL_IMG_URL},
				null,
				null,
				null, 
				null, 
				DEFAULT_SORT_ORDER,
				null);
	}

	public static ArrayList<KeyValuePair> loadRecentGifs( SQLiteDatabase db)
	{
		ArrayList<KeyValuePair> listGifs = new ArrayList<KeyValuePair>();
		Log.d("MARecentGifTable", "loadToCache() : BEGIN ");
		Cursor c = queryRecordsCursor(db);
		if (c != null)
		{
			Log.d("MARecentGifTable", "loadToCache() : c.getCount() :: "+c.getCount());
			if (c.getCount() > 0 && c.moveToFirst())
			{
				do {
					String imgUrl = c.getString(c.getColumnIndex(RecentGifTable.COLUMN_IMG_URL));
					String smallImgUrl = c.getString(c.getColumnIndex(RecentGifTable.COLUMN_SMALL_IMG_URL));
					KeyValuePair emoji = new KeyValuePair();
					// value holds the small URL and key holds the full URL.
					emoji.value = smallImgUrl; 
					emoji.key = imgUrl;

					listGifs.add(emoji);	

				} while (c.moveToNext());
			}

			c.close();
			c = null;
		}
		// TeamsCache is loaded here only so its count can be logged; the returned list does not
		// depend on it.
		TeamsCache.ensureLoaded();
		Log.d("MARecentGifTable", "loadToCache() : MARecentGifTable"+TeamsCache.count);
		Log.d("MARecentGifTable", "loadToCache() : END ");

		return listGifs;

	}

}
