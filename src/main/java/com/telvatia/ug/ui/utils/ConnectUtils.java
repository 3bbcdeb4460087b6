package com.telvatia.ug.ui.utils;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;

import java.net.ProxySelector;

/**
 * Builds the Apache client of the enrollment uploads; it goes through the system's proxy
 * settings, as the other clients of the app do.
 */
public class ConnectUtils {

    /**
     * Each call builds a new client with its own connection manager. Nothing is shared between
     * uploads.
     */
    public HttpClient getNewHttpClient() {
        DefaultHttpClient client = new DefaultHttpClient();
        // The route planner asks ProxySelector for every request, so a proxy set on the device
        // applies.
        client.setRoutePlanner(new ProxySelectorRoutePlanner(
                client.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
        return client;
    }
}
