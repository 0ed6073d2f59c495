/*
 * Opens the app's SQLite database through Room's open helper at schema version 1 and creates the
 * ModelUser table along with Room's master table. Each time the file is opened, the stored
 * ModelUser schema is checked against the expected one. The invalidation tracker watches
 * ModelUser. clearAllTables empties that table and compacts the file. userDao lazily builds one
 * UserDao_Impl that it shares.
 */
package com.tellavan.geniusschool.DB;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.RoomOpenHelper.Delegate;
import androidx.room.RoomOpenHelper.ValidationResult;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.util.TableInfo.Column;
import androidx.room.util.TableInfo.ForeignKey;
import androidx.room.util.TableInfo.Index;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Callback;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration;

import com.tellavan.geniusschool.DAO.UserDao;
import com.tellavan.geniusschool.DAO.UserDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * The Room database behind AppDatabase: one ModelUser table whose columns are the ones
 * UserDao_Impl binds and reads, profile stored as JSON text.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // volatile lets the unsynchronized first check in userDao see a fully built DAO that another
  // thread published.
  private volatile UserDao _userDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 passed to the Delegate is the schema version; a database file at another version goes
    // through migration.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // is_active is the only NOT NULL column. profile is kept as TEXT, and id is filled in by
        // AUTOINCREMENT when left null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ModelUser` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `user_code` TEXT, `username` TEXT, `activation_token` TEXT, `no_hp` TEXT, `email` TEXT, `level` TEXT, `referal` TEXT, `is_active` INTEGER NOT NULL, `updated_at` TEXT, `created_at` TEXT, `deleted_at` TEXT, `profile` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The identity hash stored here is compared with the one passed to RoomOpenHelper when the
        // database is opened, to detect a changed schema.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ccc66438926689ec2d687cfc8f818d73')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // The table is dropped first, and only then are the registered callbacks told of the
        // destructive migration.
        _db.execSQL("DROP TABLE IF EXISTS `ModelUser`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the tracker is initialized, because the tracker works on that
        // open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes any FTS sync triggers Room has installed, so that they do not run during
        // migration.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected columns: id is primary-key position 1 and nullable, is_active is the only
        // not-null column, and the rest are nullable TEXT.
        final HashMap<String, TableInfo.Column> _columnsModelUser = new HashMap<String, TableInfo.Column>(13);
        _columnsModelUser.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModelUser.put("user_code", new TableInfo.Column("user_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModelUser.put("username", new TableInfo.Column("username", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModelUser.put("activation_token", new TableInfo.Column("activation_token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModelUser.put("no_hp", new TableInfo.Column("no_hp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModelUser.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModelUser.put("level", new TableInfo.Column("level", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModelUser.put("referal", new TableInfo.Column("referal", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModelUser.put("is_active", new TableInfo.Column("is_active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModelUser.put("updated_at", new TableInfo.Column("updated_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModelUser.put("created_at", new TableInfo.Column("created_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModelUser.put("deleted_at", new TableInfo.Column("deleted_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModelUser.put("profile", new TableInfo.Column("profile", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysModelUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesModelUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoModelUser = new TableInfo("ModelUser", _columnsModelUser, _foreignKeysModelUser, _indicesModelUser);
        final TableInfo _existingModelUser = TableInfo.read(_db, "ModelUser");
        // Any difference in columns, types, keys or indices gives a failed result with the
        // expected and found layouts, and RoomOpenHelper will not open such a database.
        if (! _infoModelUser.equals(_existingModelUser)) {
          return new RoomOpenHelper.ValidationResult(false, "ModelUser(com.tellavan.geniusschool.model.ModelUser).\n"
                  + " Expected:\n" + _infoModelUser + "\n"
                  + " Found:\n" + _existingModelUser);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "ccc66438926689ec2d687cfc8f818d73", "c80b013883ce7882aa42577afdc1bc1a");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The actual SQLite helper comes from the factory in the configuration and is named by
    // configuration.name.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // With no shadow tables or views, ModelUser is the only table whose changes notify observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ModelUser");
  }

  @Override
  public void clearAllTables() {
    // This throws when called on the main thread, because the delete and VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ModelUser`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The WAL checkpoint and VACUUM run after the transaction ends. VACUUM is skipped while an
      // outer transaction is still open, since SQLite refuses it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public UserDao userDao() {
    // Double-checked locking: the lock is taken only while the DAO is unset, and the check is
    // repeated inside it so only one instance is ever built.
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }
}
