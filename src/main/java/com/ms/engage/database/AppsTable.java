/*
 * Stores the app menu entries in the SQLite table apps_table and rebuilds the in-memory screen
 * layout from it. insertApp writes one row per app name and replaces any earlier row with that
 * name. loadToCache reads every row back into a Volume object, builds its launch extras from the
 * stored bundle columns, resolves its action class by name and registers it with ScreenRegistry on
 * its screen number. The table is the only state the two share, so whatever insertApp stores as
 * text, such as has-child as "true" or "false", loadToCache must parse back in the same form.
 */
package com.ms.engage.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.util.Log;

import com.ms.engage.EngageApp;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.ScreenRegistry;
import com.ms.engage.utils.EngageUtils;

import app.chat.error.AppException;
import app.chat.Volume;

import java.util.Vector;

public class AppsTable  implements BaseColumns
{
    public static final String COLUMN_APP_ID = "app_id";
    public static final String COLUMN_APP_NAME = "app_name";
    public static final String COLUMN_ICON_ID = "icon_id";
    public static final String COLUMN_UPDATE_ICON_ID = "update_icon_id";
    public static final String COLUMN_ACTION_CLASS = "app_action_class";
    public static final String COLUMN_SCREEN_NUMBER = "app_screen_number";
    public static final String COLUMN_TYPE = "app_type";
    public static final String COLUMN_LEVEL = "app_level";
    public static final String COLUMN_DISPLAY_NAME = "display_name";
    public static final String COLUMN_INDEX = "app_index";
    public static final String COLUMN_SHORTCUT = "is_shortcut";
    public static final String COLUMN_BUNDLE_ID = "bundle_id";
    public static final String COLUMN_MENU_ICON = "menu_icon";
    public static final String COLUMN_BUNDLE_KEYS = "bundle_keys";
    public static final String COLUMN_BUNDLE_VALUES = "menu_values";
    public static final String COLUMN_APP_MODEL_ID = "app_model_id";
    public static final String COLUMN_APP_PARENT_ID = "app_parent_id";
    public static final String COLUMN_HAS_CHILD = "app_has_child";
    public static final String DEFAULT_SORT_ORDER = "app_index ASC";
    private static String TAG = "AT";

    /**
     * Writes one app row and returns the new row id, or -1 if SQLite's insert fails. The app name
     * fills both app_id and app_name, so app_id is the key that the preceding delete matches.
     * Calling this twice with the same name leaves one row holding the second call's values.
     */
    public static long insertApp(SQLiteDatabase db, String appName, int icon, int updateID, String actionClass,
                                 int screenNumber, int type, int level, String displayName, int appIndex,
                                 int isShortcut, String bundleId, String menuIcon, String bundleKeys, String bundleValues, String appModelId, String parentId, boolean hasChild)
    {
        ContentValues values = new ContentValues();
        values.put(COLUMN_APP_ID, appName );
        values.put(COLUMN_APP_NAME, appName );
        values.put(COLUMN_ACTION_CLASS, actionClass);
        values.put(COLUMN_ICON_ID,icon);
        values.put(COLUMN_UPDATE_ICON_ID, updateID);
        values.put(COLUMN_SCREEN_NUMBER, screenNumber);
        values.put(COLUMN_TYPE,type);
        values.put(COLUMN_LEVEL,level);
        values.put(COLUMN_DISPLAY_NAME,displayName);
        values.put(COLUMN_INDEX, appIndex);
        values.put(COLUMN_SHORTCUT, isShortcut);
        values.put(COLUMN_BUNDLE_ID, bundleId);
        values.put(COLUMN_MENU_ICON, menuIcon);
        values.put(COLUMN_BUNDLE_KEYS, bundleKeys);
        values.put(COLUMN_BUNDLE_VALUES, bundleValues);
        values.put(COLUMN_APP_MODEL_ID, appModelId);
        values.put(COLUMN_APP_PARENT_ID, parentId);
        // Stored as the text "true" or "false"; loadToCache compares this column with "true" to
        // set foreground.
        values.put(COLUMN_HAS_CHILD, hasChild+"");
        // sqlEscapeString wraps the name in single quotes and doubles any quote inside it, so a
        // name such as O'Neil still forms a valid SQL literal.
        db.execSQL("DELETE FROM apps_table WHERE "+COLUMN_APP_ID+"="+ DatabaseUtils.sqlEscapeString(appName));
        return db.insert("apps_table", null, values);
    }

