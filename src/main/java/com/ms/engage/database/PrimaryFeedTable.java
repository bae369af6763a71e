/*
 * Binds FeedTable's shared insert, delete, unread-flag and load helpers to primary_feed_table, and
 * adds cached items to FeedCache's primary lists. cacheFeed puts every item in primaryItems and
 * also in primaryFilter when isEditableFlag is set. The last methods look up teams in TeamsCache,
 * either by id or by id and then by label.
 */
package com.ms.engage.database;

import android.database.sqlite.SQLiteDatabase;

import com.ms.engage.model.FeedCache;
import com.ms.engage.model.FeedItem;
import com.ms.engage.model.MediaAlbum;
import com.ms.engage.model.TeamsCache;

public class PrimaryFeedTable extends FeedTable{

	/**
	 * The table name passed to every FeedTable helper in this class.
	 */
	protected static  String primaryFeedTableName = "primary_feed_table";

	public static long insertPrimaryFeed(SQLiteDatabase adb, FeedItem item)
	{
		return addRecord( adb, item, primaryFeedTableName);
	}

	public static void deleteAllFeeds( SQLiteDatabase adb, boolean isClearEnagageTable)
	{
		deleteFeeds2( adb, primaryFeedTableName, isClearEnagageTable);
	}

	protected static void cacheFeed( FeedItem item)
	{
		FeedCache.getInstance().primaryItems.add(item);
		if(item.isEditableFlag)
			FeedCache.getInstance().primaryFilter.add(item);
	}

	public static void clearTable(SQLiteDatabase adb)
	{
		String sql = "DELETE FROM " + primaryFeedTableName;
		adb.execSQL(sql);
	}
	public static void updateColumn(SQLiteDatabase adb, String feedId, String columnName )
	{
		setUnreadFlag(  adb, feedId, columnName, primaryFeedTableName);
	}
	public static void loadFeedTable(SQLiteDatabase aDb)
	{
		// Uses FeedTable.loadToCache4 with this table's name.
		loadToCache4(aDb, primaryFeedTableName);
	}

	public static void deleteFeed(SQLiteDatabase adb, String feedId)
	{
		// Delegates to FeedTable.resetUnreadFlags for this table and this feed id.
		resetUnreadFlags( adb, feedId, primaryFeedTableName);
	}

	/** Loads this table's rows into the cache again when reload is set. */
	public static void refreshCache(SQLiteDatabase db, boolean reload){
		if(reload)
			loadFeedTable(db);
	}

	// Feed rows name their team by id or name; these look it up among the teams the app knows.

	public static void ensureLoaded() {
		// Both this method and opportunitiesArchive only make sure TeamsCache is loaded before any
		// lookup.
		TeamsCache.ensureLoaded();
	}

	public static void opportunitiesArchive() {
		TeamsCache.ensureLoaded();
	}

	public static MediaAlbum getAlbum(String id) {
		return TeamsCache.getTeam(id);
	}

	public static MediaAlbum projects(String idOrName) {
		// Tries the argument as a team id first, and only if that finds nothing as a label, so a
		// value that is not an id can still match a team's label.
		MediaAlbum team = TeamsCache.getTeam(idOrName);
		return team != null ? team : TeamsCache.findTeamByLabel(idOrName);
	}
}
