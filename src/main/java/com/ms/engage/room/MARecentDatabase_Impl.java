/*
 * Defines the SQLite schema of a Room database at version 7 with three tables, and hands out one
 * DAO object for each table. createOpenHelper() wraps a RoomOpenHelper delegate in the platform
 * open helper. Room calls the delegate to create the tables in a new file, to check the schema
 * after migrations, and to record the opened database and notify callbacks. The identity hash
 * written into room_master_table is the one passed to RoomOpenHelper, which compares the two when
 * the database opens. The DAO getters each create and cache one instance, built with this database
 * object. clearAllTables() and the invalidation tracker name the same three tables.
 */
package com.ms.engage.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

public class MARecentDatabase_Impl extends MARecentDatabase {
    /**
     * Each DAO field starts null and is set once by its getter. volatile makes a reference written
     * inside the synchronized block visible to the unlocked first read on other threads.
     */
    private volatile RecentDao _recentDao;
    private volatile MediaGalleryDao _mediaGalleryDao;
    private volatile TrackerDao _trackerDao;

    /**
     * The helper returned here opens the file named by config.name through the factory held in
     * config.
     */
    @Override // RoomDatabase
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The CREATE statements below must match the column maps checked in validateMigration(), or validateMigration() throws. A
        // column change has to be made in the CREATE statement, in the matching map and in the DAO
        // bindings together.
        RoomOpenHelper openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(7) { // from class: com.ms.engage.room.MARecentDatabase_Impl.1
            @Override // RoomOpenHelper.Delegate
            public void createAllTables(SupportSQLiteDatabase db) {
                // id has no NOT NULL, so inserting a null id lets SQLite assign the next
                // AUTOINCREMENT value. type and json must be non-null.
                db.execSQL("CREATE TABLE IF NOT EXISTS `RecentModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `type` TEXT NOT NULL, `json` TEXT NOT NULL)");
                // id is a TEXT primary key, so its uniqueness depends on the strings the caller
                // supplies. The four INTEGER NOT NULL columns hold booleans, stored as 1 or 0 by
                // MediaGalleryDao_Impl.
                db.execSQL("CREATE TABLE IF NOT EXISTS `MediaGalleryItem` (`id` TEXT NOT NULL, `name` TEXT, `previewUrl` TEXT, `createdAt` TEXT, `updatedAt` TEXT, `isPinned` INTEGER NOT NULL, `viewCount` TEXT, `largePreviewUrl` TEXT, `size` TEXT, `downloadUrl` TEXT, `type` TEXT, `contentType` TEXT, `versionID` TEXT, `aspectRatio` TEXT, `mlink` TEXT, `creatorID` TEXT, `feedID` TEXT, `userRole` TEXT, `publicLink` TEXT, `isPublicable` INTEGER NOT NULL, `isDownloaded` INTEGER NOT NULL, `isNewVersion` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // Every column here, including the INTEGER isPinned, is NOT NULL, so an insert
                // that binds null to any of them fails the constraint.
                db.execSQL("CREATE TABLE IF NOT EXISTS `TrackerModel` (`fontType` TEXT NOT NULL, `id` TEXT NOT NULL, `name` TEXT NOT NULL, `lastSubmissionDate` TEXT NOT NULL, `isPinned` INTEGER NOT NULL, `colorCode` TEXT NOT NULL, `iconUrl` TEXT NOT NULL, `mLink` TEXT NOT NULL, `conversationId` TEXT NOT NULL, `conversationName` TEXT NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This hash must equal the identity hash passed to RoomOpenHelper at the end of
                // the delegate, or opening the database fails.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"12bdcf46af18ecae5d1f9d38b3e4fb9c\")");
            }

            @Override // RoomOpenHelper.Delegate
            public void dropAllTables(SupportSQLiteDatabase db) {
                // room_master_table is not dropped. The INSERT OR REPLACE in createAllTables() overwrites its
                // row 42 rather than adding a second row.
                db.execSQL("DROP TABLE IF EXISTS `RecentModel`");
                db.execSQL("DROP TABLE IF EXISTS `MediaGalleryItem`");
                db.execSQL("DROP TABLE IF EXISTS `TrackerModel`");
            }

            @Override // RoomOpenHelper.Delegate
            protected void onCreate(SupportSQLiteDatabase db) {
                // mCallbacks may be null, so it is tested before the loop. The callbacks run in
                // list order, after every table exists.
                if (MARecentDatabase_Impl.this.mCallbacks != null) {
                    int size = MARecentDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        MARecentDatabase_Impl.this.mCallbacks.get(i).onCreate(db);
                    }
                }
            }

            @Override // RoomOpenHelper.Delegate
            public void onOpen(SupportSQLiteDatabase db) {
                // Keep the opened database, set up invalidation tracking, then notify the callbacks.
                MARecentDatabase_Impl.this.mDatabase = db;
                MARecentDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (MARecentDatabase_Impl.this.mCallbacks != null) {
                    int size = MARecentDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        MARecentDatabase_Impl.this.mCallbacks.get(i).onOpen(db);
                    }
                }
            }

            // RoomOpenHelper calls this after running migrations. It builds the expected TableInfo
            // for each table, compares it with what TableInfo.read() finds in the file, and stops
            // at the first table that differs.
            @Override // RoomOpenHelper.Delegate
            protected void validateMigration(SupportSQLiteDatabase db) {
                HashMap recentColumns = new HashMap(3);
                // Each Column gives the name, the SQL type, the NOT NULL flag and the primary key
                // position, where 0 means not in the key. id is nullable with position 1 because
                // the CREATE statement declares INTEGER PRIMARY KEY without NOT NULL.
                recentColumns.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
                recentColumns.put("type", new TableInfo.Column("type", "TEXT", true, 0));
                recentColumns.put("json", new TableInfo.Column("json", "TEXT", true, 0));
                // The two empty sets mean no foreign keys and no indices are expected, so an index
                // added to the table would also make equals() fail.
                TableInfo recentTable = new TableInfo("RecentModel", recentColumns, new HashSet(0), new HashSet(0));
                TableInfo recentExisting = TableInfo.read(db, "RecentModel");
                // The message prints both the expected and the found layout, so the column that
                // differs can be read from it.
                if (!recentTable.equals(recentExisting)) {
                    throw new IllegalStateException("Migration didn't properly handle RecentModel(com.ms.engage.room.recent.RecentModel).\n Expected:\n" + recentTable + "\n Found:\n" + recentExisting);
                }
                // The capacity matches the 22 columns of the table.
                HashMap mediaColumns = new HashMap(22);
                mediaColumns.put("id", new TableInfo.Column("id", "TEXT", true, 1));
                mediaColumns.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                mediaColumns.put("previewUrl", new TableInfo.Column("previewUrl", "TEXT", false, 0));
                mediaColumns.put("createdAt", new TableInfo.Column("createdAt", "TEXT", false, 0));
                mediaColumns.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", false, 0));
                mediaColumns.put("isPinned", new TableInfo.Column("isPinned", "INTEGER", true, 0));
                mediaColumns.put("viewCount", new TableInfo.Column("viewCount", "TEXT", false, 0));
                mediaColumns.put("largePreviewUrl", new TableInfo.Column("largePreviewUrl", "TEXT", false, 0));
                mediaColumns.put("size", new TableInfo.Column("size", "TEXT", false, 0));
                mediaColumns.put("downloadUrl", new TableInfo.Column("downloadUrl", "TEXT", false, 0));
                mediaColumns.put("type", new TableInfo.Column("type", "TEXT", false, 0));
                mediaColumns.put("contentType", new TableInfo.Column("contentType", "TEXT", false, 0));
                mediaColumns.put("versionID", new TableInfo.Column("versionID", "TEXT", false, 0));
                mediaColumns.put("aspectRatio", new TableInfo.Column("aspectRatio", "TEXT", false, 0));
                mediaColumns.put("mlink", new TableInfo.Column("mlink", "TEXT", false, 0));
                mediaColumns.put("creatorID", new TableInfo.Column("creatorID", "TEXT", false, 0));
                mediaColumns.put("feedID", new TableInfo.Column("feedID", "TEXT", false, 0));
                mediaColumns.put("userRole", new TableInfo.Column("userRole", "TEXT", false, 0));
                mediaColumns.put("publicLink", new TableInfo.Column("publicLink", "TEXT", false, 0));
                mediaColumns.put("isPublicable", new TableInfo.Column("isPublicable", "INTEGER", true, 0));
                mediaColumns.put("isDownloaded", new TableInfo.Column("isDownloaded", "INTEGER", true, 0));
                mediaColumns.put("isNewVersion", new TableInfo.Column("isNewVersion", "INTEGER", true, 0));
                TableInfo mediaTable = new TableInfo("MediaGalleryItem", mediaColumns, new HashSet(0), new HashSet(0));
                TableInfo mediaExisting = TableInfo.read(db, "MediaGalleryItem");
                if (!mediaTable.equals(mediaExisting)) {
                    throw new IllegalStateException("Migration didn't properly handle MediaGalleryItem(com.ms.engage.model.MediaGalleryItem).\n Expected:\n" + mediaTable + "\n Found:\n" + mediaExisting);
                }
                HashMap trackerColumns = new HashMap(10);
                trackerColumns.put("fontType", new TableInfo.Column("fontType", "TEXT", true, 0));
                // Here id is NOT NULL with key position 1, unlike RecentModel's nullable id. Each
                // entry mirrors its own table's CREATE statement.
                trackerColumns.put("id", new TableInfo.Column("id", "TEXT", true, 1));
                trackerColumns.put("name", new TableInfo.Column("name", "TEXT", true, 0));
                trackerColumns.put("lastSubmissionDate", new TableInfo.Column("lastSubmissionDate", "TEXT", true, 0));
                trackerColumns.put("isPinned", new TableInfo.Column("isPinned", "INTEGER", true, 0));
                trackerColumns.put("colorCode", new TableInfo.Column("colorCode", "TEXT", true, 0));
                trackerColumns.put("iconUrl", new TableInfo.Column("iconUrl", "TEXT", true, 0));
                trackerColumns.put("mLink", new TableInfo.Column("mLink", "TEXT", true, 0));
                trackerColumns.put("conversationId", new TableInfo.Column("conversationId", "TEXT", true, 0));
                trackerColumns.put("conversationName", new TableInfo.Column("conversationName", "TEXT", true, 0));
                TableInfo trackerTable = new TableInfo("TrackerModel", trackerColumns, new HashSet(0), new HashSet(0));
                TableInfo trackerExisting = TableInfo.read(db, "TrackerModel");
                if (!trackerTable.equals(trackerExisting)) {
                    throw new IllegalStateException("Migration didn't properly handle TrackerModel(com.ms.engage.model2.TrackerModel).\n Expected:\n" + trackerTable + "\n Found:\n" + trackerExisting);
                }
            }
        }, "12bdcf46af18ecae5d1f9d38b3e4fb9c", "399f38b7a8bbf23c92ac2cea694a7791");
        // The platform helper gets its name from config and uses the RoomOpenHelper as its
        // callback, so every create, upgrade and open event passes through the delegate above.
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(config.context);
        builder.name(config.name);
        builder.callback(openHelper);
        return config.sqliteOpenHelperFactory.create(builder.build());
    }

    @Override // RoomDatabase
    protected InvalidationTracker createInvalidationTracker() {
        // Names the same three tables created in createAllTables(). A table added there but not here is left out
        // of this object.
        return new InvalidationTracker(this, "RecentModel", "MediaGalleryItem", "TrackerModel");
    }

    /**
     * Empties the three tables in one transaction, as Room's generated databases do.
     */
    @Override // RoomDatabase
    public void clearAllTables() {
        // Throws when called on the main thread, unless the database was built to allow
        // main-thread queries. The deletes and the VACUUM can be slow.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            // The three deletes commit together or not at all. If one throws,
            // setTransactionSuccessful() is skipped and endTransaction() rolls every delete back.
            super.beginTransaction();
            db.execSQL("DELETE FROM `RecentModel`");
            db.execSQL("DELETE FROM `MediaGalleryItem`");
            db.execSQL("DELETE FROM `TrackerModel`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs after endTransaction(), so the checkpoint covers the committed deletes. The
            // returned cursor is closed at once because only the checkpoint's effect is wanted.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so the step is skipped while a caller's
            // outer transaction is still open. Otherwise VACUUM rebuilds the file without the
            // freed pages.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override // com.ms.engage.room.MARecentDatabase
    public MediaGalleryDao getMediaDao() {
        MediaGalleryDao mediaGalleryDao;
        // Once the DAO exists, this path returns it without locking. The second null check inside
        // the lock stops two threads that both saw null from creating two instances.
        if (this._mediaGalleryDao != null) {
            return this._mediaGalleryDao;
        }
        synchronized (this) {
            if (this._mediaGalleryDao == null) {
                this._mediaGalleryDao = new MediaGalleryDao_Impl(this);
            }
            // The field is copied into a local while the lock is held, so the method returns the
            // instance this call saw.
            mediaGalleryDao = this._mediaGalleryDao;
        }
        return mediaGalleryDao;
    }

    @Override // com.ms.engage.room.MARecentDatabase
    public RecentDao getRecentDao() {
        RecentDao recentDao;
        // Uses the same double-checked creation as getMediaDao(), giving one RecentDao_Impl per
        // database object.
        if (this._recentDao != null) {
            return this._recentDao;
        }
        synchronized (this) {
            if (this._recentDao == null) {
                this._recentDao = new RecentDao_Impl(this);
            }
            recentDao = this._recentDao;
        }
        return recentDao;
    }

    @Override // com.ms.engage.room.MARecentDatabase
    public TrackerDao getTrackerDao() {
        TrackerDao trackerDao;
        if (this._trackerDao != null) {
            return this._trackerDao;
        }
        synchronized (this) {
            if (this._trackerDao == null) {
                // TrackerDao2 is built with this database and cached in the same way as the other
                // DAOs.
                this._trackerDao = new TrackerDao2(this);
            }
            trackerDao = this._trackerDao;
        }
        return trackerDao;
    }
}