    /**
     * Removing all rows does not clear the screens: loadToCache only resets ScreenRegistry when it
     * finds at least one row, so after this the previous layout stays until new rows are loaded.
     */
    public static void deleteApps(SQLiteDatabase db)
    {
        Log.d("AppsTable", "deleteApps() - begin");
        db.execSQL("DELETE FROM apps_table");
    }

    /**
     * Sets state to 1 for entries whose sequence, read from the app_type column, equals 1; every
     * other entry keeps the state the Volume was created with.
     */
    private static void applyTypeFlag(Volume buddy){
        if (buddy.sequence == 1){
            buddy.state = 1;
        }
    }


    /**
     * Reports whether apps_table has a column of this name, compared ignoring case. It reads the
     * column names from an unfiltered query over the whole table and closes the cursor on both
     * return paths.
     */
    public static boolean hasColumn(String columnName, SQLiteDatabase db)
    {
        Cursor c = db.query("apps_table", null, null, null, null, null, null);
        String[] names = c.getColumnNames();
        for (String l : names)
        {
            if (l.equalsIgnoreCase(columnName))
            {
                c.close();
                c = null;
                return true;
            }
        }
        c.close();
        c = null;
        return false;
    }

    public static Cursor queryAppsCursor(SQLiteDatabase db)
    {
        // No selection or orderBy is passed, so every row comes back and DEFAULT_SORT_ORDER is not
        // applied; callers must not rely on app_index order.
        return db.query("apps_table", new String[]{COLUMN_APP_ID, COLUMN_APP_NAME, COLUMN_ICON_ID, COLUMN_UPDATE_ICON_ID, COLUMN_ACTION_CLASS,
                        COLUMN_SCREEN_NUMBER, COLUMN_TYPE, COLUMN_LEVEL, COLUMN_DISPLAY_NAME, COLUMN_INDEX, COLUMN_SHORTCUT, COLUMN_BUNDLE_ID,
                        COLUMN_MENU_ICON, COLUMN_BUNDLE_KEYS, COLUMN_BUNDLE_VALUES, COLUMN_APP_MODEL_ID,COLUMN_APP_PARENT_ID,COLUMN_HAS_CHILD},null, null, null,null,null);
    }

