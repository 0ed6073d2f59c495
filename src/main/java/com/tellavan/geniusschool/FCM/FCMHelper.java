/*
 * Saves and reads one FCM token string in the private preferences file named FCM. Each call
 * reloads the static sp from the given Context, so no setup call is needed first.
 */
package com.tellavan.geniusschool.FCM;

import android.content.Context;
import android.content.SharedPreferences;

public class FCMHelper {

    private static String name = "FCM";

    private static SharedPreferences sp;
    public final static String tokenFCM = "tokenFCM";

    /**
     * apply() writes to disk asynchronously.
     */
    public static void settokenFCM(Context context, String token) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(tokenFCM,token);
        editor.apply();
    }


    public static String gettokenFCM(Context context){
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // Returns an empty string when no token has been saved.
        return sp.getString(tokenFCM, "");
    }

}
