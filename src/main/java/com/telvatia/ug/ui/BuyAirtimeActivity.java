/*
 * Buys airtime through three plain HTTP GETs to a quickteller endpoint, carrying state between
 * them on the application's shared quickteller object. onCreate starts SetBillers, which loads a
 * JSON list of billers into the spinner; picking one stores its id as paymentId and its name in
 * network. The button checks that both phone fields match, stores the reference, amount, phone and
 * description, and runs VerifyCustomer. On a successful verify, the returned refs and name are
 * stored and a PIN dialog is shown. A PIN matching Utils.getPin runs PayAirtime, which builds the
 * payment URL from the stored values and shows the server's message. PayAirtime depends on the
 * values set by the two earlier steps, so the order matters.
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
import com.telvatia.ug.models.AirtimeRequest;
import com.telvatia.ug.models.Item;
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

public class BuyAirtimeActivity extends Activity{
	Spinner spinner;
	List<Item>bundlesList;
	Button buyAirtimeButton;
	String [] serviceProviders={
			"Orange",
			"Smile",
			"Foris"
		};
	Spinner providersDropdown;
	Spinner bundlesDropdown;
	/**
	 * Starts empty and is set to the selected biller's display name; PayAirtime's switch maps it
	 * to a billerName.
	 */
	String network="";
	SharedPreferences pref;
	ProgressDialog progressDialog;
	ProgressDialog mdialog;
	String amount;
	EditText airtime_phoneNumberConfirm;
	ApiService service;
	AirtimeRequest request;
	Alerter alerter;
	EditText airtime_amount;
	EditText airtime_phoneNumber;
	String phoneNumber;
	final Context context=this;
	WaterDistrictsAdapter adapter;
	private Button button;
	private EditText result;
	List<Item> airtimes;
	/**
	 * The application object, cast to MyApp; its quickteller instance is the state shared by the
	 * button handler and all three tasks.
	 */
	MyApp global;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_airtime);
		service=new ApiClient().getRestAdapter().create(ApiService.class);
		alerter=new Alerter(context);
		progressDialog=new ProgressDialog(this);
		progressDialog.setMessage("Loading...");
		airtime_phoneNumber=(EditText)findViewById(R.id.airtime_phoneNumber);
		airtime_phoneNumberConfirm=(EditText)findViewById(R.id.airtime_phoneNumberConfirm);
		airtime_amount=(EditText)findViewById(R.id.airtime_amount);
		buyAirtimeButton=(Button)findViewById(R.id.buyAirtimeButton);
		// providersDropdown and spinner both refer to the serviceProvidersSpinner view; only
		// spinner receives the biller adapter.
		providersDropdown=(Spinner)findViewById(R.id.serviceProvidersSpinner);
		mdialog = new ProgressDialog(this);
		// onPostExecute is posted to the main thread and cannot run until onCreate returns, so
		// airtimes, spinner and global, which are assigned below, are set by the time it uses
		// them.
		new SetBillers().execute();
		airtimes=new ArrayList<>();
		// This replaces the dialog configured above, dropping its "Loading..." message; each task
		// sets its own message before showing it.
		progressDialog=new ProgressDialog(this);
		spinner = (Spinner)findViewById(R.id.serviceProvidersSpinner);
		global = (MyApp) getApplicationContext();
	    buyAirtimeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String confirmPhoneNumber=airtime_phoneNumberConfirm.getText().toString();
				String PhoneNumber=airtime_phoneNumber.getText().toString();
				// Plain string equality, so stray spaces count as a mismatch, while two empty
				// fields pass the check.
				if(PhoneNumber.equals(confirmPhoneNumber)){
					amount=airtime_amount.getText().toString();
					phoneNumber=airtime_phoneNumber.getText().toString();
					request=new AirtimeRequest();
					request.setAccount_number(Utils.getUser(BuyAirtimeActivity.this));
					request.setRecipient_number(phoneNumber);
					request.setAmount(amount);
					// The customer reference and amount are trimmed, but the phone is stored
					// untrimmed.
					global.getQuickteller().setCustomerRef(airtime_phoneNumber.getText().toString().trim());
					global.getQuickteller().setAmount(airtime_amount.getText().toString().trim());
					global.getQuickteller().setPhone(airtime_phoneNumber.getText().toString());
					String description="Airtime Purchase through quickteller for "+global.getQuickteller().getPhone();
					// The description is stored already URL-encoded, so PayAirtime appends it as
					// is, while the other values are encoded when the URL is built.
					global.getQuickteller().setDescription( URLEncoder.encode(description));


					// The verify call uses the paymentId from the current spinner selection and
					// the customer reference set just above.
					new VerifyCustomer().execute();
				}else{
					alerter.alerterError("Please Confirm Phone Number");
				}
				
			}
		});
	}

	private class SetBillers extends AsyncTask<String, String, String> {
		/**
		 * Each task instance has its own buffer; since it starts as "", the reply is never null
		 * even when the request fails.
		 */
		String outputdata = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mdialog.setMessage("Loading....");
			mdialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// Every line of the response is concatenated without newlines, which a JSON parser
				// accepts.
				URL url = new URL("http://test.mcash.example/clientquickteller/" +
						"qt.php?transactionType=getairtimebillerIds");
				BufferedReader bufferedReader = new BufferedReader(
						new InputStreamReader(url.openStream()));
				String line = null;
				while ((line = bufferedReader.readLine()) != null) {
					outputdata += line;
				}
				bufferedReader.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return outputdata;
		}

		@Override
		protected void onPostExecute(String reply) {
			super.onPostExecute(reply);
			mdialog.dismiss();
			Log.v("BILLERS", reply);
			try {
				// The reply is expected to be an array of objects with "id" and "name"; a missing
				// key throws JSONException into the catch below.
				JSONArray jsonArray = new JSONArray(reply);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					// Items are appended in reply order, and the adapter is built from this same
					// list, so spinner positions index it directly.
					airtimes.add(new Item(jsonObject.getString("id"), jsonObject.getString("name")));
				}
				Log.v("Airtimes", airtimes.toString());
				adapter = new WaterDistrictsAdapter(context, android.R.layout.simple_spinner_item,airtimes);
				spinner.setAdapter(adapter);
				spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						// The selected biller's id becomes the paymentId used by both the verify
						// and the pay URLs.
						global.getQuickteller().setPaymentId(airtimes.get(position).getId());

						network=airtimes.get(position).getName();				}
					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				alerter.alerterError("Could not load the billers, Please Try Again");
			}
		}


	}

	private class PayAirtime extends AsyncTask<String, String, String> {
		private String outputdata = "";
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.setMessage("Making Payment....");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			String url="";
			try {
				// customerRef, phone and amount are URL-encoded here; transactionRef, requestRef
				// and clientId are appended raw, and description was already encoded when it was
				// stored.
				url="http://test.mcash.example/clientquickteller/" +
						"qt.php?transactionType=transact&paymentId="+global.getQuickteller().getPaymentId()
						+"&customerRef="+URLEncoder.encode(global.getQuickteller().getCustomerRef());
				url+="&transactionRef="+global.getQuickteller().getTransactionRef();
				url+="&requestRef="+global.getQuickteller().getRequestRef();
				url+="&phone="+URLEncoder.encode(global.getQuickteller().getPhone());
				url+="&amount="+URLEncoder.encode(global.getQuickteller().getAmount());
				url+="&clientId="+ Utils.getUser(BuyAirtimeActivity.this);
				url+="&description="+global.getQuickteller().getDescription();

				// A name that matches no case leaves the billerName already on the shared object
				// unchanged, and that value is then appended below.
				switch (network){

					case "Airtel Airtime":
						global.getQuickteller().setBillerName("airtel");
						break;
					case "International Airtime Top Up":
						global.getQuickteller().setBillerName("international");

						break;
					case "MTN Airtime":
						global.getQuickteller().setBillerName("mtn");

						break;
					case "Africell Airtime":
						global.getQuickteller().setBillerName("africel");

						break;
					case "Roke Telcom":
						global.getQuickteller().setBillerName("roke");

						break;
					case "UTL Airtime":
						global.getQuickteller().setBillerName("utl");

						break;
					case "Vodafone Airtime":
						global.getQuickteller().setBillerName("vodafone");

						break;
					case "Smart Airtime":
						global.getQuickteller().setBillerName("smart");

						break;

				}
				url+="&billerName="+global.getQuickteller().getBillerName();
				Log.v("Params", url);
				// The whole request is a GET; any failure, including one inside the switch, ends
				// in the catch and returns what was read so far.
				URL url1 = new URL(url);
				BufferedReader bufferedReader1 = new BufferedReader(
						new InputStreamReader(url1.openStream()));
				String line1 = null;
				while ((line1 = bufferedReader1.readLine()) != null) {
					outputdata += line1;
				}
				bufferedReader1.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return outputdata;
		}

		@Override
		protected void onPostExecute(String reply) {
			super.onPostExecute(reply);
			progressDialog.dismiss();
			try {
				Log.v("DATA", reply);
				JSONObject jsonObject = new JSONObject(reply);
				// Case-insensitive, so "success" and "SUCCESS" both count as paid.
				if (jsonObject.getString("status").equalsIgnoreCase("SUCCESS")) {
					Date today = new Date();
					SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yy HH:mm");
					String date = dateFormat.format(today);
					String output;
					output="      AIRTIME PURCHASE" + "\n" +
							"-----------------------------\n" +
							"Trans No\t: " + jsonObject.getString("TransactionId") + "\n" +
							"Phone No\t: " + global.getQuickteller().getPhone() + "\n" +
							"Amount\t:UGX " + String.format("%,.2f", Double.parseDouble(global.getQuickteller().getAmount())) + "\n" +
							"Date\t: " + date + "\n" +
							"Agent\t: " + global.getQuickteller().getAgentId() + "\n"  +
							"Message\t: " + jsonObject.getString("message") + "\n";

					// Only the server's message is shown on success.
					alerter.alerterSuccessSimple(jsonObject.getString("message"));


				} else {
					alerter.alerterError(jsonObject.getString("message"));
				}
			} catch (Exception e) {
				// Any parse error, including an empty reply from a failed request, shows this
				// message rather than a clear failure, because the payment may or may not have
				// gone through.
				e.printStackTrace();
				alerter.alerterError("Payment status unknown, Please check your statement before paying again");
			}

		}

	}

	private class VerifyCustomer extends AsyncTask<String, String, String> {
		private String outputdata = "";
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.setMessage("Verifying Customer....");
			// Non-cancelable, so the user cannot dismiss it while the verify request is running.
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			String url="";
			try {
				// Verification sends only the paymentId and the encoded customer reference.
				url="http://test.mcash.example/clientquickteller/" +
						"qt.php?transactionType=verify&paymentId="+global.getQuickteller().getPaymentId()
						+"&customerRef="+URLEncoder.encode(global.getQuickteller().getCustomerRef());

				Log.v("Params", url);
				URL url1 = new URL(url);
				BufferedReader bufferedReader1 = new BufferedReader(
						new InputStreamReader(url1.openStream()));
				String line1 = null;
				while ((line1 = bufferedReader1.readLine()) != null) {
					outputdata += line1;
				}
				bufferedReader1.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return outputdata;
		}

		@Override
		protected void onPostExecute(String reply) {
			super.onPostExecute(reply);
			progressDialog.dismiss();
			Log.v("DATA", reply);
			try {
				JSONObject jsonObject = new JSONObject(reply);
				if (jsonObject.getString("status").equalsIgnoreCase("SUCCESS")) {
					// These refs and the customer name are what PayAirtime later puts in its URL,
					// so a payment cannot be built correctly without a successful verify first.
					global.getQuickteller().setTransactionRef(jsonObject.getString("transactionRef"));
					global.getQuickteller().setRequestRef(jsonObject.getString("requestRef"));
					global.getQuickteller().setCustomerName(jsonObject.getString("name"));

					LayoutInflater layoutInflater = LayoutInflater.from(context);
					View promptView = layoutInflater.inflate(R.layout.verifydetails, null);

					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
					alertDialogBuilder.setView(promptView);
					final TextView prompt = (TextView) promptView.findViewById(R.id.prompt);
					TextView promptText = (TextView) promptView.findViewById(R.id.promptText);

					final EditText getPin = (EditText) promptView.findViewById(R.id.editTextDialogUserInput);

					promptText.setText("Customer:\t" + global.getQuickteller().getCustomerName()
					+"\nAmount:\tUGX "+String.format("%,.2f",Double.parseDouble(global.getQuickteller().getAmount()))
							+"\nSend SMS TO:\t"+global.getQuickteller().getPhone()
							+"\nCustomerRef:\t"+global.getQuickteller().getCustomerRef());

					prompt.setText("Enter  PIN to Confirm payment of UGX "+String.format("%,.2f",Double.parseDouble(global.getQuickteller().getAmount())) +
							" for "+global.getQuickteller().getCustomerRef());
					alertDialogBuilder.setCancelable(false)
							.setPositiveButton("MAKE PAYMENT", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									// The PIN is checked locally, trimmed and case-insensitive,
									// against Utils.getPin, and it is not included in the payment
									// request.
									if (getPin.getText().toString().trim().equalsIgnoreCase(Utils.getPin(BuyAirtimeActivity.this))) {
										// PayAirtime's onPreExecute sets its own message and shows
										// the same dialog again before the request starts.
										progressDialog.setTitle("Making Payment...");
										progressDialog.show();
										new PayAirtime().execute();
									} else {
										alerter.alerterError("Incorrect Pin");
									}
								}
							})
							.setNegativeButton("Cancel",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											dialog.cancel();
										}
									});

					// create an alert dialog
					AlertDialog alertD = alertDialogBuilder.create();
					alertD.show();

				} else {
					// Any status other than success means the reference was not accepted, so the
					// flow stops and the stored refs are not updated.
					alerter.alerterError("Invalid Account Please Try Again!");
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Reached on a malformed or empty reply or on a missing key, and also when the
				// amount cannot be parsed for the dialog text.
				alerter.alerterError("Could not verify the customer, Please check the details and Try Again");
			}

		}

	}


}
