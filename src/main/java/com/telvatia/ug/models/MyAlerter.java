/*
 * Builds the app's modal dialogs on the stored context: plain alerts, error boxes, success screens
 * and a server picker. Most methods inflate a layout, fill its text views, and show a dialog that
 * cannot be cancelled, so only its buttons close it. Several OK buttons start MainActivity, which
 * returns the user to the main screen. The server picker and getCurrency share the prefs and edit
 * fields, which hold the default shared preferences.
 */
package com.telvatia.ug.models;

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

public class MyAlerter {

	/**
	 * Used for inflating, building dialogs and starting MainActivity, so it must be an Activity
	 * context: the intents carry no new-task flag, and dialogs need a window.
	 */
	Context context;
	/**
	 * Labels for the server picker, indexed by the choice position; showServerChoices reads them,
	 * so they must be set before it is called.
	 */
	CharSequence[] serverList = null;
	TextView serverText;
	/**
	 * Both methods that read preferences reassign this to the default preferences before using it.
	 */
	SharedPreferences prefs;
	SharedPreferences.Editor edit;
	/**
	 * Kept in a field so the choice listener can dismiss the dialog that owns it.
	 */
	AlertDialog levelDialog;

	/**
	 * Stores the context only; no dialog is built until one of the methods is called.
	 */
	public MyAlerter(Context context) {
		this.context = context;

	}

	/**
	 * Compares the saved country without case. For example, "botswana" matches the second test and
	 * returns "072", while any other name gives "0".
	 */
	public String getCurrency (){
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// With no country saved, getString gives "" and the code is "0".
		if (prefs.getString("country", "")
				.equalsIgnoreCase("Uganda")) {
			return "800";
		} else if (prefs.getString("country", "")
				.equalsIgnoreCase("Botswana")) {
			return "072";
		} else {
			return "0"; // no currency avail
		}
	}

	/**
	 * Builds on the context passed in, not on the stored one, so a caller can show it on a
	 * different screen.
	 */
	public void alerter(String mTitle, String message, Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(mTitle);
		// Not cancelable, so only OK closes it; the OK handler just cancels the dialog.
		builder.setMessage(message).setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		AlertDialog alert = builder.create();
		alert.show();

	}

