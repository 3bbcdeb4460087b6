/*
 * Runs a Zuku TV bill payment in three network steps that share the Quickteller object held by
 * MyApp and one ProgressDialog. On open, setZuku fetches the TV billers and stores the matching
 * biller id as the payment id. Tapping pay copies the smartcard number, amount, user phone and a
 * description into the shared object and starts VerifyCustomer. If verification succeeds, it
 * stores the references the gateway returns and asks for a PIN. A matching PIN starts MakePayment,
 * which sends every stored field, so the steps must run in this order.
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

public class ZukuActivity extends Activity {

    /**
     * Kept so the inner AsyncTask classes can inflate the confirmation layout and build the dialog
     * from this activity.
     */
    Context context = this;
    String agentPin;
    EditText bouquetAmount, smartcardField;
    Button payBtn;
    ProgressDialog progressDialog;
    MyApp global;
    String agentPhone;
    String action = "pay";

    Alerter alerter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zuku);

        alerter = new Alerter(this);
        // The cast assumes the application object is a MyApp; any other Application type throws
        // ClassCastException here.
        global = ((MyApp) getApplicationContext());
        // Loads the saved PIN into the shared Client, because the confirmation dialog in
        // VerifyCustomer checks the typed PIN against this value.
        global.getClient().setPin(Utils.getPin(ZukuActivity.this));
        progressDialog = new ProgressDialog(this);
        bouquetAmount = (EditText) findViewById(R.id.paytv_amount);
        payBtn = (Button) findViewById(R.id.buyBouquetButton);
        smartcardField = (EditText) findViewById(R.id.smartcard_no);

        // Starts the biller lookup at once, so a payment id is set before the user can verify;
        // until it finishes, the shared object keeps whatever payment id it already had.
        new setZuku().execute();


        payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The check runs on the untrimmed text, so input of only spaces passes here and
                // becomes an empty string after the trims below.
                if (smartcardField.getText().toString().isEmpty() || bouquetAmount.getText().toString().isEmpty()) {
                    alerter.alerterError("Insufficient Details provided");
                } else {


                    global.getQuickteller().setCustomerRef(smartcardField.getText().toString().trim());
                    global.getQuickteller().setAmount(bouquetAmount.getText().toString().trim());
                    global.getQuickteller().setPhone(Utils.getUser(ZukuActivity.this));
                    String desc = "Quickteller ZUKU TV payment for " + smartcardField.getText().toString().trim();
                    // The description is URL-encoded only here, while MakePayment appends it
                    // without encoding again; for example "...payment for 123 45" is stored as
                    // "...payment+for+123+45".
                    global.getQuickteller().setDescription(URLEncoder.encode(desc));

                    // Payment never starts here; it is started only from the PIN dialog that
                    // VerifyCustomer shows after a successful check.
                    new VerifyCustomer().execute();

                }


            }

        });

    }

    /**
     * Sends the transact request built from the shared Quickteller fields and reports the
     * gateway's status and message.
     */
    private class MakePayment extends AsyncTask<String, String, String> {
        /**
         * Collects the response body; if the request fails it stays empty, and the empty string
         * then fails JSON parsing in onPostExecute.
         */
        String outputdata = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Making Payment....");
            progressDialog.show();


        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                String baseurl = "http://test.payments-ug.example/clientquickteller/qt.php?";
                String transactiontype = "transactionType=transact";
                // The payment id, transaction and request references and the phone are appended as
                // stored, while customerRef and amount are URL-encoded at this point.
                String paymentId = "&paymentId=" + global.getQuickteller().getPaymentId();
                String customerRef = "&customerRef=" + URLEncoder.encode(global.getQuickteller().getCustomerRef());
                String transactionRef = "&transactionRef=" + global.getQuickteller().getTransactionRef();
                String requestRef = "&requestRef=" + global.getQuickteller().getRequestRef();
                String Senderphone = "&phone=" + global.getQuickteller().getPhone();
                String amount = "&amount=" + URLEncoder.encode(global.getQuickteller().getAmount());
                String clientId = "&clientId=" + Utils.getUser(ZukuActivity.this);
                String description = "&description=" + global.getQuickteller().getDescription();

                String Name = "&billerName=zuku_tv";
                String completeurl = baseurl +
                        transactiontype +
                        paymentId +
                        customerRef +
                        transactionRef +
                        requestRef +
                        Senderphone +
                        amount +
                        clientId +
                        description +
                        Name;
                Log.v("ParamsMessage", completeurl);

                URL url = new URL(completeurl);
                // openStream sends a plain GET, and the loop joins the lines with no separator, so
                // the body arrives as a single line of JSON.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(url.openStream()));
                String line = "";

                while ((line = bufferedReader.readLine()) != null) {
                    outputdata = outputdata + line;
                }
                bufferedReader.close();

            } catch (Exception e) {
                // Any network or IO error is only logged, and whatever text was read so far is
                // returned to onPostExecute.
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
                JSONObject jsonObject = new JSONObject(result);
                // The status is compared ignoring case; any other value shows the gateway's own
                // message as an error.
                if (!jsonObject.getString("status").equalsIgnoreCase("SUCCESS")) {
                    alerter.alerterError(jsonObject.getString("message"));
                } else {
                    Date date = new Date();
                    SimpleDateFormat sdf1 = new SimpleDateFormat("dd.MM.yy HH:mm");

                    StringBuilder sb = new StringBuilder();
                    sb.append("      ZUKU TV PURCHASE\n");
                    sb.append("-----------------------------\n");
                    sb.append("Trans No\t: " + jsonObject.getString("TransactionId") + "\n");
                    sb.append("Phone No\t: " + global.getQuickteller().getPhone() + "\n");
                    // The amount is parsed as a double and printed with grouping and two decimals,
                    // for example "50000" becomes "50,000.00" in a locale that uses comma
                    // grouping.
                    sb.append("Amount\t:UGX " + String.format("%,.2f", Double.parseDouble(global.getQuickteller().getAmount())) + "\n");
                    sb.append("Date\t: " + sdf1.format(date) + "\n");

                    sb.append("Agent" + "\t: " + global.getQuickteller().getAgentId() + "\n");
                    sb.append("Message\t: " + jsonObject.getString("message") + "\n");

                    alerter.alerterSuccessSimple(jsonObject.getString("message"));

                }
            } catch (Exception e) {
                e.printStackTrace();
                // The request may already have reached the gateway when parsing fails, so the user
                // is told the outcome is unknown rather than that it failed.
                alerter.alerterError("Payment status unknown, Please check your statement before paying again");
            }
        }
    }

    /**
     * Checks the customer reference against the selected biller, then asks for PIN confirmation
     * before any money moves.
     */
    private class VerifyCustomer extends AsyncTask<String, String, String> {
        private String outputdata = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Verifying Customer....");
            // The ProgressDialog is shared, so this non-cancelable setting also stays in force for
            // later tasks that show it.
            progressDialog.setCancelable(false);
            progressDialog.show();


        }

        @Override
        protected String doInBackground(String... arg0) {
            try {

                String baseurl = "http://test.payments-ug.example/clientquickteller/qt.php?";
                String transactiontype = "transactionType=verify";
                // This id comes from setZuku; if that lookup found no match, the id the shared
                // object held before is sent.
                String paymentId = "&paymentId=" + global.getQuickteller().getPaymentId();
                String customerRef = "&customerRef=" + URLEncoder.encode(global.getQuickteller().getCustomerRef());


                String completeurl = baseurl +
                        transactiontype +
                        paymentId +
                        customerRef;
                Log.v("Params", completeurl);

                URL url = new URL(completeurl);
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(url.openStream()));
                String line = "";

                while ((line = bufferedReader.readLine()) != null) {
                    outputdata = outputdata + line;
                }
                bufferedReader.close();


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
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getString("status").equalsIgnoreCase("SUCCESS")) {
                    // These references and the name are stored on the shared object; MakePayment
                    // later sends both references back to the gateway.
                    global.getQuickteller().setTransactionRef(jsonObject.getString("transactionRef"));
                    global.getQuickteller().setRequestRef(jsonObject.getString("requestRef"));
                    global.getQuickteller().setCustomerName(jsonObject.getString("name"));

                    LayoutInflater li = LayoutInflater.from(context);
                    final View promptsView = li.inflate(R.layout.verifydetails, null);
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    // Set the layout for the dialog
                    builder.setView(promptsView);
                    final TextView prompt = (TextView) promptsView.findViewById(R.id.prompt);
                    final TextView promptText = (TextView) promptsView.findViewById(R.id.promptText);
                    final EditText getPin = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);
                    // Double.parseDouble throws on a non-numeric amount, and the catch below then
                    // reports a verification failure even though the gateway returned SUCCESS.
                    promptText.setText("Customer:\t" + global.getQuickteller().getCustomerName() + "\nAmount:\t" +
                            "UGX " + String.format("%,.2f", Double.parseDouble(global.getQuickteller().getAmount())) + "\nSend SMS TO:\t" + global.getQuickteller().getPhone() + "\nCustomerRef:\t" + global.getQuickteller().getCustomerRef());
                    prompt.setText("Enter PIN to Confirm payment of " + String.format("%,.2f",
                            Double.parseDouble(global.getQuickteller().getAmount())) + " for " + global.getQuickteller().getCustomerRef());
                    // Add action buttons
                    builder.setCancelable(false)
                            .setPositiveButton("MAKE PAYMENT",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // Pay only when the entered PIN matches the stored one
                                            if (getPin.getText().toString().trim().equalsIgnoreCase(global.getClient().getPin())) {
                                                // Sets a title on the shared dialog; MakePayment's
                                                // onPreExecute then replaces the message and shows
                                                // it again.
                                                progressDialog.setTitle("Making Payment...");
                                                progressDialog.show();
                                                new MakePayment().execute();
                                            } else {
                                                alerter.alerterError("Incorrect Pin");
                                            }
                                        }
                                    }
                            )
                            .setNegativeButton("Cancel",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    }
                            );
                    // Create the AlertDialog
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();

                } else {
                    // Reached for any status other than SUCCESS, whatever message the gateway
                    // sent.
                    alerter.alerterError("Invalid Account Please Try Again!");
                }

            } catch (Exception e) {
                e.printStackTrace();
                alerter.alerterError("Could not verify the customer, Please check the details and Try Again");
            }

        }
    }

    /**
     * Fetches the list of TV billers and picks the Zuku payment id for the later requests.
     */
    private class setZuku extends AsyncTask<String, String, String> {
        String outputdata = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Loading..");
            progressDialog.show();


        }

        @Override
        protected String doInBackground(String... arg0) {
            try {

                String baseurl = "http://test.payments-ug.example/clientquickteller/qt.php?";
                String transactiontype = "transactionType=tvbillerIds";
                String completeurl = baseurl +
                        transactiontype;


                URL url = new URL(completeurl);
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(url.openStream()));
                String line = "";

                while ((line = bufferedReader.readLine()) != null) {
                    outputdata = outputdata + line;
                }
                bufferedReader.close();


            } catch (Exception e) {
                e.printStackTrace();
            }
            return outputdata;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            Log.v("ZUKU", result);
            try {
                Log.v("STAR", result);
                // Expects a JSON array of objects with "name" and "id" fields; any other shape
                // throws and lands in the catch below.
                JSONArray jsonarray = new JSONArray(result);
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonObject = jsonarray.getJSONObject(i);
                    // The match is case-sensitive, so "Zuku" matches but "ZUKU" does not; when
                    // several names match, the last one's id wins, and when none match the payment
                    // id is left unchanged.
                    if(jsonObject.getString("name").contains("uku")) {
                        global.getQuickteller().setPaymentId(jsonObject.getString("id"));
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
                alerter.alerterError("Could not load the billers, Please Try Again");
            }

        }
    }
}
