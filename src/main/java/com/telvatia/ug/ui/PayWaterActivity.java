/*
 * Collects a water meter number, contact phone and amount, then pays the bill through three HTTP
 * GET calls run as AsyncTasks, each reading the whole reply as one string. The district list is
 * loaded on create, and choosing a district sets the payment id. Pressing pay copies the form into
 * the shared object from global.getQuickteller(). VerifyCustomer checks the meter and stores the
 * references the server returns. After the agent PIN matches, PayNWSC reads those same stored
 * values to make the payment and builds receipt text. One ProgressDialog field is reused by all
 * three tasks.
 */
package com.telvatia.ug.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.telvatia.ug.R;
import com.telvatia.ug.Utils;
import com.telvatia.ug.adapters.WaterDistrictsAdapter;
import com.telvatia.ug.models.Item;
import com.telvatia.ug.models.NWSC;
import com.telvatia.ug.service.ApiClient;
import com.telvatia.ug.service.ApiService;
import com.telvatia.ug.ui.utils.MyApp;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.RestAdapter;

public class PayWaterActivity extends Activity {

	EditText meterNumberField, contactNumberField, amountField;
	Button payWaterButton;
	ProgressDialog progressDialog;
	ApiService service;
	RestAdapter restAdapter;

	/**
	 * district mirrors the id of the chosen spinner row, and agentPhone is read once from default
	 * preferences in onCreate.
	 */
	String amount, contactNumber, meterNumber, agentPhone, agentPin, district;
	Alerter alerter;
	Spinner districtsSpinner, districtsDropdown;
	List<Item> districts;
	Context context = this;
	/**
	 * Receipt text, filled only after a successful payment reply; it stays empty otherwise.
	 */
	String printContent = "";
	WaterDistrictsAdapter adapter;
	Button payButton; 
	MyApp global;
	NWSC nwsc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_water);

		// global client api service variable
		restAdapter = new ApiClient().getRestAdapter();
		service = restAdapter.create(ApiService.class);

		// create a new alerter object variable
		alerter = new Alerter(context);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Loading...");

		meterNumberField = (EditText) findViewById(R.id.water_meter_no);
		districtsDropdown = (Spinner) findViewById(R.id.districtSpinner);
		amountField = (EditText) findViewById(R.id.water_bill_amount);

		global = (MyApp) getApplicationContext();

		alerter = new Alerter(PayWaterActivity.this);
		final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(PayWaterActivity.this);

		agentPhone = pref.getString("agentPhone", null);

		// set Agent pin for when authenticating transaction
		global.getClient().setPin(Utils.getPin(this));

		progressDialog = new ProgressDialog(PayWaterActivity.this);
		progressDialog.setCancelable(false);

		// views initializations
		meterNumberField = (EditText) findViewById(R.id.water_meter_no);
		contactNumberField = (EditText) findViewById(R.id.nwsc_phone_number);
		contactNumberField.setText(Utils.getUser(PayWaterActivity.this));
		amountField = (EditText) findViewById(R.id.water_bill_amount);

		districtsSpinner = (Spinner) findViewById(R.id.districtSpinner);
		// The districts list is created after this call but before onPostExecute can use it. That
		// callback is posted to the main thread, which stays busy in onCreate until it returns.
		new setDistricts().execute();

		districts = new ArrayList<>();

		payWaterButton = (Button) findViewById(R.id.payUmemeButton);
		payWaterButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Fields are checked untrimmed, so a field holding only spaces passes here but is
				// stored as an empty string after trim().
				if (!(meterNumberField.getText().toString().isEmpty())
						&& !(contactNumberField.getText().toString().isEmpty())
						&& !(amountField.getText().toString().isEmpty())) {

					global.getQuickteller().setAgentId(
							pref.getString("agentPhone", null));
					global.getQuickteller().setAmount(
							amountField.getText().toString().trim());
					global.getQuickteller()
							.setCustomerRef(
									meterNumberField.getText().toString().trim());
					global.getQuickteller().setPhone(
							contactNumberField.getText().toString().trim());

					// The description is URL-encoded once here, and PayNWSC appends it to its
					// query without encoding it again.
					String desc = " Quickteller NWSC Paymentfor"+global.getQuickteller().getCustomerRef();
					global.getQuickteller().setDescription(
							URLEncoder.encode(desc));

					// The payment id used by the verify call comes from the district spinner's
					// selection listener, not from this form.
					new VerifyCustomer().execute();
				} else {
					alerter.alerterError("Insufficient Details Provided!");
				}

			}

		});

	}

	/**
	 * Fetches the district list as a JSON array of objects with "id" and "name", and binds it to
	 * the spinner.
	 */
	private class setDistricts extends AsyncTask<String, String, String> {

		private String outputdata = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.setMessage("Please wait....");
			progressDialog.show();
			progressDialog.setCancelable(false);
		}

		@Override
		protected String doInBackground(String... strings) {
			try {
				URL api = null;

				String param = "http://test.billpay.example/clientquickteller/qt.php?billerName=nwsc&transactionType=querybiller";
				Log.v("Params", param);

				api = new URL(param);

				BufferedReader br = new BufferedReader(new InputStreamReader(
						api.openStream()));
				String line;
				while ((line = br.readLine()) != null) {
					outputdata += line;
				}
				br.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return outputdata;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			Log.v("DATA", result);

			try {
				// For example, an empty reply makes new JSONArray("") throw, so the catch below
				// shows "Could not load the districts".
				JSONArray getlist = new JSONArray(result);
				for (int i = 0; i < getlist.length(); i++) {
					JSONObject object = getlist.getJSONObject(i);
					districts.add(new Item(object.getString("id"), object
							.getString("name")));
					Log.v("",
							"ID" + districts.get(i).getId() + ":NAME"
									+ districts.get(i).getName());
				}

				adapter = new WaterDistrictsAdapter(PayWaterActivity.this, android.R.layout.simple_spinner_item, districts);
				districtsSpinner.setAdapter(adapter);

				districtsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						// The item id, not the row position, is both kept in district and set as
						// the payment id for the later verify and pay calls.
						district = districts.get(position).getId();
						global.getQuickteller().setPaymentId(districts.get(position).getId());
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				alerter.alerterError("Could not load the districts, Please Try Again");
			}
		}

	}

	/**
	 * Asks the server to verify the customer reference for the chosen payment id. On success it
	 * shows a confirmation dialog that needs the agent PIN before paying.
	 */
	private class VerifyCustomer extends AsyncTask<String, String, String> {

		private String outputdata = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.setMessage("Verifying Customer....");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... strings) {
			try {
				URL api = null;
				// Only customerRef is encoded here, and paymentId is appended as stored.
				String param = "http://test.billpay.example/clientquickteller/qt.php?transactionType=verify&paymentId="
						+ global.getQuickteller().getPaymentId()
						+ "&customerRef="
						+ URLEncoder.encode(global.getQuickteller().getCustomerRef());

				Log.v("Params", param);

				api = new URL(param);

				BufferedReader br = new BufferedReader(new InputStreamReader(
						api.openStream()));
				String line;
				while ((line = br.readLine()) != null) {
					outputdata += line;
				}
				br.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return outputdata;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			Log.v("DATA", result);

			try {
				JSONObject object = new JSONObject(result);
				// A status of "success" in any letter case counts. A reply without a "status" key
				// throws and ends in the catch's error alert.
				if (object.getString("status").equalsIgnoreCase("SUCCESS")) {
					// These three values are stored for PayNWSC, which sends transactionRef and
					// requestRef back to the server.
					global.getQuickteller().setTransactionRef(
							object.getString("transactionRef"));
					global.getQuickteller().setRequestRef(
							object.getString("requestRef"));
					global.getQuickteller().setCustomerName(
							object.getString("name"));

					LayoutInflater li = LayoutInflater.from(context);
					View promptsView = li.inflate(R.layout.verifydetails, null);

					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							context);

					// set the verification layout to alert dialog builder
					alertDialogBuilder.setView(promptsView);
					final TextView prompt = (TextView) promptsView
							.findViewById(R.id.prompt);
					TextView promptText = (TextView) promptsView
							.findViewById(R.id.promptText);

					final EditText getPin = (EditText) promptsView
							.findViewById(R.id.editTextDialogUserInput);

					// The amount is parsed as a double, so a non-numeric amount throws
					// NumberFormatException and the catch shows the verify error. "%,.2f" turns
					// 5000 into 5,000.00 with grouping that depends on the default locale.
					promptText.setText("Customer:\t"
							+ global.getQuickteller().getCustomerName()
							+ "\nAmount:\tUGX "
							+ String.format("%,.2f", Double
									.parseDouble(global.getQuickteller()
											.getAmount()))
							+ "\nSend SMS TO:\t"
							+ global.getQuickteller().getPhone()
							+ "\nCustomerRef:\t"
							+ global.getQuickteller().getCustomerRef());
					prompt.setText("Enter PIN to Confirm payment of "
							+ String.format("%,.2f", Double
									.parseDouble(global.getQuickteller()
											.getAmount()))
							+ " for "
							+ global.getQuickteller().getCustomerRef());
					alertDialogBuilder
							.setCancelable(false)
							.setPositiveButton(
									"MAKE PAYMENT",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											// The typed PIN is trimmed and compared ignoring case.
											// Only a match starts the payment, and a mismatch
											// leaves the dialog closed with an error.
											if (getPin.getText().toString()
													.trim()
													.equalsIgnoreCase(
															global.getClient()
																	.getPin())) {
												progressDialog.setTitle("Making Payment...");
												progressDialog.show();
												new PayNWSC().execute();

											} else {
												alerter.alerterError("Incorrect Pin");
											}
										}
									})
							.setNegativeButton("Cancel",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.cancel();
										}
									});

					AlertDialog alertDialog = alertDialogBuilder.create();

					alertDialog.show();
				} else {
					alerter.alerterError("Invalid Meter Number Please Try Again!");
				}

			} catch (Exception e) {
				e.printStackTrace();
				alerter.alerterError("Could not verify the customer, Please check the details and Try Again");
			}
		}

	}

	/**
	 * Sends the payment using the references saved by VerifyCustomer and the form values. On
	 * success it builds receipt text into printContent.
	 */
	private class PayNWSC extends AsyncTask<String, String, String> {

		private String outputdata = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.setMessage("Making Payment....");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... strings) {
			try {
				URL api = null;
				
				String param = "http://test.billpay.example/clientquickteller/qt.php?transactionType=transact&paymentId="
						+ global.getQuickteller().getPaymentId()
						+ "&customerRef="
						+ URLEncoder.encode(global.getQuickteller().getCustomerRef());
				
				// transactionRef, requestRef and clientId are appended as they are. phone and
				// amount are URL-encoded.
				param += "&transactionRef="
						+ global.getQuickteller().getTransactionRef();
				param+="&requestRef="+global.getQuickteller().getRequestRef();
				
				param += "&phone="+URLEncoder.encode(global.getQuickteller().getPhone());
				param += "&amount="+URLEncoder.encode(global.getQuickteller().getAmount());
				param += "&clientId="+Utils.getUser(PayWaterActivity.this);
				param += "&description="+global.getQuickteller().getDescription();
				param += "&billerName=nwsc";
				
				Log.v("Params", param);

				api = new URL(param);

				BufferedReader br = new BufferedReader(new InputStreamReader(
						api.openStream()));
				String line;
				while ((line = br.readLine()) != null) {
					outputdata += line;
				}
				br.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return outputdata;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.dismiss();

			try {
				Log.v("DATA", result);
				JSONObject object = new JSONObject(result);
				// Any status other than success shows the server's own "message" as the error.
				if (object.getString("status").equalsIgnoreCase("SUCCESS")) {
					Date myDate = new Date();
					// Receipt time uses pattern dd.MM.yy HH:mm, that is two-digit day, month and
					// year, then 24-hour time.
					SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yy HH:mm");
					String date = sdf.format(myDate);

					String content = "      NWSC PURCHASE\n-----------------------------\nCustomer"
							+ "\t" + global.getQuickteller().getCustomerName();
					// The receipt reads "TransactionId" from this reply, a key different from the
					// "transactionRef" stored during verification.
					content += "\nTrans No" + "\t"
							+ ": " + object.getString("TransactionId");
					content += "\nMeter No" + "\t" + ": "
							+ global.getQuickteller().getCustomerRef();
					content += "\nPhone No" + "\t" + ": "
							+ global.getQuickteller().getPhone();
					content += "\nAmount" + "\t" + ":UGX "
							+ String.format("%,.2f", Double
									.parseDouble(global.getQuickteller()
											.getAmount()));
					content += "\nDate" + "\t" + ": " + date;
					content += "\nAgent" + "\t" + ": "
							+ global.getQuickteller().getAgentId();
					content += "\nMessage" + "\t" + ": "
							+ object.getString("message") + "\n";

					alerter.alerterSuccessSimple(object.getString("message"));
					printContent = content;
					
				} else {
					alerter.alerterError(object.getString("message"));
				}

			} catch (Exception e) {
				e.printStackTrace();
				// The transact request may already have been sent when parsing fails, so the
				// outcome cannot be told from this reply. That is why the message asks the user to
				// check before paying again.
				alerter.alerterError("Payment status unknown, Please check your statement before paying again");
			}
		}
	}

}
