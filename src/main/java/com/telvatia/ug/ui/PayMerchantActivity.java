/*
 * Lets a user pay a merchant. On creation the screen shows a progress dialog, loads the merchant
 * list through the XML service and binds it to a spinner. Choosing a spinner entry stores that
 * merchant's id and name. The pay button reads the form fields and opens a PIN prompt. Confirming
 * the prompt builds a Transfer and sends it through the REST service, with the activity itself as
 * callback. The result callbacks at the end close the shared progress dialog and report the
 * outcome through the Alerter.
 */
package com.telvatia.ug.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.telvatia.ug.R;
import com.telvatia.ug.Utils;
import com.telvatia.ug.adapters.MerchantsAdapter;
import com.telvatia.ug.models.Merchant;
import com.telvatia.ug.models.TagPay;
import com.telvatia.ug.models.Transfer;
import com.telvatia.ug.models.TransferResponse;
import com.telvatia.ug.service.ApiClient;
import com.telvatia.ug.service.ApiService;

import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The activity is the Retrofit callback for the payment request only; the merchant list uses its
 * own anonymous callback in onCreate.
 */
public class PayMerchantActivity extends Activity implements Callback<TransferResponse>{

    Spinner merchantsSpinner;
    EditText mPhoneNumber;
    EditText mAmount;
    EditText mDescription;
    Button payMerchantBtn;
    /**
     * restAdapter and service send the payment, while xmlAdapter and xmlService fetch the merchant
     * list.
     */
    RestAdapter restAdapter;
    ApiService service;
    RestAdapter xmlAdapter;
    ApiService xmlService;
    /**
     * One dialog is shared by the list load and the payment, and every callback here dismisses it.
     */
    ProgressDialog progressDialog;
    /**
     * Filled by the merchant-list callback. The spinner listener indexes it by position, so it
     * must keep the order given to the adapter.
     */
    List<Merchant> merchants;
    MerchantsAdapter merchantsAdapter;
    String agentPhone;
    Context context = this;
    Alerter alerter;

    /**
     * Values are captured when the pay button is pressed or an item is selected, and read later by
     * the PIN dialog's OK handler. Edits made while the dialog is open are therefore not sent.
     */
    String phoneNumber, desc, amount, merchant, merid, userPin;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_merchant);
        //Collect from the Network Service
        restAdapter = new ApiClient().getRestAdapter();
        xmlAdapter = new ApiClient().getXmlAdapter();
        service = restAdapter.create(ApiService.class);
        xmlService = xmlAdapter.create(ApiService.class);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        // Shown before the asynchronous list request starts; both branches of its callback dismiss
        // it.
        progressDialog.show();

        alerter = new Alerter(this);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PayMerchantActivity.this);
        // Null when no agentPhone has been stored.
        agentPhone =  prefs.getString("agentPhone", null);

        merchantsSpinner = (Spinner) findViewById(R.id.merchantsDropdown);
        mPhoneNumber = (EditText) findViewById(R.id.mPhoneNumberField);
        mAmount = (EditText) findViewById(R.id.mAmount);
        mDescription = (EditText) findViewById(R.id.mDescription);
        payMerchantBtn = (Button) findViewById(R.id.payMerchantBtn);




        // Retrofit delivers these callbacks on the main thread, so the spinner can be updated
        // directly.
        xmlService.getMerchantList(new Callback<TagPay>() {
            @Override
            public void success(TagPay tagPay, Response response) {
                progressDialog.dismiss();
                merchants = tagPay.getMerchants();
                merchantsAdapter = new MerchantsAdapter(context, android.R.layout.simple_spinner_item, merchants);
                merchantsSpinner.setAdapter(merchantsAdapter);
            }

            @Override
            public void failure(RetrofitError e) {
                progressDialog.dismiss();
                alerter.alerterError("ERROR" + e.getMessage());

            }
        });

        merchantsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes the same list handed to the adapter, so the id and name match
                // the entry shown.
                merid = merchants.get(position).getId();
                merchant = merchants.get(position).getName();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        payMerchantBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                phoneNumber = mPhoneNumber.getText().toString();
                desc = mDescription.getText().toString();
                amount = mAmount.getText().toString();

                LayoutInflater li = LayoutInflater.from(context);
                View promptsView = li.inflate(R.layout.prompts, null);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                alertDialogBuilder.setView(promptsView);
                final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);
                TextView promptText = (TextView) promptsView.findViewById(R.id.promptText);
                // The amount and merchant in the prompt come from the values just read and the
                // last spinner selection.
                promptText.setText("Enter PIN to Confirm Merchant Payment of " + amount + " to " + merchant);
                // Not cancelable, so the dialog closes only through OK or Cancel.
                alertDialogBuilder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                userPin = userInput.getText().toString();

                                // Reuses the dialog from onCreate. The title appears above the
                                // earlier Loading... message.
                                progressDialog.setTitle("Paying Merchant");
                                progressDialog.show();
                                Transfer request = new Transfer();
                                // The sender is the user stored by Utils, not the phone number
                                // typed in the form.
                                request.setFrom(Utils.getUser(PayMerchantActivity.this));
                                request.setMerchant_id(merid);
                                request.setPin(userPin);
                                request.setAmount(amount);
                                request.setDescription(desc);

                                // The reply arrives in success or failure below, since this
                                // activity is the callback.
                                service.payMerchant(request, PayMerchantActivity.this);

                            }
                        })
                        .setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });

                //create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();

            }
        });


    }

    @Override
    public void success(TransferResponse transferResponse, Response response) {
        progressDialog.dismiss();

        // Only the exact status PROCESSED counts as completed; any other status shows the server's
        // own message.
        if (transferResponse.getStatus().equals("PROCESSED")) {
            alerter.alerterSuccessSimple("Transfer Completed");
        } else {
            alerter.alerterError(transferResponse.getMessage());
        }

    }

    @Override
    public void failure(RetrofitError error) {
        progressDialog.dismiss();
        // Appends the failed request URL and the error message to the text shown.
        alerter.alerterError("Ooops! An Error Occured. Please try again" + error.getUrl() +  error.getMessage());
    }
}