	/**
	 * Shows a message in the confirm layout; OK moves to MainActivity and Cancel only closes the
	 * dialog.
	 */
	public void alerterConfirmCancelClient(String message) {

		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated with no parent view, since the dialog, not a view group, hosts the layout.
		final View view = inflater
				.inflate(R.layout.confirm_cancel_dialog, null);

		// The confirm layout must contain this id, or findViewById returns null and setText
		// throws.
		TextView message_text = (TextView) view.findViewById(R.id.confirm_cancel_text);
		message_text.setText(message);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(view);

		builder.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						// An explicit intent naming MainActivity, started from the stored context.
						Intent i = new Intent();
						i.setClass(context, MainActivity.class);
						context.startActivity(i);

					}
				})

				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});

		AlertDialog alert = builder.create();
		alert.show();

	}

	/**
	 * Builds the same dialog as alerterConfirmCancelClient, with the same layout, buttons and
	 * navigation.
	 */
	public void alerterConfirmCancel(String message) {


		LayoutInflater inflater = LayoutInflater.from(context);
		final View view = inflater
				.inflate(R.layout.confirm_cancel_dialog, null);

		TextView message_text = (TextView) view.findViewById(R.id.confirm_cancel_text);
		message_text.setText(message);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(view);

		builder.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						Intent i = new Intent();
						i.setClass(context, MainActivity.class);
						context.startActivity(i);

					}
				})

				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});

		AlertDialog alert = builder.create();
		alert.show();

	}

	/**
	 * Shows the text in the error layout with one OK button that only closes the dialog and leaves
	 * the user on the current screen.
	 */
	public void alerterError(String error_message) {

		LayoutInflater inflater = LayoutInflater.from(context);
		final View view = inflater.inflate(R.layout.error_dialog, null);

		TextView error_text = (TextView) view.findViewById(R.id.error_dialog_error);

		error_text.setText(error_message);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(view);

		builder.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		AlertDialog alert = builder.create();
		alert.show();

	}

	/**
	 * Builds the same error dialog as alerterError.
	 */
	public void alerterErrorDistricts(String error_message) {

		LayoutInflater inflater = LayoutInflater.from(context);
		final View view = inflater.inflate(R.layout.error_dialog, null);

		TextView error_text = (TextView) view
				.findViewById(R.id.error_dialog_error);

		error_text.setText(error_message);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(view);

		builder.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		AlertDialog alert = builder.create();
		alert.show();

	}

	/**
	 * Offers two ways out: OK closes the dialog so the step can be retried, and SKIP opens a
	 * success dialog instead.
	 */
	public void alerterBadFingerProceed(String error_message) {

		// Prints to standard output, not to the Android log.
		System.out.println("alerterBadFingerProceed");

		System.out.println("message:" + error_message);


		LayoutInflater inflater = LayoutInflater.from(context);
		final View view = inflater.inflate(R.layout.error_dialog, null);

		TextView error_text = (TextView) view
				.findViewById(R.id.error_dialog_error);

		error_text.setText(error_message);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(view);

		builder.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						dialog.cancel();

					}
				})
				.setNegativeButton("SKIP", new DialogInterface.OnClickListener() {
					// Chains to alerterSuccessSimple, so SKIP ends on a success dialog whose OK
					// goes to MainActivity.
					public void onClick(DialogInterface dialog, int id) {

						alerterSuccessSimple("Finger print added, enrollment compelete");
					}
				});


		AlertDialog alert = builder.create();
		alert.show();

	}

	/**
	 * Uses the simple success layout, but OK only closes the dialog, so the user stays on the
	 * current screen.
	 */
	public void alerterSuccessNoHome(String success_message) {

		LayoutInflater inflater = LayoutInflater.from(context);
		final View view = inflater.inflate(R.layout.dialog_success_simple,
				null);

		TextView success_text = (TextView) view
				.findViewById(R.id.success_simple_message);

		success_text.setText(success_message);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(view);

		builder.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						dialog.cancel();

					}
				});

		AlertDialog alert = builder.create();
		alert.show();

	}

	/**
	 * Shows the message in the simple success layout; OK moves to MainActivity.
	 */
	public void alerterSuccessSimple(String success_message) {

		LayoutInflater inflater = LayoutInflater.from(context);
		final View view = inflater.inflate(R.layout.dialog_success_simple,
				null);

		TextView success_text = (TextView) view
				.findViewById(R.id.success_simple_message);
		success_text.setText(success_message);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(view);

		builder.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						// Starting the main screen is the only action on OK; the dialog relies on
						// its button to close.
						Intent i = new Intent();
						i.setClass(context, MainActivity.class);
						context.startActivity(i);

					}
				});

		AlertDialog alert = builder.create();
		alert.show();

	}

	/**
	 * Like alerterSuccessSimple but with its own layout, which is looked up by the same text view
	 * id.
	 */
	public void alerterSuccessSimpleNWSC(String success_message) {

		LayoutInflater inflater = LayoutInflater.from(context);
		final View view = inflater.inflate(R.layout.dialog_success_simple_nwsc,
				null);

		// The dialog_success_simple_nwsc layout must define success_simple_message, or the lookup
		// gives null and setText throws.
		TextView success_text = (TextView) view
				.findViewById(R.id.success_simple_message);

		success_text.setText(success_message);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(view);

		builder.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						Intent i = new Intent();
						i.setClass(context, MainActivity.class);
						context.startActivity(i);

					}
				});

		AlertDialog alert = builder.create();
		alert.show();

	}

	/**
	 * Fills three fields of the success layout in argument order: account, amount, then
	 * confirmation; OK moves to MainActivity.
	 */
	public void alerterSuccess(String msisdn, String amount,
			String confirmed_to) {

		LayoutInflater inflater = LayoutInflater.from(context);
		final View view = inflater.inflate(R.layout.dialog_success, null);

		TextView msisdn_text = (TextView) view
				.findViewById(R.id.success_dialog_acct);
		TextView amount_text = (TextView) view
				.findViewById(R.id.success_dialog_amount);
		TextView confirmed_to_text = (TextView) view
				.findViewById(R.id.success_dialog_conf);

		// Each argument goes straight into its view with no formatting, so callers pass
		// display-ready text.
		msisdn_text.setText(msisdn);
		amount_text.setText(amount);
		confirmed_to_text.setText(confirmed_to);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(view);

		builder.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						Intent i = new Intent();
						i.setClass(context, MainActivity.class);
						context.startActivity(i);

					}
				});

		AlertDialog alert = builder.create();
		alert.show();

	}

	/**
	 * Lists serverList as single choices; a tap saves that label as the "server" preference,
	 * reports it, and closes the picker.
	 */
	public void showServerChoices(final TextView serverText) {

		// Reloaded on each call, and the editor is created here for the listener to use later.
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		edit = prefs.edit(); // get an editor for our preferences

		// set title of dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Select Server:");
		// With -1 no item starts checked, so nothing is saved until the user taps one.
		builder.setSingleChoiceItems(serverList, -1,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						// Cases 0 to 10 do the same work with the tapped index; an index above 10
						// saves nothing but still closes the dialog.
						switch (item) {
						case 0:
							// The index selects the label, for example item 2 stores serverList[2]
							// under "server".
							edit.putString("server", (String) serverList[item]);
							// Commit runs before the reads below, so each getString returns the
							// value just chosen.
							edit.commit();
							// Only case 0 also prints the new address.
							log("SERVER ADDRESS NOW:"
                                    + prefs.getString("server", null));
							Toast.makeText(
									context,
									"Server changed to:"
                                            + prefs.getString("server", null),Toast.LENGTH_LONG)
									.show();
							// Updates the TextView passed in, not the field of the same name.
							serverText
									.setText(prefs.getString("server", null));

							break;
						// Same steps as case 0, without the log line.
						case 1:
							edit.putString("server", (String) serverList[item]);
							edit.commit();
							Toast.makeText(
									context,
									"Server changed to:"
                                            + prefs.getString("server", null),Toast.LENGTH_LONG)
									.show();
							serverText
									.setText(prefs.getString("server", null));
							break;
						case 2:
							edit.putString("server", (String) serverList[item]);
							edit.commit();
							Toast.makeText(
									context,
									"Server changed to:"
                                            + prefs.getString("server", null),Toast.LENGTH_LONG)
									.show();
							serverText
									.setText(prefs.getString("server", null));
							break;
						case 3:
							edit.putString("server", (String) serverList[item]);
							edit.commit();
							Toast.makeText(
									context,
									"Server changed to:"
                                            + prefs.getString("server", null),Toast.LENGTH_LONG)
									.show();
							serverText
									.setText(prefs.getString("server", null));
							break;
						case 4:
							edit.putString("server", (String) serverList[item]);
							edit.commit();
							Toast.makeText(
									context,
									"Server changed to:"
                                            + prefs.getString("server", null),Toast.LENGTH_LONG)
									.show();
							serverText
									.setText(prefs.getString("server", null));
							break;
						case 5:
							edit.putString("server", (String) serverList[item]);
							edit.commit();
							Toast.makeText(
									context,
									"Server changed to:"
                                            + prefs.getString("server", null),Toast.LENGTH_LONG)
									.show();
							serverText
									.setText(prefs.getString("server", null));
							break;
						case 6:
							edit.putString("server", (String) serverList[item]);
							edit.commit();
							Toast.makeText(
									context,
									"Server changed to:"
                                            + prefs.getString("server", null),Toast.LENGTH_LONG)
									.show();
							serverText
									.setText(prefs.getString("server", null));
							break;
						case 7:
							edit.putString("server", (String) serverList[item]);
							edit.commit();
							Toast.makeText(
									context,
									"Server changed to:"
                                            + prefs.getString("server", null),Toast.LENGTH_LONG)
									.show();
							serverText
									.setText(prefs.getString("server", null));
							break;
                            case 8:
                                edit.putString("server", (String) serverList[item]);
                                edit.commit();
                                Toast.makeText(
                                        context,
                                        "Server changed to:"
                                                + prefs.getString("server", null),Toast.LENGTH_LONG)
                                        .show();
                                serverText
                                        .setText(prefs.getString("server", null));
                                break;
                            case 9:
                                edit.putString("server", (String) serverList[item]);
                                edit.commit();
                                Toast.makeText(
                                        context,
                                        "Server changed to:"
                                                + prefs.getString("server", null),Toast.LENGTH_LONG)
                                        .show();
                                serverText
                                        .setText(prefs.getString("server", null));
                                break;
                            case 10:
                                edit.putString("server", (String) serverList[item]);
                                edit.commit();
                                Toast.makeText(
                                        context,
                                        "Server changed to:"
                                                + prefs.getString("server", null),Toast.LENGTH_LONG)
                                        .show();
                                serverText
                                        .setText(prefs.getString("server", null));
                                break;
						}
						// Dismissed after the switch, so the picker closes on every tap, whether
						// or not a value was saved.
						levelDialog.dismiss();

					}

				});

		// Assigned before show, so levelDialog is already set when the listener runs.
		levelDialog = builder.create();
		levelDialog.show();
	}

	/**
	 * Writes to standard output.
	 */
	void log(String text) {
		System.out.println(text);
	}
}
