/*
 * Stores, deletes and reads DBZConversationJTrans rows in the conversation_trans table through the
 * RoomDatabase given to the constructor. The constructor builds one insertion adapter, one
 * deletion adapter and three shared delete statements, and the write methods reuse these on every
 * call, each inside its own transaction. The five read methods share one pattern: they bind
 * arguments to a pooled RoomSQLiteQuery, run it, look up column positions by name, copy the rows
 * into a list, then close the cursor and release the query. The reads differ only in their SQL and
 * bound arguments: a task filter, a fixed limit, offset paging or id-based paging.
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

import com.quavavo.pztranslate.database.entity.DBZConversationJTrans;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Data access for the `conversation_trans` table. Every write sits inside a try whose finally
 * calls database.endTransaction(), and setTransactionSuccessful() is reached only when the write returned normally. Every read builds
 * a new entity per row and fills all twenty columns.
 */
public final class ConversationTransDao_Impl implements ConversationTransDao {
    /**
     * This is the one database handle behind every method. Writes use it to begin, mark and end
     * transactions, and reads pass it to DBUtil.query. The adapters and statements built in the
     * constructor are tied to this same instance. It is set once and never replaced, so all of
     * them always act on one database.
     */
    public final RoomDatabase database;

    /**
     * Used only by insert(). It holds the twenty-placeholder INSERT OR REPLACE text and the bind()
     * that fills it, so the mapping from entity to columns for writes lives in this one object.
     */
    public final EntityInsertionAdapter<DBZConversationJTrans> insertionAdapter;

    /**
     * Used only by delete(). Only a DELETE text is supplied below, so although the adapter type
     * can also update, through this field it only ever removes rows.
     */
    public final EntityDeletionOrUpdateAdapter<DBZConversationJTrans> deletionAdapter;

    /**
     * A SharedSQLiteStatement compiles its SQL once and hands the same statement back on each
     * acquire() while no other caller holds it. A second caller at the same time gets a separate
     * statement. Each method that acquires one must release it, as the delete methods do in their
     * finally blocks.
     */
    public final SharedSQLiteStatement deleteByIdStatement;

    /**
     * Backs deleteByTaskId() and follows the same acquire and release rule as deleteByIdStatement.
     */
    public final SharedSQLiteStatement deleteByTaskIdStatement;

    /**
     * Backs deleteAll(). It has no placeholders, so nothing is bound between acquire() and
     * execution.
     */
    public final SharedSQLiteStatement deleteAllStatement;

