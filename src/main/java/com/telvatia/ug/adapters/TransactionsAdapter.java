/*
 * Shows each mini statement line as one text: date, description and amount separated by two
 * spaces. A null field prints as "null".
 */
package com.telvatia.ug.adapters;

import android.content.Context;

import com.telvatia.ug.models.Transaction;

import java.util.List;

public class TransactionsAdapter extends NamesAdapter<Transaction> {

    public TransactionsAdapter(Context context, int resource, List<Transaction> items) {
        super(context, resource, items);
    }

    @Override
    String nameOf(Transaction item) {
        return item.getDate() + "  " + item.getDescription() + "  " + item.getAmount();
    }
}