    /**
     * Rebuilds the cached app entries from apps_table. When the cursor is null or the table is
     * empty, nothing is reset or cleared, so the previous screens and message list stay in place.
     */
    public static void loadToCache(SQLiteDatabase db)
    {
        Cursor c = queryAppsCursor(db);
        Vector<String> bundleKeysVector = null,bundleValuesVector = null ;
        Bundle bundleExtras = null;
        if (c != null) {
            if (c.getCount() > 0 && c.moveToFirst()) {
                Volume buddy = null;
                // Outside mode 1 the cached chat message list is emptied before the screens are
                // rebuilt; mode 1 keeps it.
                if (EngageApp.getMode() != 1)
                    EngageCache.chatMessageList.clear();
                // Screens are reset once, before the loop, so each row's addToScreen call adds to
                // a fresh layout instead of the previous one.
                ScreenRegistry.resetScreens();
                do {
                    String displayName = c.getString(c.getColumnIndex(AppsTable.COLUMN_APP_NAME));
                    buddy = new Volume(displayName);
                    buddy.chapterCount = c.getInt(c.getColumnIndex(AppsTable.COLUMN_ICON_ID));
                    buddy.wordCount = 0;
                    buddy.sequence = c.getInt(c.getColumnIndex(AppsTable.COLUMN_TYPE));
                    buddy.depth = c.getInt(c.getColumnIndex(AppsTable.COLUMN_LEVEL));
                    buddy.displayName = c.getString(c.getColumnIndex(AppsTable.COLUMN_DISPLAY_NAME));
                    buddy.anchor = c.getInt(c.getColumnIndex(AppsTable.COLUMN_INDEX));
                    // The is_shortcut value, held in scrollPosition, selects how extras are built.
                    // A value of 1 gives a single conv_id taken from bundle_id, and -1 parses the
                    // key and value lists. Any other value leaves extras unset.
                    buddy.scrollPosition = c.getInt(c.getColumnIndex(AppsTable.COLUMN_SHORTCUT));
                    buddy.menuIcon = c.getString(c.getColumnIndex(AppsTable.COLUMN_MENU_ICON));
                    if (buddy.scrollPosition == 1) {
                        String convId = c.getString(c.getColumnIndex(AppsTable.COLUMN_BUNDLE_ID));
                        bundleExtras = new Bundle();
                        bundleExtras.putString("conv_id", convId);
                        buddy.extras = bundleExtras;
                    } else if(buddy.scrollPosition == -1) {
                        String strBundleKeys = c.getString(c.getColumnIndex(AppsTable.COLUMN_BUNDLE_KEYS));
                        String strBundleVaules = c.getString(c.getColumnIndex(AppsTable.COLUMN_BUNDLE_VALUES));
                        // Keys and values are parallel comma-separated lists: the value at index i
                        // belongs to the key at index i, so the values text needs at least as many
                        // entries as the keys text. For keys "a,b" and values "true,:" the loop
                        // stores boolean a=true and string b="". An empty keys list sets no
                        // Bundle.
                        bundleKeysVector = EngageUtils.splitString(strBundleKeys, ",");
                        if (!bundleKeysVector.isEmpty()) {
                            bundleExtras = new Bundle();
                            bundleValuesVector = EngageUtils.splitString(strBundleVaules, ",");
                            for (int i = 0; i < bundleKeysVector.size(); i++) {
                                String key = bundleKeysVector.get(i);
                                String value = bundleValuesVector.get(i);

                                if(value.equals("true")){
                                    bundleExtras.putBoolean(key, true);
                                } else if(value.equals("false")){
                                    bundleExtras.putBoolean(key, false);
                                } else {
                                    // ":" marks an empty value
                                    if (value.equals(":"))value = "";
                                    bundleExtras.putString(key, value);
                                }

                            }
                            buddy.extras = bundleExtras;
                        }
                    }

                    // app_model_id goes to parentId and app_parent_id goes to rootId below; a null
                    // app_parent_id becomes "-1".
                    buddy.parentId = c.getString(c.getColumnIndex(AppsTable.COLUMN_APP_MODEL_ID));

                    try{
                        String value = c.getString(c.getColumnIndex(AppsTable.COLUMN_APP_PARENT_ID));
                        if(value == null)
                            value = "-1";

                        buddy.rootId = value;
                        // If has_child is null, equals throws and the empty catch swallows it.
                        // That leaves foreground at the value the Volume already had, while rootId
                        // has been set by then.
                        buddy.foreground = c.getString(c.getColumnIndex(AppsTable.COLUMN_HAS_CHILD)).equals("true");
                    }catch(Exception ex){}

                    // Runs after sequence has been read from the row, since the flag depends on
                    // it.
                    applyTypeFlag(buddy);

                    Class<?> actionClass = null;
                    try {
                        // An unknown class name is logged and leaves actionClass null, but the
                        // entry is not skipped; it is still added to its screen.
                        actionClass = Class.forName(c.getString(c.getColumnIndex(AppsTable.COLUMN_ACTION_CLASS)));
                    } catch (ClassNotFoundException e) {
                        Log.e(TAG, "loadToCache:: c.getString(c.getColumnIndex(COLUMN_ACTION_CLASS): "+c.getString(c.getColumnIndex(AppsTable.COLUMN_ACTION_CLASS)));
                    }
                    buddy.actionClass = actionClass;

                    // Both modes register the entry on the screen given by app_screen_number. An
                    // AppException from addToScreen is printed and the loop moves on to the next
                    // row. Only outside mode 1 is the module also enabled by the entry's name.
                    if (EngageApp.getMode() == 1) {
                        try {
                            buddy.lineCount = c.getInt(c.getColumnIndex(AppsTable.COLUMN_SCREEN_NUMBER));
                            ScreenRegistry.addToScreen(buddy,buddy.lineCount);
                        } catch (AppException e) {
                            e.printStackTrace();
                        }

                    } else {
                        try {
                        	buddy.lineCount = c.getInt(c.getColumnIndex(AppsTable.COLUMN_SCREEN_NUMBER));
                            ScreenRegistry.addToScreen(buddy,buddy.lineCount);
                        } catch (AppException e) {
                            e.printStackTrace();
                        }

                        EngageUtils.enableModuleByName(buddy.name);
                    }

                } while (c.moveToNext());

            }
            c.close();
            c = null;
        }

    }
}
