/*
 * Stores third-party contacts, held as UserProfile objects, in thirdparty_colleagues_table, with
 * each row tagged by a type string. deleteColleaguesByType and loadToCache both work on one type
 * at a time. On load, a row typed "Google" goes to googleColleagues and every other row goes to
 * linkedinColleagues. Every row is also passed to storeColleague.
 */
package com.ms.engage.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

import com.ms.engage.model.ColleagueCache;
import com.ms.engage.model.UserProfile;

/**
 * Third-party colleagues table: stores third-party colleague attributes and holds the queries on them.
 */

public class ThirdPartyColleaguesTable implements BaseColumns
{
	public static long insertColleague(SQLiteDatabase db, UserProfile item)
	{
		ContentValues values = new ContentValues();
		
		values.put("name", item.name);
		// Fields are stored in renamed columns (headline in img_url, department in email_id,
		// namePrefix in type, birthday in about_me), and loadToCache reads them back the same way.
		values.put("img_url", item.headline);
		values.put("felix_id", item.felixId);
		values.put("email_id", item.department);
		values.put("type", item.namePrefix);
		values.put("about_me", item.birthday);
		
		return db.insert("thirdparty_colleagues_table", null , values);
	}
	
	
	public static void deleteColleaguesByType(SQLiteDatabase db, String type)
	{
		Log.d("ThirdPartyColleaguesTable", "deleteColleaguesByType() - BEGIN");
		db.execSQL("DELETE FROM thirdparty_colleagues_table WHERE type=?", new Object[]{String.valueOf(type)});
		Log.d("ThirdPartyColleaguesTable", "deleteColleaguesByType() - END");
	}
	
		
	public static void loadToCache(SQLiteDatabase db, String type) {
		
		Log.d("ThirdPartyColleaguesTable", "loadToCache() : BEGIN ");

		// Only rows of the requested type are read, bound as a parameter, in no set order.
		Cursor c = db.query("thirdparty_colleagues_table", new String[]{"_id", "felix_id", "name", "img_url", "email_id", "type", "about_me"}, "type=?", new String[]{String.valueOf(type)}, null, null, null);
		
		
			if(c != null){
					    				
					if(c.getCount() > 0)		
					{
						c.moveToFirst();
								
						do {
							UserProfile item = new UserProfile(c.getString(c.getColumnIndex("felix_id")),c.getString(c.getColumnIndex("name")));
							
							item.headline = c.getString(c.getColumnIndex("img_url"));
							item.department = c.getString(c.getColumnIndex("email_id"));
							item.namePrefix = c.getString(c.getColumnIndex("type"));
							item.birthday = c.getString(c.getColumnIndex("about_me"));
							
							// The match is exact and case-sensitive; any type other than "Google"
							// goes to the linkedin list.
							boolean isTypeGoogle = item.namePrefix.equals("Google") ? true : false;
							
							if(isTypeGoogle){
								ColleagueCache.getInstance();
								ColleagueCache.googleColleagues.add(item);
								
							} else {
								ColleagueCache.getInstance();
								ColleagueCache.linkedinColleagues.add(item);
							}
							
							// Every row is also stored in the general cache, after it has been
							// added to one of the two lists.
							ColleagueCache.getInstance();
							ColleagueCache.storeColleague(item);
							
						} while (c.moveToNext());
							
					}
					
					c.close();
			}
			
			ColleagueCache.getInstance();
			// The lists are not cleared here, so these sizes include items from any earlier loads.
			Log.d("ThirdPartyColleaguesTable", "loadToCache() : MAColleaguesCache.googleContactsColleagueList.size() "+ColleagueCache.googleColleagues.size());
			ColleagueCache.getInstance();
			Log.d("ThirdPartyColleaguesTable", "loadToCache() : MAColleaguesCache.linkedinContactsColleagueList.size() "+ColleagueCache.linkedinColleagues.size());
			
		Log.d("ThirdPartyColleaguesTable", "loadToCache() : END ");
				
	}
}
