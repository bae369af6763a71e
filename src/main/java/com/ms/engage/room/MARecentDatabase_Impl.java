package com.ms.engage.room;

import c.a.b.b.h_2;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Holds three tables (RecentModel, MediaGalleryItem, TrackerModel). Each DAO is built on first
 * request and then reused.
 */
public class MARecentDatabase_Impl extends MARecentDatabase {
    private volatile RecentDao _recentDao;
    private volatile MediaGalleryDao _mediaGalleryDao;
    private volatile TrackerDao _trackerDao;

    @Override // c.a.b.b.f_2
    protected c.a.b.a.c_2 a(c.a.b.b.a config) {
        // The CREATE statements below must match the column maps checked in e(), or e() throws. A
        // column change has to be made in the CREATE statement, in the matching map and in the DAO
        // bindings together.
        h_2 openHelper = new h_2(config, new h_2.a(7) { // from class: com.ms.engage.room.MARecentDatabase_Impl.1
            @Override // c.a.b.b.h_2.a
            public void a(c.a.b.a.b db) {
                // id is a nullable INTEGER PRIMARY KEY, so inserting NULL lets SQLite assign the
                // next id. The other two columns reject NULL.
                db.execSQL("CREATE TABLE IF NOT EXISTS `RecentModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `type` TEXT NOT NULL, `json` TEXT NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `MediaGalleryItem` (`id` TEXT NOT NULL, `name` TEXT, `previewUrl` TEXT, `createdAt` TEXT, `updatedAt` TEXT, `isPinned` INTEGER NOT NULL, `viewCount` TEXT, `largePreviewUrl` TEXT, `size` TEXT, `downloadUrl` TEXT, `type` TEXT, `contentType` TEXT, `versionID` TEXT, `aspectRatio` TEXT, `mlink` TEXT, `creatorID` TEXT, `feedID` TEXT, `userRole` TEXT, `publicLink` TEXT, `isPublicable` INTEGER NOT NULL, `isDownloaded` INTEGER NOT NULL, `isNewVersion` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `TrackerModel` (`fontType` TEXT NOT NULL, `id` TEXT NOT NULL, `name` TEXT NOT NULL, `lastSubmissionDate` TEXT NOT NULL, `isPinned` INTEGER NOT NULL, `colorCode` TEXT NOT NULL, `iconUrl` TEXT NOT NULL, `mLink` TEXT NOT NULL, `conversationId` TEXT NOT NULL, `conversationName` TEXT NOT NULL, PRIMARY KEY(`id`))");
                // The identity hash written here is the same string passed as the first hash
                // argument below. The two have to stay equal.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"12bdcf46af18ecae5d1f9d38b3e4fb9c\")");
            }

            @Override // c.a.b.b.h_2.a
            public void b(c.a.b.a.b db) {
                // room_master_table is not dropped. The INSERT OR REPLACE in a() overwrites its
                // row 42 rather than adding a second row.
                db.execSQL("DROP TABLE IF EXISTS `RecentModel`");
                db.execSQL("DROP TABLE IF EXISTS `MediaGalleryItem`");
                db.execSQL("DROP TABLE IF EXISTS `TrackerModel`");
            }

            @Override // c.a.b.b.h_2.a
            protected void c(c.a.b.a.b db) {
                // A null list means no callbacks are registered, and nothing runs.
                if (MARecentDatabase_Impl.this.f != null) {
                    int size = MARecentDatabase_Impl.this.f.size();
                    for (int i = 0; i < size; i++) {
                        ((c.a.b.b.f_2.b) MARecentDatabase_Impl.this.f.get(i)).a(db);
                    }
                }
            }

            @Override // c.a.b.b.h_2.a
            public void d(c.a.b.a.b db) {
                // Keep the opened database, set up invalidation tracking, then notify the callbacks.
                MARecentDatabase_Impl.this.a_4 = db;
                MARecentDatabase_Impl.this.a(db);
                if (MARecentDatabase_Impl.this.f != null) {
                    int size = MARecentDatabase_Impl.this.f.size();
                    for (int i = 0; i < size; i++) {
                        ((c.a.b.b.f_2.b) MARecentDatabase_Impl.this.f.get(i)).b(db);
                    }
                }
            }

            @Override // c.a.b.b.h_2.a
            protected void e(c.a.b.a.b db) {
                // Expected shape of each table. The boolean matches NOT NULL in the CREATE
                // statement, and the last number is 1 only for the primary key column; for
                // example, RecentModel id is (INTEGER, false, 1).
                HashMap recentColumns = new HashMap(3);
                recentColumns.put("id", new c.a.b.b.l.a.a_2("id", "INTEGER", false, 1));
                recentColumns.put("type", new c.a.b.b.l.a.a_2("type", "TEXT", true, 0));
                recentColumns.put("json", new c.a.b.b.l.a.a_2("json", "TEXT", true, 0));
                c.a.b.b.l.a recentTable = new c.a.b.b.l.a("RecentModel", recentColumns, new HashSet(0), new HashSet(0));
                c.a.b.b.l.a recentExisting = c.a.b.b.l.a.a(db, "RecentModel");
                // A table whose shape differs from the expected one fails here with both shapes in
                // the message, instead of being read with wrong columns.
                if (!recentTable.equals(recentExisting)) {
                    throw new IllegalStateException("Migration didn't properly handle RecentModel(com.ms.engage.room.entites.RecentModel).\n Expected:\n" + recentTable + "\n Found:\n" + recentExisting);
                }
                // The capacity equals the column count: 22 here, 10 for TrackerModel, 3 for
                // RecentModel.
                HashMap mediaColumns = new HashMap(22);
                mediaColumns.put("id", new c.a.b.b.l.a.a_2("id", "TEXT", true, 1));
                mediaColumns.put("name", new c.a.b.b.l.a.a_2("name", "TEXT", false, 0));
                mediaColumns.put("previewUrl", new c.a.b.b.l.a.a_2("previewUrl", "TEXT", false, 0));
                mediaColumns.put("createdAt", new c.a.b.b.l.a.a_2("createdAt", "TEXT", false, 0));
                mediaColumns.put("updatedAt", new c.a.b.b.l.a.a_2("updatedAt", "TEXT", false, 0));
                mediaColumns.put("isPinned", new c.a.b.b.l.a.a_2("isPinned", "INTEGER", true, 0));
                mediaColumns.put("viewCount", new c.a.b.b.l.a.a_2("viewCount", "TEXT", false, 0));
                mediaColumns.put("largePreviewUrl", new c.a.b.b.l.a.a_2("largePreviewUrl", "TEXT", false, 0));
                mediaColumns.put("size", new c.a.b.b.l.a.a_2("size", "TEXT", false, 0));
                mediaColumns.put("downloadUrl", new c.a.b.b.l.a.a_2("downloadUrl", "TEXT", false, 0));
                mediaColumns.put("type", new c.a.b.b.l.a.a_2("type", "TEXT", false, 0));
                mediaColumns.put("contentType", new c.a.b.b.l.a.a_2("contentType", "TEXT", false, 0));
                mediaColumns.put("versionID", new c.a.b.b.l.a.a_2("versionID", "TEXT", false, 0));
                mediaColumns.put("aspectRatio", new c.a.b.b.l.a.a_2("aspectRatio", "TEXT", false, 0));
                mediaColumns.put("mlink", new c.a.b.b.l.a.a_2("mlink", "TEXT", false, 0));
                mediaColumns.put("creatorID", new c.a.b.b.l.a.a_2("creatorID", "TEXT", false, 0));
                mediaColumns.put("feedID", new c.a.b.b.l.a.a_2("feedID", "TEXT", false, 0));
                mediaColumns.put("userRole", new c.a.b.b.l.a.a_2("userRole", "TEXT", false, 0));
                mediaColumns.put("publicLink", new c.a.b.b.l.a.a_2("publicLink", "TEXT", false, 0));
                mediaColumns.put("isPublicable", new c.a.b.b.l.a.a_2("isPublicable", "INTEGER", true, 0));
                mediaColumns.put("isDownloaded", new c.a.b.b.l.a.a_2("isDownloaded", "INTEGER", true, 0));
                mediaColumns.put("isNewVersion", new c.a.b.b.l.a.a_2("isNewVersion", "INTEGER", true, 0));
                c.a.b.b.l.a mediaTable = new c.a.b.b.l.a("MediaGalleryItem", mediaColumns, new HashSet(0), new HashSet(0));
                c.a.b.b.l.a mediaExisting = c.a.b.b.l.a.a(db, "MediaGalleryItem");
                if (!mediaTable.equals(mediaExisting)) {
                    throw new IllegalStateException("Migration didn't properly handle MediaGalleryItem(com.ms.engage.model.MediaGalleryItem).\n Expected:\n" + mediaTable + "\n Found:\n" + mediaExisting);
                }
                // Every TrackerModel column is NOT NULL. In MediaGalleryItem, only id and the four
                // INTEGER flags are.
                HashMap trackerColumns = new HashMap(10);
                trackerColumns.put("fontType", new c.a.b.b.l.a.a_2("fontType", "TEXT", true, 0));
                trackerColumns.put("id", new c.a.b.b.l.a.a_2("id", "TEXT", true, 1));
                trackerColumns.put("name", new c.a.b.b.l.a.a_2("name", "TEXT", true, 0));
                trackerColumns.put("lastSubmissionDate", new c.a.b.b.l.a.a_2("lastSubmissionDate", "TEXT", true, 0));
                trackerColumns.put("isPinned", new c.a.b.b.l.a.a_2("isPinned", "INTEGER", true, 0));
                trackerColumns.put("colorCode", new c.a.b.b.l.a.a_2("colorCode", "TEXT", true, 0));
                trackerColumns.put("iconUrl", new c.a.b.b.l.a.a_2("iconUrl", "TEXT", true, 0));
                trackerColumns.put("mLink", new c.a.b.b.l.a.a_2("mLink", "TEXT", true, 0));
                trackerColumns.put("conversationId", new c.a.b.b.l.a.a_2("conversationId", "TEXT", true, 0));
                trackerColumns.put("conversationName", new c.a.b.b.l.a.a_2("conversationName", "TEXT", true, 0));
                c.a.b.b.l.a trackerTable = new c.a.b.b.l.a("TrackerModel", trackerColumns, new HashSet(0), new HashSet(0));
                c.a.b.b.l.a trackerExisting = c.a.b.b.l.a.a(db, "TrackerModel");
                if (!trackerTable.equals(trackerExisting)) {
                    throw new IllegalStateException("Migration didn't properly handle TrackerModel(com.ms.engage.model.TrackerModel).\n Expected:\n" + trackerTable + "\n Found:\n" + trackerExisting);
                }
            }
        }, "12bdcf46af18ecae5d1f9d38b3e4fb9c", "399f38b7a8bbf23c92ac2cea694a7791");
        c.a.b.a.c_2.b.a builder = c.a.b.a.c_2.b.a(config.b);
        builder.a(config.c);
        builder.a(openHelper);
        return config.a.a(builder.a());
    }

