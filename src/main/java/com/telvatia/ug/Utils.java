/*
 * Stores the signed-in user's mobile, PIN and app version as strings in one private preferences
 * file, and checks network state for the screens. Each save goes through apply(), which updates
 * the in-memory copy at once and writes to disk later, so a get right after a save already sees
 * the new value. Each getter returns null until its key has been saved.
 */
package com.telvatia.ug;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * The signed-in user's mobile, PIN and app version, kept in the "AppData" preferences, and the
 * helpers the screens share.
 */
public class Utils {

    /**
     * All keys share the "AppData" file, and MODE_PRIVATE keeps that file to this app.
     */
    static SharedPreferences appData(Context context) {
        return context.getSharedPreferences("AppData", Context.MODE_PRIVATE);
    }

    public static void saveUser(String user, Context context) {
        appData(context).edit().putString("user", user).apply();
    }

    public static void savePin(String pin, Context context) {
        appData(context).edit().putString("pin", pin).apply();
    }

    public static void saveVersion(String version, Context context) {
        appData(context).edit().putString("version", version).apply();
    }

    public static String getUser(Context context) {
        return appData(context).getString("user", null);
    }

    public static String getPin(Context context) {
        return appData(context).getString("pin", null);
    }

    public static String getVersion(Context context) {
        return appData(context).getString("version", null);
    }

    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both count as offline.
        NetworkInfo info = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static DisplayImageOptions getDisplayImageOptions() {
        // Builds a fresh options object on each call, with in-memory caching of decoded images
        // turned on.
        return new DisplayImageOptions.Builder().cacheInMemory(true).build();
    }
}
