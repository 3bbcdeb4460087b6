/*
 * Binds three views from SchoolFeesActivity's layout to its package-visible fields, and clears
 * those fields again. inject looks up each id through the given finder and fails fast when one is
 * absent; reset nulls the same fields.
 */
package com.telvatia.ug.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.telvatia.ug.R;

public class SchoolFeesActivity$$ViewInjector {
  /**
   * Looks up each view in turn, casts it to the field's widget type and assigns it directly. The
   * first missing id throws IllegalStateException, and any fields after it stay unassigned.
   */
  public static void inject(ButterKnife.Finder finder, final com.telvatia.ug.ui.SchoolFeesActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.schoolsDropDown);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231075' for field 'schoolsSpinner' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.schoolsSpinner = (Spinner) view;
    view = finder.findById(source, R.id.paySchoolFeesButton);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231038' for field 'paySchoolFeesButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.paySchoolFeesButton = (Button) view;
    view = finder.findById(source, R.id.schoolFeesAmount);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231074' for field 'schoolFeesAmount' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.schoolFeesAmount = (EditText) view;
  }

  /**
   * Nulls the three fields that inject set, so the activity drops its references to those views.
   */
  public static void reset(com.telvatia.ug.ui.SchoolFeesActivity target) {
    target.schoolsSpinner = null;
    target.paySchoolFeesButton = null;
    target.schoolFeesAmount = null;
  }
}
