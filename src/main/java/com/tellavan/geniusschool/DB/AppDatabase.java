/*
 * Declares the app's Room database holding the ModelUser table at schema version 1, with
 * ConverterProfile registered for column conversion. getDatabase hands out one shared instance per
 * process.
 */
package com.tellavan.geniusschool.DB;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.tellavan.geniusschool.DAO.UserDao;
import com.tellavan.geniusschool.model.ModelUser;
import com.tellavan.geniusschool.model.converter.ConverterProfile;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@Database(
        entities = {ModelUser.class},
        version = 1,
        exportSchema = false
)
@TypeConverters({ConverterProfile.class})
public abstract class AppDatabase extends RoomDatabase {

    public abstract UserDao userDao();

    // volatile, so a fully built instance is visible to other threads after the unsynchronised
    // first null check.
    private static volatile AppDatabase INSTANCE;
    private static final int NUMBER_OF_THREADS = 4;
    // Fixed pool of four worker threads, reachable within this package, for running database work
    // off the main thread.
    static final ExecutorService databaseWriteExecutor =
            Executors.newFixedThreadPool(NUMBER_OF_THREADS);

    public static AppDatabase getDatabase(final Context context) {
        if (INSTANCE == null) {
            synchronized (AppDatabase.class) {
                if (INSTANCE == null) {
                    // Built from the application context so the instance keeps no Activity alive.
                    // With destructive fallback, a version change that has no migration drops and
                    // recreates the tables, and stored users are lost.
                    INSTANCE =
                            Room.databaseBuilder(
                                    context.getApplicationContext(),
                                    AppDatabase.class,
                                    "genius_db"
                            ).fallbackToDestructiveMigration()
                                    .build();
                }
            }
        }

        return INSTANCE;
    }
}
