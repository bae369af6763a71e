/*
 * Saves MediaAlbum team records in teams_table and loads them into TeamsCache. Booleans are stored
 * as "Y" or "N" and compared with "Y" on load. deleteTeam removes the team's members through
 * MembersTable before deleting the team row. loadToCache adds one MediaAlbum per row to the cache
 * and sorts the cache once when all rows are added.
 */
package com.ms.engage.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

import com.ms.engage.model.MediaAlbum;
import com.ms.engage.model.TeamsCache;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;

/**
 * Teams table: stores team attributes and holds the queries on them.
 */

public class TeamsTable implements BaseColumns
{
	public static long insertTeam(SQLiteDatabase db, MediaAlbum p)
	{
		ContentValues values = new ContentValues();
		
		values.put("team_id", p.teamId);
		values.put("name", p.name);
		values.put("img_url", p.imageUrl);
		values.put("creator_id", p.department);
		// The email field is kept in the updated_at column, and loadToCache reads it back into
		// email.
		values.put("updated_at", p.email);
		values.put("has_default_photo", p.isHidden ? "Y" : "N");
		values.put("is_default", p.pageSize ? "Y" : "N");
		values.put("can_invite", p.itemType ? "Y" : "N");
		
		// name is the null-column hack, which is used only if values were empty.
		return db.insert("teams_table", "name" , values);
	}
	
	/*
	 * Delete all records from table
	 */
	public static void deleteAllTeams(SQLiteDatabase db)
	{
		db.execSQL("DELETE FROM teams_table");
	}
	
	/*
	 * Delete team with team_id
	 */
	public static void deleteTeam(SQLiteDatabase db, String teamId)
	{
		// Member rows are removed first, then the team row, which is matched on a bound team_id.
		MembersTable.deleteByConversation(db, teamId);
		db.execSQL("DELETE FROM teams_table WHERE team_id=?", new Object[]{String.valueOf(teamId)});
	}
	
	public static Cursor queryTeams(SQLiteDatabase db)
	{
		return db.query("teams_table", new String[]{"name", "team_id", "img_url", "creator_id", "has_default_photo", "is_default", "can_invite", "updated_at"}, null, null, null, null, null,null);
	}
	
	public static void loadToCache(SQLiteDatabase db) {
		
		Log.d("MATeamsTable", "loadToCache() : BEGIN ");

		Cursor c = queryTeams(db);

		
			if(c != null){
					    
				    Log.d("MATeamsTable", "loadToCache() : c.getCount() :: "+c.getCount());
					
					if(c.getCount() > 0)
					{
						if(c.moveToFirst())
						{
							do {
								
								String team_id = c.getString(c.getColumnIndex("team_id"));
								
								String team_name = c.getString(c.getColumnIndex("name"));
								
								String icon_url = c.getString(c.getColumnIndex("img_url"));
								
								String creator_id = c.getString(c.getColumnIndex("creator_id"));
								
								MediaAlbum item = new MediaAlbum(team_id,team_name);
								
								item.imageUrl = icon_url;
								
								item.department = creator_id;
								
								String dfltImgFlag = c.getString(c.getColumnIndex("has_default_photo"));
								
								// The stored flag counts only when the image URL is null or empty;
								// otherwise the next step recomputes isHidden from the URL.
								item.isHidden = dfltImgFlag.equals("Y") ? true : false;
								
								// The color is not stored, so a new background color is picked on
								// every load.
								item.color = EngageUiUtils.nextBackgroundColor();
								
								item.email = c.getString(c.getColumnIndex("updated_at"));
								
								if(item.imageUrl != null && item.imageUrl.length() > 0)
									item.isHidden = EngageUtils.isDefaultImagePath(item.imageUrl);
 								
								dfltImgFlag = c.getString(c.getColumnIndex("is_default"));
								item.pageSize = dfltImgFlag.equals("Y") ? true : false;
								
								dfltImgFlag = c.getString(c.getColumnIndex("can_invite"));
								item.itemType = dfltImgFlag.equals("Y") ? true : false;
								
								// ensureLoaded is called before each cache access in this method.
								TeamsCache.ensureLoaded();
								TeamsCache.addTeam(item);
								
							} while (c.moveToNext());
							
						}
						// Sorting runs once after all rows are added, and only when the query
						// returned rows.
						TeamsCache.ensureLoaded();
						TeamsCache.sortTeams();
					}
					
					c.close();
			}
			
			// Called even when the cursor is null or empty.
			TeamsCache.ensureLoaded();
			
			Log.d("MATeamsTable", "loadToCache() : TeamsCache"+TeamsCache.teams);
			
		Log.d("MATeamsTable", "loadToCache() : END ");
	
	}
}
