/*
 * Wraps a context so callers can ask whether a network is connected. It delegates to
 * Utils.isConnectingToInternet on each call.
 */
package com.telvatia.ug.ui.utils;

import android.content.Context;

import com.telvatia.ug.Utils;

public class ConnectionDetector {
    Context context;

    public ConnectionDetector(Context context) {
        this.context = context;
    }

    public boolean isConnectingToInternet() {
        return Utils.isConnectingToInternet(context);
    }
}
