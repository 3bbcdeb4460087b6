/*
 * Collects a bank transfer from a form, asks for a PIN in a dialog and submits it through
 * ApiService, with the activity itself acting as the Retrofit callback. onCreate sets the layout,
 * injects the views, builds the service, alerter and progress dialog, and fills both spinners from
 * the banks and transferTypes arrays. A click on the transfer button builds a BankTransfer held in
 * a field. Only the dialog's OK button adds the PIN, shows progress and sends the request. success
 * or failure then dismisses the progress dialog and shows an alert.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telvatia.ug.R;
import com.telvatia.ug.Utils;
import com.telvatia.ug.models.BankTransfer;
import com.telvatia.ug.models.TransferResponse;
import com.telvatia.ug.service.ApiClient;
import com.telvatia.ug.service.ApiService;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BankTransferActivity extends Activity implements Callback<TransferResponse>{
    /**
     * The bank spinner's adapter is built from this array, so the selected position is used
     * directly as an index here to get the name that is sent; the two must stay in the same order.
     */
    String[] banks={
            "ABC Capital Bank",
            "Bank Of Africa",
            "Barclays Bank",
            "Bank Of Baroda",
            "Bank Of India",
            "Cairo Bank",
            "Centenary Bank",
            "CitiBank",
            "Crane Bank",
            "DFCU Bank",
            "Diamond Trust Bank",
            "Ecobank",
            "Equity Bank",
            "Fina Bank",
            "Finance Trust Bank",
            "GT Bank",
            "Housing Finance Bank",
            "Imperial Bank",
            "KCB Bank",
            "NC Bank",
            "Opportunity Bank",
            "Post Bank",
            "Stanbic Bank",
            "Standard Chattered Bank",
            "Tropical Bank",
            "(UBA)United Bank Of Africa"
    };
    String amount;
    /**
     * Mapped to the transfer type spinner by position in the same way as banks.
     */
    String[] transferTypes={"EFT","RTGS"};
    ProgressDialog progressDialog;
    RestAdapter restAdapter;
    BankTransfer bankTransfer;
    /**
     * The initializer runs during construction, so this is the activity itself; the anonymous
     * listeners below use it because inside them this refers to the listener.
     */
    Context context=this;
    ApiService service;
    Alerter alerter;
    @InjectView(R.id.banksSpinner)
    Spinner banksSpinner;
    @InjectView(R.id.transferTypeSpinner)
    Spinner transferTypeSpinner;
    @InjectView(R.id.accountName)
    EditText accountNameField;
    @InjectView(R.id.accountNumber)
    EditText accountNumberField;
    @InjectView(R.id.transfer_amount)
    EditText amountField;
    @InjectView(R.id.transferButton)
    Button transferButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_transfer);
        // Must follow setContentView, because the generated injector finds the ids in the inflated
        // layout and throws if any required one is missing.
        ButterKnife.inject(this);
        restAdapter=new ApiClient().getRestAdapter();
        service=restAdapter.create(ApiService.class);
        alerter=new Alerter(context);
        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        // Spinner positions match array indices because the adapter is given the array unchanged.
        banksSpinner.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_item,banks));
        transferTypeSpinner.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_item,transferTypes));
        transferButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The amount is kept as the raw text of the field and is neither parsed nor
                // checked before it is sent.
                amount=amountField.getText().toString();
                // Each click replaces the shared bankTransfer, so a second click before OK changes
                // what the earlier dialog's OK will submit.
                bankTransfer=new BankTransfer();
                bankTransfer.setPrincipal(Utils.getUser(BankTransferActivity.this));
                bankTransfer.setBank(banks[banksSpinner.getSelectedItemPosition()]);
                bankTransfer.setAccount_name(accountNameField.getText().toString());
                bankTransfer.setAccount_no(accountNumberField.getText().toString());
                // The selected transfer type is sent as the string "EFT" or "RTGS" taken from
                // transferTypes.
                bankTransfer.setTransfer_type(transferTypes[transferTypeSpinner.getSelectedItemPosition()]);
                bankTransfer.setAmount(amount);
                LayoutInflater layoutInflater = LayoutInflater.from(context);
                // The layout is inflated without a parent; the dialog gets it through setView.
                View promptView = layoutInflater.inflate(R.layout.prompts, null);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                alertDialogBuilder.setView(promptView);

                // The PIN field is read only when OK is pressed, not when the dialog is built.
                final EditText userPin = (EditText) promptView.findViewById(R.id.editTextDialogUserInput);
                // setup a dialog window
                alertDialogBuilder.setCancelable(false)
                        .setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // The PIN goes onto the same bankTransfer object the click
                                        // built, just before it is sent.
                                        bankTransfer.setPin(userPin.getText().toString());
                                        progressDialog.show();
                                        // Passing the activity as the Callback routes the outcome
                                        // to success or failure below, each of which dismisses the
                                        // progress shown on the line above.
                                        service.transferToBank(bankTransfer, BankTransferActivity.this);
                                    }
                                })
                        .setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Cancel only closes the dialog; nothing is sent and the
                                        // built bankTransfer stays in the field until the next
                                        // click.
                                        dialog.cancel();
                                    }
                                });

                // create an alert dialog
                AlertDialog alertD = alertDialogBuilder.create();

                alertD.show();
            }
        });
    }

    @Override
    public void success(TransferResponse transferResponse, Response response) {
        progressDialog.dismiss();
        // Exact, case-sensitive match: a status of "success" or "Failed" both go to the error
        // branch and show the server's message. A null status throws here, because equals is
        // called on it.
        if(transferResponse.getStatus().equals("Success")){
            alerter.alerterSuccessSimple("Bank Transfer completed Successfully ");
        }else{
            alerter.alerterError(transferResponse.getMessage());
        }
    }

    @Override
    public void failure(RetrofitError error) {
        progressDialog.dismiss();
        // The RetrofitError's details are not shown; the user always gets the same generic
        // message.
        alerter.alerterError("Oops! An error occurred. Please Try Again");
    }

}
