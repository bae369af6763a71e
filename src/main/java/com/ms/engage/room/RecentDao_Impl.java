/*
 * Stores RecentModel records, each a type and a JSON string under a numeric id, in the RecentModel
 * table through the given Room database. insertAll() binds each model into a shared INSERT, and
 * getByType() reads matching rows back with a bound LIKE pattern. deleteByType() and deleteAll()
 * run shared DELETE statements. Each write runs in a transaction, and pooled queries and shared
 * statements are handed back in finally blocks.
 */
package com.ms.engage.room;

import android.database.Cursor;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;

import com.ms.engage.room.recent.RecentModel;

import java.util.ArrayList;
import java.util.List;

public class RecentDao_Impl implements RecentDao {
    private final RoomDatabase db;
    private final EntityInsertionAdapter insertionAdapter;
    private final SharedSQLiteStatement deleteByTypeStatement;
    private final SharedSQLiteStatement deleteAllStatement;

    public RecentDao_Impl(RoomDatabase database) {
        this.db = database;
        this.insertionAdapter = new EntityInsertionAdapter<RecentModel>(database) { // from class: com.ms.engage.room.RecentDao_Impl.1
            @Override // EntityInsertionAdapter
            public void bind(SupportSQLiteStatement statement, RecentModel recentModel) {
                // A null id is bound as NULL, so SQLite assigns the next AUTOINCREMENT value. An
                // id that is set and already stored fails under OR ABORT, and insertAll() then
                // rolls back the whole list.
                if (recentModel.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, recentModel.getId().intValue());
                }
                if (recentModel.getType() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, recentModel.getType());
                }
                if (recentModel.getJson() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, recentModel.getJson());
                }
            }

            @Override // SharedSQLiteStatement
            public String createQuery() {
                return "INSERT OR ABORT INTO `RecentModel`(`id`,`type`,`json`) VALUES (?,?,?)";
            }
        };
        new EntityDeletionOrUpdateAdapter<RecentModel>(database) { // from class: com.ms.engage.room.RecentDao_Impl.2
            @Override // EntityDeletionOrUpdateAdapter
            public void bind(SupportSQLiteStatement statement, RecentModel recentModel) {
                if (recentModel.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, recentModel.getId().intValue());
                }
            }
            @Override // EntityDeletionOrUpdateAdapter, SharedSQLiteStatement
            public String createQuery() {
                return "DELETE FROM `RecentModel` WHERE `id` = ?";
            }
        };
        this.deleteByTypeStatement = new SharedSQLiteStatement(database) { // from class: com.ms.engage.room.RecentDao_Impl.3
            @Override // SharedSQLiteStatement
            public String createQuery() {
                return "DELETE FROM RecentModel WHERE type LIKE ?";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) { // from class: com.ms.engage.room.RecentDao_Impl.4
            @Override // SharedSQLiteStatement
            public String createQuery() {
                return "DELETE FROM RecentModel";
            }
        };
    }

    @Override // com.ms.engage.room.RecentDao
    public void insertAll(ArrayList<RecentModel> list) {
        // Every model in the list is committed together. A failing insert skips
        // setTransactionSuccessful(), so none of the list is kept.
        this.db.beginTransaction();
        try {
            this.insertionAdapter.insert(list);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override // com.ms.engage.room.RecentDao
    public List<RecentModel> getByType(String type) {
        // LIKE treats the argument as a pattern: % and _ act as wildcards, and ASCII letters match
        // regardless of case, so the argument "a" also returns rows of type "A".
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM RecentModel WHERE type LIKE ?", 1);
        // type LIKE NULL is never true, so a null argument yields an empty list.
        if (type == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, type);
        }
        Cursor cursor = this.db.query(query);
        List<RecentModel> list;
        try {
            int idIndex = cursor.getColumnIndexOrThrow("id");
            int typeIndex = cursor.getColumnIndexOrThrow("type");
            int jsonIndex = cursor.getColumnIndexOrThrow("json");
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // type and json pass through the constructor, and id is set afterwards. id stays
                // null when the column is NULL.
                RecentModel recentModel = new RecentModel(cursor.getString(typeIndex), cursor.getString(jsonIndex));
                recentModel.setId(cursor.isNull(idIndex) ? null : Integer.valueOf(cursor.getInt(idIndex)));
                list.add(recentModel);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return list;
    }

    @Override // com.ms.engage.room.RecentDao
    public void deleteByType(String type) {
        SupportSQLiteStatement statement = this.deleteByTypeStatement.acquire();
        this.db.beginTransaction();
        try {
            // Matches the same way as getByType(), so wildcards in type can remove rows of several
            // types at once, and null removes nothing.
            if (type == null) {
                statement.bindNull(1);
            } else {
                statement.bindString(1, type);
            }
            statement.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            // The statement is returned in finally, after endTransaction(), even when the delete throws.
            this.deleteByTypeStatement.release(statement);
        }
    }

    @Override // com.ms.engage.room.RecentDao
    public void deleteAll() {
        // Takes the shared no-argument DELETE, which empties the table in one transaction and is
        // returned in finally.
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
