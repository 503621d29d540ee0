/*
 * Stores, reads and deletes translation history rows in the SQLite table trans_record through
 * Room. The constructor builds an insertion adapter, a deletion adapter and four shared write
 * statements once, all against the same RoomDatabase. Each write method borrows one of these,
 * binds its arguments and runs it inside its own transaction. Each read method acquires a pooled
 * RoomSQLiteQuery, opens a cursor, copies every column of each row into a new DBTransRecord, and
 * closes the cursor and releases the query in finally. Lists come back newest createTime first,
 * except getRecordsBefore, which orders by id; getById returns one record or null.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.quavavo.pztranslate.database.entity.DBTransRecord;
import com.quavavo.pztranslate.database.entity.HomeDataType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements TransRecordDao over one RoomDatabase. Instances keep no row data, only the database
 * and compiled statements that are reused across calls. Every public method calls
 * assertNotSuspendingTransaction before it reaches the database.
 */
public final class TransRecordDao_Impl implements TransRecordDao {
  /**
   * The database that every adapter, shared statement and query here runs against. Each write
   * opens a transaction on it, so a failure before setTransactionSuccessful leaves the table as it
   * was.
   */
  public final RoomDatabase __db;

  /**
   * Writes one DBTransRecord with INSERT OR REPLACE. Only insert uses it, and insert also reads
   * back the row id the database reports.
   */
  public final EntityInsertionAdapter<DBTransRecord> __insertionAdapterOfDBTransRecord;

  /**
   * Deletes by the entity's id alone. No other field of the passed record affects which row is
   * removed.
   */
  public final EntityDeletionOrUpdateAdapter<DBTransRecord> __deletionAdapterOfDBTransRecord;

  /**
   * Compiled once and reused. deleteById borrows it with acquire, binds its single argument at
   * position 1 and hands it back with release.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * The SQL has two placeholders: duration comes first and id second. updateDuration therefore
   * binds in SQL order, not in the order of its own parameters.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateDuration;

  /**
   * Takes no arguments, so deleteAll binds nothing before executing it.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Has two dataType placeholders, which cleanUp fills from HomeDataType at call time. Nothing
   * here fixes those values.
   */
  public final SharedSQLiteStatement __preparedStmtOfCleanUp;

