package com.telvatia.ug.ui.utils;

import android.app.Application;

import com.telvatia.ug.models.Client;
import com.telvatia.ug.models.Quickteller;

/**
 * Application object holding the current Client and Quickteller state.
 */
public class MyApp extends Application {
    Client client = new Client();
    Quickteller quickteller = new Quickteller();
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
