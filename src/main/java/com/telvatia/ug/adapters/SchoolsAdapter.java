/*
 * Shows each school by its name in a list or spinner, through the name-only rows of NamesAdapter.
 */
package com.telvatia.ug.adapters;

import android.content.Context;

import com.telvatia.ug.models.School;

import java.util.List;

public class SchoolsAdapter extends NamesAdapter<School> {

    public SchoolsAdapter(Context context, int resource, List<School> items) {
        super(context, resource, items);
    }

    @Override
    String nameOf(School item) {
        return item.getName();
    }
}