  /**
   * Only creates the adapter and statement objects. The Room helpers compile the SQL that each
   * createQuery returns when a method first uses them, not here.
   */
  public TransRecordDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Maps a DBTransRecord onto the column list below. Bind positions are tied one-to-one to that
    // list, so editing either side means editing both.
    this.__insertionAdapterOfDBTransRecord = new EntityInsertionAdapter<DBTransRecord>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes the bind positions: createTime is 1, id 2, send 14, duration 20
        // and transPath 24. nullif(?, 0) turns an id of 0 into NULL, so the database assigns the
        // id. A nonzero id that collides with an existing row's key makes OR REPLACE remove that
        // row and write this record in its place, with no constraint error.
        return "INSERT OR REPLACE INTO `trans_record` (`createTime`,`id`,`fromSpeak`,`toSpeak`,`original`,`result`,`md5From`,`md5To`,`langFrom`,`ttsLangFrom`,`langTo`,`shortForm`,`shortTo`,`send`,`ext`,`ext1`,`ext2`,`ext3`,`ext4`,`duration`,`dataType`,`dataPath`,`srcPath`,`transPath`) VALUES (?,nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBTransRecord value) {
        // createTime is stored as a plain long. Every list query except getRecordsBefore sorts on
        // it descending.
        stmt.bindLong(1, value.getCreateTime());
        // The raw id is bound even when it is 0. The nullif in the SQL, not this line, is what
        // turns 0 into NULL.
        stmt.bindLong(2, value.getId());
        // fromSpeak and toSpeak are ints widened to long for binding, and the read methods get
        // them back with getInt.
        stmt.bindLong(3, value.getFromSpeak());
        stmt.bindLong(4, value.getToSpeak());
        // original and result follow the same null check as every other String column, so null
        // survives a write and read round trip.
        if (value.getOriginal() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getOriginal());
        }
        if (value.getResult() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getResult());
        }
        // md5From and md5To are stored exactly as given. Nothing here computes or checks them.
        if (value.getMd5From() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMd5From());
        }
        if (value.getMd5To() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMd5To());
        }
        // The language fields at positions 9 to 13 are each stored as nullable text, with no check
        // on their content.
        if (value.getLangFrom() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLangFrom());
        }
        if (value.getTtsLangFrom() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getTtsLangFrom());
        }
        if (value.getLangTo() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLangTo());
        }
        if (value.getShortForm() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getShortForm());
        }
        if (value.getShortTo() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getShortTo());
        }
        // send sits between shortTo and ext at position 14, matching its place in the column list.
        // It is a non-null number, so no null check is needed.
        stmt.bindLong(14, value.getSend());
        // ext through ext4 take positions 15 to 19, each nullable text.
        if (value.getExt() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getExt());
        }
        if (value.getExt1() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getExt1());
        }
        if (value.getExt2() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getExt2());
        }
        if (value.getExt3() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getExt3());
        }
        if (value.getExt4() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getExt4());
        }
        // duration and dataType are ints bound as longs at 20 and 21. cleanUp and the
        // getByDataType queries filter on dataType.
        stmt.bindLong(20, value.getDuration());
        stmt.bindLong(21, value.getDataType());
        // The three path columns close the list at positions 22 to 24, each nullable text.
        if (value.getDataPath() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getDataPath());
        }
        if (value.getSrcPath() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getSrcPath());
        }
        if (value.getTransPath() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getTransPath());
        }
      }
    };
    // Matches rows by id. The row count it returns is dropped by deleteRecord.
    this.__deletionAdapterOfDBTransRecord = new EntityDeletionOrUpdateAdapter<DBTransRecord>(__db) {
      @Override
      public String createQuery() {
        // If no row has the id, the delete changes nothing and raises no error.
        return "DELETE FROM `trans_record` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBTransRecord value) {
        // Only the id is read from the record. A record with nothing but its id set deletes the
        // same row as a fully loaded one.
        stmt.bindLong(1, value.getId());
      }
    };
    // Deletes by a raw id, so callers need not hold a DBTransRecord.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has the same effect as the deletion adapter's SQL, but the id comes straight from
        // deleteById's argument.
        final String _query = "delete from trans_record where id =?";
        return _query;
      }
    };
    // Changes a single column of one row, selected by id.
    this.__preparedStmtOfUpdateDuration = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Touches only duration. If the id matches no row, zero rows change and nothing reports
        // it.
        final String _query = "UPDATE trans_record SET duration=? where id =?";
        return _query;
      }
    };
    // Has no filter at all. Compare cleanUp, which deletes only unreferenced rows of two types.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With no WHERE clause this removes every row, whatever its dataType and whether or not
        // conversation_trans refers to it.
        final String _query = "delete from trans_record";
        return _query;
      }
    };
    // Deletes records of two dataType values unless a conversation_trans row lists the record's id
    // as its taskId.
    this.__preparedStmtOfCleanUp = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The parentheses matter. Without them AND binds tighter than OR, so every row of the
        // first type would be deleted even when conversation_trans still refers to it. Under
        // standard SQL, if any taskId is NULL, NOT IN is never true and no row is deleted.
        final String _query = "delete from trans_record where (dataType =? or dataType =?) and id not in (select taskId from conversation_trans)";
        return _query;
      }
    };
  }

  @Override
  public long insert(final DBTransRecord task) {
    // Room's guard that this blocking call is not made from within a suspending transaction. It
    // throws instead of running there.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is skipped, and endTransaction in finally
      // rolls the insert back.
      final long _result = __insertionAdapterOfDBTransRecord.insertAndReturnId(task);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs even after an exception, so the transaction opened above is always closed.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteRecord(final DBTransRecord task) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle compiles and runs the adapter's DELETE with the record's id bound at position 1.
      __deletionAdapterOfDBTransRecord.handle(task);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(final long id) {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction begins and released in finally after endTransaction. The
    // shared statement goes back for reuse whether the delete succeeds or throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the affected row count, which is ignored here.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public void updateDuration(final long id, final int duration) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDuration.acquire();
    int _argIndex = 1;
    // Position 1 is duration and position 2 is id, matching the SET-then-WHERE order of the SQL.
    // Swapping them would write the id into duration on whichever row has an id equal to the
    // duration.
    _stmt.bindLong(_argIndex, duration);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // Runs inside the transaction. A thrown error skips setTransactionSuccessful, so nothing is
      // committed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDuration.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // If this throws, endTransaction rolls back and every row stays.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<DBTransRecord> getAllRecords() {
    final String _sql = "select * from trans_record order by createTime desc";
    // A pooled query with zero bind slots, since the SQL has no placeholders. It must be released
    // after use so the pool can hand it out again.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false asks DBUtil not to copy the cursor into memory, and null means no cancellation signal.
    // The cursor stays open until the finally block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, not for every row. Each
      // lookup throws if the column is missing from the result, so a schema mismatch fails at
      // once.
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFromSpeak = CursorUtil.getColumnIndexOrThrow(_cursor, "fromSpeak");
      final int _cursorIndexOfToSpeak = CursorUtil.getColumnIndexOrThrow(_cursor, "toSpeak");
      final int _cursorIndexOfOriginal = CursorUtil.getColumnIndexOrThrow(_cursor, "original");
      final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
      final int _cursorIndexOfMd5From = CursorUtil.getColumnIndexOrThrow(_cursor, "md5From");
      final int _cursorIndexOfMd5To = CursorUtil.getColumnIndexOrThrow(_cursor, "md5To");
      final int _cursorIndexOfLangFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "langFrom");
      final int _cursorIndexOfTtsLangFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "ttsLangFrom");
      final int _cursorIndexOfLangTo = CursorUtil.getColumnIndexOrThrow(_cursor, "langTo");
      final int _cursorIndexOfShortForm = CursorUtil.getColumnIndexOrThrow(_cursor, "shortForm");
      final int _cursorIndexOfShortTo = CursorUtil.getColumnIndexOrThrow(_cursor, "shortTo");
      final int _cursorIndexOfSend = CursorUtil.getColumnIndexOrThrow(_cursor, "send");
      final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
      final int _cursorIndexOfExt1 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext1");
      final int _cursorIndexOfExt2 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext2");
      final int _cursorIndexOfExt3 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext3");
      final int _cursorIndexOfExt4 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext4");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfDataType = CursorUtil.getColumnIndexOrThrow(_cursor, "dataType");
      final int _cursorIndexOfDataPath = CursorUtil.getColumnIndexOrThrow(_cursor, "dataPath");
      final int _cursorIndexOfSrcPath = CursorUtil.getColumnIndexOrThrow(_cursor, "srcPath");
      final int _cursorIndexOfTransPath = CursorUtil.getColumnIndexOrThrow(_cursor, "transPath");
      // Sized from the cursor's row count, so the list does not have to grow while rows are
      // copied.
      final List<DBTransRecord> _result = new ArrayList<DBTransRecord>(_cursor.getCount());
      // moveToNext starts before the first row, so the loop body runs once per row and never on an
      // empty cursor.
      while(_cursor.moveToNext()) {
        final DBTransRecord _item;
        _item = new DBTransRecord();
        final long _tmpCreateTime;
        // createTime and id are read as longs to match the long setters. The int columns use
        // getInt.
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.setCreateTime(_tmpCreateTime);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpFromSpeak;
        _tmpFromSpeak = _cursor.getInt(_cursorIndexOfFromSpeak);
        _item.setFromSpeak(_tmpFromSpeak);
        final int _tmpToSpeak;
        _tmpToSpeak = _cursor.getInt(_cursorIndexOfToSpeak);
        _item.setToSpeak(_tmpToSpeak);
        final String _tmpOriginal;
        // Checking isNull first keeps SQL NULL as Java null in the entity, which mirrors the
        // null-to-NULL binding in the insertion adapter.
        if (_cursor.isNull(_cursorIndexOfOriginal)) {
          _tmpOriginal = null;
        } else {
          _tmpOriginal = _cursor.getString(_cursorIndexOfOriginal);
        }
        _item.setOriginal(_tmpOriginal);
        final String _tmpResult;
        if (_cursor.isNull(_cursorIndexOfResult)) {
          _tmpResult = null;
        } else {
          _tmpResult = _cursor.getString(_cursorIndexOfResult);
        }
        _item.setResult(_tmpResult);
        final String _tmpMd5From;
        if (_cursor.isNull(_cursorIndexOfMd5From)) {
          _tmpMd5From = null;
        } else {
          _tmpMd5From = _cursor.getString(_cursorIndexOfMd5From);
        }
        _item.setMd5From(_tmpMd5From);
        final String _tmpMd5To;
        if (_cursor.isNull(_cursorIndexOfMd5To)) {
          _tmpMd5To = null;
        } else {
          _tmpMd5To = _cursor.getString(_cursorIndexOfMd5To);
        }
        _item.setMd5To(_tmpMd5To);
        final String _tmpLangFrom;
        if (_cursor.isNull(_cursorIndexOfLangFrom)) {
          _tmpLangFrom = null;
        } else {
          _tmpLangFrom = _cursor.getString(_cursorIndexOfLangFrom);
        }
        _item.setLangFrom(_tmpLangFrom);
        final String _tmpTtsLangFrom;
        if (_cursor.isNull(_cursorIndexOfTtsLangFrom)) {
          _tmpTtsLangFrom = null;
        } else {
          _tmpTtsLangFrom = _cursor.getString(_cursorIndexOfTtsLangFrom);
        }
        _item.setTtsLangFrom(_tmpTtsLangFrom);
        final String _tmpLangTo;
        if (_cursor.isNull(_cursorIndexOfLangTo)) {
          _tmpLangTo = null;
        } else {
          _tmpLangTo = _cursor.getString(_cursorIndexOfLangTo);
        }
        _item.setLangTo(_tmpLangTo);
        final String _tmpShortForm;
        if (_cursor.isNull(_cursorIndexOfShortForm)) {
          _tmpShortForm = null;
        } else {
          _tmpShortForm = _cursor.getString(_cursorIndexOfShortForm);
        }
        _item.setShortForm(_tmpShortForm);
        final String _tmpShortTo;
        if (_cursor.isNull(_cursorIndexOfShortTo)) {
          _tmpShortTo = null;
        } else {
          _tmpShortTo = _cursor.getString(_cursorIndexOfShortTo);
        }
        _item.setShortTo(_tmpShortTo);
        final int _tmpSend;
        // send is read as an int. Its value is copied without interpretation.
        _tmpSend = _cursor.getInt(_cursorIndexOfSend);
        _item.setSend(_tmpSend);
        final String _tmpExt;
        if (_cursor.isNull(_cursorIndexOfExt)) {
          _tmpExt = null;
        } else {
          _tmpExt = _cursor.getString(_cursorIndexOfExt);
        }
        _item.setExt(_tmpExt);
        final String _tmpExt1;
        if (_cursor.isNull(_cursorIndexOfExt1)) {
          _tmpExt1 = null;
        } else {
          _tmpExt1 = _cursor.getString(_cursorIndexOfExt1);
        }
        _item.setExt1(_tmpExt1);
        final String _tmpExt2;
        if (_cursor.isNull(_cursorIndexOfExt2)) {
          _tmpExt2 = null;
        } else {
          _tmpExt2 = _cursor.getString(_cursorIndexOfExt2);
        }
        _item.setExt2(_tmpExt2);
        final String _tmpExt3;
        if (_cursor.isNull(_cursorIndexOfExt3)) {
          _tmpExt3 = null;
        } else {
          _tmpExt3 = _cursor.getString(_cursorIndexOfExt3);
        }
        _item.setExt3(_tmpExt3);
        final String _tmpExt4;
        if (_cursor.isNull(_cursorIndexOfExt4)) {
          _tmpExt4 = null;
        } else {
          _tmpExt4 = _cursor.getString(_cursorIndexOfExt4);
        }
        _item.setExt4(_tmpExt4);
        final int _tmpDuration;
        // duration and dataType come back as ints, the same width the insertion adapter widened
        // them from.
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        _item.setDuration(_tmpDuration);
        final int _tmpDataType;
        _tmpDataType = _cursor.getInt(_cursorIndexOfDataType);
        _item.setDataType(_tmpDataType);
        final String _tmpDataPath;
        if (_cursor.isNull(_cursorIndexOfDataPath)) {
          _tmpDataPath = null;
        } else {
          _tmpDataPath = _cursor.getString(_cursorIndexOfDataPath);
        }
        _item.setDataPath(_tmpDataPath);
        final String _tmpSrcPath;
        if (_cursor.isNull(_cursorIndexOfSrcPath)) {
          _tmpSrcPath = null;
        } else {
          _tmpSrcPath = _cursor.getString(_cursorIndexOfSrcPath);
        }
        _item.setSrcPath(_tmpSrcPath);
        final String _tmpTransPath;
        if (_cursor.isNull(_cursorIndexOfTransPath)) {
          _tmpTransPath = null;
        } else {
          _tmpTransPath = _cursor.getString(_cursorIndexOfTransPath);
        }
        _item.setTransPath(_tmpTransPath);
        // Rows are appended in cursor order, so the list keeps the descending createTime order of
        // the SQL.
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released, and both happen in finally, so an
      // exception while mapping a row still frees both.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DBTransRecord> getPage(final int pageSize, final int index) {
    final String _sql = "SELECT * FROM trans_record ORDER by createTime desc LIMIT ? OFFSET ?";
    // Two bind slots: position 1 feeds LIMIT and position 2 feeds OFFSET.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // pageSize and index are ints bound as longs in LIMIT-then-OFFSET order. The method's
    // parameters happen to be in the same order.
    _statement.bindLong(_argIndex, pageSize);
    _argIndex = 2;
    _statement.bindLong(_argIndex, index);
    __db.assertNotSuspendingTransaction();
    // Runs the query against the bound statement. Nothing has been read until the cursor is walked
    // below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Uses the same name-based index lookups as getAllRecords. SELECT * returns every column, so
      // none of the lookups should fail while the table matches the entity.
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFromSpeak = CursorUtil.getColumnIndexOrThrow(_cursor, "fromSpeak");
      final int _cursorIndexOfToSpeak = CursorUtil.getColumnIndexOrThrow(_cursor, "toSpeak");
      final int _cursorIndexOfOriginal = CursorUtil.getColumnIndexOrThrow(_cursor, "original");
      final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
      final int _cursorIndexOfMd5From = CursorUtil.getColumnIndexOrThrow(_cursor, "md5From");
      final int _cursorIndexOfMd5To = CursorUtil.getColumnIndexOrThrow(_cursor, "md5To");
      final int _cursorIndexOfLangFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "langFrom");
      final int _cursorIndexOfTtsLangFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "ttsLangFrom");
      final int _cursorIndexOfLangTo = CursorUtil.getColumnIndexOrThrow(_cursor, "langTo");
      final int _cursorIndexOfShortForm = CursorUtil.getColumnIndexOrThrow(_cursor, "shortForm");
      final int _cursorIndexOfShortTo = CursorUtil.getColumnIndexOrThrow(_cursor, "shortTo");
      final int _cursorIndexOfSend = CursorUtil.getColumnIndexOrThrow(_cursor, "send");
      final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
      final int _cursorIndexOfExt1 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext1");
      final int _cursorIndexOfExt2 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext2");
      final int _cursorIndexOfExt3 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext3");
      final int _cursorIndexOfExt4 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext4");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfDataType = CursorUtil.getColumnIndexOrThrow(_cursor, "dataType");
      final int _cursorIndexOfDataPath = CursorUtil.getColumnIndexOrThrow(_cursor, "dataPath");
      final int _cursorIndexOfSrcPath = CursorUtil.getColumnIndexOrThrow(_cursor, "srcPath");
      final int _cursorIndexOfTransPath = CursorUtil.getColumnIndexOrThrow(_cursor, "transPath");
      // getCount is at most pageSize here when pageSize is positive, so the list is never larger
      // than one page.
      final List<DBTransRecord> _result = new ArrayList<DBTransRecord>(_cursor.getCount());
      // Copies each row of the page into a new DBTransRecord. No object is reused between rows, so
      // callers may keep any element.
      while(_cursor.moveToNext()) {
        final DBTransRecord _item;
        _item = new DBTransRecord();
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.setCreateTime(_tmpCreateTime);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpFromSpeak;
        _tmpFromSpeak = _cursor.getInt(_cursorIndexOfFromSpeak);
        _item.setFromSpeak(_tmpFromSpeak);
        final int _tmpToSpeak;
        _tmpToSpeak = _cursor.getInt(_cursorIndexOfToSpeak);
        _item.setToSpeak(_tmpToSpeak);
        final String _tmpOriginal;
        if (_cursor.isNull(_cursorIndexOfOriginal)) {
          _tmpOriginal = null;
        } else {
          _tmpOriginal = _cursor.getString(_cursorIndexOfOriginal);
        }
        _item.setOriginal(_tmpOriginal);
        final String _tmpResult;
        if (_cursor.isNull(_cursorIndexOfResult)) {
          _tmpResult = null;
        } else {
          _tmpResult = _cursor.getString(_cursorIndexOfResult);
        }
        _item.setResult(_tmpResult);
        final String _tmpMd5From;
        if (_cursor.isNull(_cursorIndexOfMd5From)) {
          _tmpMd5From = null;
        } else {
          _tmpMd5From = _cursor.getString(_cursorIndexOfMd5From);
        }
        _item.setMd5From(_tmpMd5From);
        final String _tmpMd5To;
        if (_cursor.isNull(_cursorIndexOfMd5To)) {
          _tmpMd5To = null;
        } else {
          _tmpMd5To = _cursor.getString(_cursorIndexOfMd5To);
        }
        _item.setMd5To(_tmpMd5To);
        final String _tmpLangFrom;
        if (_cursor.isNull(_cursorIndexOfLangFrom)) {
          _tmpLangFrom = null;
        } else {
          _tmpLangFrom = _cursor.getString(_cursorIndexOfLangFrom);
        }
        _item.setLangFrom(_tmpLangFrom);
        final String _tmpTtsLangFrom;
        if (_cursor.isNull(_cursorIndexOfTtsLangFrom)) {
          _tmpTtsLangFrom = null;
        } else {
          _tmpTtsLangFrom = _cursor.getString(_cursorIndexOfTtsLangFrom);
        }
        _item.setTtsLangFrom(_tmpTtsLangFrom);
        final String _tmpLangTo;
        if (_cursor.isNull(_cursorIndexOfLangTo)) {
          _tmpLangTo = null;
        } else {
          _tmpLangTo = _cursor.getString(_cursorIndexOfLangTo);
        }
        _item.setLangTo(_tmpLangTo);
        final String _tmpShortForm;
        if (_cursor.isNull(_cursorIndexOfShortForm)) {
          _tmpShortForm = null;
        } else {
          _tmpShortForm = _cursor.getString(_cursorIndexOfShortForm);
        }
        _item.setShortForm(_tmpShortForm);
        final String _tmpShortTo;
        if (_cursor.isNull(_cursorIndexOfShortTo)) {
          _tmpShortTo = null;
        } else {
          _tmpShortTo = _cursor.getString(_cursorIndexOfShortTo);
        }
        _item.setShortTo(_tmpShortTo);
        final int _tmpSend;
        _tmpSend = _cursor.getInt(_cursorIndexOfSend);
        _item.setSend(_tmpSend);
        final String _tmpExt;
        if (_cursor.isNull(_cursorIndexOfExt)) {
          _tmpExt = null;
        } else {
          _tmpExt = _cursor.getString(_cursorIndexOfExt);
        }
        _item.setExt(_tmpExt);
        final String _tmpExt1;
        if (_cursor.isNull(_cursorIndexOfExt1)) {
          _tmpExt1 = null;
        } else {
          _tmpExt1 = _cursor.getString(_cursorIndexOfExt1);
        }
        _item.setExt1(_tmpExt1);
        final String _tmpExt2;
        if (_cursor.isNull(_cursorIndexOfExt2)) {
          _tmpExt2 = null;
        } else {
          _tmpExt2 = _cursor.getString(_cursorIndexOfExt2);
        }
        _item.setExt2(_tmpExt2);
        final String _tmpExt3;
        if (_cursor.isNull(_cursorIndexOfExt3)) {
          _tmpExt3 = null;
        } else {
          _tmpExt3 = _cursor.getString(_cursorIndexOfExt3);
        }
        _item.setExt3(_tmpExt3);
        final String _tmpExt4;
        if (_cursor.isNull(_cursorIndexOfExt4)) {
          _tmpExt4 = null;
        } else {
          _tmpExt4 = _cursor.getString(_cursorIndexOfExt4);
        }
        _item.setExt4(_tmpExt4);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        _item.setDuration(_tmpDuration);
        final int _tmpDataType;
        _tmpDataType = _cursor.getInt(_cursorIndexOfDataType);
        _item.setDataType(_tmpDataType);
        final String _tmpDataPath;
        if (_cursor.isNull(_cursorIndexOfDataPath)) {
          _tmpDataPath = null;
        } else {
          _tmpDataPath = _cursor.getString(_cursorIndexOfDataPath);
        }
        _item.setDataPath(_tmpDataPath);
        final String _tmpSrcPath;
        if (_cursor.isNull(_cursorIndexOfSrcPath)) {
          _tmpSrcPath = null;
        } else {
          _tmpSrcPath = _cursor.getString(_cursorIndexOfSrcPath);
        }
        _item.setSrcPath(_tmpSrcPath);
        final String _tmpTransPath;
        if (_cursor.isNull(_cursorIndexOfTransPath)) {
          _tmpTransPath = null;
        } else {
          _tmpTransPath = _cursor.getString(_cursorIndexOfTransPath);
        }
        _item.setTransPath(_tmpTransPath);
        // Appending in cursor order keeps the page sorted newest first, so consecutive pages join
        // without re-sorting.
        _result.add(_item);
      }
      // The returned list belongs to the caller. The cursor it came from is closed before the
      // caller sees it.
      return _result;
    } finally {
      // Closed and released here even if a lookup threw, so a bad page request does not leak the
      // cursor or the pooled query.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DBTransRecord> getRecentRecords() {
    final String _sql = "select * from trans_record order by createTime desc limit 5";
    // The limit of 5 is written into the SQL, so there is nothing to bind and the pooled query has
    // zero slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // No cancellation signal is passed, so the read runs to completion once started.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The columns are resolved once per call. Calling this repeatedly repeats the lookups along
      // with the query.
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFromSpeak = CursorUtil.getColumnIndexOrThrow(_cursor, "fromSpeak");
      final int _cursorIndexOfToSpeak = CursorUtil.getColumnIndexOrThrow(_cursor, "toSpeak");
      final int _cursorIndexOfOriginal = CursorUtil.getColumnIndexOrThrow(_cursor, "original");
      final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
      final int _cursorIndexOfMd5From = CursorUtil.getColumnIndexOrThrow(_cursor, "md5From");
      final int _cursorIndexOfMd5To = CursorUtil.getColumnIndexOrThrow(_cursor, "md5To");
      final int _cursorIndexOfLangFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "langFrom");
      final int _cursorIndexOfTtsLangFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "ttsLangFrom");
      final int _cursorIndexOfLangTo = CursorUtil.getColumnIndexOrThrow(_cursor, "langTo");
      final int _cursorIndexOfShortForm = CursorUtil.getColumnIndexOrThrow(_cursor, "shortForm");
      final int _cursorIndexOfShortTo = CursorUtil.getColumnIndexOrThrow(_cursor, "shortTo");
      final int _cursorIndexOfSend = CursorUtil.getColumnIndexOrThrow(_cursor, "send");
      final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
      final int _cursorIndexOfExt1 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext1");
      final int _cursorIndexOfExt2 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext2");
      final int _cursorIndexOfExt3 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext3");
      final int _cursorIndexOfExt4 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext4");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfDataType = CursorUtil.getColumnIndexOrThrow(_cursor, "dataType");
      final int _cursorIndexOfDataPath = CursorUtil.getColumnIndexOrThrow(_cursor, "dataPath");
      final int _cursorIndexOfSrcPath = CursorUtil.getColumnIndexOrThrow(_cursor, "srcPath");
      final int _cursorIndexOfTransPath = CursorUtil.getColumnIndexOrThrow(_cursor, "transPath");
      // With the limit of 5 the list capacity is never more than 5.
      final List<DBTransRecord> _result = new ArrayList<DBTransRecord>(_cursor.getCount());
      // Each row becomes an independent entity, so changing an element does not touch the database
      // until it is written back.
      while(_cursor.moveToNext()) {
        final DBTransRecord _item;
        _item = new DBTransRecord();
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.setCreateTime(_tmpCreateTime);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpFromSpeak;
        _tmpFromSpeak = _cursor.getInt(_cursorIndexOfFromSpeak);
        _item.setFromSpeak(_tmpFromSpeak);
        final int _tmpToSpeak;
        _tmpToSpeak = _cursor.getInt(_cursorIndexOfToSpeak);
        _item.setToSpeak(_tmpToSpeak);
        final String _tmpOriginal;
        if (_cursor.isNull(_cursorIndexOfOriginal)) {
          _tmpOriginal = null;
        } else {
          _tmpOriginal = _cursor.getString(_cursorIndexOfOriginal);
        }
        _item.setOriginal(_tmpOriginal);
        final String _tmpResult;
        if (_cursor.isNull(_cursorIndexOfResult)) {
          _tmpResult = null;
        } else {
          _tmpResult = _cursor.getString(_cursorIndexOfResult);
        }
        _item.setResult(_tmpResult);
        final String _tmpMd5From;
        if (_cursor.isNull(_cursorIndexOfMd5From)) {
          _tmpMd5From = null;
        } else {
          _tmpMd5From = _cursor.getString(_cursorIndexOfMd5From);
        }
        _item.setMd5From(_tmpMd5From);
        final String _tmpMd5To;
        if (_cursor.isNull(_cursorIndexOfMd5To)) {
          _tmpMd5To = null;
        } else {
          _tmpMd5To = _cursor.getString(_cursorIndexOfMd5To);
        }
        _item.setMd5To(_tmpMd5To);
        final String _tmpLangFrom;
        if (_cursor.isNull(_cursorIndexOfLangFrom)) {
          _tmpLangFrom = null;
        } else {
          _tmpLangFrom = _cursor.getString(_cursorIndexOfLangFrom);
        }
        _item.setLangFrom(_tmpLangFrom);
        final String _tmpTtsLangFrom;
        if (_cursor.isNull(_cursorIndexOfTtsLangFrom)) {
          _tmpTtsLangFrom = null;
        } else {
          _tmpTtsLangFrom = _cursor.getString(_cursorIndexOfTtsLangFrom);
        }
        _item.setTtsLangFrom(_tmpTtsLangFrom);
        final String _tmpLangTo;
        if (_cursor.isNull(_cursorIndexOfLangTo)) {
          _tmpLangTo = null;
        } else {
          _tmpLangTo = _cursor.getString(_cursorIndexOfLangTo);
        }
        _item.setLangTo(_tmpLangTo);
        final String _tmpShortForm;
        if (_cursor.isNull(_cursorIndexOfShortForm)) {
          _tmpShortForm = null;
        } else {
          _tmpShortForm = _cursor.getString(_cursorIndexOfShortForm);
        }
        _item.setShortForm(_tmpShortForm);
        final String _tmpShortTo;
        if (_cursor.isNull(_cursorIndexOfShortTo)) {
          _tmpShortTo = null;
        } else {
          _tmpShortTo = _cursor.getString(_cursorIndexOfShortTo);
        }
        _item.setShortTo(_tmpShortTo);
        final int _tmpSend;
        _tmpSend = _cursor.getInt(_cursorIndexOfSend);
        _item.setSend(_tmpSend);
        final String _tmpExt;
        if (_cursor.isNull(_cursorIndexOfExt)) {
          _tmpExt = null;
        } else {
          _tmpExt = _cursor.getString(_cursorIndexOfExt);
        }
        _item.setExt(_tmpExt);
        final String _tmpExt1;
        if (_cursor.isNull(_cursorIndexOfExt1)) {
          _tmpExt1 = null;
        } else {
          _tmpExt1 = _cursor.getString(_cursorIndexOfExt1);
        }
        _item.setExt1(_tmpExt1);
        final String _tmpExt2;
        if (_cursor.isNull(_cursorIndexOfExt2)) {
          _tmpExt2 = null;
        } else {
          _tmpExt2 = _cursor.getString(_cursorIndexOfExt2);
        }
        _item.setExt2(_tmpExt2);
        final String _tmpExt3;
        if (_cursor.isNull(_cursorIndexOfExt3)) {
          _tmpExt3 = null;
        } else {
          _tmpExt3 = _cursor.getString(_cursorIndexOfExt3);
        }
        _item.setExt3(_tmpExt3);
        final String _tmpExt4;
        if (_cursor.isNull(_cursorIndexOfExt4)) {
          _tmpExt4 = null;
        } else {
          _tmpExt4 = _cursor.getString(_cursorIndexOfExt4);
        }
        _item.setExt4(_tmpExt4);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        _item.setDuration(_tmpDuration);
        final int _tmpDataType;
        _tmpDataType = _cursor.getInt(_cursorIndexOfDataType);
        _item.setDataType(_tmpDataType);
        final String _tmpDataPath;
        if (_cursor.isNull(_cursorIndexOfDataPath)) {
          _tmpDataPath = null;
        } else {
          _tmpDataPath = _cursor.getString(_cursorIndexOfDataPath);
        }
        _item.setDataPath(_tmpDataPath);
        final String _tmpSrcPath;
        if (_cursor.isNull(_cursorIndexOfSrcPath)) {
          _tmpSrcPath = null;
        } else {
          _tmpSrcPath = _cursor.getString(_cursorIndexOfSrcPath);
        }
        _item.setSrcPath(_tmpSrcPath);
        final String _tmpTransPath;
        if (_cursor.isNull(_cursorIndexOfTransPath)) {
          _tmpTransPath = null;
        } else {
          _tmpTransPath = _cursor.getString(_cursorIndexOfTransPath);
        }
        _item.setTransPath(_tmpTransPath);
        // Insertion order follows the cursor, so index 0 holds the newest record.
        _result.add(_item);
      }
      // An empty table gives an empty list rather than null, so callers can iterate without a null
      // check.
      return _result;
    } finally {
      // The finally block frees the cursor and the pooled query on both the normal and the
      // exception path.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DBTransRecord> getRecordsBefore(final long lastId, final int limit) {
    // The comparison is strictly less-than, so the row whose id equals lastId is never repeated in
    // the next batch.
    final String _sql = "SELECT * FROM trans_record WHERE id < ? ORDER BY id DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // lastId fills position 1 in the WHERE clause and limit fills position 2 in LIMIT. The
    // parameter order and the SQL order agree here.
    _statement.bindLong(_argIndex, lastId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    // Runs the bound query. A lastId at or below the smallest id returns no rows.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is resolved by name. SELECT * makes the order of columns in the result
      // irrelevant to this mapping.
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFromSpeak = CursorUtil.getColumnIndexOrThrow(_cursor, "fromSpeak");
      final int _cursorIndexOfToSpeak = CursorUtil.getColumnIndexOrThrow(_cursor, "toSpeak");
      final int _cursorIndexOfOriginal = CursorUtil.getColumnIndexOrThrow(_cursor, "original");
      final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
      final int _cursorIndexOfMd5From = CursorUtil.getColumnIndexOrThrow(_cursor, "md5From");
      final int _cursorIndexOfMd5To = CursorUtil.getColumnIndexOrThrow(_cursor, "md5To");
      final int _cursorIndexOfLangFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "langFrom");
      final int _cursorIndexOfTtsLangFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "ttsLangFrom");
      final int _cursorIndexOfLangTo = CursorUtil.getColumnIndexOrThrow(_cursor, "langTo");
      final int _cursorIndexOfShortForm = CursorUtil.getColumnIndexOrThrow(_cursor, "shortForm");
      final int _cursorIndexOfShortTo = CursorUtil.getColumnIndexOrThrow(_cursor, "shortTo");
      final int _cursorIndexOfSend = CursorUtil.getColumnIndexOrThrow(_cursor, "send");
      final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
      final int _cursorIndexOfExt1 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext1");
      final int _cursorIndexOfExt2 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext2");
      final int _cursorIndexOfExt3 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext3");
      final int _cursorIndexOfExt4 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext4");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfDataType = CursorUtil.getColumnIndexOrThrow(_cursor, "dataType");
      final int _cursorIndexOfDataPath = CursorUtil.getColumnIndexOrThrow(_cursor, "dataPath");
      final int _cursorIndexOfSrcPath = CursorUtil.getColumnIndexOrThrow(_cursor, "srcPath");
      final int _cursorIndexOfTransPath = CursorUtil.getColumnIndexOrThrow(_cursor, "transPath");
      // Capacity is at most limit when limit is positive. A negative limit removes the bound in
      // SQLite.
      final List<DBTransRecord> _result = new ArrayList<DBTransRecord>(_cursor.getCount());
      // Rows arrive in descending id order, so the last element's id is the next lastId to pass
      // in.
      while(_cursor.moveToNext()) {
        final DBTransRecord _item;
        _item = new DBTransRecord();
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.setCreateTime(_tmpCreateTime);
        final long _tmpId;
        // id is read as a long and set on the entity. The caller uses this value for the next
        // call.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpFromSpeak;
        _tmpFromSpeak = _cursor.getInt(_cursorIndexOfFromSpeak);
        _item.setFromSpeak(_tmpFromSpeak);
        final int _tmpToSpeak;
        _tmpToSpeak = _cursor.getInt(_cursorIndexOfToSpeak);
        _item.setToSpeak(_tmpToSpeak);
        final String _tmpOriginal;
        if (_cursor.isNull(_cursorIndexOfOriginal)) {
          _tmpOriginal = null;
        } else {
          _tmpOriginal = _cursor.getString(_cursorIndexOfOriginal);
        }
        _item.setOriginal(_tmpOriginal);
        final String _tmpResult;
        if (_cursor.isNull(_cursorIndexOfResult)) {
          _tmpResult = null;
        } else {
          _tmpResult = _cursor.getString(_cursorIndexOfResult);
        }
        _item.setResult(_tmpResult);
        final String _tmpMd5From;
        if (_cursor.isNull(_cursorIndexOfMd5From)) {
          _tmpMd5From = null;
        } else {
          _tmpMd5From = _cursor.getString(_cursorIndexOfMd5From);
        }
        _item.setMd5From(_tmpMd5From);
        final String _tmpMd5To;
        if (_cursor.isNull(_cursorIndexOfMd5To)) {
          _tmpMd5To = null;
        } else {
          _tmpMd5To = _cursor.getString(_cursorIndexOfMd5To);
        }
        _item.setMd5To(_tmpMd5To);
        final String _tmpLangFrom;
        if (_cursor.isNull(_cursorIndexOfLangFrom)) {
          _tmpLangFrom = null;
        } else {
          _tmpLangFrom = _cursor.getString(_cursorIndexOfLangFrom);
        }
        _item.setLangFrom(_tmpLangFrom);
        final String _tmpTtsLangFrom;
        if (_cursor.isNull(_cursorIndexOfTtsLangFrom)) {
          _tmpTtsLangFrom = null;
        } else {
          _tmpTtsLangFrom = _cursor.getString(_cursorIndexOfTtsLangFrom);
        }
        _item.setTtsLangFrom(_tmpTtsLangFrom);
        final String _tmpLangTo;
        if (_cursor.isNull(_cursorIndexOfLangTo)) {
          _tmpLangTo = null;
        } else {
          _tmpLangTo = _cursor.getString(_cursorIndexOfLangTo);
        }
        _item.setLangTo(_tmpLangTo);
        final String _tmpShortForm;
        if (_cursor.isNull(_cursorIndexOfShortForm)) {
          _tmpShortForm = null;
        } else {
          _tmpShortForm = _cursor.getString(_cursorIndexOfShortForm);
        }
        _item.setShortForm(_tmpShortForm);
        final String _tmpShortTo;
        if (_cursor.isNull(_cursorIndexOfShortTo)) {
          _tmpShortTo = null;
        } else {
          _tmpShortTo = _cursor.getString(_cursorIndexOfShortTo);
        }
        _item.setShortTo(_tmpShortTo);
        final int _tmpSend;
        _tmpSend = _cursor.getInt(_cursorIndexOfSend);
        _item.setSend(_tmpSend);
        final String _tmpExt;
        if (_cursor.isNull(_cursorIndexOfExt)) {
          _tmpExt = null;
        } else {
          _tmpExt = _cursor.getString(_cursorIndexOfExt);
        }
        _item.setExt(_tmpExt);
        final String _tmpExt1;
        if (_cursor.isNull(_cursorIndexOfExt1)) {
          _tmpExt1 = null;
        } else {
          _tmpExt1 = _cursor.getString(_cursorIndexOfExt1);
        }
        _item.setExt1(_tmpExt1);
        final String _tmpExt2;
        if (_cursor.isNull(_cursorIndexOfExt2)) {
          _tmpExt2 = null;
        } else {
          _tmpExt2 = _cursor.getString(_cursorIndexOfExt2);
        }
        _item.setExt2(_tmpExt2);
        final String _tmpExt3;
        if (_cursor.isNull(_cursorIndexOfExt3)) {
          _tmpExt3 = null;
        } else {
          _tmpExt3 = _cursor.getString(_cursorIndexOfExt3);
        }
        _item.setExt3(_tmpExt3);
        final String _tmpExt4;
        if (_cursor.isNull(_cursorIndexOfExt4)) {
          _tmpExt4 = null;
        } else {
          _tmpExt4 = _cursor.getString(_cursorIndexOfExt4);
        }
        _item.setExt4(_tmpExt4);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        _item.setDuration(_tmpDuration);
        final int _tmpDataType;
        _tmpDataType = _cursor.getInt(_cursorIndexOfDataType);
        _item.setDataType(_tmpDataType);
        final String _tmpDataPath;
        if (_cursor.isNull(_cursorIndexOfDataPath)) {
          _tmpDataPath = null;
        } else {
          _tmpDataPath = _cursor.getString(_cursorIndexOfDataPath);
        }
        _item.setDataPath(_tmpDataPath);
        final String _tmpSrcPath;
        if (_cursor.isNull(_cursorIndexOfSrcPath)) {
          _tmpSrcPath = null;
        } else {
          _tmpSrcPath = _cursor.getString(_cursorIndexOfSrcPath);
        }
        _item.setSrcPath(_tmpSrcPath);
        final String _tmpTransPath;
        if (_cursor.isNull(_cursorIndexOfTransPath)) {
          _tmpTransPath = null;
        } else {
          _tmpTransPath = _cursor.getString(_cursorIndexOfTransPath);
        }
        _item.setTransPath(_tmpTransPath);
        // Appending keeps the descending id order of the SQL. The list is empty once the oldest id
        // has been passed.
        _result.add(_item);
      }
      // An empty result tells the caller there are no earlier records left to page through.
      return _result;
    } finally {
      // Both resources are freed here no matter how mapping ended.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DBTransRecord getById(final long id) {
    final String _sql = "select * from trans_record where id =?";
    // One bind slot, for the id in the WHERE clause.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound exactly, so 0 or a negative id simply finds nothing unless such a row
    // exists.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // Opens a cursor holding at most the matching rows. Only the first of them is read below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The index lookups run even when no row matches. They throw only if the table is missing a
      // column, not when the result is empty.
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFromSpeak = CursorUtil.getColumnIndexOrThrow(_cursor, "fromSpeak");
      final int _cursorIndexOfToSpeak = CursorUtil.getColumnIndexOrThrow(_cursor, "toSpeak");
      final int _cursorIndexOfOriginal = CursorUtil.getColumnIndexOrThrow(_cursor, "original");
      final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
      final int _cursorIndexOfMd5From = CursorUtil.getColumnIndexOrThrow(_cursor, "md5From");
      final int _cursorIndexOfMd5To = CursorUtil.getColumnIndexOrThrow(_cursor, "md5To");
      final int _cursorIndexOfLangFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "langFrom");
      final int _cursorIndexOfTtsLangFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "ttsLangFrom");
      final int _cursorIndexOfLangTo = CursorUtil.getColumnIndexOrThrow(_cursor, "langTo");
      final int _cursorIndexOfShortForm = CursorUtil.getColumnIndexOrThrow(_cursor, "shortForm");
      final int _cursorIndexOfShortTo = CursorUtil.getColumnIndexOrThrow(_cursor, "shortTo");
      final int _cursorIndexOfSend = CursorUtil.getColumnIndexOrThrow(_cursor, "send");
      final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
      final int _cursorIndexOfExt1 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext1");
      final int _cursorIndexOfExt2 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext2");
      final int _cursorIndexOfExt3 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext3");
      final int _cursorIndexOfExt4 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext4");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfDataType = CursorUtil.getColumnIndexOrThrow(_cursor, "dataType");
      final int _cursorIndexOfDataPath = CursorUtil.getColumnIndexOrThrow(_cursor, "dataPath");
      final int _cursorIndexOfSrcPath = CursorUtil.getColumnIndexOrThrow(_cursor, "srcPath");
      final int _cursorIndexOfTransPath = CursorUtil.getColumnIndexOrThrow(_cursor, "transPath");
      // Holds either a fully populated record or null. It is assigned on exactly one branch below.
      final DBTransRecord _result;
      // moveToFirst is false on an empty cursor, which sends control to the null branch without
      // reading any column.
      if(_cursor.moveToFirst()) {
        // A new entity is filled column by column from the single matching row.
        _result = new DBTransRecord();
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _result.setCreateTime(_tmpCreateTime);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpFromSpeak;
        _tmpFromSpeak = _cursor.getInt(_cursorIndexOfFromSpeak);
        _result.setFromSpeak(_tmpFromSpeak);
        final int _tmpToSpeak;
        _tmpToSpeak = _cursor.getInt(_cursorIndexOfToSpeak);
        _result.setToSpeak(_tmpToSpeak);
        final String _tmpOriginal;
        if (_cursor.isNull(_cursorIndexOfOriginal)) {
          _tmpOriginal = null;
        } else {
          _tmpOriginal = _cursor.getString(_cursorIndexOfOriginal);
        }
        _result.setOriginal(_tmpOriginal);
        final String _tmpResult;
        if (_cursor.isNull(_cursorIndexOfResult)) {
          _tmpResult = null;
        } else {
          _tmpResult = _cursor.getString(_cursorIndexOfResult);
        }
        _result.setResult(_tmpResult);
        final String _tmpMd5From;
        if (_cursor.isNull(_cursorIndexOfMd5From)) {
          _tmpMd5From = null;
        } else {
          _tmpMd5From = _cursor.getString(_cursorIndexOfMd5From);
        }
        _result.setMd5From(_tmpMd5From);
        final String _tmpMd5To;
        if (_cursor.isNull(_cursorIndexOfMd5To)) {
          _tmpMd5To = null;
        } else {
          _tmpMd5To = _cursor.getString(_cursorIndexOfMd5To);
        }
        _result.setMd5To(_tmpMd5To);
        final String _tmpLangFrom;
        if (_cursor.isNull(_cursorIndexOfLangFrom)) {
          _tmpLangFrom = null;
        } else {
          _tmpLangFrom = _cursor.getString(_cursorIndexOfLangFrom);
        }
        _result.setLangFrom(_tmpLangFrom);
        final String _tmpTtsLangFrom;
        if (_cursor.isNull(_cursorIndexOfTtsLangFrom)) {
          _tmpTtsLangFrom = null;
        } else {
          _tmpTtsLangFrom = _cursor.getString(_cursorIndexOfTtsLangFrom);
        }
        _result.setTtsLangFrom(_tmpTtsLangFrom);
        final String _tmpLangTo;
        if (_cursor.isNull(_cursorIndexOfLangTo)) {
          _tmpLangTo = null;
        } else {
          _tmpLangTo = _cursor.getString(_cursorIndexOfLangTo);
        }
        _result.setLangTo(_tmpLangTo);
        final String _tmpShortForm;
        if (_cursor.isNull(_cursorIndexOfShortForm)) {
          _tmpShortForm = null;
        } else {
          _tmpShortForm = _cursor.getString(_cursorIndexOfShortForm);
        }
        _result.setShortForm(_tmpShortForm);
        final String _tmpShortTo;
        if (_cursor.isNull(_cursorIndexOfShortTo)) {
          _tmpShortTo = null;
        } else {
          _tmpShortTo = _cursor.getString(_cursorIndexOfShortTo);
        }
        _result.setShortTo(_tmpShortTo);
        final int _tmpSend;
        _tmpSend = _cursor.getInt(_cursorIndexOfSend);
        _result.setSend(_tmpSend);
        final String _tmpExt;
        if (_cursor.isNull(_cursorIndexOfExt)) {
          _tmpExt = null;
        } else {
          _tmpExt = _cursor.getString(_cursorIndexOfExt);
        }
        _result.setExt(_tmpExt);
        final String _tmpExt1;
        if (_cursor.isNull(_cursorIndexOfExt1)) {
          _tmpExt1 = null;
        } else {
          _tmpExt1 = _cursor.getString(_cursorIndexOfExt1);
        }
        _result.setExt1(_tmpExt1);
        final String _tmpExt2;
        if (_cursor.isNull(_cursorIndexOfExt2)) {
          _tmpExt2 = null;
        } else {
          _tmpExt2 = _cursor.getString(_cursorIndexOfExt2);
        }
        _result.setExt2(_tmpExt2);
        final String _tmpExt3;
        if (_cursor.isNull(_cursorIndexOfExt3)) {
          _tmpExt3 = null;
        } else {
          _tmpExt3 = _cursor.getString(_cursorIndexOfExt3);
        }
        _result.setExt3(_tmpExt3);
        final String _tmpExt4;
        if (_cursor.isNull(_cursorIndexOfExt4)) {
          _tmpExt4 = null;
        } else {
          _tmpExt4 = _cursor.getString(_cursorIndexOfExt4);
        }
        _result.setExt4(_tmpExt4);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        _result.setDuration(_tmpDuration);
        final int _tmpDataType;
        _tmpDataType = _cursor.getInt(_cursorIndexOfDataType);
        _result.setDataType(_tmpDataType);
        final String _tmpDataPath;
        if (_cursor.isNull(_cursorIndexOfDataPath)) {
          _tmpDataPath = null;
        } else {
          _tmpDataPath = _cursor.getString(_cursorIndexOfDataPath);
        }
        _result.setDataPath(_tmpDataPath);
        final String _tmpSrcPath;
        if (_cursor.isNull(_cursorIndexOfSrcPath)) {
          _tmpSrcPath = null;
        } else {
          _tmpSrcPath = _cursor.getString(_cursorIndexOfSrcPath);
        }
        _result.setSrcPath(_tmpSrcPath);
        final String _tmpTransPath;
        if (_cursor.isNull(_cursorIndexOfTransPath)) {
          _tmpTransPath = null;
        } else {
          _tmpTransPath = _cursor.getString(_cursorIndexOfTransPath);
        }
        _result.setTransPath(_tmpTransPath);
      } else {
        // No row matched the id. The caller sees null rather than an exception.
        _result = null;
      }
      // The result never holds a half-filled entity, because the null branch and the full-mapping
      // branch are the only two paths.
      return _result;
    } finally {
      // Freed in finally, so an early exception during mapping still releases the cursor and the
      // pooled query.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DBTransRecord> getByDataTypes(final int pageSize, final int index,
      final int dataType1, final int dataType2, final int dataType3, final int dataType4) {
    final String _sql = "SELECT * FROM trans_record WHERE dataType =? or dataType =? or dataType =? or dataType =? order by createTime desc LIMIT ? OFFSET ?";
    // Six bind slots: four dataType values, then LIMIT, then OFFSET.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    // Positions 1 to 4 take dataType1 to dataType4 in order. The ORs mean their order does not
    // affect which rows match.
    _statement.bindLong(_argIndex, dataType1);
    _argIndex = 2;
    _statement.bindLong(_argIndex, dataType2);
    _argIndex = 3;
    _statement.bindLong(_argIndex, dataType3);
    _argIndex = 4;
    _statement.bindLong(_argIndex, dataType4);
    _argIndex = 5;
    // pageSize and index land at positions 5 and 6, after the type filters. Binding them earlier
    // would filter on the page values instead.
    _statement.bindLong(_argIndex, pageSize);
    _argIndex = 6;
    // As in getPage, index is a row offset, not a page number.
    _statement.bindLong(_argIndex, index);
    __db.assertNotSuspendingTransaction();
    // Runs the filtered, paged query. Rows of any other dataType never reach the cursor.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The same name-based lookups as the other queries. The OR filter does not change which
      // columns come back.
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFromSpeak = CursorUtil.getColumnIndexOrThrow(_cursor, "fromSpeak");
      final int _cursorIndexOfToSpeak = CursorUtil.getColumnIndexOrThrow(_cursor, "toSpeak");
      final int _cursorIndexOfOriginal = CursorUtil.getColumnIndexOrThrow(_cursor, "original");
      final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
      final int _cursorIndexOfMd5From = CursorUtil.getColumnIndexOrThrow(_cursor, "md5From");
      final int _cursorIndexOfMd5To = CursorUtil.getColumnIndexOrThrow(_cursor, "md5To");
      final int _cursorIndexOfLangFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "langFrom");
      final int _cursorIndexOfTtsLangFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "ttsLangFrom");
      final int _cursorIndexOfLangTo = CursorUtil.getColumnIndexOrThrow(_cursor, "langTo");
      final int _cursorIndexOfShortForm = CursorUtil.getColumnIndexOrThrow(_cursor, "shortForm");
      final int _cursorIndexOfShortTo = CursorUtil.getColumnIndexOrThrow(_cursor, "shortTo");
      final int _cursorIndexOfSend = CursorUtil.getColumnIndexOrThrow(_cursor, "send");
      final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
      final int _cursorIndexOfExt1 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext1");
      final int _cursorIndexOfExt2 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext2");
      final int _cursorIndexOfExt3 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext3");
      final int _cursorIndexOfExt4 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext4");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfDataType = CursorUtil.getColumnIndexOrThrow(_cursor, "dataType");
      final int _cursorIndexOfDataPath = CursorUtil.getColumnIndexOrThrow(_cursor, "dataPath");
      final int _cursorIndexOfSrcPath = CursorUtil.getColumnIndexOrThrow(_cursor, "srcPath");
      final int _cursorIndexOfTransPath = CursorUtil.getColumnIndexOrThrow(_cursor, "transPath");
      // Capacity is bounded by pageSize when pageSize is positive.
      final List<DBTransRecord> _result = new ArrayList<DBTransRecord>(_cursor.getCount());
      // Walks only the rows of this page. The cursor ends after at most pageSize rows.
      while(_cursor.moveToNext()) {
        final DBTransRecord _item;
        _item = new DBTransRecord();
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.setCreateTime(_tmpCreateTime);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpFromSpeak;
        _tmpFromSpeak = _cursor.getInt(_cursorIndexOfFromSpeak);
        _item.setFromSpeak(_tmpFromSpeak);
        final int _tmpToSpeak;
        _tmpToSpeak = _cursor.getInt(_cursorIndexOfToSpeak);
        _item.setToSpeak(_tmpToSpeak);
        final String _tmpOriginal;
        if (_cursor.isNull(_cursorIndexOfOriginal)) {
          _tmpOriginal = null;
        } else {
          _tmpOriginal = _cursor.getString(_cursorIndexOfOriginal);
        }
        _item.setOriginal(_tmpOriginal);
        final String _tmpResult;
        if (_cursor.isNull(_cursorIndexOfResult)) {
          _tmpResult = null;
        } else {
          _tmpResult = _cursor.getString(_cursorIndexOfResult);
        }
        _item.setResult(_tmpResult);
        final String _tmpMd5From;
        if (_cursor.isNull(_cursorIndexOfMd5From)) {
          _tmpMd5From = null;
        } else {
          _tmpMd5From = _cursor.getString(_cursorIndexOfMd5From);
        }
        _item.setMd5From(_tmpMd5From);
        final String _tmpMd5To;
        if (_cursor.isNull(_cursorIndexOfMd5To)) {
          _tmpMd5To = null;
        } else {
          _tmpMd5To = _cursor.getString(_cursorIndexOfMd5To);
        }
        _item.setMd5To(_tmpMd5To);
        final String _tmpLangFrom;
        if (_cursor.isNull(_cursorIndexOfLangFrom)) {
          _tmpLangFrom = null;
        } else {
          _tmpLangFrom = _cursor.getString(_cursorIndexOfLangFrom);
        }
        _item.setLangFrom(_tmpLangFrom);
        final String _tmpTtsLangFrom;
        if (_cursor.isNull(_cursorIndexOfTtsLangFrom)) {
          _tmpTtsLangFrom = null;
        } else {
          _tmpTtsLangFrom = _cursor.getString(_cursorIndexOfTtsLangFrom);
        }
        _item.setTtsLangFrom(_tmpTtsLangFrom);
        final String _tmpLangTo;
        if (_cursor.isNull(_cursorIndexOfLangTo)) {
          _tmpLangTo = null;
        } else {
          _tmpLangTo = _cursor.getString(_cursorIndexOfLangTo);
        }
        _item.setLangTo(_tmpLangTo);
        final String _tmpShortForm;
        if (_cursor.isNull(_cursorIndexOfShortForm)) {
          _tmpShortForm = null;
        } else {
          _tmpShortForm = _cursor.getString(_cursorIndexOfShortForm);
        }
        _item.setShortForm(_tmpShortForm);
        final String _tmpShortTo;
        if (_cursor.isNull(_cursorIndexOfShortTo)) {
          _tmpShortTo = null;
        } else {
          _tmpShortTo = _cursor.getString(_cursorIndexOfShortTo);
        }
        _item.setShortTo(_tmpShortTo);
        final int _tmpSend;
        _tmpSend = _cursor.getInt(_cursorIndexOfSend);
        _item.setSend(_tmpSend);
        final String _tmpExt;
        if (_cursor.isNull(_cursorIndexOfExt)) {
          _tmpExt = null;
        } else {
          _tmpExt = _cursor.getString(_cursorIndexOfExt);
        }
        _item.setExt(_tmpExt);
        final String _tmpExt1;
        if (_cursor.isNull(_cursorIndexOfExt1)) {
          _tmpExt1 = null;
        } else {
          _tmpExt1 = _cursor.getString(_cursorIndexOfExt1);
        }
        _item.setExt1(_tmpExt1);
        final String _tmpExt2;
        if (_cursor.isNull(_cursorIndexOfExt2)) {
          _tmpExt2 = null;
        } else {
          _tmpExt2 = _cursor.getString(_cursorIndexOfExt2);
        }
        _item.setExt2(_tmpExt2);
        final String _tmpExt3;
        if (_cursor.isNull(_cursorIndexOfExt3)) {
          _tmpExt3 = null;
        } else {
          _tmpExt3 = _cursor.getString(_cursorIndexOfExt3);
        }
        _item.setExt3(_tmpExt3);
        final String _tmpExt4;
        if (_cursor.isNull(_cursorIndexOfExt4)) {
          _tmpExt4 = null;
        } else {
          _tmpExt4 = _cursor.getString(_cursorIndexOfExt4);
        }
        _item.setExt4(_tmpExt4);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        _item.setDuration(_tmpDuration);
        final int _tmpDataType;
        // dataType is read back unchanged, so callers can tell which of the requested types each
        // row has.
        _tmpDataType = _cursor.getInt(_cursorIndexOfDataType);
        _item.setDataType(_tmpDataType);
        final String _tmpDataPath;
        if (_cursor.isNull(_cursorIndexOfDataPath)) {
          _tmpDataPath = null;
        } else {
          _tmpDataPath = _cursor.getString(_cursorIndexOfDataPath);
        }
        _item.setDataPath(_tmpDataPath);
        final String _tmpSrcPath;
        if (_cursor.isNull(_cursorIndexOfSrcPath)) {
          _tmpSrcPath = null;
        } else {
          _tmpSrcPath = _cursor.getString(_cursorIndexOfSrcPath);
        }
        _item.setSrcPath(_tmpSrcPath);
        final String _tmpTransPath;
        if (_cursor.isNull(_cursorIndexOfTransPath)) {
          _tmpTransPath = null;
        } else {
          _tmpTransPath = _cursor.getString(_cursorIndexOfTransPath);
        }
        _item.setTransPath(_tmpTransPath);
        // Order is preserved from the cursor: newest createTime first across all four types
        // together, not grouped by type.
        _result.add(_item);
      }
      // An empty list means none of the four types has rows at or beyond this offset.
      return _result;
    } finally {
      // The cursor is closed and the pooled query released, on success and on failure alike.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DBTransRecord> getByTwoDataTypes(final int pageSize, final int index,
      final int dataType1, final int dataType2) {
    final String _sql = "SELECT * FROM trans_record WHERE dataType =? or dataType =? order by createTime desc LIMIT ? OFFSET ?";
    // Four bind slots: two types, then LIMIT and OFFSET.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // dataType1 and dataType2 fill the two OR conditions. Passing the same value twice behaves
    // like getByDataType.
    _statement.bindLong(_argIndex, dataType1);
    _argIndex = 2;
    _statement.bindLong(_argIndex, dataType2);
    _argIndex = 3;
    // pageSize comes after both type values at position 3, matching the LIMIT placeholder's place
    // in the SQL.
    _statement.bindLong(_argIndex, pageSize);
    _argIndex = 4;
    // index is the OFFSET, counted in rows of the filtered result and not of the whole table.
    _statement.bindLong(_argIndex, index);
    __db.assertNotSuspendingTransaction();
    // Runs the query and gives back a cursor over this page only.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFromSpeak = CursorUtil.getColumnIndexOrThrow(_cursor, "fromSpeak");
      final int _cursorIndexOfToSpeak = CursorUtil.getColumnIndexOrThrow(_cursor, "toSpeak");
      final int _cursorIndexOfOriginal = CursorUtil.getColumnIndexOrThrow(_cursor, "original");
      final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
      final int _cursorIndexOfMd5From = CursorUtil.getColumnIndexOrThrow(_cursor, "md5From");
      final int _cursorIndexOfMd5To = CursorUtil.getColumnIndexOrThrow(_cursor, "md5To");
      final int _cursorIndexOfLangFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "langFrom");
      final int _cursorIndexOfTtsLangFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "ttsLangFrom");
      final int _cursorIndexOfLangTo = CursorUtil.getColumnIndexOrThrow(_cursor, "langTo");
      final int _cursorIndexOfShortForm = CursorUtil.getColumnIndexOrThrow(_cursor, "shortForm");
      final int _cursorIndexOfShortTo = CursorUtil.getColumnIndexOrThrow(_cursor, "shortTo");
      final int _cursorIndexOfSend = CursorUtil.getColumnIndexOrThrow(_cursor, "send");
      final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
      final int _cursorIndexOfExt1 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext1");
      final int _cursorIndexOfExt2 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext2");
      final int _cursorIndexOfExt3 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext3");
      final int _cursorIndexOfExt4 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext4");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfDataType = CursorUtil.getColumnIndexOrThrow(_cursor, "dataType");
      final int _cursorIndexOfDataPath = CursorUtil.getColumnIndexOrThrow(_cursor, "dataPath");
      final int _cursorIndexOfSrcPath = CursorUtil.getColumnIndexOrThrow(_cursor, "srcPath");
      final int _cursorIndexOfTransPath = CursorUtil.getColumnIndexOrThrow(_cursor, "transPath");
      // Capacity equals the row count of the page.
      final List<DBTransRecord> _result = new ArrayList<DBTransRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DBTransRecord _item;
        _item = new DBTransRecord();
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.setCreateTime(_tmpCreateTime);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpFromSpeak;
        _tmpFromSpeak = _cursor.getInt(_cursorIndexOfFromSpeak);
        _item.setFromSpeak(_tmpFromSpeak);
        final int _tmpToSpeak;
        _tmpToSpeak = _cursor.getInt(_cursorIndexOfToSpeak);
        _item.setToSpeak(_tmpToSpeak);
        final String _tmpOriginal;
        if (_cursor.isNull(_cursorIndexOfOriginal)) {
          _tmpOriginal = null;
        } else {
          _tmpOriginal = _cursor.getString(_cursorIndexOfOriginal);
        }
        _item.setOriginal(_tmpOriginal);
        final String _tmpResult;
        if (_cursor.isNull(_cursorIndexOfResult)) {
          _tmpResult = null;
        } else {
          _tmpResult = _cursor.getString(_cursorIndexOfResult);
        }
        _item.setResult(_tmpResult);
        final String _tmpMd5From;
        if (_cursor.isNull(_cursorIndexOfMd5From)) {
          _tmpMd5From = null;
        } else {
          _tmpMd5From = _cursor.getString(_cursorIndexOfMd5From);
        }
        _item.setMd5From(_tmpMd5From);
        final String _tmpMd5To;
        if (_cursor.isNull(_cursorIndexOfMd5To)) {
          _tmpMd5To = null;
        } else {
          _tmpMd5To = _cursor.getString(_cursorIndexOfMd5To);
        }
        _item.setMd5To(_tmpMd5To);
        final String _tmpLangFrom;
        if (_cursor.isNull(_cursorIndexOfLangFrom)) {
          _tmpLangFrom = null;
        } else {
          _tmpLangFrom = _cursor.getString(_cursorIndexOfLangFrom);
        }
        _item.setLangFrom(_tmpLangFrom);
        final String _tmpTtsLangFrom;
        if (_cursor.isNull(_cursorIndexOfTtsLangFrom)) {
          _tmpTtsLangFrom = null;
        } else {
          _tmpTtsLangFrom = _cursor.getString(_cursorIndexOfTtsLangFrom);
        }
        _item.setTtsLangFrom(_tmpTtsLangFrom);
        final String _tmpLangTo;
        if (_cursor.isNull(_cursorIndexOfLangTo)) {
          _tmpLangTo = null;
        } else {
          _tmpLangTo = _cursor.getString(_cursorIndexOfLangTo);
        }
        _item.setLangTo(_tmpLangTo);
        final String _tmpShortForm;
        if (_cursor.isNull(_cursorIndexOfShortForm)) {
          _tmpShortForm = null;
        } else {
          _tmpShortForm = _cursor.getString(_cursorIndexOfShortForm);
        }
        _item.setShortForm(_tmpShortForm);
        final String _tmpShortTo;
        if (_cursor.isNull(_cursorIndexOfShortTo)) {
          _tmpShortTo = null;
        } else {
          _tmpShortTo = _cursor.getString(_cursorIndexOfShortTo);
        }
        _item.setShortTo(_tmpShortTo);
        final int _tmpSend;
        _tmpSend = _cursor.getInt(_cursorIndexOfSend);
        _item.setSend(_tmpSend);
        final String _tmpExt;
        if (_cursor.isNull(_cursorIndexOfExt)) {
          _tmpExt = null;
        } else {
          _tmpExt = _cursor.getString(_cursorIndexOfExt);
        }
        _item.setExt(_tmpExt);
        final String _tmpExt1;
        if (_cursor.isNull(_cursorIndexOfExt1)) {
          _tmpExt1 = null;
        } else {
          _tmpExt1 = _cursor.getString(_cursorIndexOfExt1);
        }
        _item.setExt1(_tmpExt1);
        final String _tmpExt2;
        if (_cursor.isNull(_cursorIndexOfExt2)) {
          _tmpExt2 = null;
        } else {
          _tmpExt2 = _cursor.getString(_cursorIndexOfExt2);
        }
        _item.setExt2(_tmpExt2);
        final String _tmpExt3;
        if (_cursor.isNull(_cursorIndexOfExt3)) {
          _tmpExt3 = null;
        } else {
          _tmpExt3 = _cursor.getString(_cursorIndexOfExt3);
        }
        _item.setExt3(_tmpExt3);
        final String _tmpExt4;
        if (_cursor.isNull(_cursorIndexOfExt4)) {
          _tmpExt4 = null;
        } else {
          _tmpExt4 = _cursor.getString(_cursorIndexOfExt4);
        }
        _item.setExt4(_tmpExt4);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        _item.setDuration(_tmpDuration);
        final int _tmpDataType;
        // The stored dataType is read back for each row. It always equals one of the two requested
        // values.
        _tmpDataType = _cursor.getInt(_cursorIndexOfDataType);
        _item.setDataType(_tmpDataType);
        final String _tmpDataPath;
        if (_cursor.isNull(_cursorIndexOfDataPath)) {
          _tmpDataPath = null;
        } else {
          _tmpDataPath = _cursor.getString(_cursorIndexOfDataPath);
        }
        _item.setDataPath(_tmpDataPath);
        final String _tmpSrcPath;
        if (_cursor.isNull(_cursorIndexOfSrcPath)) {
          _tmpSrcPath = null;
        } else {
          _tmpSrcPath = _cursor.getString(_cursorIndexOfSrcPath);
        }
        _item.setSrcPath(_tmpSrcPath);
        final String _tmpTransPath;
        if (_cursor.isNull(_cursorIndexOfTransPath)) {
          _tmpTransPath = null;
        } else {
          _tmpTransPath = _cursor.getString(_cursorIndexOfTransPath);
        }
        _item.setTransPath(_tmpTransPath);
        _result.add(_item);
      }
      // Returns the mapped page. The list is empty past the last matching row.
      return _result;
    } finally {
      // Cleanup runs in finally, as in every read here.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DBTransRecord> getByDataType(final int pageSize, final int index,
      final int dataType) {
    final String _sql = "SELECT * FROM trans_record WHERE dataType =? order by createTime desc LIMIT ? OFFSET ?";
    // Three bind slots: the type, LIMIT and OFFSET.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // The type filter takes position 1 even though dataType is the last parameter.
    _statement.bindLong(_argIndex, dataType);
    _argIndex = 2;
    // pageSize fills LIMIT at position 2.
    _statement.bindLong(_argIndex, pageSize);
    _argIndex = 3;
    // index fills OFFSET at position 3 and counts rows, not pages.
    _statement.bindLong(_argIndex, index);
    __db.assertNotSuspendingTransaction();
    // Runs the filtered page query against the database held in __db.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFromSpeak = CursorUtil.getColumnIndexOrThrow(_cursor, "fromSpeak");
      final int _cursorIndexOfToSpeak = CursorUtil.getColumnIndexOrThrow(_cursor, "toSpeak");
      final int _cursorIndexOfOriginal = CursorUtil.getColumnIndexOrThrow(_cursor, "original");
      final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
      final int _cursorIndexOfMd5From = CursorUtil.getColumnIndexOrThrow(_cursor, "md5From");
      final int _cursorIndexOfMd5To = CursorUtil.getColumnIndexOrThrow(_cursor, "md5To");
      final int _cursorIndexOfLangFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "langFrom");
      final int _cursorIndexOfTtsLangFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "ttsLangFrom");
      final int _cursorIndexOfLangTo = CursorUtil.getColumnIndexOrThrow(_cursor, "langTo");
      final int _cursorIndexOfShortForm = CursorUtil.getColumnIndexOrThrow(_cursor, "shortForm");
      final int _cursorIndexOfShortTo = CursorUtil.getColumnIndexOrThrow(_cursor, "shortTo");
      final int _cursorIndexOfSend = CursorUtil.getColumnIndexOrThrow(_cursor, "send");
      final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
      final int _cursorIndexOfExt1 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext1");
      final int _cursorIndexOfExt2 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext2");
      final int _cursorIndexOfExt3 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext3");
      final int _cursorIndexOfExt4 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext4");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfDataType = CursorUtil.getColumnIndexOrThrow(_cursor, "dataType");
      final int _cursorIndexOfDataPath = CursorUtil.getColumnIndexOrThrow(_cursor, "dataPath");
      final int _cursorIndexOfSrcPath = CursorUtil.getColumnIndexOrThrow(_cursor, "srcPath");
      final int _cursorIndexOfTransPath = CursorUtil.getColumnIndexOrThrow(_cursor, "transPath");
      // At most pageSize entries when pageSize is positive.
      final List<DBTransRecord> _result = new ArrayList<DBTransRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DBTransRecord _item;
        _item = new DBTransRecord();
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.setCreateTime(_tmpCreateTime);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpFromSpeak;
        _tmpFromSpeak = _cursor.getInt(_cursorIndexOfFromSpeak);
        _item.setFromSpeak(_tmpFromSpeak);
        final int _tmpToSpeak;
        _tmpToSpeak = _cursor.getInt(_cursorIndexOfToSpeak);
        _item.setToSpeak(_tmpToSpeak);
        final String _tmpOriginal;
        if (_cursor.isNull(_cursorIndexOfOriginal)) {
          _tmpOriginal = null;
        } else {
          _tmpOriginal = _cursor.getString(_cursorIndexOfOriginal);
        }
        _item.setOriginal(_tmpOriginal);
        final String _tmpResult;
        if (_cursor.isNull(_cursorIndexOfResult)) {
          _tmpResult = null;
        } else {
          _tmpResult = _cursor.getString(_cursorIndexOfResult);
        }
        _item.setResult(_tmpResult);
        final String _tmpMd5From;
        if (_cursor.isNull(_cursorIndexOfMd5From)) {
          _tmpMd5From = null;
        } else {
          _tmpMd5From = _cursor.getString(_cursorIndexOfMd5From);
        }
        _item.setMd5From(_tmpMd5From);
        final String _tmpMd5To;
        if (_cursor.isNull(_cursorIndexOfMd5To)) {
          _tmpMd5To = null;
        } else {
          _tmpMd5To = _cursor.getString(_cursorIndexOfMd5To);
        }
        _item.setMd5To(_tmpMd5To);
        final String _tmpLangFrom;
        if (_cursor.isNull(_cursorIndexOfLangFrom)) {
          _tmpLangFrom = null;
        } else {
          _tmpLangFrom = _cursor.getString(_cursorIndexOfLangFrom);
        }
        _item.setLangFrom(_tmpLangFrom);
        final String _tmpTtsLangFrom;
        if (_cursor.isNull(_cursorIndexOfTtsLangFrom)) {
          _tmpTtsLangFrom = null;
        } else {
          _tmpTtsLangFrom = _cursor.getString(_cursorIndexOfTtsLangFrom);
        }
        _item.setTtsLangFrom(_tmpTtsLangFrom);
        final String _tmpLangTo;
        if (_cursor.isNull(_cursorIndexOfLangTo)) {
          _tmpLangTo = null;
        } else {
          _tmpLangTo = _cursor.getString(_cursorIndexOfLangTo);
        }
        _item.setLangTo(_tmpLangTo);
        final String _tmpShortForm;
        if (_cursor.isNull(_cursorIndexOfShortForm)) {
          _tmpShortForm = null;
        } else {
          _tmpShortForm = _cursor.getString(_cursorIndexOfShortForm);
        }
        _item.setShortForm(_tmpShortForm);
        final String _tmpShortTo;
        if (_cursor.isNull(_cursorIndexOfShortTo)) {
          _tmpShortTo = null;
        } else {
          _tmpShortTo = _cursor.getString(_cursorIndexOfShortTo);
        }
        _item.setShortTo(_tmpShortTo);
        final int _tmpSend;
        _tmpSend = _cursor.getInt(_cursorIndexOfSend);
        _item.setSend(_tmpSend);
        final String _tmpExt;
        if (_cursor.isNull(_cursorIndexOfExt)) {
          _tmpExt = null;
        } else {
          _tmpExt = _cursor.getString(_cursorIndexOfExt);
        }
        _item.setExt(_tmpExt);
        final String _tmpExt1;
        if (_cursor.isNull(_cursorIndexOfExt1)) {
          _tmpExt1 = null;
        } else {
          _tmpExt1 = _cursor.getString(_cursorIndexOfExt1);
        }
        _item.setExt1(_tmpExt1);
        final String _tmpExt2;
        if (_cursor.isNull(_cursorIndexOfExt2)) {
          _tmpExt2 = null;
        } else {
          _tmpExt2 = _cursor.getString(_cursorIndexOfExt2);
        }
        _item.setExt2(_tmpExt2);
        final String _tmpExt3;
        if (_cursor.isNull(_cursorIndexOfExt3)) {
          _tmpExt3 = null;
        } else {
          _tmpExt3 = _cursor.getString(_cursorIndexOfExt3);
        }
        _item.setExt3(_tmpExt3);
        final String _tmpExt4;
        if (_cursor.isNull(_cursorIndexOfExt4)) {
          _tmpExt4 = null;
        } else {
          _tmpExt4 = _cursor.getString(_cursorIndexOfExt4);
        }
        _item.setExt4(_tmpExt4);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        _item.setDuration(_tmpDuration);
        final int _tmpDataType;
        // Every row read here has the requested dataType, because of the WHERE clause.
        _tmpDataType = _cursor.getInt(_cursorIndexOfDataType);
        _item.setDataType(_tmpDataType);
        final String _tmpDataPath;
        if (_cursor.isNull(_cursorIndexOfDataPath)) {
          _tmpDataPath = null;
        } else {
          _tmpDataPath = _cursor.getString(_cursorIndexOfDataPath);
        }
        _item.setDataPath(_tmpDataPath);
        final String _tmpSrcPath;
        if (_cursor.isNull(_cursorIndexOfSrcPath)) {
          _tmpSrcPath = null;
        } else {
          _tmpSrcPath = _cursor.getString(_cursorIndexOfSrcPath);
        }
        _item.setSrcPath(_tmpSrcPath);
        final String _tmpTransPath;
        if (_cursor.isNull(_cursorIndexOfTransPath)) {
          _tmpTransPath = null;
        } else {
          _tmpTransPath = _cursor.getString(_cursorIndexOfTransPath);
        }
        _item.setTransPath(_tmpTransPath);
        _result.add(_item);
      }
      // An empty list means the offset is at or past the number of rows of this type.
      return _result;
    } finally {
      // Releases the cursor and the pooled query, whatever happened during mapping.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void cleanUp() {
    __db.assertNotSuspendingTransaction();
    // The shared cleanUp statement is borrowed for this call and returned in finally.
    final SupportSQLiteStatement _stmt = __preparedStmtOfCleanUp.acquire();
    int _argIndex = 1;
    // The first type value is read from HomeDataType.INSTANCE on every call, not cached here, so a
    // different value there changes which rows qualify.
    _stmt.bindLong(_argIndex, HomeDataType.INSTANCE.getConversationType());
    _argIndex = 2;
    // The second type fills position 2. Together the two positions form the parenthesized OR in
    // the SQL.
    _stmt.bindLong(_argIndex, HomeDataType.INSTANCE.getFace2FaceType());
    // The transaction starts after binding, so the delete below is either committed whole or
    // rolled back whole.
    __db.beginTransaction();
    try {
      // One statement handles both the type filter and the reference check, so there is no gap
      // between checking conversation_trans and deleting.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // Closes the transaction first and then releases the statement. This order holds on both the
      // success and the exception path.
      __db.endTransaction();
      __preparedStmtOfCleanUp.release(_stmt);
    }
  }

  /**
   * Empty because every column maps directly to long, int or String, so no type converter is
   * needed to read or write DBTransRecord.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
