/*
 * Loads the rows of integration_user_table into EngageCache.integrationIcons as a map from label
 * to a KeyValue that holds the icon and the name. The map is built in full and then swapped in.
 */
package com.ms.engage.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import java.util.HashMap;

import com.ms.engage.model.EngageCache;
import com.ms.engage.model.KeyValue;

/**
 * Database Helper for integration icons
 */

public class IntegrationTable implements BaseColumns {

    public static Cursor queryIntegrations(SQLiteDatabase db) {
        return db.query("integration_user_table", new String[]{"name", "label", "icon"}, null, null, null, null, null, null);
    }

    public static void loadToCache(SQLiteDatabase db) {
        Cursor cursor;
        KeyValue icon;
        String key;
        String value;
        String icon_url;
        // A fresh map is filled and assigned only after the loop, so readers never see a
        // half-built map.
        HashMap<String, KeyValue> integrationIcons = new HashMap<>();
        cursor = queryIntegrations(db);

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    key = cursor.getString(cursor.getColumnIndex("name"));
                    value = cursor.getString(cursor.getColumnIndex("label"));
                    icon_url = cursor.getString(cursor.getColumnIndex("icon"));
                    icon = new KeyValue();
                    // key holds the icon URL, value holds the name column, and the map key is the
                    // label. For example, a row (name "a", label "A", icon "u") gives map entry
                    // "A" → {key "u", value "a"}. When two rows share a label, the later row wins.
                    icon.key = icon_url;
                    icon.value = key;
                    integrationIcons.put(value, icon);

                } while (cursor.moveToNext());
            }

            // This assignment happens even when there are no rows, so an empty table replaces the
            // cache with an empty map.
            EngageCache.integrationIcons = integrationIcons;
            cursor.close();
        }

    }
}
