/*
 * Implements DictDao on a RoomDatabase. The constructor sets up one insertion adapter and two
 * shared delete statements. Each write binds its arguments and runs in its own transaction, which
 * commits only after setTransactionSuccessful. The two reads build a pooled RoomSQLiteQuery and
 * pass it to query, which maps rows by column name into new DBDictRecord objects. Every data
 * method first calls assertNotSuspendingTransaction, which rejects a call made inside a Room
 * suspending transaction.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.quavavo.pztranslate.database.entity.DBDictRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Data access for the dicts table (the vocabulary book), in the form Room generates.
 */
public final class DictDao_Impl implements DictDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<DBDictRecord> __insertionAdapterOfDBDictRecord;

  public final SharedSQLiteStatement __preparedStmtOfDelete;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public DictDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDBDictRecord = new EntityInsertionAdapter<DBDictRecord>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `dicts` (`createTime`,`id`,`word`,`phonetic`,`translation`,`exchange`,`tags`,`ext`,`ext1`,`ext2`,`ext3`,`ext4`) VALUES (?,nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBDictRecord value) {
        // Indexes follow the column list above: 1 is createTime, 2 is id, and the ten text fields
        // take 3 to 12 in _texts order. For example, tags is the fifth entry (_i = 4), so it goes
        // to 7.
        stmt.bindLong(1, value.getCreateTime());
        stmt.bindLong(2, value.getId());
        final String[] _texts = {value.getWord(), value.getPhonetic(), value.getTranslation(), value.getExchange(),
            value.getTags(), value.getExt(), value.getExt1(), value.getExt2(), value.getExt3(), value.getExt4()};
        for (int _i = 0; _i < _texts.length; _i++) {
          // bindString rejects null, so null fields are bound as SQL NULL.
          if (_texts[_i] == null) {
            stmt.bindNull(3 + _i);
          } else {
            stmt.bindString(3 + _i, _texts[_i]);
          }
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from dicts where id =?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from dicts";
        return _query;
      }
    };
  }

  @Override
  public long insert(final DBDictRecord record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rowid SQLite gives the inserted row, which after a replace is the new row.
      final long _result = __insertionAdapterOfDBDictRecord.insertAndReturnId(record);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // If setTransactionSuccessful did not run, as when the insert throws, endTransaction rolls
      // back and the exception reaches the caller.
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    // The shared statement keeps earlier bindings, so the id is rebound on every call. An id with
    // no row deletes nothing and raises no error.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released after the transaction ends, also on failure, so it goes back to
      // the shared slot.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public DBDictRecord findByWord(final String word) {
    final String _sql = "select * from dicts where word =? limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // word = NULL is never true in SQL, so a null word returns null even if a stored row has a
    // null word.
    if (word == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, word);
    }
    final List<DBDictRecord> _result = query(_statement);
    return _result.isEmpty() ? null : _result.get(0);
  }

  @Override
  public List<DBDictRecord> queryPage(final int limit, final int offset) {
    // Newest first: a limit of 20 and an offset of 40 skip 40 rows and return the next 20, which
    // is the third page. Rows with equal createTime have no fixed order, so they may shift between
    // pages.
    final String _sql = "SELECT * FROM dicts ORDER by createTime desc LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 2;
    _statement.bindLong(_argIndex, offset);
    return query(_statement);
  }

  /** Runs the query and maps every row onto a DBDictRecord; the statement is released afterwards. */
  private List<DBDictRecord> query(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so the column order of select * does not matter, and a missing
      // column throws.
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfWord = CursorUtil.getColumnIndexOrThrow(_cursor, "word");
      final int _cursorIndexOfPhonetic = CursorUtil.getColumnIndexOrThrow(_cursor, "phonetic");
      final int _cursorIndexOfTranslation = CursorUtil.getColumnIndexOrThrow(_cursor, "translation");
      final int _cursorIndexOfExchange = CursorUtil.getColumnIndexOrThrow(_cursor, "exchange");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
      final int _cursorIndexOfExt1 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext1");
      final int _cursorIndexOfExt2 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext2");
      final int _cursorIndexOfExt3 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext3");
      final int _cursorIndexOfExt4 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext4");
      final List<DBDictRecord> _result = new ArrayList<DBDictRecord>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DBDictRecord _item = new DBDictRecord();
        _item.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setWord(_cursor.isNull(_cursorIndexOfWord) ? null : _cursor.getString(_cursorIndexOfWord));
        _item.setPhonetic(_cursor.isNull(_cursorIndexOfPhonetic) ? null : _cursor.getString(_cursorIndexOfPhonetic));
        _item.setTranslation(_cursor.isNull(_cursorIndexOfTranslation) ? null : _cursor.getString(_cursorIndexOfTranslation));
        _item.setExchange(_cursor.isNull(_cursorIndexOfExchange) ? null : _cursor.getString(_cursorIndexOfExchange));
        _item.setTags(_cursor.isNull(_cursorIndexOfTags) ? null : _cursor.getString(_cursorIndexOfTags));
        _item.setExt(_cursor.isNull(_cursorIndexOfExt) ? null : _cursor.getString(_cursorIndexOfExt));
        _item.setExt1(_cursor.isNull(_cursorIndexOfExt1) ? null : _cursor.getString(_cursorIndexOfExt1));
        _item.setExt2(_cursor.isNull(_cursorIndexOfExt2) ? null : _cursor.getString(_cursorIndexOfExt2));
        _item.setExt3(_cursor.isNull(_cursorIndexOfExt3) ? null : _cursor.getString(_cursorIndexOfExt3));
        _item.setExt4(_cursor.isNull(_cursorIndexOfExt4) ? null : _cursor.getString(_cursorIndexOfExt4));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released here even if mapping throws. The released
      // query goes back to Room's pool and must not be used again.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No type converters are needed, since every column is a long or a String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
