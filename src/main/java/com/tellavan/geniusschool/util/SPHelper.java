/*
 * Stores and reads a token string and a download id in the private SharedPreferences file named
 * helper, opening it again on every call. All four methods share that file and its two keys, so a
 * put is seen by the next matching get.
 */
package com.tellavan.geniusschool.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SPHelper {

    public static String getToken(Context context){
        // A token that was never stored reads back as an empty string.
        SharedPreferences sharedPreferences = context.getSharedPreferences("helper", Context.MODE_PRIVATE);
        return sharedPreferences.getString("token", "");
    }

    public static void putToken(Context context, String token){
        SharedPreferences sharedPreferences = context.getSharedPreferences("helper", Context.MODE_PRIVATE);
        // commit writes synchronously and blocks the calling thread until the write is done, and
        // its boolean result is ignored.
        sharedPreferences.edit().putString("token", token).commit();
    }

    public static Long getDownloadId(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("helper", Context.MODE_PRIVATE);
        // A download id that was never stored reads back as -1, and the primitive long is
        // autoboxed into the returned Long.
        return sharedPreferences.getLong("download_id", -1);
    }

    public static void putDownloadId(Context context, Long downloadId){
        SharedPreferences sharedPreferences = context.getSharedPreferences("helper", Context.MODE_PRIVATE);
        // putLong takes a primitive, so a null downloadId is unboxed and throws
        // NullPointerException.
        sharedPreferences.edit().putLong("download_id", downloadId).commit();
    }


}
