/*
 * Pays a Multichoice bill through a Quickteller web endpoint in three background steps that share
 * one Quickteller object held by MyApp. On start setBouquets fills the spinner, and picking a
 * bouquet stores its id and writes its price into the amount field. The buy button stores amount,
 * phone, card number and description and runs VerifyCustomer, which saves the references and
 * customer name and opens a PIN dialog; a matching PIN runs PayMultichoice with everything stored
 * so far. Each step reads the HTTP reply on a worker thread and parses JSON on the UI thread,
 * where any failure becomes an error alert.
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
import android.text.Html;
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
import com.telvatia.ug.ui.utils.MyApp;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class MultichoiceActivity extends Activity {
	/**
	 * Base for every request; each task adds its own transactionType and query parameters.
	 */
	private static final String QUICKTELLER_LINK = "https://test.payments.example/clientquickteller/qt.php";
	ArrayList<Item> bouquets;
	ProgressDialog progressDialog;
	WaterDistrictsAdapter adapter;
	Context context = this;
	/**
	 * Id of the selected bouquet, also copied into the Quickteller paymentId that both later
	 * requests send.
	 */
	String pickBillerId = "";
	Alerter alerter;
	SharedPreferences pref;
	MyApp global;
	EditText smartcardno,paytvamount,bouquetAmount;
	Spinner bouquetsDropdown;
	Button buyBouquetButton;
	

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_multichoice);
		
		// bouquetAmount and paytvamount are bound to the same view, so the price written on
		// bouquet selection is what the buy button later reads.
		bouquetAmount=(EditText) findViewById(R.id.paytv_amount);
		alerter = new Alerter(this);
		paytvamount=(EditText) findViewById(R.id.paytv_amount);
		smartcardno=(EditText) findViewById(R.id.smartcard_no);
		bouquetsDropdown=(Spinner) findViewById(R.id.bundleChoices);
		bouquets = new ArrayList<Item>(); 		
		global = ((MyApp) getApplicationContext());
		bouquets = new ArrayList<Item>();
		
		progressDialog=new ProgressDialog(this);
		buyBouquetButton=(Button) findViewById(R.id.buyBouquetButton);
		buyBouquetButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				if (!paytvamount.getText().toString().isEmpty() && !smartcardno.getText().toString().isEmpty()) {
					// Keeps digits only, so a field showing "UGX  90,000" is stored as "90000";
					// that value is later parsed with Double.parseDouble and sent as the amount.
					global.getQuickteller().setAmount(paytvamount.getText().toString().trim().replaceAll("[^\\d]", ""));//keep digits only
					global.getQuickteller().setPhone(Utils.getUser(MultichoiceActivity.this));
					global.getQuickteller().setCustomerRef(smartcardno.getText().toString());
					String desc = "Quickteller Multichoice Payment for "+Utils.getUser(MultichoiceActivity.this);
					// Encoded once here because PayMultichoice appends the description to the URL
					// without encoding it again.
					global.getQuickteller().setDescription(URLEncoder.encode(desc));
					// Runs only when both fields are non-empty; verification also sends the
					// paymentId set by a bouquet selection.
					new VerifyCustomer().execute();
					
				}else{
					Crouton.makeText(MultichoiceActivity.this,
							  "Insufficient Details provided!",
							  Style.ALERT).show();				}
			}
		});
		// Until this finishes the spinner is empty and no paymentId is set.
		new setBouquets().execute();//get available multichoice bundles
	}
	
	/**
	 * Queries the multichoice biller; its onPostExecute also installs the spinner listener, so
	 * selection handling exists only after a successful load.
	 */
	private class setBouquets extends AsyncTask<String, String, String> {
		private String billerName = "multichoice";
		private String transType  = "querybiller";
		private String outputdata = "";
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.setMessage("Please wait....");
			progressDialog.show();
			progressDialog.setCancelable(false);
		}

		@Override
		protected String doInBackground(String... params) {
			try{
				String urls=QUICKTELLER_LINK+"?billerName="+billerName+"&transactionType="+transType;
				Log.v("Params", urls);
				URL url = new URL(urls);
				BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
				String line=null;
				// Lines are joined without separators, which is enough for JSON; on any exception
				// the partial or empty text is returned and parsing in onPostExecute fails.
				while ((line = in.readLine()) != null)
				{
					outputdata += line;
				}
				in.close();
			}catch(Exception e){e.printStackTrace();}
			return outputdata;	
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			Log.v("DATA", result);
			JSONArray jsn;
			try {
			    JSONObject jsonObject;
				// An empty or non-array reply throws here and is reported by the catch below.
				jsn = new JSONArray(result);
			    
				for (int i = 0; i < jsn.length(); i++) {
					jsonObject = jsn.getJSONObject(i);
					// Each id and name is passed through Html.fromHtml twice, so text escaped
					// twice, such as &amp;amp;, ends up as a plain &.
					bouquets.add(new Item(Html.fromHtml(Html.fromHtml(jsonObject.getString("id")).toString()).toString(),Html.fromHtml(Html.fromHtml(jsonObject.getString("name")).toString()).toString()));
					Log.v("", "ID"+bouquets.get(i).getId() +":"+ "NAME"+bouquets.get(i).getName());
				}
				
				adapter = new WaterDistrictsAdapter(context,android.R.layout.simple_spinner_item,bouquets);
				bouquetsDropdown.setAdapter(adapter);
				bouquetsDropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		            @Override
		            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
		            	String name=bouquets.get(position).getName();
		            	pickBillerId=bouquets.get(position).getId();	
		            	global.getQuickteller().setPaymentId(pickBillerId);
		            	// Each name must contain UGX, otherwise indexOf returns -1 and substring
		            	// throws. For "Plan A UGX 90,000" amount first holds "Plan A ", name then
		            	// becomes "UGX 90,000", and amount becomes " 90,000".
		            	String amount = name.substring(0, name.indexOf("UGX"));
		                System.out.println(amount);
		              
		                name = name.substring(amount.length(), name.length());                
		                amount = name.replace("UGX", "");
		                System.out.println(amount);
		                
		                bouquetAmount.setText("UGX "+amount);
		            	global.getQuickteller().setPaymentId(bouquets.get(position).getId());

		            }

		            @Override
		            public void onNothingSelected(AdapterView<?> parentView) {
		            }
			});
				
				
			}catch(Exception e){e.printStackTrace();alerter.alerterError("Could not load the bouquets, Please Try Again");}
		}
	}
	
	
	
	/**
	 * Second step; it reads the paymentId and customerRef stored by the spinner and the buy
	 * button.
	 */
	private class VerifyCustomer extends AsyncTask<String, String, String> {
		private String transType  = "verify";
		private String outputdata = "";
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.setMessage("Verifying Customer....");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			try{
				// The reply must be a JSON object with a status field; the smartcard number is
				// URL-encoded here.
				String urls= QUICKTELLER_LINK+"?transactionType="+transType+"&paymentId="+global.getQuickteller().getPaymentId()+"&customerRef="+URLEncoder.encode(global.getQuickteller().getCustomerRef());
				Log.v("Params", urls);
				URL url = new URL(urls);
				BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
				String line=null;
				while ((line = in.readLine()) != null)
				{
					outputdata += line;
				}
				in.close();
			}catch(Exception e){e.printStackTrace();}
			return outputdata;	
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			Log.v("DATA", result);
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(result);
				
				// SUCCESS is matched ignoring case; the three saved values are needed by
				// PayMultichoice, and a missing key throws into the catch.
				if(jsonObject.getString("status").equalsIgnoreCase("SUCCESS")){
					global.getQuickteller().setTransactionRef(jsonObject.getString("transactionRef"));
					global.getQuickteller().setRequestRef(jsonObject.getString("requestRef"));
					global.getQuickteller().setCustomerName(jsonObject.getString("name"));
					
					LayoutInflater li = LayoutInflater.from(context);
					View promptsView = li.inflate(R.layout.verifydetails, null);
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
					// set verifydetails.xml to alertdialog builder
					alertDialogBuilder.setView(promptsView);
					
					TextView promptTitle=(TextView) promptsView.findViewById(R.id.prompt);
					TextView promptText=(TextView) promptsView.findViewById(R.id.promptText);
					final EditText getPin=(EditText) promptsView.findViewById(R.id.editTextDialogUserInput);
					// Amount is the digit-only string saved by the buy button, shown with grouping
					// and two decimals, so 90000 appears as 90,000.00; an empty amount throws
					// NumberFormatException and ends in the verification error alert.
					promptText.setText("Customer:\t"+global.getQuickteller().getCustomerName()+
							"\nAmount:\tUGX "+
							String.format("%,.2f",Double.parseDouble(global.getQuickteller().getAmount()))+
							
							"\nSend SMS TO:\t"+global.getQuickteller().getPhone()+
							"\nCustomerRef:\t"+global.getQuickteller().getCustomerRef());
					promptTitle.setText("Enter your PIN to Confirm payment of "+
					String.format("%,.2f",Double.parseDouble(global.getQuickteller().getAmount()))+
							" for "+global.getQuickteller().getCustomerRef());
					alertDialogBuilder.setCancelable(false)
					    .setPositiveButton("MAKE PAYMENT",
					      new DialogInterface.OnClickListener() {
					    public void onClick(DialogInterface dialog,int id) {
					    	// The entered PIN is trimmed and compared case-insensitively with
					    	// Utils.getPin; only a match starts the payment, while a mismatch
					    	// shows an alert as the dialog closes.
					    	if (getPin.getText().toString().trim().equalsIgnoreCase(Utils.getPin(MultichoiceActivity.this))) {
					    		progressDialog.setTitle("Making Payment...");
								progressDialog.show();
								new PayMultichoice().execute();
							}else{
								alerter.alerterError("Incorrect Pin");
							}
					    }
					  })
					.setNegativeButton("Cancel",
					  new DialogInterface.OnClickListener() {
					    public void onClick(DialogInterface dialog,int id) {
					      dialog.cancel();
					    }
					  });
					
					AlertDialog promptDialog = alertDialogBuilder.create();
					promptDialog.show();
				}else{
					//InvalidAccount Please try again
					alerter.alerterError("Invalid Account Please Try Again!");
				}
				
			
			}catch(Exception e){e.printStackTrace();alerter.alerterError("Could not verify the customer, Please check the details and Try Again");}
		}
	}
	
	private class PayMultichoice extends AsyncTask<String, String, String> {
		private String transType  = "transact";
		private String outputdata = "";
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.setMessage("Making Payment....");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			try{
				String urls= QUICKTELLER_LINK+"?transactionType="+transType+"&paymentId="+global.getQuickteller().getPaymentId()+"&customerRef="+URLEncoder.encode(global.getQuickteller().getCustomerRef());
				// Adds the references from verification, phone, amount, client id and the already
				// encoded description; phone, amount and references are appended as stored,
				// without encoding.
				String urls1 = urls+"&transactionRef="+global.getQuickteller().getTransactionRef()+"&requestRef="+global.getQuickteller().getRequestRef()+"&phone="+global.getQuickteller().getPhone()+"&amount="+global.getQuickteller().getAmount()+"&clientId="+Utils.getUser(MultichoiceActivity.this)+"&description="+global.getQuickteller().getDescription()+"&billerName=multichoice";
				Log.v("Params", urls1);
				URL url = new URL(urls1);
				BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
				String line=null;
				while ((line = in.readLine()) != null)
				{
					outputdata += line;
				}
				in.close();
			}catch(Exception e){e.printStackTrace();}
			return outputdata;	
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			
			JSONObject jsonObject;
			try {
				Log.v("DATA", result);
				jsonObject = new JSONObject(result);
				
				// The reply needs status and message, plus TransactionId on success; a failed or
				// empty reply lands in the catch, whose message warns that the payment may already
				// have gone through.
				if(jsonObject.getString("status").equalsIgnoreCase("SUCCESS")){
					Date date = new Date();
					SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yy HH:mm");
					String formattedDate = sdf.format(date);
					String receiptData = "      MULTICHOICE PURCHASE\n"
							+"-----------------------------\n"
							+"Customer:\t"+global.getQuickteller().getCustomerName()+"\n"
							+"Trans No\t: "+jsonObject.getString("TransactionId")+"\n"
							+"Card No\t: "+global.getQuickteller().getCustomerRef()+"\n"
							+"Phone No\t: "+global.getQuickteller().getPhone()+"\n"
							+"Amount\t:UGX "+String.format("%,.2f",Double.parseDouble(global.getQuickteller().getAmount()))+"\n"
							+"Date\t: "+formattedDate+"\n"
							+"Agent\t: "+global.getQuickteller().getAgentId()+"\n"
							+"Message\t: "+jsonObject.getString("message")+"\n"
							;					    
				    
						alerter.alerterSuccessSimple(jsonObject.getString("message"));
				}else{
					alerter.alerterError(jsonObject.getString("message"));
				}
				
			
			}catch(Exception e){e.printStackTrace();alerter.alerterError("Payment status unknown, Please check your statement before paying again");}
		}
	}

}
