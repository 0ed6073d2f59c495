/*
 * Implements UserDao against a RoomDatabase using hand-bound SQLite statements. The constructor
 * builds three reusable statement holders that share the database passed in: an insert-or-replace,
 * a delete by id and a delete-all. Each write method wraps its statement in a transaction that
 * commits only when setTransactionSuccessful runs before endTransaction. Reads go through the
 * database's invalidation tracker, so the LiveData from getUser re-queries whenever ModelUser is
 * written. One ConverterProfile instance turns the profile field into text on write and back into
 * an object on read.
 */
package com.tellavan.geniusschool.DAO;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.tellavan.geniusschool.model.ModelUser;
import com.tellavan.geniusschool.model.converter.ConverterProfile;

import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDao_Impl implements UserDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ModelUser> __insertionAdapterOfModelUser;

  private final EntityDeletionOrUpdateAdapter<ModelUser> __deletionAdapterOfModelUser;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Converter for the profile column, used when binding column 13 and again when reading the
  // profile column back.
  private final ConverterProfile __converterProfile = new ConverterProfile();

  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfModelUser = new EntityInsertionAdapter<ModelUser>(__db) {
      @Override
      public String createQuery() {
        // The column order fixes the 1-based placeholder indices used in bind below, so adding or
        // reordering a column means changing both. OR REPLACE replaces any row that conflicts on a
        // unique or primary key instead of failing.
        return "INSERT OR REPLACE INTO `ModelUser` (`id`,`user_code`,`username`,`activation_token`,`no_hp`,`email`,`level`,`referal`,`is_active`,`updated_at`,`created_at`,`deleted_at`,`profile`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ModelUser value) {
        // Each nullable field is bound as SQL NULL when it is null, because bindString rejects
        // null and bindLong needs a value to unbox. The id is unboxed only in the else branch.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.user_code == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.user_code);
        }
        if (value.username == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.username);
        }
        if (value.activation_token == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.activation_token);
        }
        if (value.no_hp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.no_hp);
        }
        if (value.email == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.email);
        }
        if (value.level == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.level);
        }
        if (value.referal == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.referal);
        }
        // is_active has no null branch and is always bound as a number; index 9 matches its place
        // in the column list.
        stmt.bindLong(9, value.is_active);
        if (value.updated_at == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.updated_at);
        }
        if (value.created_at == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.created_at);
        }
        if (value.deleted_at == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.deleted_at);
        }
        // The profile object is first converted to text; if the converter returns null, column 13
        // is stored as NULL.
        final String _tmp = __converterProfile.profileToString(value.profile);
        if (_tmp == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp);
        }
      }
    };
    this.__deletionAdapterOfModelUser = new EntityDeletionOrUpdateAdapter<ModelUser>(__db) {
      @Override
      public String createQuery() {
        // Deletion matches on id only. If id is null, the bound NULL makes the comparison never
        // true, so no row is deleted.
        return "DELETE FROM `ModelUser` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ModelUser value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
      }
    };
    // A shared statement is compiled once and handed out through acquire and release, so repeated
    // deleteAll calls reuse it.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ModelUser";
        return _query;
      }
    };
  }

  @Override
  public void insert(final ModelUser user) {
    // If the adapter throws, the finally block ends the transaction without marking it successful,
    // and the write is rolled back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfModelUser.insert(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ModelUser user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds this entity's id and runs the delete statement once.
      __deletionAdapterOfModelUser.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released in finally after it
    // ends, so it returns to the shared holder even when the delete throws.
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
  public LiveData<ModelUser> getUser() {
    final String _sql = "SELECT * FROM ModelUser";
    // Zero bind arguments because the SQL has no placeholders. The pooled query object stays held
    // by the callable for as long as the LiveData exists.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData watches the ModelUser table, and each invalidation reruns the callable below
    // and posts its result. The false argument means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ModelUser"}, false, new Callable<ModelUser>() {
      @Override
      public ModelUser call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indices are looked up by name on every run. getColumnIndexOrThrow throws if a
          // column is absent, so these names must match the table's columns.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserCode = CursorUtil.getColumnIndexOrThrow(_cursor, "user_code");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfActivationToken = CursorUtil.getColumnIndexOrThrow(_cursor, "activation_token");
          final int _cursorIndexOfNoHp = CursorUtil.getColumnIndexOrThrow(_cursor, "no_hp");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
          final int _cursorIndexOfReferal = CursorUtil.getColumnIndexOrThrow(_cursor, "referal");
          final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted_at");
          final int _cursorIndexOfProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "profile");
          final ModelUser _result;
          // Only the first row is read. With an empty table the LiveData emits null, and with
          // several rows the rest are ignored; the query has no ORDER BY, so which row comes first
          // is not fixed.
          if(_cursor.moveToFirst()) {
            _result = new ModelUser();
            // getInt returns 0 for a NULL column, so this check is needed to keep a missing id as
            // null rather than 0.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _result.id = null;
            } else {
              _result.id = _cursor.getInt(_cursorIndexOfId);
            }
            // getString already returns null for NULL columns, so the text fields need no check.
            _result.user_code = _cursor.getString(_cursorIndexOfUserCode);
            _result.username = _cursor.getString(_cursorIndexOfUsername);
            _result.activation_token = _cursor.getString(_cursorIndexOfActivationToken);
            _result.no_hp = _cursor.getString(_cursorIndexOfNoHp);
            _result.email = _cursor.getString(_cursorIndexOfEmail);
            _result.level = _cursor.getString(_cursorIndexOfLevel);
            _result.referal = _cursor.getString(_cursorIndexOfReferal);
            // A NULL is_active is read as 0 here.
            _result.is_active = _cursor.getInt(_cursorIndexOfIsActive);
            _result.updated_at = _cursor.getString(_cursorIndexOfUpdatedAt);
            _result.created_at = _cursor.getString(_cursorIndexOfCreatedAt);
            _result.deleted_at = _cursor.getString(_cursorIndexOfDeletedAt);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfProfile);
            // The stored text, which may be null, is passed to the converter to rebuild the
            // profile object.
            _result.profile = __converterProfile.stringToProfile(_tmp);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed on every run, including when a column lookup or the converter
          // throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
