/*
 * Keeps the application context from init, which must run before isNetworkConnected;
 * WrapperApplication does so in onCreate. No active network gives false.
 */
package com.easyder.wrapper.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CommonTools {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }

    public static boolean isNetworkConnected() {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
