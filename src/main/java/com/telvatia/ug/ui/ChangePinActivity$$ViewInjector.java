/*
 * Binds four views of the PIN change layout into ChangePinActivity's fields by id. It throws
 * IllegalStateException naming the field for the first view that is missing, and reset clears all
 * four references.
 */
package com.telvatia.ug.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.telvatia.ug.R;

public class ChangePinActivity$$ViewInjector {
  /**
   * Lookups run in field order and stop at the first missing view, so fields before it stay
   * assigned and later ones stay unset.
   */
  public static void inject(ButterKnife.Finder finder, final ChangePinActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.old_pin);
    // The message names both the field and its numeric resource id, so the missing binding can be
    // traced to the layout.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231029' for field 'oldPinField' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.oldPinField = (EditText) view;
    view = finder.findById(source, R.id.new_pin);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231010' for field 'newPinField' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.newPinField = (EditText) view;
    view = finder.findById(source, R.id.new_pin_confirm);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231011' for field 'newPinConfirmationField' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.newPinConfirmationField = (EditText) view;
    view = finder.findById(source, R.id.changePinButton);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230805' for field 'changePinButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.changePinButton = (Button) view;
  }

  /**
   * Nulls every bound field so the activity no longer keeps its views reachable.
   */
  public static void reset(ChangePinActivity target) {
    target.oldPinField = null;
    target.newPinField = null;
    target.newPinConfirmationField = null;
    target.changePinButton = null;
  }
}
