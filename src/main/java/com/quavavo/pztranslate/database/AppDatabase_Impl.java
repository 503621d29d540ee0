/*
 * Implements the Room database behind three tables, trans_record, conversation_trans and dicts, at
 * schema version 2. createOpenHelper wraps a RoomOpenHelper delegate in the configured SQLite
 * helper. Room calls that delegate to create tables on a fresh file, drop them on destructive
 * migration, and validate the live schema against the expected one on open.
 * createInvalidationTracker watches the same three tables so observers learn of writes. The DAO
 * accessors each build their implementation once, on first use, and cache it in a volatile field.
 * clearAllTables empties all three tables in one transaction, then compacts the file.
 */
package com.quavavo.pztranslate.database;

import android.content.Context;

import androidx.room.InvalidationTracker;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import unnamed.ConversationTransDao;
import unnamed.ConversationTransDao_Impl;
import unnamed.DictDao;
import unnamed.DictDao_Impl;
import unnamed.TransRecordDao;
import unnamed.TransRecordDao_Impl;

@SuppressWarnings("deprecation")
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Null until the first transRecordDao() call; volatile so the unlocked read there sees a fully
   * built instance from another thread.
   */
  public volatile TransRecordDao _transRecordDao;

  public volatile ConversationTransDao _conversationTransDao;

  public volatile DictDao _dictDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // The 2 is the schema version; RoomOpenHelper calls createAllTables for a new file,
    // onValidateSchema on open and after migrating, and dropAllTables when it falls back to a
    // destructive migration.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase _db) {
        // Column names, types and NOT NULL flags here must match the expected TableInfo built in
        // onValidateSchema, or opening the database fails validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `trans_record` (`createTime` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fromSpeak` INTEGER NOT NULL, `toSpeak` INTEGER NOT NULL, `original` TEXT, `result` TEXT, `md5From` TEXT, `md5To` TEXT, `langFrom` TEXT, `ttsLangFrom` TEXT, `langTo` TEXT, `shortForm` TEXT, `shortTo` TEXT, `send` INTEGER NOT NULL, `ext` TEXT, `ext1` TEXT, `ext2` TEXT, `ext3` TEXT, `ext4` TEXT, `duration` INTEGER NOT NULL, `dataType` INTEGER NOT NULL, `dataPath` TEXT, `srcPath` TEXT, `transPath` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `conversation_trans` (`createTime` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `taskId` INTEGER NOT NULL, `fromSpeak` INTEGER NOT NULL, `toSpeak` INTEGER NOT NULL, `original` TEXT, `result` TEXT, `md5From` TEXT, `md5To` TEXT, `langFrom` TEXT, `ttsLangFrom` TEXT, `langTo` TEXT, `send` INTEGER NOT NULL, `needPlay` INTEGER NOT NULL, `ext` TEXT, `ext1` TEXT, `ext2` TEXT, `ext3` TEXT, `ext4` TEXT, `tag` TEXT)");
        // Non-unique index on taskId; the validation step expects it under exactly this name with
        // unique set to false.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_conversation_trans_taskId` ON `conversation_trans` (`taskId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `dicts` (`createTime` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `word` TEXT, `phonetic` TEXT, `translation` TEXT, `exchange` TEXT, `tags` TEXT, `ext` TEXT, `ext1` TEXT, `ext2` TEXT, `ext3` TEXT, `ext4` TEXT)");
        // Unique index on word: inserting a second row with the same non-null word breaks the
        // constraint, while SQLite lets several NULL words coexist.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_dicts_word` ON `dicts` (`word`)");
        // Room stores the schema identity hash in row 42 of this table; INSERT OR REPLACE keeps a
        // single row, and the value must equal the first hash passed to RoomOpenHelper below.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '057c1471866cb72b4daf8f2cb162dba3')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase _db) {
        // Drops tables without migrating rows, so all stored records are lost; registered
        // callbacks are then told via onDestructiveMigration.
        _db.execSQL("DROP TABLE IF EXISTS `trans_record`");
        _db.execSQL("DROP TABLE IF EXISTS `conversation_trans`");
        _db.execSQL("DROP TABLE IF EXISTS `dicts`");
        // mCallbacks is null when no callback was registered, so the loop is skipped.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase _db) {
        // mDatabase is set and the invalidation tracker initialised before user callbacks run, so
        // a callback that queries finds the database and tracker ready.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        // Works from a local copy of the list reference, so the null check and the loop see the
        // same list.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            _callbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase _db) {
        // Room removes its FTS sync triggers after any migration; this schema declares no FTS
        // tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Builds the expected TableInfo for each table, reads the live one with TableInfo.read, and
      // returns failure with both dumps at the first mismatch; RoomOpenHelper turns a failure into
      // an IllegalStateException when the database is opened.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(
          final SupportSQLiteDatabase _db) {
        // Capacity 24 is the trans_record column count. Column arguments are name, type, notNull,
        // primary-key position (1 for id, 0 otherwise) and default value.
        final HashMap<String, TableInfo.Column> _columnsTransRecord = new HashMap<String, TableInfo.Column>(24);
        _columnsTransRecord.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransRecord.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransRecord.put("fromSpeak", new TableInfo.Column("fromSpeak", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransRecord.put("toSpeak", new TableInfo.Column("toSpeak", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransRecord.put("original", new TableInfo.Column("original", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransRecord.put("result", new TableInfo.Column("result", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransRecord.put("md5From", new TableInfo.Column("md5From", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransRecord.put("md5To", new TableInfo.Column("md5To", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransRecord.put("langFrom", new TableInfo.Column("langFrom", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransRecord.put("ttsLangFrom", new TableInfo.Column("ttsLangFrom", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransRecord.put("langTo", new TableInfo.Column("langTo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransRecord.put("shortForm", new TableInfo.Column("shortForm", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransRecord.put("shortTo", new TableInfo.Column("shortTo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransRecord.put("send", new TableInfo.Column("send", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransRecord.put("ext", new TableInfo.Column("ext", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransRecord.put("ext1", new TableInfo.Column("ext1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransRecord.put("ext2", new TableInfo.Column("ext2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransRecord.put("ext3", new TableInfo.Column("ext3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransRecord.put("ext4", new TableInfo.Column("ext4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransRecord.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransRecord.put("dataType", new TableInfo.Column("dataType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransRecord.put("dataPath", new TableInfo.Column("dataPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransRecord.put("srcPath", new TableInfo.Column("srcPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransRecord.put("transPath", new TableInfo.Column("transPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // trans_record declares no foreign keys and no indices, matching its CREATE statement.
        final HashSet<TableInfo.ForeignKey> _foreignKeysTransRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTransRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTransRecord = new TableInfo("trans_record", _columnsTransRecord, _foreignKeysTransRecord, _indicesTransRecord);
        // Reads the actual columns, foreign keys and indices from the open database for
        // comparison.
        final TableInfo _existingTransRecord = TableInfo.read(_db, "trans_record");
        if (!_infoTransRecord.equals(_existingTransRecord)) {
          // The message names the table and its entity class and prints the expected and found
          // schemas, so a mismatch can be diagnosed from the exception text.
          return new RoomOpenHelper.ValidationResult(false, "trans_record(com.quavavo.pztranslate.database.entity.DBTransRecord).\n"
                  + " Expected:\n" + _infoTransRecord + "\n"
                  + " Found:\n" + _existingTransRecord);
        }
        // 20 columns; unlike trans_record it adds taskId, needPlay and tag and lacks shortForm,
        // shortTo, duration and the path columns.
        final HashMap<String, TableInfo.Column> _columnsConversationTrans = new HashMap<String, TableInfo.Column>(20);
        _columnsConversationTrans.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationTrans.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationTrans.put("taskId", new TableInfo.Column("taskId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationTrans.put("fromSpeak", new TableInfo.Column("fromSpeak", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationTrans.put("toSpeak", new TableInfo.Column("toSpeak", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationTrans.put("original", new TableInfo.Column("original", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationTrans.put("result", new TableInfo.Column("result", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationTrans.put("md5From", new TableInfo.Column("md5From", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationTrans.put("md5To", new TableInfo.Column("md5To", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationTrans.put("langFrom", new TableInfo.Column("langFrom", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationTrans.put("ttsLangFrom", new TableInfo.Column("ttsLangFrom", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationTrans.put("langTo", new TableInfo.Column("langTo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationTrans.put("send", new TableInfo.Column("send", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationTrans.put("needPlay", new TableInfo.Column("needPlay", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationTrans.put("ext", new TableInfo.Column("ext", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationTrans.put("ext1", new TableInfo.Column("ext1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationTrans.put("ext2", new TableInfo.Column("ext2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationTrans.put("ext3", new TableInfo.Column("ext3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationTrans.put("ext4", new TableInfo.Column("ext4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationTrans.put("tag", new TableInfo.Column("tag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConversationTrans = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConversationTrans = new HashSet<TableInfo.Index>(1);
        // Must mirror the CREATE INDEX on taskId: same name, unique false, one column.
        _indicesConversationTrans.add(new TableInfo.Index("index_conversation_trans_taskId", false, Arrays.asList(new String[]{"taskId"})));
        final TableInfo _infoConversationTrans = new TableInfo("conversation_trans", _columnsConversationTrans, _foreignKeysConversationTrans, _indicesConversationTrans);
        final TableInfo _existingConversationTrans = TableInfo.read(_db, "conversation_trans");
        if (!_infoConversationTrans.equals(_existingConversationTrans)) {
          return new RoomOpenHelper.ValidationResult(false, "conversation_trans(com.quavavo.pztranslate.database.entity.DBZConversationJTrans).\n"
                  + " Expected:\n" + _infoConversationTrans + "\n"
                  + " Found:\n" + _existingConversationTrans);
        }
        // 12 columns describing a dictionary word entry.
        final HashMap<String, TableInfo.Column> _columnsDicts = new HashMap<String, TableInfo.Column>(12);
        _columnsDicts.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDicts.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDicts.put("word", new TableInfo.Column("word", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDicts.put("phonetic", new TableInfo.Column("phonetic", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDicts.put("translation", new TableInfo.Column("translation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDicts.put("exchange", new TableInfo.Column("exchange", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDicts.put("tags", new TableInfo.Column("tags", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDicts.put("ext", new TableInfo.Column("ext", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDicts.put("ext1", new TableInfo.Column("ext1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDicts.put("ext2", new TableInfo.Column("ext2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDicts.put("ext3", new TableInfo.Column("ext3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDicts.put("ext4", new TableInfo.Column("ext4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDicts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDicts = new HashSet<TableInfo.Index>(1);
        // unique is true here, matching the CREATE UNIQUE INDEX on word; a plain index of the same
        // name would fail validation.
        _indicesDicts.add(new TableInfo.Index("index_dicts_word", true, Arrays.asList(new String[]{"word"})));
        final TableInfo _infoDicts = new TableInfo("dicts", _columnsDicts, _foreignKeysDicts, _indicesDicts);
        final TableInfo _existingDicts = TableInfo.read(_db, "dicts");
        if (!_infoDicts.equals(_existingDicts)) {
          return new RoomOpenHelper.ValidationResult(false, "dicts(com.quavavo.pztranslate.database.entity.DBDictRecord).\n"
                  + " Expected:\n" + _infoDicts + "\n"
                  + " Found:\n" + _existingDicts);
        }
        // Reached only when all three tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "057c1471866cb72b4daf8f2cb162dba3", "db3c0a5e60c1c6278307c64b9a4cd763");
    final Context _context = config.context;
    final SupportSQLiteOpenHelper.Configuration.Builder _builder = SupportSQLiteOpenHelper.Configuration.builder(_context);
    // A null name gives an in-memory database that is lost when the helper closes.
    _builder.name(config.name);
    // Registers the RoomOpenHelper as the SQLite callback, so the delegate's create, upgrade, open
    // and validation hooks run.
    _builder.callback(_openHelper);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _builder.build();
    // The factory comes from the builder configuration, so the SQLite backend can be swapped
    // without touching this class.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables or views exist, so both maps are empty and the tracker watches just the
    // three named tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "trans_record","conversation_trans","dicts");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless main-thread queries were allowed in the
    // configuration.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Uses RoomDatabase's transaction methods rather than _db's, so the invalidation tracker is
      // kept in step with this transaction.
      super.beginTransaction();
      // There are no foreign keys between the tables, so the order of the three deletes does not
      // matter.
      _db.execSQL("DELETE FROM `trans_record`");
      _db.execSQL("DELETE FROM `conversation_trans`");
      _db.execSQL("DELETE FROM `dicts`");
      // If any DELETE throws, this line is skipped and endTransaction rolls back all three
      // deletes.
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Forces a full write-ahead-log checkpoint so the deletes reach the main file before VACUUM
      // shrinks it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when the caller still holds an
      // outer one; the rows are deleted either way, but the file keeps its size.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Each DAO maps to an empty list, meaning none needs a type converter.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(TransRecordDao.class, Collections.emptyList());
    _typeConvertersMap.put(ConversationTransDao.class, Collections.emptyList());
    _typeConvertersMap.put(DictDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty set: the database declares no auto-migration specs.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // Room gets no automatic migrations from here, so this array is empty.
    final List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }

  @Override
  public TransRecordDao transRecordDao() {
    if (_transRecordDao != null) {
      return _transRecordDao;
    } else {
      synchronized(this) {
        if(_transRecordDao == null) {
          _transRecordDao = new TransRecordDao_Impl(this);
        }
        return _transRecordDao;
      }
    }
  }

  @Override
  public ConversationTransDao conversationDao() {
    if (_conversationTransDao != null) {
      return _conversationTransDao;
    } else {
      synchronized(this) {
        if(_conversationTransDao == null) {
          _conversationTransDao = new ConversationTransDao_Impl(this);
        }
        return _conversationTransDao;
      }
    }
  }

  @Override
  public DictDao dictDao() {
    if (_dictDao != null) {
      return _dictDao;
    } else {
      synchronized(this) {
        if(_dictDao == null) {
          _dictDao = new DictDao_Impl(this);
        }
        return _dictDao;
      }
    }
  }
}