    /**
     * Builds the SQL holders once; each createQuery() override returns the text that holder runs. Changing
     * the insert text means changing the binding order in bind() with it.
     */
    public ConversationTransDao_Impl(final RoomDatabase database) {
        // Assigned before the adapters and statements are created. Each of them is also handed the
        // same database directly as its constructor argument.
        this.database = database;
        // Created once and reused. Each insert() call binds a different entity into the same
        // statement text, so the SQL is never rebuilt per call.
        this.insertionAdapter = new EntityInsertionAdapter<DBZConversationJTrans>(database) {
            // INSERT OR REPLACE means a row that conflicts on a unique or primary key is deleted
            // and the new one written, not rejected. nullif(?, 0) turns an id of 0 into NULL, so
            // this statement never stores 0 as the id; any other id is written as given.
            @Override
            public String createQuery() {
                // Twenty column names and twenty ? markers, one per bind slot. The number of
                // markers must equal the highest slot number bound in bind(), because binding a
                // slot that has no marker throws when the statement is filled.
                return "INSERT OR REPLACE INTO `conversation_trans` (`createTime`,`id`,`taskId`,`fromSpeak`,`toSpeak`,`original`,`result`,`md5From`,`md5To`,`langFrom`,`ttsLangFrom`,`langTo`,`send`,`needPlay`,`ext`,`ext1`,`ext2`,`ext3`,`ext4`,`tag`) VALUES (?,nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Binds in the exact order of the column list above: slot 1 is `createTime`, 2 `id`, 3
            // `taskId`, and so on up to 20 `tag`. Adding, removing or reordering a column needs
            // the same change here. Otherwise values land in the wrong columns, and SQLite's loose
            // typing usually accepts that silently.
            @Override
            public void bind(final SupportSQLiteStatement statement,
                                 final DBZConversationJTrans entity) {
                // Slots 1 to 5, 13 and 14 are bound with no null check, unlike the text columns.
                statement.bindLong(1, entity.getCreateTime());
                // The id passes through nullif in the SQL, so an entity whose getId() is 0 is stored
                // with NULL here rather than 0.
                statement.bindLong(2, entity.getId());
                // Slot 3 is taskId, the column that deleteByTaskId, getByTaskId and both paging
                // reads match on. A wrong value here leaves the row out of all of them.
                statement.bindLong(3, entity.getTaskId());
                // fromSpeak and toSpeak are bound as longs here, and every read method reads them
                // back with getInt.
                statement.bindLong(4, entity.getFromSpeak());
                statement.bindLong(5, entity.getToSpeak());
                // Each nullable text column has its own branch, so a null field takes the separate
                // bindNull() call. Both branches must use the same slot number.
                if (entity.getOriginal() == null) {
                    // The null branch binds SQL NULL at slot 6. The reads turn that back into a
                    // null original through their isNull check, so a null value comes through a
                    // write and a read unchanged.
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getOriginal());
                }
                if (entity.getResult() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getResult());
                }
                if (entity.getMd5From() == null) {
                    statement.bindNull(8);
                } else {
                    // To this code, md5From and md5To are plain text columns. They are stored and
                    // read back exactly as given, and nothing here computes or checks them.
                    statement.bindString(8, entity.getMd5From());
                }
                if (entity.getMd5To() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getMd5To());
                }
                if (entity.getLangFrom() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getLangFrom());
                }
                if (entity.getTtsLangFrom() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getTtsLangFrom());
                }
                if (entity.getLangTo() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getLangTo());
                }
                // `send` and `needPlay` are numeric and bound like slots 1 to 5, with no null
                // branch.
                statement.bindLong(13, entity.getSend());
                statement.bindLong(14, entity.getNeedPlay());
                if (entity.getExt() == null) {
                    statement.bindNull(15);
                } else {
                    // ext through ext4 take slots 15 to 19 in name order, matching their position
                    // in the column list of createQuery().
                    statement.bindString(15, entity.getExt());
                }
                if (entity.getExt1() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, entity.getExt1());
                }
                if (entity.getExt2() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, entity.getExt2());
                }
                if (entity.getExt3() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, entity.getExt3());
                }
                if (entity.getExt4() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, entity.getExt4());
                }
                if (entity.getTag() == null) {
                    statement.bindNull(20);
                } else {
                    // tag is the last slot, 20. A new column after it would need slot 21 here, a
                    // twenty-first name and ? in createQuery(), and a matching lookup and setter
                    // in every read method.
                    statement.bindString(20, entity.getTag());
                }
            }
        };
        // Deletes by `id` alone, and every other field of the entity is ignored, so a copy with
        // outdated fields but the right id still removes the row. Unlike the insert, an id of 0 is
        // bound as 0, not NULL.
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<DBZConversationJTrans>(database) {
            @Override
            public String createQuery() {
                // One placeholder, so bind() below fills only slot 1 and never calls the entity's
                // other getters.
                return "DELETE FROM `conversation_trans` WHERE `id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement,
                                 final DBZConversationJTrans entity) {
                // getId() is bound unchanged. A row whose id column holds NULL can never be
                // removed this way, because NULL = ? is never true in SQL.
                statement.bindLong(1, entity.getId());
            }
        };
        // Same row match as the deletion adapter, but it takes a bare id instead of an entity.
        this.deleteByIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The text is lowercase and spaced differently from the deletion adapter's query,
                // but it matches the same rows. Here the id comes from deleteById's argument
                // rather than from an entity.
                final String query = "delete from conversation_trans where id =?";
                return query;
            }
        };
        // Removes every row of one task in a single statement. No match leaves the table
        // unchanged.
        this.deleteByTaskIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Matches on taskId, not id, so one call can remove any number of rows, from none
                // up to the task's full history.
                final String query = "delete from conversation_trans where taskId =?";
                return query;
            }
        };
        // No WHERE clause: this clears the whole table, every task included.
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Removes rows only. The table and its schema stay in place.
                final String query = "delete from conversation_trans";
                return query;
            }
        };
    }

    /**
     * database.assertNotSuspendingTransaction() and beginTransaction() run before the try, so a failure there skips endTransaction(). Once inside the try,
     * endTransaction() runs in every case, and setTransactionSuccessful() is reached only when the insert returned normally.
     */
    @Override
    public long insert(final DBZConversationJTrans task) {
        // Checked first, so a call made in a context this check rejects throws before any
        // transaction is started.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // insertAndReturnId binds the entity through the adapter's bind() and runs the INSERT
            // OR REPLACE. It returns the rowid SQLite reports for the written row. This method
            // does not copy that value onto the entity, so a caller that inserted with id 0 must
            // take the id from the return value.
            final long _result = insertionAdapter.insertAndReturnId(task);
            // Without this call, endTransaction() would roll back. Removing it would discard every
            // insert while insert() still returned a row id.
            database.setTransactionSuccessful();
            return _result;
        } finally {
            // finally runs after the return value is computed but before control leaves the
            // method, so the caller receives the id only after the transaction has ended.
            database.endTransaction();
        }
    }

    /**
     * Same bracket as insert. In SQLite, a DELETE that matches no row is not an error.
     */
    @Override
    public void delete(final DBZConversationJTrans task) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // handle() binds the entity's id through the deletion adapter and returns how many
            // rows were removed. That count is not passed on, so delete() reports nothing about
            // whether a row matched.
            deletionAdapter.handle(task);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * The id is bound before beginTransaction(). The statement taken from acquire() is passed back to release() in finally,
     * after endTransaction(), so that happens even when executeUpdateDelete() throws.
     */
    @Override
    public void deleteById(final long id) {
        database.assertNotSuspendingTransaction();
        // acquire() lends the statement compiled once in the constructor, or a new one when
        // another call is holding it. Either way it must reach release(), and the finally below
        // guarantees that.
        final SupportSQLiteStatement _stmt = deleteByIdStatement.acquire();
        int _argIndex = 1;
        // Slot 1 is the only placeholder. With id 42 the statement removes the row whose id is 42
        // and nothing else.
        _stmt.bindLong(_argIndex, id);
        database.beginTransaction();
        try {
            // Returns the number of rows removed, which is not passed on. Deleting an id that does
            // not exist completes the same way as deleting one that does.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteByIdStatement.release(_stmt);
        }
    }

    /**
     * Same shape as deleteById. A taskId with no rows is not an error.
     */
    @Override
    public void deleteByTaskId(final long taskId) {
        database.assertNotSuspendingTransaction();
        // Uses its own shared statement, separate from deleteById's, so the two methods never
        // share a bound argument.
        final SupportSQLiteStatement _stmt = deleteByTaskIdStatement.acquire();
        int _argIndex = 1;
        // If a task has, say, 12 rows, this one statement removes all 12, and they are committed
        // together, so no reader sees only part of the task removed.
        _stmt.bindLong(_argIndex, taskId);
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteByTaskIdStatement.release(_stmt);
        }
    }

    /**
     * There are no arguments to bind, so the statement goes straight from acquire() into the bracket.
     */
    @Override
    public void deleteAll() {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        database.beginTransaction();
        try {
            // After this commits, getAll, getRecent and every task-filtered read return empty
            // lists until the next insert.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // Released even when the delete throws, so a failed deleteAll does not leave the
            // shared statement held.
            deleteAllStatement.release(_stmt);
        }
    }

    /**
     * Returns the rows of one task, newest createTime first. Rows with equal createTime come back
     * in no guaranteed order. An unknown taskId gives an empty list, never null.
     */
    @Override
    public List<DBZConversationJTrans> getByTaskId(final long taskId) {
        // select * returns every table column. The lookups below need only these twenty to exist,
        // and any extra column is ignored.
        final String _sql = "select * from conversation_trans where taskId =? order by createTime desc";
        // The second argument matches the number of ? in the SQL: 1 here, 0 in getAll and
        // getRecent, 3 in the two paging queries. It must change whenever the placeholders do.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, taskId);
        // Checked after the query object is prepared but before it runs, so a call this check
        // rejects throws before any cursor is opened.
        database.assertNotSuspendingTransaction();
        // false tells DBUtil.query not to copy the cursor into memory, and null passes no
        // cancellation signal. The rows are therefore read straight from the database cursor
        // inside the try below.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Column positions are resolved by name once, before the row loop, so the order of
            // columns from select * does not matter. Renaming a column in the table still requires
            // the same name here.
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
            final int _cursorIndexOfFromSpeak = CursorUtil.getColumnIndexOrThrow(_cursor, "fromSpeak");
            final int _cursorIndexOfToSpeak = CursorUtil.getColumnIndexOrThrow(_cursor, "toSpeak");
            final int _cursorIndexOfOriginal = CursorUtil.getColumnIndexOrThrow(_cursor, "original");
            final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
            final int _cursorIndexOfMd5From = CursorUtil.getColumnIndexOrThrow(_cursor, "md5From");
            final int _cursorIndexOfMd5To = CursorUtil.getColumnIndexOrThrow(_cursor, "md5To");
            final int _cursorIndexOfLangFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "langFrom");
            final int _cursorIndexOfTtsLangFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "ttsLangFrom");
            final int _cursorIndexOfLangTo = CursorUtil.getColumnIndexOrThrow(_cursor, "langTo");
            final int _cursorIndexOfSend = CursorUtil.getColumnIndexOrThrow(_cursor, "send");
            final int _cursorIndexOfNeedPlay = CursorUtil.getColumnIndexOrThrow(_cursor, "needPlay");
            final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
            final int _cursorIndexOfExt1 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext1");
            final int _cursorIndexOfExt2 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext2");
            final int _cursorIndexOfExt3 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext3");
            final int _cursorIndexOfExt4 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext4");
            // A missing column makes getColumnIndexOrThrow throw IllegalArgumentException here,
            // before any row is mapped. The finally below still closes the cursor.
            final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
            // The list is sized from the row count up front. With no rows the loop never runs and
            // the empty list is returned.
            final List<DBZConversationJTrans> _result = new ArrayList<DBZConversationJTrans>(_cursor.getCount());
            // The cursor starts before the first row, so the first moveToNext() lands on row 0. It
            // returns false once the last row has been passed.
            while (_cursor.moveToNext()) {
                final DBZConversationJTrans _item;
                // Needs a no-argument constructor and a setter for each of the twenty fields,
                // because the object is created empty and filled field by field below.
                _item = new DBZConversationJTrans();
                // Numeric columns are read without an isNull check, so a NULL there comes back as
                // whatever Cursor.getLong or getInt gives for NULL, not as a distinct value.
                final long _tmpCreateTime;
                _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                _item.setCreateTime(_tmpCreateTime);
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                // The id read here is the value to pass to deleteById, or to getPageBeforeId as a
                // startId.
                _item.setId(_tmpId);
                final long _tmpTaskId;
                _tmpTaskId = _cursor.getLong(_cursorIndexOfTaskId);
                _item.setTaskId(_tmpTaskId);
                final int _tmpFromSpeak;
                // fromSpeak, toSpeak, send and needPlay are all read with getInt, so they reach
                // the entity as int values.
                _tmpFromSpeak = _cursor.getInt(_cursorIndexOfFromSpeak);
                _item.setFromSpeak(_tmpFromSpeak);
                final int _tmpToSpeak;
                _tmpToSpeak = _cursor.getInt(_cursorIndexOfToSpeak);
                _item.setToSpeak(_tmpToSpeak);
                final String _tmpOriginal;
                // Text columns are checked with isNull first, so a stored NULL stays null on the
                // entity instead of depending on how getString handles NULL.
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
                final int _tmpSend;
                _tmpSend = _cursor.getInt(_cursorIndexOfSend);
                _item.setSend(_tmpSend);
                final int _tmpNeedPlay;
                _tmpNeedPlay = _cursor.getInt(_cursorIndexOfNeedPlay);
                _item.setNeedPlay(_tmpNeedPlay);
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
                final String _tmpTag;
                if (_cursor.isNull(_cursorIndexOfTag)) {
                    _tmpTag = null;
                } else {
                    _tmpTag = _cursor.getString(_cursorIndexOfTag);
                }
                _item.setTag(_tmpTag);
                // Appended in cursor order, so the list keeps the createTime desc order from the
                // SQL, and the first element is the task's newest row.
                _result.add(_item);
            }
            // The finally closes the cursor and calls _statement.release() even when mapping a row
            // throws, so an exception never leaves the cursor open.
            return _result;
        } finally {
            // Closed before the query object is released. Closing frees the cursor's resources
            // however the try ended, whether by return or by exception.
            _cursor.close();
            // Returns the RoomSQLiteQuery to its pool for reuse by a later acquire(), so
            // _statement must not be used after this line.
            _statement.release();
        }
    }

    /**
     * The column lookups and row mapping here are the same as in getByTaskId; only the SQL and the
     * lack of arguments differ. Any change to a column must therefore be made in all five read
     * methods.
     */
    @Override
    public List<DBZConversationJTrans> getAll() {
        // Returns every task's rows, newest createTime first, with no limit, so the whole table is
        // loaded into memory at once.
        final String _sql = "select * from conversation_trans order by createTime desc";
        // Zero placeholders, so nothing is bound between acquire() and the query.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
            final int _cursorIndexOfFromSpeak = CursorUtil.getColumnIndexOrThrow(_cursor, "fromSpeak");
            final int _cursorIndexOfToSpeak = CursorUtil.getColumnIndexOrThrow(_cursor, "toSpeak");
            final int _cursorIndexOfOriginal = CursorUtil.getColumnIndexOrThrow(_cursor, "original");
            final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
            final int _cursorIndexOfMd5From = CursorUtil.getColumnIndexOrThrow(_cursor, "md5From");
            final int _cursorIndexOfMd5To = CursorUtil.getColumnIndexOrThrow(_cursor, "md5To");
            final int _cursorIndexOfLangFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "langFrom");
            final int _cursorIndexOfTtsLangFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "ttsLangFrom");
            final int _cursorIndexOfLangTo = CursorUtil.getColumnIndexOrThrow(_cursor, "langTo");
            final int _cursorIndexOfSend = CursorUtil.getColumnIndexOrThrow(_cursor, "send");
            final int _cursorIndexOfNeedPlay = CursorUtil.getColumnIndexOrThrow(_cursor, "needPlay");
            final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
            final int _cursorIndexOfExt1 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext1");
            final int _cursorIndexOfExt2 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext2");
            final int _cursorIndexOfExt3 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext3");
            final int _cursorIndexOfExt4 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext4");
            final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
            // Sized from the row count of the whole table, which nothing limits here.
            final List<DBZConversationJTrans> _result = new ArrayList<DBZConversationJTrans>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final DBZConversationJTrans _item;
                _item = new DBZConversationJTrans();
                final long _tmpCreateTime;
                _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                _item.setCreateTime(_tmpCreateTime);
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final long _tmpTaskId;
                _tmpTaskId = _cursor.getLong(_cursorIndexOfTaskId);
                _item.setTaskId(_tmpTaskId);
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
                final int _tmpSend;
                _tmpSend = _cursor.getInt(_cursorIndexOfSend);
                _item.setSend(_tmpSend);
                final int _tmpNeedPlay;
                _tmpNeedPlay = _cursor.getInt(_cursorIndexOfNeedPlay);
                _item.setNeedPlay(_tmpNeedPlay);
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
                final String _tmpTag;
                if (_cursor.isNull(_cursorIndexOfTag)) {
                    _tmpTag = null;
                } else {
                    _tmpTag = _cursor.getString(_cursorIndexOfTag);
                }
                _item.setTag(_tmpTag);
                // There is no taskId filter, so rows from different tasks are mixed in the list,
                // ordered by createTime alone.
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Uses the same twenty-column mapping as the other reads. Its only difference is the fixed
     * limit in the SQL.
     */
    @Override
    public List<DBZConversationJTrans> getRecent() {
        // Returns at most five rows, the newest by createTime across all tasks, not per task. It
        // returns fewer when the table holds fewer.
        final String _sql = "select * from conversation_trans order by createTime desc limit 5";
        // The 5 is literal SQL text, not a bound argument, so the acquire count stays 0. Changing
        // the limit means editing this string.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        // As in the other reads, the rows come straight from this cursor without being copied.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
            final int _cursorIndexOfFromSpeak = CursorUtil.getColumnIndexOrThrow(_cursor, "fromSpeak");
            final int _cursorIndexOfToSpeak = CursorUtil.getColumnIndexOrThrow(_cursor, "toSpeak");
            final int _cursorIndexOfOriginal = CursorUtil.getColumnIndexOrThrow(_cursor, "original");
            final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
            final int _cursorIndexOfMd5From = CursorUtil.getColumnIndexOrThrow(_cursor, "md5From");
            final int _cursorIndexOfMd5To = CursorUtil.getColumnIndexOrThrow(_cursor, "md5To");
            final int _cursorIndexOfLangFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "langFrom");
            final int _cursorIndexOfTtsLangFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "ttsLangFrom");
            final int _cursorIndexOfLangTo = CursorUtil.getColumnIndexOrThrow(_cursor, "langTo");
            final int _cursorIndexOfSend = CursorUtil.getColumnIndexOrThrow(_cursor, "send");
            final int _cursorIndexOfNeedPlay = CursorUtil.getColumnIndexOrThrow(_cursor, "needPlay");
            final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
            final int _cursorIndexOfExt1 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext1");
            final int _cursorIndexOfExt2 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext2");
            final int _cursorIndexOfExt3 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext3");
            final int _cursorIndexOfExt4 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext4");
            final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
            // getCount() is at most 5 here because of the LIMIT, so the list never grows past its
            // initial capacity.
            final List<DBZConversationJTrans> _result = new ArrayList<DBZConversationJTrans>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final DBZConversationJTrans _item;
                _item = new DBZConversationJTrans();
                final long _tmpCreateTime;
                _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                _item.setCreateTime(_tmpCreateTime);
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final long _tmpTaskId;
                _tmpTaskId = _cursor.getLong(_cursorIndexOfTaskId);
                _item.setTaskId(_tmpTaskId);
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
                final int _tmpSend;
                _tmpSend = _cursor.getInt(_cursorIndexOfSend);
                _item.setSend(_tmpSend);
                final int _tmpNeedPlay;
                _tmpNeedPlay = _cursor.getInt(_cursorIndexOfNeedPlay);
                _item.setNeedPlay(_tmpNeedPlay);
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
                final String _tmpTag;
                if (_cursor.isNull(_cursorIndexOfTag)) {
                    _tmpTag = null;
                } else {
                    _tmpTag = _cursor.getString(_cursorIndexOfTag);
                }
                _item.setTag(_tmpTag);
                // With six rows stored, the list stops after five, and the oldest of the six is
                // left out.
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Offset paging, newest first. Parameters arrive as (limit, offset, taskId) but are bound as
     * taskId, limit, offset to follow the placeholders. With limit 20 and offset 40 the result is
     * the 41st to 60th newest rows of the task. In SQLite a negative limit means no upper bound.
     */
    @Override
    public List<DBZConversationJTrans> getPageByTaskId(final int limit, final int offset,
            final long taskId) {
        // A newer row inserted between page requests shifts every later row down by one, so the
        // next page repeats the last row of the previous one.
        final String _sql = "SELECT * FROM conversation_trans WHERE taskId = ? ORDER by createTime desc LIMIT ? OFFSET ?";
        // Three placeholders, matching the three bindLong calls below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, taskId);
        _argIndex = 2;
        // A limit of 0 gives an empty list, because SQLite returns no rows for LIMIT 0.
        _statement.bindLong(_argIndex, limit);
        _argIndex = 3;
        // An offset of 0 gives the first page. An offset equal to or beyond the task's row count
        // gives an empty list, which marks the end of paging.
        _statement.bindLong(_argIndex, offset);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
            final int _cursorIndexOfFromSpeak = CursorUtil.getColumnIndexOrThrow(_cursor, "fromSpeak");
            final int _cursorIndexOfToSpeak = CursorUtil.getColumnIndexOrThrow(_cursor, "toSpeak");
            final int _cursorIndexOfOriginal = CursorUtil.getColumnIndexOrThrow(_cursor, "original");
            final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
            final int _cursorIndexOfMd5From = CursorUtil.getColumnIndexOrThrow(_cursor, "md5From");
            final int _cursorIndexOfMd5To = CursorUtil.getColumnIndexOrThrow(_cursor, "md5To");
            final int _cursorIndexOfLangFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "langFrom");
            final int _cursorIndexOfTtsLangFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "ttsLangFrom");
            final int _cursorIndexOfLangTo = CursorUtil.getColumnIndexOrThrow(_cursor, "langTo");
            final int _cursorIndexOfSend = CursorUtil.getColumnIndexOrThrow(_cursor, "send");
            final int _cursorIndexOfNeedPlay = CursorUtil.getColumnIndexOrThrow(_cursor, "needPlay");
            final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
            final int _cursorIndexOfExt1 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext1");
            final int _cursorIndexOfExt2 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext2");
            final int _cursorIndexOfExt3 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext3");
            final int _cursorIndexOfExt4 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext4");
            final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
            // Sized from the page's row count, which is at most limit when limit is not negative.
            final List<DBZConversationJTrans> _result = new ArrayList<DBZConversationJTrans>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final DBZConversationJTrans _item;
                _item = new DBZConversationJTrans();
                final long _tmpCreateTime;
                _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                _item.setCreateTime(_tmpCreateTime);
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final long _tmpTaskId;
                _tmpTaskId = _cursor.getLong(_cursorIndexOfTaskId);
                _item.setTaskId(_tmpTaskId);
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
                final int _tmpSend;
                _tmpSend = _cursor.getInt(_cursorIndexOfSend);
                _item.setSend(_tmpSend);
                final int _tmpNeedPlay;
                _tmpNeedPlay = _cursor.getInt(_cursorIndexOfNeedPlay);
                _item.setNeedPlay(_tmpNeedPlay);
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
                final String _tmpTag;
                if (_cursor.isNull(_cursorIndexOfTag)) {
                    _tmpTag = null;
                } else {
                    _tmpTag = _cursor.getString(_cursorIndexOfTag);
                }
                _item.setTag(_tmpTag);
                // Appended in createTime desc order, so the last element is the oldest row on this
                // page.
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Keyset paging ordered by id, not by createTime as in the other reads. startId is exclusive:
     * startId 100 with limit 3 returns the task's three largest ids below 100, such as 99, 98, 97.
     * Pass the smallest id of the last page to get the next one. For the first page, startId must
     * exceed every stored id, for example Long.MAX_VALUE.
     */
    @Override
    public List<DBZConversationJTrans> getPageBeforeId(final long startId, final int limit,
            final long taskId) {
        // Each page starts from an id rather than a count of skipped rows, so rows added with ids
        // above startId do not shift it.
        final String _sql = "SELECT * FROM conversation_trans WHERE taskId = ? and id < ? ORDER BY id DESC LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        // Bind order follows the placeholders (taskId, startId, limit), not the parameter list.
        _statement.bindLong(_argIndex, taskId);
        _argIndex = 2;
        // Compared with <, so a row whose id equals startId is never returned. Passing the last
        // page's smallest id therefore does not repeat that row.
        _statement.bindLong(_argIndex, startId);
        _argIndex = 3;
        // A limit of 3 caps the page at three rows. Near the start of the task's history fewer
        // rows come back, and an empty list means no rows below startId remain.
        _statement.bindLong(_argIndex, limit);
        database.assertNotSuspendingTransaction();
        // The cursor holds at most limit rows, all from one task and all with ids below startId.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
            final int _cursorIndexOfFromSpeak = CursorUtil.getColumnIndexOrThrow(_cursor, "fromSpeak");
            final int _cursorIndexOfToSpeak = CursorUtil.getColumnIndexOrThrow(_cursor, "toSpeak");
            final int _cursorIndexOfOriginal = CursorUtil.getColumnIndexOrThrow(_cursor, "original");
            final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
            final int _cursorIndexOfMd5From = CursorUtil.getColumnIndexOrThrow(_cursor, "md5From");
            final int _cursorIndexOfMd5To = CursorUtil.getColumnIndexOrThrow(_cursor, "md5To");
            final int _cursorIndexOfLangFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "langFrom");
            final int _cursorIndexOfTtsLangFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "ttsLangFrom");
            final int _cursorIndexOfLangTo = CursorUtil.getColumnIndexOrThrow(_cursor, "langTo");
            final int _cursorIndexOfSend = CursorUtil.getColumnIndexOrThrow(_cursor, "send");
            final int _cursorIndexOfNeedPlay = CursorUtil.getColumnIndexOrThrow(_cursor, "needPlay");
            final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
            final int _cursorIndexOfExt1 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext1");
            final int _cursorIndexOfExt2 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext2");
            final int _cursorIndexOfExt3 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext3");
            final int _cursorIndexOfExt4 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext4");
            final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
            final List<DBZConversationJTrans> _result = new ArrayList<DBZConversationJTrans>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final DBZConversationJTrans _item;
                _item = new DBZConversationJTrans();
                final long _tmpCreateTime;
                _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                _item.setCreateTime(_tmpCreateTime);
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final long _tmpTaskId;
                _tmpTaskId = _cursor.getLong(_cursorIndexOfTaskId);
                _item.setTaskId(_tmpTaskId);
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
                final int _tmpSend;
                _tmpSend = _cursor.getInt(_cursorIndexOfSend);
                _item.setSend(_tmpSend);
                final int _tmpNeedPlay;
                _tmpNeedPlay = _cursor.getInt(_cursorIndexOfNeedPlay);
                _item.setNeedPlay(_tmpNeedPlay);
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
                final String _tmpTag;
                if (_cursor.isNull(_cursorIndexOfTag)) {
                    _tmpTag = null;
                } else {
                    _tmpTag = _cursor.getString(_cursorIndexOfTag);
                }
                _item.setTag(_tmpTag);
                // ORDER BY id DESC puts the smallest id last, so the last element's getId() is the
                // startId for the next call.
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closed and released in the same order as in the other reads, on both the normal path
            // and the exception path.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * The list is empty because every column maps to long, int or String, none of which needs a
     * converter.
     */
    public static List<Class<?>> getRequiredConverters() {
        // Collections.emptyList() returns a shared immutable list, so a caller that tries to add
        // to it gets UnsupportedOperationException.
        return Collections.emptyList();
    }
}
