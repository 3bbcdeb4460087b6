/*
 * Collects a smart card number, phone and amount, then runs a three-step network flow to pay a TV
 * subscription bill. On create, setStartime loads the TV biller list and stores the matching
 * biller's payment id in the shared payment record held by MyApp. The pay button validates input,
 * fills that record and starts VerifyCustomer, which stores the transaction and request references
 * and the customer name, then shows a PIN dialog that starts MakePayment. Each step reads what
 * earlier steps wrote: the payment id must be set before verifying, and the verify references
 * before paying. All tasks share one ProgressDialog.
 */
package com.telvatia.ug.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telvatia.ug.R;
import com.telvatia.ug.Utils;
import com.telvatia.ug.ui.utils.MyApp;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class StartimesActivity extends Activity {

	EditText account_number, confirmAccout_number, phoneNumber, amount, agentPin;
	Button payButton;
	MyApp global;

	ProgressDialog progressDialog;
	Alerter alerter;
	Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_startimes);

		global = (MyApp) getApplicationContext();
		alerter = new Alerter(this);
		// Puts the saved PIN on the client object, because the confirmation dialog in
		// VerifyCustomer compares the typed PIN against this value.
		global.getClient().setPin(Utils.getPin(this));
		progressDialog = new ProgressDialog(this);

		account_number = (EditText) findViewById(R.id.smartcard_no);
		phoneNumber = (EditText) findViewById(R.id.client_phoneNumber);
		amount = (EditText) findViewById(R.id.paytv_amount);
		// Prefills the phone field with the stored user, which MakePayment also sends as clientId.
		phoneNumber.setText(Utils.getUser(this));

		// Starts at creation so the biller's payment id is normally stored before the user can
		// press pay, since VerifyCustomer reads it to build its URL.
		new setStartime().execute();

		payButton = (Button) findViewById(R.id.buyBouquetButton);
		payButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Checks run in order and stop at the first failure: the account needs at least 11
				// characters, the phone exactly 10, and the amount at least 4 characters and a
				// value of 500 or more. For example, "0500" passes both amount checks, while "499"
				// fails on length.
				if(account_number.getText().toString().length()<11) {
					alerter.alerterError("Invalid Account Number");
				}else if(phoneNumber.getText().toString().length()!=10) {
					alerter.alerterError("Invalid Phone Number");
				}else if(amount.getText().toString().length()<4) {
					alerter.alerterError("Invalid Amount");
				}else if(Double.valueOf(amount.getText().toString())<500) {
					alerter.alerterError("Amount must be greater than 500");
				}else{

					System.out.println("ALL IS AOK.................");


					// Values are trimmed before storing, but the checks above measured the
					// untrimmed text.
					global.getQuickteller().setAmount(amount.getText().toString().trim());
					global.getQuickteller().setCustomerRef(account_number.getText().toString().trim());
					global.getQuickteller().setPhone(phoneNumber.getText().toString().trim());

					String desc = "Quickteller Startimes Subscription for " + global.getQuickteller().getCustomerRef();
					// The description is URL-encoded once here, and MakePayment appends it to the
					// URL as is, while it encodes customerRef, phone and amount itself at send
					// time.
					global.getQuickteller().setDescription(URLEncoder.encode(desc));

					new VerifyCustomer().execute();
				}
			}
		});

	}


	/**
	 * Sends the transact request built from every field the click handler and VerifyCustomer
	 * stored, then shows the server's message as success or error.
	 */
	private class MakePayment extends AsyncTask<String, String, String> {
		String outputdata = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.setMessage("Making Payment....");

			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... strings) {
			try {
				String urlParameters = "http://api.billpay.example/clientquickteller/qt.php?transactionType=transact&paymentId="+global.getQuickteller().getPaymentId()+"&customerRef="+URLEncoder.encode(global.getQuickteller().getCustomerRef());
				// transactionRef and requestRef come from the verify response, so this task must
				// run after a successful VerifyCustomer.
				urlParameters = urlParameters + "&transactionRef="+global.getQuickteller().getTransactionRef();
				urlParameters = urlParameters + "&requestRef="+global.getQuickteller().getRequestRef();
				urlParameters = urlParameters + "&phone="+URLEncoder.encode(global.getQuickteller().getPhone());
				urlParameters = urlParameters + "&amount="+URLEncoder.encode(global.getQuickteller().getAmount());
				urlParameters = urlParameters + "&clientId="+Utils.getUser(StartimesActivity.this);
				urlParameters = urlParameters + "&description="+global.getQuickteller().getDescription();
				urlParameters = urlParameters + "&billerName=startimes";

				Log.v("ParamsMessage",urlParameters);
				URL url = new URL(urlParameters);
				// openStream issues a GET, and lines are joined without separators, which is fine
				// for a JSON body.
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(url.openStream()));
				String line;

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
		protected void onPostExecute(String s) {
			super.onPostExecute(s);

			progressDialog.dismiss();


			try {

				Log.v("DATA",s);

				JSONObject responseObject = new JSONObject(s);

				// The status is compared case-insensitively; any other value shows the server's
				// message as an error.
				if(responseObject.getString("status").equalsIgnoreCase("SUCCESS")){

					Date date = new Date();
					SimpleDateFormat df =  new SimpleDateFormat("dd.MM.yy HH:mm");
					String formattedDate = df.format(date);

					String receipt = "      STARTIMES TV PURCHASE\n-----------------------------\nTrans No\t: "+responseObject.getString("TransactionId")+"\nPhone No\t: "+
							global.getQuickteller().getPhone()+"\nAmount\t:UGX "+ String.format("%,.2f",Double.parseDouble(global.getQuickteller().getAmount()))+"\n"+"Date\t: "+formattedDate+
							"\nAgent\t: "+ global.getQuickteller().getAgentId()+"\nMessage\t: "+responseObject.getString("message")+"\n";


					alerter.alerterSuccessSimple(responseObject.getString("message"));



				}else{
					alerter.alerterError(responseObject.getString("message"));
				}

			}catch (Exception e){
				e.printStackTrace();
				// Parse errors and missing keys, including an empty body, end here, and the
				// message warns that the payment may still have gone through.
				alerter.alerterError("Payment status unknown, Please check your statement before paying again");
			}

		}
	}

	/**
	 * Asks the server to confirm the customer reference for the stored payment id, saves the
	 * returned references and name, and asks for the PIN before paying.
	 */
	private class VerifyCustomer extends AsyncTask<String, String, String> {
		private String outputdata = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progressDialog.setMessage("Verifying Customer....");
			// The flag is set on the shared dialog, so it also stays non-cancelable for
			// MakePayment.
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... strings) {
			try {

				String urlParameters = "http://api.billpay.example/clientquickteller/qt.php?transactionType=verify&paymentId="+global.getQuickteller().getPaymentId()+"&customerRef="+URLEncoder.encode(global.getQuickteller().getCustomerRef());
				Log.v("Params",urlParameters);
				URL url = new URL(urlParameters);
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(url.openStream()));
				String line;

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
		protected void onPostExecute(String s) {
			super.onPostExecute(s);

			progressDialog.dismiss();
			Log.v("DATA",s);


			JSONObject responseObject = null;
			try {

				// Expects a JSON object with status and, on success, transactionRef, requestRef
				// and name; getString throws when any is missing, which leads to the catch block.
				responseObject = new JSONObject(s);

				if(responseObject.getString("status").equalsIgnoreCase("SUCCESS")){

					// Stored in the shared record because MakePayment reads both back when
					// building its request.
					global.getQuickteller().setTransactionRef(responseObject.getString("transactionRef"));
					global.getQuickteller().setRequestRef(responseObject.getString("requestRef"));

					String name = responseObject.getString("name");

					global.getQuickteller().setCustomerName(name);

					LayoutInflater inflater = LayoutInflater.from(context);
					View alertDialogView = inflater.inflate(R.layout.verifydetails, null);
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
					alertDialogBuilder.setView(alertDialogView);

					final TextView promtTitle = (TextView) alertDialogView.findViewById(R.id.prompt);
					final TextView promtText = (TextView) alertDialogView.findViewById(R.id.promptText);
					final EditText userInput = (EditText) alertDialogView.findViewById(R.id.editTextDialogUserInput);

					// Amounts are shown with grouping and two decimals, so "15000" becomes
					// "15,000.00".
					promtText.setText("Customer:\t"+global.getQuickteller().getCustomerName()+"\nAmount:\tUGX "+String.format("%,.2f",Double.parseDouble(global.getQuickteller().getAmount()))+"\nSend SMS TO:\t"+global.getQuickteller().getPhone()+
							"\nCustomerRef:\t"+global.getQuickteller().getCustomerRef());

					promtTitle.setText("Enter your PIN to Confirm payment of "+ String.format("%,.2f",Double.parseDouble(global.getQuickteller().getAmount()))+" for "+global.getQuickteller().getCustomerRef());
			alertDialogBuilder.setCancelable(false).setPositiveButton("MAKE PAYMENT", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							// The typed PIN is trimmed and compared case-insensitively with the
							// PIN set in onCreate; the payment starts only on a match.
							if (userInput.getText().toString().trim().equalsIgnoreCase(global.getClient().getPin())) {
								// Sets only the title; MakePayment's onPreExecute then sets the
								// message and shows the same dialog.
								progressDialog.setTitle("Making Payment...");
								progressDialog.show();

								new MakePayment().execute();

							}else{
								alerter.alerterError("Incorrect Pin");
							}


						}
					}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});

					final AlertDialog alert = alertDialogBuilder.create();

				    alert.show();

				}else{

					alerter.alerterError("Invalid Account Please Try Again!");
				}
			}catch (Exception e){
				e.printStackTrace();
				alerter.alerterError("Could not verify the customer, Please check the details and Try Again");
			}



		}
	}

	private class pickPaymentIds extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);

		}

		@Override
		protected String doInBackground(String... strings) {
			return null;
		}
	}

	/**
	 * Loads the TV biller list and stores the payment id of the matching biller in the shared
	 * record.
	 */
	private class setStartime extends AsyncTask<String,String,String>{
		String outputdata = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progressDialog.setMessage("Loading..");
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... strings) {
			try {
				String urlParameters = "http://api.billpay.example/clientquickteller/qt.php?transactionType=tvbillerIds";
				URL url = new URL(urlParameters);
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(url.openStream()));
				String line;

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
		protected void onPostExecute(String s) {
			super.onPostExecute(s);

			progressDialog.dismiss();
			try {
				Log.v("STAR",s);
				// The body must be a JSON array whose objects each carry name and id, otherwise
				// the catch block reports the failure.
				JSONArray responseArray =  new JSONArray(s);

				// Take the payment id of the Startimes biller from the TV biller list
				for(int i=0; i<responseArray.length(); i++){

					JSONObject jsonObject = responseArray.getJSONObject(i);

					String name = jsonObject.getString("name");
					// Every entry whose name contains "tar" overwrites the payment id, so the last
					// match wins; with no match the id is left unchanged.
					if(name.contains("tar")){

						String pid = jsonObject.getString("id");

						global.getQuickteller().setPaymentId(pid);

					}
				}

			}catch (Exception e){
				e.printStackTrace();
				alerter.alerterError("Could not load the billers, Please Try Again");
			}
		}
	}
}
