/*
 * Saves company info pages, held as model2 FeedItem objects, to company_info_table and rebuilds
 * them as children of EngageCache.rootItem. Booleans are stored as the strings "true" and "false".
 * The is_external_page column packs isSelected and likeCount together as "flag||count", and
 * loadToCache splits them apart again. Several generic FeedItem fields are reused for page
 * attributes, and loading restores each one from the same column it was saved to.
 * deleteAllCompanyInfo empties the table, while loadToCache only appends to the root's children.
 */
package com.ms.engage.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.ms.engage.model.EngageCache;
import com.ms.engage.model2.FeedItem;
import com.ms.engage.utils.EngageUiUtils;

import java.util.ArrayList;

/**
 * Company info table: stores company info page attributes and holds the queries on them.
 */

public class CompanyInfoTable implements BaseColumns
{
	public static long insertCompanyInfo(SQLiteDatabase db, FeedItem item)
	{
		ContentValues values = new ContentValues();
		
		values.put("company_info_id", item.companyInfoId);
		values.put("company_info_name", item.companyInfoName);
		values.put("company_info_short_name", item.companyInfoShortName);
		values.put("company_info_position", item.label);
		// Stored as text; loadToCache turns each one back into a boolean by comparing it with
		// "true".
		values.put("company_info_non_member_page_access", item.isEnabled2 ? "true" : "false");
		values.put("company_info_is_system", item.isLocked ? "true" : "false");
		values.put("company_info_has_sub_pages", item.isDefault ? "true" : "false");
		values.put("company_info_page_type", item.subject);
		values.put("company_info_is_news_page", item.isHidden3 ? "true" : "false");
		values.put("company_info_icon_class", item.category);
		// sortOrder is an int kept in the icon color column and read back with getInt.
		values.put("company_info_icon_color", item.sortOrder);
		values.put("company_info_tile_name", item.description2);
		values.put("company_info_tile_url", item.subtitle3);
		// level goes in the cover color column; a stored -1 is replaced by a generated color on
		// load.
		values.put("company_info_cover_color", item.level);
		values.put("company_info_mobile_url", item.url);
		values.put("company_info_lang", item.footer2);		
		// For example, isSelected true and likeCount "5" give "true||5"; a null likeCount
		// concatenates as "true||null", which loadToCache turns back into null.
		values.put("is_external_page", (item.isSelected ? "true" : "false") + "||" + item.likeCount);
		values.put("external_page_url", item.extra);
			
		return db.insert("company_info_table", null , values);
	}
	
	public static void deleteAllCompanyInfo(SQLiteDatabase db)
	{
		db.execSQL("DELETE FROM company_info_table");
	}
	
	/**
	 * Values are read by column name, so the order of this array does not matter to loadToCache.
	 */
	protected static String[] getColumns()
	{
		return new String[]{"company_info_id", "company_info_name", "company_info_short_name", "company_info_position", "company_info_non_member_page_access", "company_info_is_system", "company_info_has_sub_pages", "company_info_page_type", "company_info_is_news_page", "company_info_icon_class", "company_info_icon_color", "company_info_tile_name", "company_info_tile_url", "company_info_cover_color", "company_info_mobile_url", "company_info_lang", "is_external_page", "external_page_url"};
	}
	
	public static void loadToCache(SQLiteDatabase db) {
		
		try {
			// No selection or ordering, so every row is loaded in the order the cursor returns
			// them.
			Cursor c = db.query("company_info_table", getColumns(), null, null, null, null, null, null);
			
			
			ArrayList<FeedItem> companyInfoItems = new ArrayList<FeedItem>();
			
			if(c != null){
				
					if(c.getCount() > 0)		
					{
						c.moveToFirst();
						// The updating flag is raised only when rows exist, and this method never
						// sets it back to false.
						EngageCache.setUpdating(true);						
														
						do {
							
							// Any null among these boolean columns throws on equals; the catch
							// below then skips addAll, so no item from this load reaches the
							// cache.
							FeedItem item = new FeedItem(c.getString(c.getColumnIndex("company_info_id")), c.getString(c.getColumnIndex("company_info_name")), c.getString(c.getColumnIndex("company_info_position")), 
                                    c.getString(c.getColumnIndex("company_info_non_member_page_access")).equals("true") ? true : false, 
                                    c.getString(c.getColumnIndex("company_info_is_system")).equals("true") ? true : false, 
                                    c.getString(c.getColumnIndex("company_info_has_sub_pages")).equals("true") ? true : false, 
                                    c.getString(c.getColumnIndex("company_info_is_news_page")).equals("true") ? true : false, 
                                    c.getString(c.getColumnIndex("company_info_mobile_url")), c.getString(c.getColumnIndex("company_info_short_name")));

							item.subject = c.getString(c.getColumnIndex("company_info_page_type"));
							item.category = c.getString(c.getColumnIndex("company_info_icon_class"));
							item.sortOrder = c.getInt(c.getColumnIndex("company_info_icon_color"));							
							item.description2 = c.getString(c.getColumnIndex("company_info_tile_name"));
							item.subtitle3 = c.getString(c.getColumnIndex("company_info_tile_url"));
							item.footer2 = c.getString(c.getColumnIndex("company_info_lang"));
							String isExternal = c.getString(c.getColumnIndex("is_external_page"));
							// split takes a regex, so the pipes are escaped; "true||5" splits into
							// "true" and "5". A value without "||" sets only isSelected and leaves
							// likeCount unchanged.
							if(isExternal.contains("||")) {
								item.likeCount = "null".equals(isExternal.split("\\|\\|")[1]) ? null : isExternal.split("\\|\\|")[1];
								item.isSelected = isExternal.split("\\|\\|")[0].equals("true") ? true : false;
							} else {
								item.isSelected = isExternal.equals("true") ? true : false;
							}
							item.extra = c.getString(c.getColumnIndex("external_page_url"));
							// The parent is set to the same root whose children list receives the
							// items below.
							item.parent = EngageCache.rootItem;
							item.level = c.getInt(c.getColumnIndex("company_info_cover_color"));
							// Items whose stored level is -1 get a generated avatar
							// color.
							if (item.level == -1) {
								item.level = EngageUiUtils.nextAvatarColor();
							}
							companyInfoItems.add(item);			
							
							
						} while (c.moveToNext());
					}
					
					c.close();
			}
			
			// Appends after the cursor is closed; existing children are not cleared, so each call
			// adds a new set.
			EngageCache.rootItem.children.addAll(companyInfoItems);
					
		} catch (Exception e) {
			// Any exception during the load is printed and swallowed, and the cache keeps whatever
			// it held before.
			e.printStackTrace();
		}		
	}

}
