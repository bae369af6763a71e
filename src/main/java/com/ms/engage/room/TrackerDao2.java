/*
 * Room data-access implementation for the TrackerModel table. The constructor prepares two
 * reusable pieces against the database: an insertion adapter that binds ten columns per model, and
 * a shared DELETE statement. deleteAll and insertAll each run inside a database transaction that
 * commits only if the body finishes. getAll maps every row of the table back into TrackerModel
 * objects through a cursor.
 */
package com.ms.engage.room;

import android.database.Cursor;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;

import com.ms.engage.model2.TrackerModel;

import java.util.ArrayList;
import java.util.List;

public class TrackerDao2 implements TrackerDao {
  private final RoomDatabase __db;

  /**
   * Binds one TrackerModel per insert. The column order in createQuery must match the bind indexes
   * 1 through 10.
   */
  private final EntityInsertionAdapter __insertionAdapterOfTrackerModel;

  /**
   * A single compiled DELETE reused across calls through acquire and release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public TrackerDao2(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTrackerModel = new EntityInsertionAdapter<TrackerModel>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a conflicting row fail with an exception rather than replace the existing
        // one.
        return "INSERT OR ABORT INTO `TrackerModel`(`fontType`,`id`,`name`,`lastSubmissionDate`,`isPinned`,`colorCode`,`iconUrl`,`mLink`,`conversationId`,`conversationName`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TrackerModel value) {
        // Column 1, fontType, is filled from iconClass. Each nullable string binds SQL NULL when
        // absent.
        if (value.getIconClass() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getIconClass());
        }
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getLastSubmissionDate() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLastSubmissionDate());
        }
        final int _tmp;
        // The boolean is stored as an integer: true becomes 1 and false becomes 0.
        _tmp = value.isPinned() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        if (value.getColorCode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getColorCode());
        }
        if (value.getIconUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getIconUrl());
        }
        if (value.getMLink() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMLink());
        }
        if (value.getConversationId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getConversationId());
        }
        if (value.getConversationName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getConversationName());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM TrackerModel";
        return _query;
      }
    };
  }

  @Override
  public void deleteAll() {
    // Acquires the shared statement; the finally block must release it so later calls can reuse
    // it.
    SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAll.acquire();
    this.__db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      // Without this call, endTransaction rolls the delete back. An exception from
      // executeUpdateDelete therefore leaves the table unchanged.
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.__preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void insertAll(ArrayList<TrackerModel> data) {
    this.__db.beginTransaction();
    try {
      // Inserts each model in the list. An abort on any row throws before
      // setTransactionSuccessful, so endTransaction undoes the whole batch.
      this.__insertionAdapterOfTrackerModel.insert(data);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public List<TrackerModel> getAll() {
    final String _sql = "SELECT * FROM TrackerModel";
    // No bind arguments, hence 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = this.__db.query(_statement);
    try {
      // Each lookup throws IllegalArgumentException if the column is missing from the result set.
      final int _cursorIndexOfIconClass = _cursor.getColumnIndexOrThrow("fontType");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfLastSubmissionDate = _cursor.getColumnIndexOrThrow("lastSubmissionDate");
      final int _cursorIndexOfPinned = _cursor.getColumnIndexOrThrow("isPinned");
      final int _cursorIndexOfColorCode = _cursor.getColumnIndexOrThrow("colorCode");
      final int _cursorIndexOfIconUrl = _cursor.getColumnIndexOrThrow("iconUrl");
      final int _cursorIndexOfMLink = _cursor.getColumnIndexOrThrow("mLink");
      final int _cursorIndexOfConversationId = _cursor.getColumnIndexOrThrow("conversationId");
      final int _cursorIndexOfConversationName = _cursor.getColumnIndexOrThrow("conversationName");
      // Presized to the row count; an empty table yields an empty list.
      final List<TrackerModel> _result = new ArrayList<TrackerModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpLastSubmissionDate;
        _tmpLastSubmissionDate = _cursor.getString(_cursorIndexOfLastSubmissionDate);
        final boolean _tmpPinned;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfPinned);
        // Any non-zero stored value reads back as pinned, e.g. 1 gives true and 0 gives false.
        _tmpPinned = _tmp != 0;
        final String _tmpColorCode;
        _tmpColorCode = _cursor.getString(_cursorIndexOfColorCode);
        final String _tmpIconUrl;
        _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
        final String _tmpMLink;
        _tmpMLink = _cursor.getString(_cursorIndexOfMLink);
        final String _tmpConversationId;
        _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
        final String _tmpConversationName;
        _tmpConversationName = _cursor.getString(_cursorIndexOfConversationName);
        final TrackerModel _item;
        // The constructor takes no icon class, so fontType is applied afterwards through the
        // setter.
        _item = new TrackerModel(_tmpId,_tmpName,_tmpLastSubmissionDate,_tmpPinned,_tmpColorCode,_tmpIconUrl,_tmpMLink,_tmpConversationId,_tmpConversationName);
        final String _tmpIconClass;
        _tmpIconClass = _cursor.getString(_cursorIndexOfIconClass);
        _item.setIconClass(_tmpIconClass);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query in finally holds even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
