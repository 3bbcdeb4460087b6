/*
 * Sends money from the stored user to another account using two requests. It first asks the server
 * to verify the recipient, and only on a VALID reply shows a PIN prompt naming the recipient and
 * the amount. Confirming the prompt sends the transfer, and the reply comes back to the activity
 * itself because it implements the transfer callback. The steps share one Transfer object and one
 * progress dialog; the dialog's message is changed before each show, and every callback dismisses
 * it.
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
import com.telvatia.ug.models.VerificationResponse;
import com.telvatia.ug.service.ApiClient;
import com.telvatia.ug.service.ApiService;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Serves as the callback for sendMoney, so success and failure below handle only the final
 * transfer reply, not the verification.
 */
public class SendMoneyActivity extends Activity implements Callback<TransferResponse> {
    EditText receiverField, reasonField;
    EditText amountField;
    Button sendButton;
    RestAdapter restAdapter;
    ApiService service;
    /**
     * Reused across presses: each press overwrites from, to, description and amount, and the OK
     * button adds the PIN.
     */
    Transfer transfer;
    /**
     * amount is kept in a field so the PIN prompt, built later in the verification callback, can
     * quote it.
     */
    String receiver, amount, description;
    ProgressDialog progressDialog;
    Alerter alerter;
    Context context = this;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_money);

        restAdapter = new ApiClient().getRestAdapter();
        service = restAdapter.create(ApiService.class);
        transfer = new Transfer();
        alerter = new Alerter(context);

        progressDialog = new ProgressDialog(this);
        // Replaced by "Verifying recipient" or "Sending Money" before every show, so this text is
        // never displayed.
        progressDialog.setMessage("Loading...");


        receiverField = (EditText) findViewById(R.id.receiver);
        amountField = (EditText) findViewById(R.id.send_amount);
        reasonField = (EditText) findViewById(R.id.reason);
        sendButton = (Button) findViewById(R.id.sendMoneyButton);


        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                amount = amountField.getText().toString();
                description = reasonField.getText().toString();

                // Values are sent as typed; nothing here checks for empty or non-numeric input.
                transfer.setFrom(Utils.getUser(SendMoneyActivity.this));
                transfer.setTo(receiverField.getText().toString());
                transfer.setDescription(description);
                transfer.setAmount(amount);
                progressDialog.setMessage("Verifying recipient");
                progressDialog.show();

                // The transfer goes out for verification before it has a PIN; the PIN is added
                // only after a VALID reply.
                service.verifyReceipient(transfer, new Callback<VerificationResponse>() {


                    @Override
                    public void success(VerificationResponse verificationResponse, Response response) {

                        progressDialog.dismiss();
                        // Only the exact string VALID goes on to the PIN prompt; any other value
                        // shows the invalid-recipient error and sends nothing.
                        if (verificationResponse.getRecipient().equals("VALID")){

                            LayoutInflater li = LayoutInflater.from(context);
                            final View promptsView = li.inflate(R.layout.prompts, null);
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                    context);

                            alertDialogBuilder.setView(promptsView);

                            final EditText userInput = (EditText) promptsView
                                    .findViewById(R.id.editTextDialogUserInput);
                            TextView promptText = (TextView) promptsView.findViewById(R.id.promptText);
                            // For an amount of 5000 the prompt reads "Enter PIN to confirm sending
                            // 5000 to ", followed by the name the server returned.
                            promptText.setText("Enter PIN to confirm sending "+amount+" to "+verificationResponse.getRecipient_name());

                            alertDialogBuilder
                                    .setCancelable(false)
                                    .setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog,int id) {
                                                    transfer.setPin(userInput.getText().toString());
                                                    progressDialog.setMessage("Sending Money");
                                                    progressDialog.show();
                                                    // Passes the activity as the callback, so the reply
                                                    // lands in success or failure at the bottom of the
                                                    // class.
                                                    service.sendMoney(transfer, SendMoneyActivity.this);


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


                        }else {
                            alerter.alerterError("Invalid Recipient. Please enter a valid mcash number");
                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {

                        progressDialog.dismiss();
                        // Network or HTTP failures appear as a Crouton banner, unlike the dialog
                        // used for an invalid recipient.
                        Crouton.makeText(SendMoneyActivity.this, "AN ERROR OCCURRED", Style.ALERT).show();
                    }
                });
            }
        });

    }


    @Override
    public void success(TransferResponse transferResponse, Response response) {


        progressDialog.dismiss();

        // Only a status of exactly PROCESSED counts as completed; anything else shows the server's
        // message as an error.
        if (transferResponse.getStatus().equals("PROCESSED")){
            alerter.alerterSuccessSimple("Transfer Completed");
        }else {
            alerter.alerterError(transferResponse.getMessage());
        }

    }

    @Override
    public void failure(RetrofitError error) {
        progressDialog.dismiss();
        Crouton.makeText(this, "AN ERROR OCCURRED", Style.ALERT).show();
    }
}
