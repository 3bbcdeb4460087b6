/*
 * Base for adapters that show one text per item. Subclasses supply that text through nameOf, and
 * both the closed view and the drop-down view replace the text ArrayAdapter would set (the item's
 * toString) with it.
 */
package com.telvatia.ug.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * A list or spinner adapter whose rows are TextViews showing each item's name.
 */
abstract class NamesAdapter<T> extends ArrayAdapter<T> {

    NamesAdapter(Context context, int resource, List<T> items) {
        super(context, resource, items);
    }

    abstract String nameOf(T item);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast requires a row layout resource whose root view is a TextView.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(nameOf(getItem(position)));
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        view.setText(nameOf(getItem(position)));
        return view;
    }
}
