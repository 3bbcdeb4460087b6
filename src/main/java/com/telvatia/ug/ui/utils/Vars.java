package com.telvatia.ug.ui.utils;

import android.content.Context;

/**
 * Holds the context of the screen that made it; SendPhotoId keeps one.
 */
public class Vars {
    /**
     * Keeps the context itself, so holding a Vars keeps that screen in memory.
     */
    Context context;

    public Vars(Context context) {
        this.context = context;
    }
}
