package com.ms.engage.room;

import android.database.Cursor;

import c.a.b.b.i_2;
import c.a.b.b.j_2;

import com.ms.engage.room.entites.RecentModel;

import java.util.ArrayList;
import java.util.List;

public class RecentDao_Impl implements RecentDao {
    private final c.a.b.b.f_2 db;
    private final c.a.b.b.c_2 insertionAdapter;
    private final j_2 deleteByTypeStatement;
    private final j_2 deleteAllStatement;

    public RecentDao_Impl(c.a.b.b.f_2 database) {
        this.db = database;
        this.insertionAdapter = new c.a.b.b.c_2<RecentModel>(database) { // from class: com.ms.engage.room.RecentDao_Impl.1
            @Override // c.a.b.b.c_2
            public void a(c.a.b.a.f_2 canavas, RecentModel recentModel) {
                // A null id binds NULL, so SQLite assigns the next id. A set id is inserted as
                // given, and an existing one aborts the insert under OR ABORT.
                if (recentModel.getId() == null) {
                    canavas.bindNull(1);
                } else {
                    canavas.bindLong(1, recentModel.getId().intValue());
                }
                if (recentModel.getType() == null) {
                    canavas.bindNull(2);
                } else {
                    canavas.bindString(2, recentModel.getType());
                }
                if (recentModel.getJson() == null) {
                    canavas.bindNull(3);
                } else {
                    canavas.bindString(3, recentModel.getJson());
                }
            }

            @Override // c.a.b.b.j_2
            public String c() {
                return "INSERT OR ABORT INTO `RecentModel`(`id`,`type`,`json`) VALUES (?,?,?)";
            }
        };
        new c.a.b.b.b<RecentModel>(database) { // from class: com.ms.engage.room.RecentDao_Impl.2
            @Override // c.a.b.b.b, c.a.b.b.j_2
            public String c() {
                return "DELETE FROM `RecentModel` WHERE `id` = ?";
            }
        };
        this.deleteByTypeStatement = new j_2(database) { // from class: com.ms.engage.room.RecentDao_Impl.3
            @Override // c.a.b.b.j_2
            public String c() {
                return "DELETE FROM RecentModel WHERE type LIKE ?";
            }
        };
        this.deleteAllStatement = new j_2(database) { // from class: com.ms.engage.room.RecentDao_Impl.4
            @Override // c.a.b.b.j_2
            public String c() {
                return "DELETE FROM RecentModel";
            }
        };
    }

    @Override // com.ms.engage.room.RecentDao
    public void insertAll(ArrayList<RecentModel> list) {
        // Same ordering as insertAll in MediaGalleryDao_Impl: i() is reached only after the whole
        // list is inserted.
        this.db.b();
        try {
            this.insertionAdapter.a(list);
            this.db.i();
        } finally {
            this.db.d();
        }
    }

    @Override // com.ms.engage.room.RecentDao
    public List<RecentModel> getByType(String str) {
        // type is matched with LIKE, so % and _ in the argument act as wildcards, and SQLite
        // ignores ASCII case by default. A null argument matches no rows and returns an empty
        // list.
        i_2 query = i_2.b("SELECT * FROM RecentModel WHERE type LIKE ?", 1);
        if (str == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, str);
        }
        Cursor rawQuery = this.db.a(query);
        List<RecentModel> list;
        try {
            int columnIndexOrThrow = rawQuery.getColumnIndexOrThrow("id");
            int columnIndexOrThrow2 = rawQuery.getColumnIndexOrThrow("type");
            int columnIndexOrThrow3 = rawQuery.getColumnIndexOrThrow("json");
            list = new ArrayList<>(rawQuery.getCount());
            while (rawQuery.moveToNext()) {
                RecentModel recentModel = new RecentModel(rawQuery.getString(columnIndexOrThrow2), rawQuery.getString(columnIndexOrThrow3));
                // isNull is checked first because getInt returns 0 for NULL, which would turn a
                // missing id into 0.
                recentModel.setId(rawQuery.isNull(columnIndexOrThrow) ? null : Integer.valueOf(rawQuery.getInt(columnIndexOrThrow)));
                list.add(recentModel);
            }
        } finally {
            rawQuery.close();
            query.c();
        }
        return list;
    }

    @Override // com.ms.engage.room.RecentDao
    public void deleteByType(String str) {
        c.a.b.a.f_2 statement = this.deleteByTypeStatement.a();
        this.db.b();
        try {
            if (str == null) {
                statement.bindNull(1);
            } else {
                statement.bindString(1, str);
            }
            statement.executeUpdateDelete();
            this.db.i();
        } finally {
            this.db.d();
            // The statement is returned in finally, after d(), even when the delete throws.
            this.deleteByTypeStatement.a(statement);
        }
    }

    @Override // com.ms.engage.room.RecentDao
    public void deleteAll() {
        c.a.b.a.f_2 statement = this.deleteAllStatement.a();
        this.db.b();
        try {
            statement.executeUpdateDelete();
            this.db.i();
        } finally {
            this.db.d();
            this.deleteAllStatement.a(statement);
        }
    }
}
