/*
 * Shows each bouquet by its name in a list or spinner, through the name-only rows of NamesAdapter.
 */
package com.telvatia.ug.adapters;

import android.content.Context;

import com.telvatia.ug.models.Bouquet;

import java.util.List;

public class BouquetsAdapter extends NamesAdapter<Bouquet> {

    public BouquetsAdapter(Context context, int resource, List<Bouquet> items) {
        super(context, resource, items);
    }

    @Override
    String nameOf(Bouquet item) {
        return item.getName();
    }
}
