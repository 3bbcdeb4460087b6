/*
 * Binds the phone number EditText from the layout into BuyBundleActivity.phoneNumberField. It
 * throws IllegalStateException when that view is absent, and reset clears the reference so the
 * activity no longer holds the view.
 */
package com.telvatia.ug.ui;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.telvatia.ug.R;

public class BuyBundleActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BuyBundleActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.phoneNumber);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231041' for field 'phoneNumberField' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.phoneNumberField = (EditText) view;
  }

  public static void reset(BuyBundleActivity target) {
    target.phoneNumberField = null;
  }
}
