/*
 * Lets a user buy a pay-TV bouquet for the provider passed in the launching intent. onCreate
 * prepares the requests, wires a spinner and a buy button, then requests the bouquet list, which
 * success binds to the spinner. Picking a bouquet stores its id and copies its price into the
 * amount field. Pressing buy builds a PIN dialog. For DSTV, GOtv and Azam the smartcard number is
 * verified first, and the dialog opens only if the customer checks out; other providers get the
 * dialog at once. Confirming fills the shared PayTvRequest and hands it to purchaseBouquet, which
 * posts the payment and reports the result.
 */
package com.telvatia.ug.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.telvatia.ug.R;
import com.telvatia.ug.Utils;
import com.telvatia.ug.adapters.BouquetsAdapter;
import com.telvatia.ug.models.Bouquet;
import com.telvatia.ug.models.BouquetsRequest;
import com.telvatia.ug.models.PayTvRequest;
import com.telvatia.ug.models.PayTvVerificationRequest;
import com.telvatia.ug.models.PayTvVerificationResponse;
import com.telvatia.ug.models.TransferResponse;
import com.telvatia.ug.service.ApiClient;
import com.telvatia.ug.service.ApiService;

import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The activity is the callback for the bouquet list only; verification and payment use anonymous
 * callbacks.
 */
public class PayTvActivity extends Activity implements Callback<List<Bouquet>> {

    RestAdapter restAdapter;
    ApiService service;
    Alerter alerter;
    Context context = this;
    Spinner bouquetsDropdown;
    /**
     * One dialog is reused for the list load, verification and payment, with its title changed for
     * each step.
     */
    ProgressDialog progressDialog;
    List<Bouquet> bouquetsList;
    BouquetsRequest bouquetsRequest;
    /**
     * Created once per activity and changed on each confirmation. The contact number is set once
     * in onCreate, and the other fields are overwritten every time.
     */
    PayTvRequest paymentRequest;
    Button buyBouquetButton;
    BouquetsAdapter bouquetsAdapter;
    TextView selectPackageTextView;
    /**
     * provider comes from the intent extra. bouquet and selectedBouquet track the spinner choice,
     * and smartcard_no is read on each buy press.
     */
    String bouquet, provider, smartcard_no, selectedBouquet, accountID;
    EditText smartcardField, amountField;
    int amount;

    String[] serviceProviders = {
            "DSTV",
            "GOtv",
            "Startimes",
            "Azam",
            "ZUKUTV",
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_tv);

        restAdapter = new ApiClient().getRestAdapter();
        service = restAdapter.create(ApiService.class);
        alerter = new Alerter(context);

        //Prepare the Progress Dialog
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");

        //Get the parameters for the Request
        bouquetsRequest = new BouquetsRequest();
        paymentRequest = new PayTvRequest();
        // The contact number is the stored user from Utils, so it is set once rather than per
        // purchase.
        paymentRequest.setContact_number(Utils.getUser(this));
        // The provider extra drives both the bouquet list request and whether the smartcard is
        // verified before the PIN prompt.
        provider = getIntent().getStringExtra("provider");
        bouquetsRequest.setProvider(provider);

        bouquetsDropdown = (Spinner) findViewById(R.id.bundleChoices);
        buyBouquetButton = (Button) findViewById(R.id.buyBouquetButton);
        selectPackageTextView = (TextView) findViewById(R.id.selectPackageTextView);
        smartcardField = (EditText) findViewById(R.id.smartcard_no);
        amountField = (EditText) findViewById(R.id.paytv_amount);

        bouquetsDropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // bouquet holds the id, not the label. The price prefills the amount field, which
                // the user can still edit, because OK reads the field again.
                bouquet = bouquetsList.get(position).getId();
                amountField.setText(bouquetsList.get(position).getPrice());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



        //onClick Listener for the Buy Button
        buyBouquetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                smartcard_no = smartcardField.getText().toString();
                // The selected spinner row is read as a TextView to capture its shown label for
                // the prompt.
                TextView selectedView = (TextView)  bouquetsDropdown.getSelectedView();
                selectedBouquet = selectedView.getText().toString();


