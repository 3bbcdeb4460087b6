/*
 * Shows the app's modal dialogs and reads or writes shared preferences for the Context it was
 * built with. Each alerter method inflates a dialog layout, fills its text view and shows a dialog
 * that cannot be cancelled, so the user must press a button. Success dialogs send the user to
 * MainActivity, while error and plain dialogs just close. getCurrency and showServerChoices load
 * the default SharedPreferences into the shared prefs field, and showServerChoices stores the
 * picked serverList entry under the "server" key.
 */
package com.telvatia.ug.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.telvatia.ug.MainActivity;
import com.telvatia.ug.R;

public class Alerter {

	/**
	 * Used for inflation, for dialogs and for starting activities. AlertDialog needs a window, so
	 * this should be an Activity context.
	 */
	Context context;
	/**
	 * Assigned by getCurrency and showServerChoices, and null until one of them has run.
	 */
	SharedPreferences prefs;
	/**
	 * Created in showServerChoices and then used by its item listener.
	 */
	SharedPreferences.Editor edit;
	// server array
	CharSequence[] serverList = null;
	/**
	 * Kept as a field so that the item listener, which runs after show, can dismiss the dialog
	 * that contains it.
	 */
	AlertDialog levelDialog;
	TextView serverText;

	/**
	 * Only stores the context; nothing is read until a method runs.
	 */
	public Alerter(Context con) {

		this.context = con;

	}

	/**
	 * Maps the saved country to a currency code, returning "0" for any other country, or when no
	 * country has been saved.
	 */
	public String getCurrency() {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);

		String currency_code = "0";

		// The match ignores case, so "UGANDA" yields "800". The "" default lets a missing key fall
		// through to "0" without a null check.
		if (prefs.getString("country", "").equalsIgnoreCase("Uganda"))
			currency_code = "800";
		else if (prefs.getString("country", "").equalsIgnoreCase("Botswana"))
			currency_code = "072";

