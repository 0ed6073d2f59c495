/*
 * Room data-access contract for the ModelUser table: upserting a user, deleting one row or all
 * rows, and observing the table as a LiveData that yields one user.
 */
package com.tellavan.geniusschool.DAO;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.tellavan.geniusschool.model.ModelUser;

@Dao
public interface UserDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ModelUser user);

    @Delete
    void delete(ModelUser user);

    @Query("DELETE FROM ModelUser")
    void deleteAll();

    @Query("SELECT * FROM ModelUser")
    LiveData<ModelUser> getUser();
}
