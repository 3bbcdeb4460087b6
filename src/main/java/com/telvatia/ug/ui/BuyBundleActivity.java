/*
 * Runs a three-step mobile data purchase over plain HTTP GET requests, keeping its state in the
 * shared payment object returned by global.getQuickteller(). Choosing a provider sets a biller
 * name and starts setBundles, which fetches that biller's bundles into the second spinner;
 * choosing a bundle stores its id as the payment id. The buy button stores the recipient, amount
 * and description, then starts VerifyCustomer. A successful verification supplies transaction and
 * request references and opens a PIN dialog, and a correct PIN starts PayBundle, which sends every
 * stored value and reports the outcome. All three tasks share one ProgressDialog, each showing it
 * before its request and dismissing it when the response arrives.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telvatia.ug.R;
import com.telvatia.ug.Utils;
import com.telvatia.ug.adapters.BouquetsAdapter;
import com.telvatia.ug.adapters.WaterDistrictsAdapter;
import com.telvatia.ug.models.BouquetsRequest;
import com.telvatia.ug.models.DataBundleRequest;
import com.telvatia.ug.models.Item;
import com.telvatia.ug.models.Network;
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

public class BuyBundleActivity extends Activity {
    //#############CONNECTION
    RestAdapter restAdapter;
    ApiService service;
    ProgressDialog progressDialog;
    //#####################
    DataBundleRequest dataBundleRequest;
    BouquetsAdapter bouquetsAdapter;
    /**
     * ButterKnife fills this field in onCreate; accountIdField is later looked up from the same
     * R.id.phoneNumber, so both fields refer to one EditText.
     */
    @InjectView(R.id.phoneNumber)
    EditText phoneNumberField;
    EditText amountField;
    EditText accountIdField;
    EditText clientNumberField;
    Button buyBundleButton;
    Spinner serviceProvidersDropdown;
    Spinner bundlesDropdown;
    String accountID;
    String selectedBundle;
    String amount;
    ArrayList<Network> networks;
    ArrayList<String> dnetworks;
    BouquetsRequest bundlesRequest;
    List<Item> bundlesList;
    /**
     * Application object whose getClient() and getQuickteller() hold the PIN and the payment state
     * read and written by the click handlers and tasks below.
     */
    MyApp global;
    Alerter alerter;
    SharedPreferences pref;
    String[] serviceProviders = new String[]{
            "Africell",
            "Airtel",
            "MTN",
            "UTL",
            "Tangerine",
            "Smile",
            "Vodaphone",
    };
    /**
     * Looked up from the same spinner id as serviceProvidersDropdown, so the buy button reads its
     * provider from the spinner whose listener sets the biller name.
     */
    Spinner providersDropdown;
    Spinner bundlesDropdown2;
    /**
     * Replaced each time setBundles parses a response, and backs bundlesDropdown.
     */
    WaterDistrictsAdapter adapter;
    Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_bundle);
        // Must follow setContentView, because injection looks up views in the layout that was just
        // set.
        ButterKnife.inject(this);
        restAdapter = new ApiClient().getRestAdapter();
        service = restAdapter.create(ApiService.class);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        bundlesRequest = new BouquetsRequest();
        dataBundleRequest = new DataBundleRequest();
        dataBundleRequest.setAccount_number(Utils.getUser(this));
        global = ((MyApp) getApplicationContext());
        bundlesList = new ArrayList<Item>();
        dnetworks = new ArrayList<String>();


        // The order of this list fixes the spinner positions, and each name must match a case in
        // the provider listener below, or the previous biller name stays in effect.
        networks = new ArrayList<Network>();
        networks.add(new Network("Africell"));
        networks.add(new Network("Airtel"));
        networks.add(new Network("MTN"));
        networks.add(new Network("UTL"));
        networks.add(new Network("Tangerine"));
        networks.add(new Network("Smile"));
        networks.add(new Network("Smart"));
        networks.add(new Network("Roke Telkom"));

        //SETUP pin

        global.getClient().setPin(Utils.getPin(this));


        alerter = new Alerter(context);


        providersDropdown = (Spinner) findViewById(R.id.serviceProvidersSpinner);
        bundlesDropdown = (Spinner) findViewById(R.id.bundleChoices);
        accountIdField = (EditText) findViewById(R.id.phoneNumber);
        amountField = (EditText) findViewById(R.id.bundle_amount);
        buyBundleButton = (Button) findViewById(R.id.buyBundleButton);

        serviceProvidersDropdown = (Spinner) findViewById(R.id.serviceProvidersSpinner);


        // Copies the names into dnetworks so that the adapter and the listener index one list:
        // spinner position i is dnetworks.get(i).
        for (int i = 0; i < networks.size(); i++) {
            dnetworks.add(networks.get(i).getName());
        }


