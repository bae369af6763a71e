/*
 * Reads the downloaded_document_table rows and rebuilds EngageCache.documents from them, with one
 * FavoriteItem per row. Only doc_id, doc_name, download_url and url reach the item. Every other
 * constructor argument is a fixed null, empty string or "0".
 */
package com.ms.engage.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.ms.engage.model.EngageCache;
import com.ms.engage.model.FavoriteItem;

/**
 * Database Helper for downloaded document table
 */

public class DocumentTable implements BaseColumns {

    public static Cursor queryDocuments(SQLiteDatabase db) {
        return db.query("downloaded_document_table", new String[]{"doc_id", "doc_name", "download_url", "downloaded_path", "url"}, null, null, null, null, null);
    }

    public static void loadToCache(SQLiteDatabase db) {
        FavoriteItem favoriteItem;
        Cursor cursor = queryDocuments(db);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                // The list is cleared only after a first row exists. An empty table leaves the
                // documents that were cached before in place.
                EngageCache.documents.clear();
                do {
                    favoriteItem = new FavoriteItem(
                            cursor.getString(cursor.getColumnIndex("doc_id")),
                            cursor.getString(cursor.getColumnIndex("doc_name")),
                            null,
                            cursor.getString(cursor.getColumnIndex("download_url")), null,
                            "", "0", "0",
                            null,
                            "",
                            "",
                            cursor.getString(cursor.getColumnIndex("url"))
                    );

                    // the downloaded path is read but not used
                    cursor.getString(cursor.getColumnIndex("downloaded_path"));
                    // Rows are added in the order the cursor returns them, which is unspecified
                    // because the query has no ORDER BY.
                    EngageCache.addFavoriteItem(favoriteItem);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }
}
