/*
 * Sets up the Universal Image Loader singleton with default settings when the process starts. It
 * also keeps one Client and one Quickteller that activities reach by casting
 * getApplicationContext(), and each setter replaces that object for every activity sharing it.
 */
package com.telvatia.ug.ui.utils;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.telvatia.ug.models.Client;
import com.telvatia.ug.models.Quickteller;

/**
 * Application object holding the current Client and Quickteller state.
 */
public class MyApp extends Application {
    /**
     * Both objects are created eagerly, so the getters return null only after a setter has been
     * passed null.
     */
    Client client = new Client();
    Quickteller quickteller = new Quickteller();

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public Client getClient() {
        return client;

    }

    public void setClient(Client client) {
        this.client = client;
    }

    public Quickteller getQuickteller() {
        return quickteller;
    }

    public void setQuickteller(Quickteller quickteller) {
        this.quickteller = quickteller;
    }
}