//CREATE ADAPTER for provider
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, dnetworks);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        serviceProvidersDropdown.setAdapter(dataAdapter);

        // Android reports a spinner's initial selection, so the first provider's biller name is
        // set and its bundles are loaded without any user action.
        serviceProvidersDropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String name = dnetworks.get(i);
                // A String switch compares with equals, so names must match exactly, including
                // case; a name with no case leaves the earlier biller name in place.
                switch (name) {

                    case "Africell":
                        global.getQuickteller().setBillerName("africel_data");

                        break;
                    case "Airtel":
                        global.getQuickteller().setBillerName("airtel_data");
                        break;
                    case "MTN":
                        global.getQuickteller().setBillerName("mtn_data");
                        break;
                    case "UTL":
                        global.getQuickteller().setBillerName("utl_data");
                        break;
                    case "Tangerine":
                        global.getQuickteller().setBillerName("tangerine_data");
                        break;
                    case "Smile":
                        global.getQuickteller().setBillerName("smile_data");
                        break;
                    case "Smart":
                        global.getQuickteller().setBillerName("smart_data");
                        break;
                    case "Roke Telkom":
                        global.getQuickteller().setBillerName("roke_data");
                        break;
                }


                // Runs after the biller name is set, because setBundles reads it when building its
                // query URL.
                new setBundles().execute();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        buyBundleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The provider is taken as the text of the row view that the spinner currently
                // shows for its selection.
                dataBundleRequest.setProvider(((TextView) providersDropdown.getSelectedView()).getText().toString());
                dataBundleRequest.setRecipient_number(accountIdField.getText().toString());
                dataBundleRequest.setBundle_type(selectedBundle);
                dataBundleRequest.setAmount(amountField.getText().toString());
                // The trimmed values are the ones verification and payment use; customerRef is
                // URL-encoded again each time a request URL is built.
                global.getQuickteller().setCustomerRef(accountIdField.getText().toString().trim());
                global.getQuickteller().setAmount(amountField.getText().toString().trim());
                String desc = " Quickteller Data bundle purchase for : " + global.getQuickteller().getCustomerRef() + " UGX " + global.getQuickteller().getAmount();
                // The description is encoded once here and appended as is in PayBundle, so it must
                // not be encoded again there; encoding turns spaces into + and the colon into %3A.
                global.getQuickteller().setDescription(URLEncoder.encode(desc));
                // Verification always runs first, and payment starts only from its PIN dialog, so
                // the references that PayBundle reads are stored before it runs.
                new VerifyCustomer().execute();



            }
        });

    }

    /**
     * Asks the server to check the customer reference against the selected payment id; on success
     * it keeps the returned references and the customer name for PayBundle.
     */
    private class VerifyCustomer extends AsyncTask<String, String, String> {
        /**
         * A new task is created for each click, so this buffer never carries one response into the
         * next.
         */
        private String outputdata = "";


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog.setMessage("Verifying Customer....");
            // Non-cancelable, so back-press cannot dismiss the dialog; only onPostExecute closes
            // it.
            progressDialog.setCancelable(false);
            progressDialog.show();


        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                // paymentId is set only by the bundle spinner's listener in setBundles, so it is
                // the id of whichever bundle is currently selected.
                String params = "http://test.billing.example/clientquickteller/qt.php?transactionType=verify&paymentId="
                        + global.getQuickteller().getPaymentId() + "&customerRef="
                        + URLEncoder.encode(global.getQuickteller().getCustomerRef());
                Log.v("Params", params);


                URL url = new URL(params);

                // Concatenates every line without its line break, which keeps a JSON body intact.
                BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream()));
                String strTemp = "";
                while (null != (strTemp = br.readLine())) {
                    outputdata += strTemp;
                }
                br.close();

            } catch (Exception ex) {
                // A network or URL error is only logged, and outputdata keeps whatever was read,
                // often an empty string; onPostExecute then fails to parse it and shows the verify
                // error.
                ex.printStackTrace();
            }


            return outputdata;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            progressDialog.dismiss();
            Log.v("DATA", s);

            JSONObject object = null;
            try {
                object = new JSONObject(s);

                // getString throws if status is missing, which lands in the catch below; the
                // comparison ignores case.
                if (object.getString("status").equalsIgnoreCase("SUCCESS")) {
                    global.getQuickteller().setTransactionRef(object.getString("transactionRef"));
                    global.getQuickteller().setRequestRef(object.getString("requestRef"));
                    global.getQuickteller().setCustomerName(object.getString("name"));

                    LayoutInflater li = LayoutInflater.from(context);
                    // Inflated with no parent because the dialog builder attaches it through
                    // setView.
                    View promptsView = li.inflate(R.layout.verifydetails, null);

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

// set verifydetails layout to alertdialog builder
                    alertDialogBuilder.setView(promptsView);

                    TextView prompt = (TextView) promptsView.findViewById(R.id.prompt);
                    TextView promptText = (TextView) promptsView.findViewById(R.id.promptText);
                    final EditText getPin = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);
                    // Double.parseDouble throws NumberFormatException on a non-numeric amount,
                    // caught below as a verify failure. The pattern %,.2f groups thousands and
                    // keeps two decimals, so 5000 prints as 5,000.00 in a locale that groups with
                    // commas.
                    promptText.setText("Customer:\t" + global.getQuickteller().getCustomerName() +
                            "\nAmount:\tUGX " + String.format("%,.2f", Double.parseDouble(global.getQuickteller().getAmount())) + "\nSend SMS TO:\t" + global.getQuickteller().getPhone()
                            + "\nCustomerRef:\t" + global.getQuickteller().getCustomerRef()
                    );
                    prompt.setText("Enter  PIN to Confirm payment of UGX "
                            + String.format("%,.2f", Double.parseDouble(global.getQuickteller().getAmount()))
                            + " for " + global.getQuickteller().getCustomerRef());

// set dialog message
                    alertDialogBuilder
                            .setCancelable(false)
                            .setPositiveButton("MAKE PAYMENT",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {

//CHECK FOR USERS PIN
                                            if (getPin.getText().toString().trim().equalsIgnoreCase(global.getClient().getPin())) {
                                                // Adds a title to the shared dialog;
                                                // PayBundle.onPreExecute then replaces its message
                                                // and shows it again.
                                                progressDialog.setTitle("Making Payment...");
                                                progressDialog.show();

                                                new PayBundle().execute();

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

// create alert dialog
                    AlertDialog alertDialog = alertDialogBuilder.create();

                    // show it
                    alertDialog.show();
                } else {
                    // The server's rejection message is shown as is; a response without a message
                    // key throws into the catch instead.
                    alerter.alerterError(object.getString("message"));

                }
            } catch (Exception e) {
                e.printStackTrace();
                alerter.alerterError("Could not verify the customer, Please check the details and Try Again");
            }


        }
    }


    /**
     * Sends the payment with every reference collected in the earlier steps and shows the server's
     * message.
     */
    private class PayBundle extends AsyncTask<String, String, String> {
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
                // customerRef and amount are encoded here, and description was encoded at click
                // time; transactionRef, requestRef and billerName go in unencoded, so they must
                // already be URL-safe. The account from Utils.getUser is sent as both phone and
                // clientId.
                String params = "http://test.billing.example/clientquickteller/qt.php?transactionType=transact&paymentId="
                        + global.getQuickteller().getPaymentId()
                        + "&customerRef=" + URLEncoder.encode(global.getQuickteller().getCustomerRef())
                        + "&transactionRef=" + global.getQuickteller().getTransactionRef()
                        + "&requestRef=" + global.getQuickteller().getRequestRef()
                        + "&phone=" + Utils.getUser(BuyBundleActivity.this)
                        + "&amount=" + URLEncoder.encode(global.getQuickteller().getAmount())
                        + "&clientId=" + Utils.getUser(BuyBundleActivity.this)
                        + "&description=" + global.getQuickteller().getDescription()
                        + "&billerName=" + global.getQuickteller().getBillerName();
                Log.v("Params", params);


                URL url = new URL(params);

                BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream()));
                String strTemp = "";
                while (null != (strTemp = br.readLine())) {
                    outputdata += strTemp;
                }
                br.close();

            } catch (Exception ex) {
                ex.printStackTrace();
            }


            return outputdata;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();

            try {

                Log.v("DATA", s);
                JSONObject object = new JSONObject(s);

                if (object.getString("status").equalsIgnoreCase("SUCCESS")) {


                    // Formats the current time as day.month.two-digit-year followed by 24-hour
                    // hours:minutes, for the receipt text.
                    String dateFormat = "dd.MM.yy HH:mm";
                    Date now = new Date();
                    SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
                    String strTime = sdf.format(now);

                    // A success response without TransactionId throws while this text is built, so
                    // the user sees the unknown-status error instead of the success alert.
                    String messageTemplate = "      INTERNET PURCHASE\n"

                            + "-----------------------------\n"

                            + "Customer"
                            + "\t" + global.getQuickteller().getCustomerName()

                            + "\nTrans No"
                            + "\t: " + object.getString("TransactionId")

                            + "\nPhone"
                            + "\t: " + global.getQuickteller().getCustomerRef()

                            + "\nPhone No"
                            + "\t: " + global.getQuickteller().getPhone()

                            + "\nAmount"
                            + "\t:UGX " + String.format("%,.2f", Double.parseDouble(global.getQuickteller().getAmount()))

                            + "\nDate"
                            + "\t: " + strTime// time

                            + "\nAgent"
                            + "\t: " + global.getQuickteller().getAgentId() //AGENT id

                            + "\nMessage"
                            + "\t: " + object.getString("message")

                            + "\n";

                    alerter.alerterSuccessSimple(object.getString("message"));

                } else {
                    alerter.alerterError(object.getString("message"));

                }
            } catch (Exception e) {
                // Any parse or formatting failure is reported as unknown status rather than as a
                // failure, because the server may already have processed the payment.
                e.printStackTrace();
                alerter.alerterError("Payment status unknown, Please check your statement before paying again");
            }


        }
    }


    /**
     * Loads the bundles for the current biller name into bundlesDropdown and wires its listener to
     * record the chosen bundle's id as the payment id.
     */
    private class setBundles extends AsyncTask<String, String, String> {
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
                // billerName is appended unencoded and holds one of the codes set by the provider
                // listener.
                String params = "http://test.billing.example/clientquickteller/qt.php?billerName="
                        + global.getQuickteller().getBillerName()
                        + "&transactionType=querybiller";

                Log.v("Params", params);


                URL url = new URL(params);

                BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream()));
                String strTemp = "";
                while (null != (strTemp = br.readLine())) {
                    outputdata += strTemp;
                }
                br.close();

            } catch (Exception ex) {
                ex.printStackTrace();
            }


            return outputdata;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            progressDialog.dismiss();
            Log.v("DATASET", s);


            try {

                // A body that is not an array throws here and shows the load error, including the
                // empty string left by a failed request.
                JSONArray array = new JSONArray(s);
                // The list is cleared only after the body parses, so the old bundles stay when a
                // load fails.
                bundlesList.clear();

                for (int i = 0; i < array.length(); i++) {

                    JSONObject json = array.getJSONObject(i);
                    // Each field passes through Html.fromHtml twice, which undoes double HTML
                    // escaping: &amp;amp; becomes &amp; and then &.
                    bundlesList.add(new Item(Html.fromHtml(Html.fromHtml(json.getString("id")).toString()).toString(), Html.fromHtml(Html.fromHtml(json.getString("name")).toString()).toString()));

                }
                // The listener below indexes bundlesList by spinner position, so the list must
                // stay in the order the adapter shows it.
                adapter = new WaterDistrictsAdapter(context, android.R.layout.simple_spinner_item, bundlesList);
                bundlesDropdown.setAdapter(adapter);

                bundlesDropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                        // Setting a new adapter makes the spinner report position 0, so the first
                        // bundle's id becomes the payment id until the user picks another.
                        global.getQuickteller().setPaymentId(bundlesList.get(position).getId());

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
                alerter.alerterError("Could not load the bundles, Please Try Again");
            }


        }
    }

}