    @Override // c.a.b.b.f_2
    protected c.a.b.b.d_2 c() {
        // Names the same three tables created in a(). A table added there but not here is left out
        // of this object.
        return new c.a.b.b.d_2(this, "RecentModel", "MediaGalleryItem", "TrackerModel");
    }

    /**
     * The volatile field lets the unlocked read see a fully built DAO. The second null check under
     * the lock keeps two threads from each building one.
     */
    @Override // com.ms.engage.room.MARecentDatabase
    public MediaGalleryDao getMediaDao() {
        MediaGalleryDao mediaGalleryDao;
        if (this._mediaGalleryDao != null) {
            return this._mediaGalleryDao;
        }
        synchronized (this) {
            if (this._mediaGalleryDao == null) {
                this._mediaGalleryDao = new MediaGalleryDao_Impl(this);
            }
            mediaGalleryDao = this._mediaGalleryDao;
        }
        return mediaGalleryDao;
    }

    /**
     * Same lazy, single-instance pattern as getMediaDao().
     */
    @Override // com.ms.engage.room.MARecentDatabase
    public RecentDao getRecentDao() {
        RecentDao recentDao;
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

    /**
     * Same lazy, single-instance pattern as getMediaDao(), backed by TrackerDao2.
     */
    @Override // com.ms.engage.room.MARecentDatabase
    public TrackerDao getTrackerDao() {
        TrackerDao trackerDao;
        if (this._trackerDao != null) {
            return this._trackerDao;
        }
        synchronized (this) {
            if (this._trackerDao == null) {
                this._trackerDao = new TrackerDao2(this);
            }
            trackerDao = this._trackerDao;
        }
        return trackerDao;
    }
}
