package com.ms.engage.room;

import android.database.Cursor;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;

import com.ms.engage.model.MediaGalleryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes MediaGalleryItem rows. Every MediaGalleryItem field maps to one column of the
 * same name.
 */
public class MediaGalleryDao_Impl implements MediaGalleryDao {
    private final RoomDatabase db;
    private final EntityInsertionAdapter insertionAdapter;
    private final SharedSQLiteStatement deleteAllStatement;

    public MediaGalleryDao_Impl(RoomDatabase database) {
        this.db = database;
        this.insertionAdapter = new EntityInsertionAdapter<MediaGalleryItem>(database) { // from class: com.ms.engage.room.MediaGalleryDao_Impl.1
            @Override // EntityInsertionAdapter
            public void bind(SupportSQLiteStatement reference, MediaGalleryItem info) {
                // id is NOT NULL in the table, so an item with a null id binds NULL and that
                // insert fails on the constraint.
                if (info.id == null) {
                    reference.bindNull(1);
                } else {
                    reference.bindString(1, info.id);
                }
                if (info.name == null) {
                    reference.bindNull(2);
                } else {
                    reference.bindString(2, info.name);
                }
                if (info.previewUrl == null) {
                    reference.bindNull(3);
                } else {
                    reference.bindString(3, info.previewUrl);
                }
                if (info.createdAt == null) {
                    reference.bindNull(4);
                } else {
                    reference.bindString(4, info.createdAt);
                }
                if (info.updatedAt == null) {
                    reference.bindNull(5);
                } else {
                    reference.bindString(5, info.updatedAt);
                }
                // Booleans are stored as 1 or 0 in the NOT NULL INTEGER flag columns.
                reference.bindLong(6, (long) (info.isPinned ? 1 : 0));
                if (info.viewCount == null) {
                    reference.bindNull(7);
                } else {
                    reference.bindString(7, info.viewCount);
                }
                if (info.largePreviewUrl == null) {
                    reference.bindNull(8);
                } else {
                    reference.bindString(8, info.largePreviewUrl);
                }
                if (info.size == null) {
                    reference.bindNull(9);
                } else {
                    reference.bindString(9, info.size);
                }
                if (info.downloadUrl == null) {
                    reference.bindNull(10);
                } else {
                    reference.bindString(10, info.downloadUrl);
                }
                if (info.type == null) {
                    reference.bindNull(11);
                } else {
                    reference.bindString(11, info.type);
                }
                if (info.contentType == null) {
                    reference.bindNull(12);
                } else {
                    reference.bindString(12, info.contentType);
                }
                if (info.versionID == null) {
                    reference.bindNull(13);
                } else {
                    reference.bindString(13, info.versionID);
                }
                if (info.aspectRatio == null) {
                    reference.bindNull(14);
                } else {
                    reference.bindString(14, info.aspectRatio);
                }
                if (info.mlink == null) {
                    reference.bindNull(15);
                } else {
                    reference.bindString(15, info.mlink);
                }
                if (info.creatorID == null) {
                    reference.bindNull(16);
                } else {
                    reference.bindString(16, info.creatorID);
                }
                if (info.feedID == null) {
                    reference.bindNull(17);
                } else {
                    reference.bindString(17, info.feedID);
                }
                if (info.userRole == null) {
                    reference.bindNull(18);
                } else {
                    reference.bindString(18, info.userRole);
                }
                if (info.publicLink == null) {
                    reference.bindNull(19);
                } else {
                    reference.bindString(19, info.publicLink);
                }
                reference.bindLong(20, (long) (info.isPublicable ? 1 : 0));
                reference.bindLong(21, (long) (info.isDownloaded ? 1 : 0));
                reference.bindLong(22, (long) (info.isNewVersion ? 1 : 0));
            }

            @Override // SharedSQLiteStatement
            public String createQuery() {
                // With OR ABORT, inserting an id already in the table violates the primary key and
                // throws rather than replacing the row.
                return "INSERT OR ABORT INTO `MediaGalleryItem`(`id`,`name`,`previewUrl`,`createdAt`,`updatedAt`,`isPinned`,`viewCount`,`largePreviewUrl`,`size`,`downloadUrl`,`type`,`contentType`,`versionID`,`aspectRatio`,`mlink`,`creatorID`,`feedID`,`userRole`,`publicLink`,`isPublicable`,`isDownloaded`,`isNewVersion`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        new EntityDeletionOrUpdateAdapter<MediaGalleryItem>(database) { // from class: com.ms.engage.room.MediaGalleryDao_Impl.2
            @Override // EntityDeletionOrUpdateAdapter
            public void bind(SupportSQLiteStatement statement, MediaGalleryItem item) {
                if (item.id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, item.id);
                }
            }
            @Override // EntityDeletionOrUpdateAdapter, SharedSQLiteStatement
            public String createQuery() {
                return "DELETE FROM `MediaGalleryItem` WHERE `id` = ?";
            }
        };
        new SharedSQLiteStatement(database) { // from class: com.ms.engage.room.MediaGalleryDao_Impl.3
            @Override // SharedSQLiteStatement
            public String createQuery() {
                return "DELETE FROM MediaGalleryItem WHERE type LIKE ?";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) { // from class: com.ms.engage.room.MediaGalleryDao_Impl.4
            @Override // SharedSQLiteStatement
            public String createQuery() {
                return "DELETE FROM MediaGalleryItem";
            }
        };
    }

    @Override // com.ms.engage.room.MediaGalleryDao
    public void insertAll(ArrayList<MediaGalleryItem> list) {
        // b() runs before the try and d() always runs in finally. i() is reached only after every
        // item in the list has been inserted, so a failing item skips it.
        this.db.beginTransaction();
        try {
            this.insertionAdapter.insert(list);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override // com.ms.engage.room.MediaGalleryDao
    public List<MediaGalleryItem> getAll() {
        // No parameters are bound, so the count is 0.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM MediaGalleryItem", 0);
        Cursor cursor = this.db.query(query);
        List<MediaGalleryItem> list;
        try {
            // Columns are looked up by name once, so the order of SELECT * does not matter. A
            // missing column throws IllegalArgumentException.
            int columnIndexOrThrow = cursor.getColumnIndexOrThrow("id");
            int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("name");
            int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("previewUrl");
            int columnIndexOrThrow4 = cursor.getColumnIndexOrThrow("createdAt");
            int columnIndexOrThrow5 = cursor.getColumnIndexOrThrow("updatedAt");
            int columnIndexOrThrow6 = cursor.getColumnIndexOrThrow("isPinned");
            int columnIndexOrThrow7 = cursor.getColumnIndexOrThrow("viewCount");
            int columnIndexOrThrow8 = cursor.getColumnIndexOrThrow("largePreviewUrl");
            int columnIndexOrThrow9 = cursor.getColumnIndexOrThrow("size");
            int columnIndexOrThrow10 = cursor.getColumnIndexOrThrow("downloadUrl");
            int columnIndexOrThrow11 = cursor.getColumnIndexOrThrow("type");
            int columnIndexOrThrow12 = cursor.getColumnIndexOrThrow("contentType");
            int columnIndexOrThrow13 = cursor.getColumnIndexOrThrow("versionID");
            int columnIndexOrThrow14 = cursor.getColumnIndexOrThrow("aspectRatio");
            int columnIndexOrThrow15 = cursor.getColumnIndexOrThrow("mlink");
            int columnIndexOrThrow16 = cursor.getColumnIndexOrThrow("creatorID");
            int columnIndexOrThrow17 = cursor.getColumnIndexOrThrow("feedID");
            int columnIndexOrThrow18 = cursor.getColumnIndexOrThrow("userRole");
            int columnIndexOrThrow19 = cursor.getColumnIndexOrThrow("publicLink");
            int columnIndexOrThrow20 = cursor.getColumnIndexOrThrow("isPublicable");
            int columnIndexOrThrow21 = cursor.getColumnIndexOrThrow("isDownloaded");
            int columnIndexOrThrow22 = cursor.getColumnIndexOrThrow("isNewVersion");
            // An empty table yields an empty list, never null.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String string = cursor.getString(columnIndexOrThrow);
                String string2 = cursor.getString(columnIndexOrThrow2);
                // id and name go through the constructor; the remaining fields are assigned
                // directly.
                MediaGalleryItem info = new MediaGalleryItem(string, string2);
                info.previewUrl = cursor.getString(columnIndexOrThrow3);
                info.createdAt = cursor.getString(columnIndexOrThrow4);
                info.updatedAt = cursor.getString(columnIndexOrThrow5);
                // Any nonzero stored value reads as true.
                info.isPinned = cursor.getInt(columnIndexOrThrow6) != 0;
                info.viewCount = cursor.getString(columnIndexOrThrow7);
                info.largePreviewUrl = cursor.getString(columnIndexOrThrow8);
                info.size = cursor.getString(columnIndexOrThrow9);
                info.downloadUrl = cursor.getString(columnIndexOrThrow10);
                info.type = cursor.getString(columnIndexOrThrow11);
                info.contentType = cursor.getString(columnIndexOrThrow12);
                info.versionID = cursor.getString(columnIndexOrThrow13);
                info.aspectRatio = cursor.getString(columnIndexOrThrow14);
                info.mlink = cursor.getString(columnIndexOrThrow15);
                info.creatorID = cursor.getString(columnIndexOrThrow16);
                info.feedID = cursor.getString(columnIndexOrThrow17);
                info.userRole = cursor.getString(columnIndexOrThrow18);
                info.publicLink = cursor.getString(columnIndexOrThrow19);
                info.isPublicable = cursor.getInt(columnIndexOrThrow20) != 0;
                info.isDownloaded = cursor.getInt(columnIndexOrThrow21) != 0;
                info.isNewVersion = cursor.getInt(columnIndexOrThrow22) != 0;
                list.add(info);
            }
        } finally {
            // The cursor is closed and query.release() is called even when reading a row throws.
            cursor.close();
            query.release();
        }
        return list;
    }

    @Override // com.ms.engage.room.MediaGalleryDao
    public void deleteAll() {
        // The statement is taken before b() and handed back in finally, after d(), whether or not
        // the delete succeeded.
        SupportSQLiteStatement statement = this.deleteAllStatement.acquire();
        this.db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            this.deleteAllStatement.release(statement);
        }
    }
}