                LayoutInflater li = LayoutInflater.from(context);
                View promptsView = li.inflate(R.layout.prompts, null);

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                alertDialogBuilder.setView(promptsView);

                // Declared final so the OK handler and the verification callback can use them
                // after onClick returns.
                final EditText userPin = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);
                final TextView promptText = (TextView) promptsView.findViewById(R.id.promptText);

                alertDialogBuilder
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // The PIN and amount field are read when OK is pressed,
                                        // while smartcard_no is the value captured at the buy
                                        // press.
                                        paymentRequest.setPin(userPin.getText().toString());
                                        paymentRequest.setProvider(provider);
                                        paymentRequest.setBouquet(bouquet);
                                        paymentRequest.setSmartcard_no(smartcard_no);
                                        paymentRequest.setAmount(amountField.getText().toString());
                                        purchaseBouquet(paymentRequest);
                                    }
                                })
                        .setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });

                //create alert dialog
                final AlertDialog alertDialog = alertDialogBuilder.create();
                // Providers other than DSTV, GOtv and Azam skip verification and show the dialog
                // with the layout's own prompt text.
                if (!provider.equals("DSTV") && !provider.equals("GOtv")&& !provider.equals("Azam") ) {
                    alertDialog.show();
                    return;
                } else {
                    progressDialog.setTitle("Verifying Smartcard Number");
                    progressDialog.show();
                    PayTvVerificationRequest verificationRequest = new PayTvVerificationRequest();
                    verificationRequest.setProvider(provider);
                    // Reads the field directly; it is the same click as smartcard_no, so both hold
                    // the same number.
                    verificationRequest.setSmartcard_no(smartcardField.getText().toString());
                    service.verifyPayTvCustomer(verificationRequest, new Callback<PayTvVerificationResponse>() {
                        @Override
                        public void success(PayTvVerificationResponse verificationResponse, Response response) {
                            progressDialog.dismiss();
                            // A customer is accepted only when status is the string true and the
                            // name has no "failed" in any case. For example, status true with the
                            // name "Lookup Failed" is rejected.
                            if (verificationResponse.getStatus().equals("true") && !verificationResponse.getCustomer_name().toLowerCase().contains("failed")) {
                                promptText.setText("Enter PIN to Confirm purchase of " + selectedBouquet + " for " + verificationResponse.getCustomer_name());
                                alertDialog.show();
                            } else {
                                alerter.alerterError("Invalid Smartcard Number Please Try Again");
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            progressDialog.dismiss();
                            alerter.alerterError("Oops! An error occurred. Please Try Again");
                        }
                    });
                }
            }
        }); //end BuyButton onClick Listener

        // Started after the listeners are wired, so the spinner and button exist before any
        // response arrives.
        progressDialog.show();
        service.getBouquets(bouquetsRequest, this);


    }

    /*
     * Function to call when successfully returned List of Bouquets
     */
    @Override
    public void success(List<Bouquet> bq, Response response) {
        progressDialog.dismiss();
        // Kept so the selection listener can map spinner positions back to bouquets.
        bouquetsList = bq;
        bouquetsAdapter = new BouquetsAdapter(context, android.R.layout.simple_spinner_item, bouquetsList);
        bouquetsDropdown.setAdapter(bouquetsAdapter);

    }

    @Override
    public void failure(RetrofitError error) {
        // Shows a generic message without the error details.
        alerter.alerterError("Oops! An error occurred. Please Try Again");
    }

    /*
     * Function to purchase Bouquets
     */
    public void purchaseBouquet(PayTvRequest request) {
        // The title names the provider from the request, for example "Paying DSTV".
        progressDialog.setTitle("Paying " + request.getProvider());
        progressDialog.show();
        service.payForTv(request, new Callback<TransferResponse>() {
            @Override
            public void success(TransferResponse paymentResponse, Response response) {
                progressDialog.dismiss();

                // Here success is the exact status Success; any other status shows the server's
                // message.
                if (paymentResponse.getStatus().equals("Success")) {
                    alerter.alerterSuccessSimple("Successfully Paid For " + provider);
                } else {
                    alerter.alerterError(paymentResponse.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                progressDialog.dismiss();
                alerter.alerterError("Oops! An error occurred. Please Try Again");
            }
        });
    }
}
