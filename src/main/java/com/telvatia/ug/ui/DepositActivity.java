/*
 * Collects a deposit request (receiver, amount and description) from the form, asks for a PIN in a
 * dialog, and only then sends the request through the API service. The activity is itself the
 * Retrofit callback, so results come back to success or failure. A single Transfer object and a
 * single progress dialog are shared by every tap. The dialog is shown just before the request and
 * dismissed in both callbacks.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telvatia.ug.R;
import com.telvatia.ug.Utils;
import com.telvatia.ug.models.Transfer;
import com.telvatia.ug.models.TransferResponse;
import com.telvatia.ug.service.ApiClient;
import com.telvatia.ug.service.ApiService;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements Callback<TransferResponse> so that the activity itself can be passed to iniateDeposit
 * and receive its result.
 */
public class DepositActivity extends Activity implements Callback<TransferResponse> {
    Button sendButton;
    EditText receiverField, amountField, reasonField;
    String receiver, amount, description;
    ApiService service;
    RestAdapter restAdapter;
    Transfer transfer;
    Alerter alerter;
    ProgressDialog progressDialog;
    /**
     * Set during construction to the activity itself, and used later as the context for inflating
     * the PIN prompt and building its dialog.
     */
    Context context=DepositActivity.this;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_money);

        // The REST adapter comes from ApiClient, and the service proxy made from it is kept for
        // the life of the activity.
        restAdapter = new ApiClient().getRestAdapter();
        service = restAdapter.create(ApiService.class);
        // Created once and reused. Each tap overwrites from, to, description and amount, while the
        // PIN is set only when the dialog's OK is pressed.
        transfer = new Transfer();
        alerter = new Alerter(context);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        TextView textView1=(TextView) findViewById(R.id.textView1);
        textView1.setText("Deposit From Mobile Money");

        receiverField=(EditText)findViewById(R.id.receiver);
        amountField=(EditText)findViewById(R.id.send_amount);
        reasonField=(EditText)findViewById(R.id.reason);

        sendButton = (Button) findViewById(R.id.sendMoneyButton);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The values are read when the button is tapped, not when the screen opens, so
                // later edits are picked up on the next tap.
                amount=amountField.getText().toString();
                description=reasonField.getText().toString();

                // The sender is not taken from the form but from the user stored through Utils.
                transfer.setFrom(Utils.getUser(DepositActivity.this));
                transfer.setTo(receiverField.getText().toString());
                transfer.setDescription(description);
                transfer.setAmount(amount);

                LayoutInflater li=LayoutInflater.from(context);
                View promptsView = li.inflate(R.layout.prompts, null);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                alertDialogBuilder.setView(promptsView);

                final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);
                TextView promptText = (TextView) promptsView.findViewById(R.id.promptText);
                // Shows the amount text exactly as typed; an amount of 5000 gives "Enter PIN to
                // confirm deposit 5000".
                promptText.setText("Enter PIN to confirm deposit " + amount);

                // Because the dialog cannot be cancelled, it closes only through OK or Cancel.
                // Cancel sends nothing and leaves the transfer fields filled for the next attempt.
                alertDialogBuilder.setCancelable(false)
                        .setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,int id) {
                                        // The PIN is attached only here, right before sending, so
                                        // a transfer goes out only after OK is pressed.
                                        transfer.setPin(userInput.getText().toString());
                                        progressDialog.setMessage("Iniating");
                                        progressDialog.show();

                                        // Passes the activity as the callback, so the progress
                                        // dialog shown above is dismissed in success or failure.
                                        service.iniateDeposit(transfer,DepositActivity.this);
                                    }
                                })
                        .setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,int id) {
                                        dialog.cancel();
                                    }
                                });

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        });
    }


    @Override
    public void success(TransferResponse transferResponse, Response response) {
        progressDialog.dismiss();
        // Only a status equal to "PROCESSED" counts as success. Any other status still shows the
        // server's message, but as an error.
        if(transferResponse.getStatus().equals("PROCESSED"))
            alerter.alerterSuccessSimple(transferResponse.getMessage());
        else
            alerter.alerterError(transferResponse.getMessage());
    }

    @Override
    public void failure(RetrofitError error) {
        progressDialog.dismiss();
        // Reached on network or HTTP errors; the generic text hides the error details from the
        // user.
        Crouton.makeText(this,"AN ERROR OCCURRED", Style.ALERT).show();
    }
}
