/*
 * Shows water districts, held as id-and-name Items, by their name in a list or spinner.
 */
package com.telvatia.ug.adapters;

import android.content.Context;

import com.telvatia.ug.models.Item;

import java.util.List;

public class WaterDistrictsAdapter extends NamesAdapter<Item> {

    public WaterDistrictsAdapter(Context context, int resource, List<Item> items) {
        super(context, resource, items);
    }

    @Override
    String nameOf(Item item) {
        return item.getName();
    }
}
