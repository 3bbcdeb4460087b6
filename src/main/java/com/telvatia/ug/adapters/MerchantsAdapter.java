/*
 * Shows each merchant of the XML list by its name in a list or spinner, through NamesAdapter's
 * rows.
 */
package com.telvatia.ug.adapters;

import android.content.Context;

import com.telvatia.ug.models.Merchant;

import java.util.List;

public class MerchantsAdapter extends NamesAdapter<Merchant> {

    public MerchantsAdapter(Context context, int resource, List<Merchant> items) {
        super(context, resource, items);
    }

    @Override
    String nameOf(Merchant item) {
        return item.getName();
    }
}
