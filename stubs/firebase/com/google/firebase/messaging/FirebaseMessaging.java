// Stand-in for Firebase Cloud Messaging (a token needs Google Play services and Google's servers, which can't run
// here): hands out the device's token (the same as FirebaseInstanceId's) in a real Task.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.iid.FirebaseInstanceId;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() { return INSTANCE; }

    public Task<String> getToken() {
        try {
            return Tasks.forResult(FirebaseInstanceId.getInstance().getToken());
        } catch (IllegalStateException e) {
            return Tasks.forException(e);
        }
    }
}
