/*
 * Runs once when the app process starts. It initializes Firebase, sets up the Qiscus chat core
 * with the id from a string resource and turns on its FCM push notifications, then hands this
 * Application to ChoosePhotoHelper.
 */
package com.tellavan.geniusschool;

import androidx.multidex.MultiDexApplication;

import com.aminography.choosephotohelper.ChoosePhotoHelper;
import com.google.firebase.FirebaseApp;
import com.qiscus.sdk.chat.core.QiscusCore;

public class Application extends MultiDexApplication {


    @Override
    public void onCreate() {
        super.onCreate();

        // init firebase
        FirebaseApp.initializeApp(getApplicationContext());
        // init qiscus
        QiscusCore.setup(this, getString(R.string.qiscus_id));
        QiscusCore.getChatConfig().setEnableFcmPushNotification(true);

        // set app
        ChoosePhotoHelper.Companion.setApp(this);
    }
}
