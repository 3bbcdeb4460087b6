/*
 * Binds six views of a BankTransferActivity by resource id and later clears them. inject looks
 * each id up through the Finder on the given source and casts the view to the field's widget type.
 * It throws IllegalStateException at the first id that yields null. Fields assigned before that
 * point keep their new views, and the rest keep their previous values. reset sets all six fields
 * to null again.
 */
package com.telvatia.ug.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.telvatia.ug.R;

public class BankTransferActivity$$ViewInjector {
  /**
   * The single local view is reused for every lookup. A view whose id matches but whose class
   * differs from the field type fails on the cast with ClassCastException rather than the null
   * check.
   */
  public static void inject(ButterKnife.Finder finder, final com.telvatia.ug.ui.BankTransferActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.banksSpinner);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230775' for field 'banksSpinner' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.banksSpinner = (Spinner) view;
    view = finder.findById(source, R.id.transferTypeSpinner);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231154' for field 'transferTypeSpinner' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.transferTypeSpinner = (Spinner) view;
    view = finder.findById(source, R.id.accountName);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230727' for field 'accountNameField' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.accountNameField = (EditText) view;
    view = finder.findById(source, R.id.accountNumber);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230728' for field 'accountNumberField' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.accountNumberField = (EditText) view;
    view = finder.findById(source, R.id.transfer_amount);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231155' for field 'amountField' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.amountField = (EditText) view;
    view = finder.findById(source, R.id.transferButton);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231153' for field 'transferButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.transferButton = (Button) view;
  }

  /**
   * No lookups happen here, so this works even after the layout is gone; the activity's fields
   * simply stop referring to the views.
   */
  public static void reset(com.telvatia.ug.ui.BankTransferActivity target) {
    target.banksSpinner = null;
    target.transferTypeSpinner = null;
    target.accountNameField = null;
    target.accountNumberField = null;
    target.amountField = null;
    target.transferButton = null;
  }
}