		return currency_code;

	}

	/**
	 * Uses the context argument rather than the field, so this dialog can appear on a different
	 * window than the one Alerter was built with. OK only cancels the dialog.
	 */
	public void alerter(String title, String msg, Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(msg).setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog,
							final int id) {
						dialog.cancel();
					}
				});
		final AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * OK starts MainActivity with a plain Intent and does not finish the current activity, which
	 * stays in place. Cancel just closes the dialog.
	 */
	public void alerterConfirmCancelClient(String msg) {
		LayoutInflater factory = LayoutInflater.from(context);
		final View textEntryView = factory.inflate(
				R.layout.confirm_cancel_dialog, null);

		TextView textfeild = (TextView) textEntryView
				.findViewById(R.id.confirm_cancel_text);

		textfeild.setText(msg);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(textEntryView).setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog,
							final int id) {

						Intent i = new Intent();
						i.setClass(context, MainActivity.class);
						context.startActivity(i);

					}
				})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog,
									final int id) {
								dialog.cancel();
							}
						});
		final AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Behaves the same as alerterConfirmCancelClient: same layout, same buttons and the same
	 * return to MainActivity.
	 */
	public void alerterConfirmCancel(String msg) {
		LayoutInflater factory = LayoutInflater.from(context);
		final View textEntryView = factory.inflate(
				R.layout.confirm_cancel_dialog, null);

		TextView textfeild = (TextView) textEntryView
				.findViewById(R.id.confirm_cancel_text);

		textfeild.setText(msg);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(textEntryView).setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog,
							final int id) {

						Intent i = new Intent();
						i.setClass(context, MainActivity.class);
						context.startActivity(i);

					}
				})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog,
									final int id) {
								dialog.cancel();
							}
						});
		final AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Puts the message into the error_dialog layout; OK only closes the dialog.
	 */
	public void alerterError(String msg) {
		LayoutInflater factory = LayoutInflater.from(context);
		final View textEntryView = factory
				.inflate(R.layout.error_dialog, null);

		TextView textfeild = (TextView) textEntryView
				.findViewById(R.id.error_dialog_error);

		textfeild.setText(msg);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(textEntryView).setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog,
							final int id) {
						dialog.cancel();
					}
				});
		final AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * OK only closes the dialog. SKIP chains into alerterSuccessSimple, whose OK then starts
	 * MainActivity, so skipping ends at the home screen.
	 */
	public void alerterBadFingerProceed(String msg) {
		// System.out output goes to the Android log.
		System.out.println("alerterBadFingerProceed");
		System.out.println("message:" + msg);
		LayoutInflater factory = LayoutInflater.from(context);
		final View textEntryView = factory
				.inflate(R.layout.error_dialog, null);

		TextView textfeild = (TextView) textEntryView
				.findViewById(R.id.error_dialog_error);

		textfeild.setText(msg);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(textEntryView)
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog,
							final int id) {
						dialog.cancel();
					}
				})
				.setNegativeButton("SKIP",
						new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog,
									final int id) {
								alerterSuccessSimple("Finger print added, enrollment compelete");
							}
						});
		final AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Uses the same success layout as alerterSuccessSimple, but OK just closes the dialog and
	 * keeps the user on the current screen.
	 */
	public void alerterSuccessNoHome(String msg) {
		LayoutInflater factory = LayoutInflater.from(context);
		final View textEntryView = factory.inflate(
				R.layout.dialog_success_simple, null);

		TextView textfeild = (TextView) textEntryView
				.findViewById(R.id.success_simple_message);

		textfeild.setText(msg);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(textEntryView).setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog,
							final int id) {
						dialog.cancel();
					}
				});
		final AlertDialog alert = builder.create();
		alert.show();
	}

	public void alerterSuccessSimple(String msg) {
		LayoutInflater factory = LayoutInflater.from(context);
		final View textEntryView = factory.inflate(
				R.layout.dialog_success_simple, null);

		TextView textfeild = (TextView) textEntryView
				.findViewById(R.id.success_simple_message);

		textfeild.setText(msg);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(textEntryView).setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog,
							final int id) {
						Intent i = new Intent();
						i.setClass(context, MainActivity.class);
						context.startActivity(i);
					}
				});
		final AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Only the class of next_activity is used: the Intent starts that class, so the passed object
	 * serves only to name which activity opens.
	 */
	public void alerterSuccessSimple(String msg, final Activity next_activity) {
		LayoutInflater factory = LayoutInflater.from(context);
		final View textEntryView = factory.inflate(
				R.layout.dialog_success_simple, null);

		TextView textfeild = (TextView) textEntryView
				.findViewById(R.id.success_simple_message);

		textfeild.setText(msg);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(textEntryView).setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog,
							final int id) {
						Intent i = new Intent();
						i.setClass(context, next_activity.getClass());
						context.startActivity(i);
					}
				});
		final AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Fills the three text views of dialog_success with account, amount and transaction id, in
	 * that order. The strings are shown exactly as given, with no formatting.
	 */
	public void alerterSuccess(String acct, String amount, String trid) {
		LayoutInflater factory = LayoutInflater.from(context);
		final View textEntryView = factory
				.inflate(R.layout.dialog_success, null);

		TextView account = (TextView) textEntryView
				.findViewById(R.id.success_dialog_acct);
		TextView amnt = (TextView) textEntryView
				.findViewById(R.id.success_dialog_amount);

		TextView transid = (TextView) textEntryView
				.findViewById(R.id.success_dialog_conf);

		account.setText(acct);
		amnt.setText(amount);
		transid.setText(trid);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(textEntryView).setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog,
							final int id) {
						Intent i = new Intent();
						i.setClass(context, MainActivity.class);
						context.startActivity(i);
					}
				});
		final AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Lists serverList as single-choice items with nothing preselected (-1). Picking an item saves
	 * it under "server", shows it in a toast and writes it into serverText.
	 */
	public void showServerChoices(final TextView serverText) {

		prefs = PreferenceManager.getDefaultSharedPreferences(context);

		edit = prefs.edit();

		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Select Server:");

		builder.setSingleChoiceItems(serverList, -1, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Cases 0 to 10 each do the same save, toast and text update, and only case 0 also
				// logs. An index above 10 saves nothing but still closes the dialog.
				switch (which) {
				case 0:

					// save the server preference
					edit.putString("server", (String) serverList[which]);
					// commit writes to storage before returning, so the getString calls below read
					// back the value just put.
					edit.commit();

					log("SERVER ADDRESS NOW:"
							+ prefs.getString("server", null));

					Toast.makeText(
							context,
							"Server changed to:"
									+ prefs.getString("server", null),
							Toast.LENGTH_LONG).show();

					serverText.setText(prefs.getString("server", null));
					break;

				case 1:
					// save the server preference
					edit.putString("server", (String) serverList[which]);
					edit.commit();

					Toast.makeText(
							context,
							"Server changed to:"
									+ prefs.getString("server", null),
							Toast.LENGTH_LONG).show();

					serverText.setText(prefs.getString("server", null));
					break;

				case 2:
					// save the server preference
					edit.putString("server", (String) serverList[which]);
					edit.commit();

					Toast.makeText(
							context,
							"Server changed to:"
									+ prefs.getString("server", null),
							Toast.LENGTH_LONG).show();

					serverText.setText(prefs.getString("server", null));

					break;

				case 3:
					// save the server preference
					edit.putString("server", (String) serverList[which]);
					edit.commit();

					Toast.makeText(
							context,
							"Server changed to:"
									+ prefs.getString("server", null),
							Toast.LENGTH_LONG).show();

					serverText.setText(prefs.getString("server", null));
					break;

				case 4:
					// save the server preference
					edit.putString("server", (String) serverList[which]);
					edit.commit();

					Toast.makeText(
							context,
							"Server changed to:"
									+ prefs.getString("server", null),
							Toast.LENGTH_LONG).show();

					serverText.setText(prefs.getString("server", null));
					break;

				case 5:
					// save the server preference
					edit.putString("server", (String) serverList[which]);
					edit.commit();

					Toast.makeText(
							context,
							"Server changed to:"
									+ prefs.getString("server", null),
							Toast.LENGTH_LONG).show();

					serverText.setText(prefs.getString("server", null));
					break;

				case 6:
					// save the server preference
					edit.putString("server", (String) serverList[which]);
					edit.commit();

					Toast.makeText(
							context,
							"Server changed to:"
									+ prefs.getString("server", null),
							Toast.LENGTH_LONG).show();

					serverText.setText(prefs.getString("server", null));
					break;

				case 7:
					// save the server preference
					edit.putString("server", (String) serverList[which]);
					edit.commit();

					Toast.makeText(
							context,
							"Server changed to:"
									+ prefs.getString("server", null),
							Toast.LENGTH_LONG).show();

					serverText.setText(prefs.getString("server", null));
					break;

				case 8:
					// save the server preference
					edit.putString("server", (String) serverList[which]);
					edit.commit();

					Toast.makeText(
							context,
							"Server changed to:"
									+ prefs.getString("server", null),
							Toast.LENGTH_LONG).show();

					serverText.setText(prefs.getString("server", null));
					break;

				case 9:
					// save the server preference
					edit.putString("server", (String) serverList[which]);
					edit.commit();

					Toast.makeText(
							context,
							"Server changed to:"
									+ prefs.getString("server", null),
							Toast.LENGTH_LONG).show();

					serverText.setText(prefs.getString("server", null));
					break;

				case 10:
					// save the server preference
					edit.putString("server", (String) serverList[which]);
					edit.commit();

					Toast.makeText(
							context,
							"Server changed to:"
									+ prefs.getString("server", null),
							Toast.LENGTH_LONG).show();

					serverText.setText(prefs.getString("server", null));
					break;

				}

				// Runs after every choice, including unmatched ones. levelDialog is assigned
				// before show, so it is set by the time an item can be clicked.
				levelDialog.dismiss();
			}
		});

		// Assigned before show so the listener above finds it when an item is clicked.
		levelDialog = builder.create();

		levelDialog.show();
	}

	/**
	 * Package-private helper that prints the message to standard output.
	 */
	void log(String message) {

		System.out.println(message);

	}

}
