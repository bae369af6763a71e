/*
 * Stores MediaGalleryItem objects in the MediaGalleryItem table and loads them back, through the
 * Room database passed to the constructor. The constructor builds the statement objects once.
 * insertAll() binds each item into the shared INSERT, getAll() maps each cursor row into a new
 * item, and deleteAll() runs a shared DELETE. Each write runs inside a transaction, and each
 * pooled query or shared statement is handed back in a finally block. The 22 bind positions and
 * the cursor column names must follow the table layout declared in MARecentDatabase_Impl.
 */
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

public class MediaGalleryDao_Impl implements MediaGalleryDao {
    /**
     * All statements, queries and transactions in this DAO run on this database.
     */
    private final RoomDatabase db;
    /**
     * Compiles its INSERT once and rebinds it for each item, so inserting a whole list does not
     * recompile the statement per row.
     */
    private final EntityInsertionAdapter insertionAdapter;
    private final SharedSQLiteStatement deleteAllStatement;

    public MediaGalleryDao_Impl(RoomDatabase database) {
        this.db = database;
        this.insertionAdapter = new EntityInsertionAdapter<MediaGalleryItem>(database) { // from class: com.ms.engage.room.MediaGalleryDao_Impl.1
            @Override // EntityInsertionAdapter
            public void bind(SupportSQLiteStatement reference, MediaGalleryItem info) {
                // Positions 1 to 22 follow the column order of the INSERT in createQuery(), and a
                // field bound to the wrong number lands in another column. Null strings are bound
                // as NULL rather than skipped, because the statement is reused across items and a
                // skipped bind would keep the previous item's value.
                if (info.id == null) {
                    // id is TEXT NOT NULL in the table, so binding NULL here makes the insert
                    // throw a constraint error.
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
                // A boolean is stored as 1 for true and 0 for false. getAll() turns any non-zero
                // value back into true.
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
                // OR ABORT means an item whose id is already stored, or repeated in the list,
                // raises a constraint error instead of replacing the row.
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
        // The statement takes no arguments, so every deleteAll() call reuses the same compiled
        // statement.
        this.deleteAllStatement = new SharedSQLiteStatement(database) { // from class: com.ms.engage.room.MediaGalleryDao_Impl.4
            @Override // SharedSQLiteStatement
            public String createQuery() {
                return "DELETE FROM MediaGalleryItem";
            }
        };
    }

    @Override // com.ms.engage.room.MediaGalleryDao
    public void insertAll(ArrayList<MediaGalleryItem> list) {
        // beginTransaction() runs before the try and endTransaction() always runs in finally. setTransactionSuccessful() is reached only after every
        // item in the list has been inserted, so a failing item skips it.
        this.db.beginTransaction();
        try {
            // An empty list inserts nothing, and the empty transaction still commits.
            this.insertionAdapter.insert(list);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override // com.ms.engage.room.MediaGalleryDao
    public List<MediaGalleryItem> getAll() {
        // A pooled query with zero bound arguments. With no ORDER BY, the rows come back in
        // whatever order SQLite returns them.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM MediaGalleryItem", 0);
        Cursor cursor = this.db.query(query);
        List<MediaGalleryItem> list;
        try {
            // Indexes are looked up by name once, before the loop, so they stay correct whatever
            // the column order in the table. getColumnIndexOrThrow throws IllegalArgumentException
            // for a column that is absent.
            int idIndex = cursor.getColumnIndexOrThrow("id");
            int nameIndex = cursor.getColumnIndexOrThrow("name");
            int previewUrlIndex = cursor.getColumnIndexOrThrow("previewUrl");
            int createdAtIndex = cursor.getColumnIndexOrThrow("createdAt");
            int updatedAtIndex = cursor.getColumnIndexOrThrow("updatedAt");
            int isPinnedIndex = cursor.getColumnIndexOrThrow("isPinned");
            int viewCountIndex = cursor.getColumnIndexOrThrow("viewCount");
            int largePreviewUrlIndex = cursor.getColumnIndexOrThrow("largePreviewUrl");
            int sizeIndex = cursor.getColumnIndexOrThrow("size");
            int downloadUrlIndex = cursor.getColumnIndexOrThrow("downloadUrl");
            int typeIndex = cursor.getColumnIndexOrThrow("type");
            int contentTypeIndex = cursor.getColumnIndexOrThrow("contentType");
            int versionIDIndex = cursor.getColumnIndexOrThrow("versionID");
            int aspectRatioIndex = cursor.getColumnIndexOrThrow("aspectRatio");
            int mlinkIndex = cursor.getColumnIndexOrThrow("mlink");
            int creatorIDIndex = cursor.getColumnIndexOrThrow("creatorID");
            int feedIDIndex = cursor.getColumnIndexOrThrow("feedID");
            int userRoleIndex = cursor.getColumnIndexOrThrow("userRole");
            int publicLinkIndex = cursor.getColumnIndexOrThrow("publicLink");
            int isPublicableIndex = cursor.getColumnIndexOrThrow("isPublicable");
            int isDownloadedIndex = cursor.getColumnIndexOrThrow("isDownloaded");
            int isNewVersionIndex = cursor.getColumnIndexOrThrow("isNewVersion");
            // Sized from the row count, so an empty table gives an empty list, never null.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String id = cursor.getString(idIndex);
                String name = cursor.getString(nameIndex);
                // Only id and name pass through the constructor. Every other field is set directly
                // afterwards, and a NULL TEXT column comes back as a null string.
                MediaGalleryItem info = new MediaGalleryItem(id, name);
                info.previewUrl = cursor.getString(previewUrlIndex);
                info.createdAt = cursor.getString(createdAtIndex);
                info.updatedAt = cursor.getString(updatedAtIndex);
                info.isPinned = cursor.getInt(isPinnedIndex) != 0;
                info.viewCount = cursor.getString(viewCountIndex);
                info.largePreviewUrl = cursor.getString(largePreviewUrlIndex);
                info.size = cursor.getString(sizeIndex);
                info.downloadUrl = cursor.getString(downloadUrlIndex);
                info.type = cursor.getString(typeIndex);
                info.contentType = cursor.getString(contentTypeIndex);
                info.versionID = cursor.getString(versionIDIndex);
                info.aspectRatio = cursor.getString(aspectRatioIndex);
                info.mlink = cursor.getString(mlinkIndex);
                info.creatorID = cursor.getString(creatorIDIndex);
                info.feedID = cursor.getString(feedIDIndex);
                info.userRole = cursor.getString(userRoleIndex);
                info.publicLink = cursor.getString(publicLinkIndex);
                info.isPublicable = cursor.getInt(isPublicableIndex) != 0;
                info.isDownloaded = cursor.getInt(isDownloadedIndex) != 0;
                // Example: a stored 0 gives false and a stored 1 gives true, the reverse of the
                // binding in the insertion adapter.
                info.isNewVersion = cursor.getInt(isNewVersionIndex) != 0;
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
        // The statement is taken before beginTransaction() and handed back in finally, after endTransaction(), whether or not
        // the delete succeeded.
        SupportSQLiteStatement statement = this.deleteAllStatement.acquire();
        // With no rows the DELETE removes nothing, and the transaction still commits.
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
