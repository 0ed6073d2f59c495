/*
 * Exposes the stored user from the app database as LiveData and runs insert and deleteAll on a
 * single-thread executor, so writes stay off the main thread and run in the order they were
 * submitted.
 */
package com.tellavan.geniusschool.VIEWMODEL;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.tellavan.geniusschool.DB.AppDatabase;
import com.tellavan.geniusschool.model.ModelUser;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VMUser extends AndroidViewModel {

    AppDatabase appDatabase;
    /**
     * One thread runs the writes in order, so a deleteAll followed by an insert always runs the
     * delete first.
     */
    ExecutorService IOTHREAD = Executors.newSingleThreadExecutor();

    public VMUser(@NonNull Application application) {
        super(application);
        appDatabase = AppDatabase.getDatabase(application);
    }

    public LiveData<ModelUser> getUser() { return appDatabase.userDao().getUser();}
    public void insert(ModelUser user) {
        IOTHREAD.execute(() -> appDatabase.userDao().insert(user));
    }
    public void deleteAll(){
        IOTHREAD.execute(() -> appDatabase.userDao().deleteAll());
    }
}
