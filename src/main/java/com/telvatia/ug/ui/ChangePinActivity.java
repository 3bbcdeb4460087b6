/*
 * Lets the signed-in user change their PIN. After checking locally that the new PIN matches its
 * confirmation, it sends the old and new PIN with the account number through ApiService. The
 * activity is itself the Retrofit callback, so success and failure both arrive back here, and each
 * dismisses the progress dialog shown before the call.
 */
package com.telvatia.ug.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telvatia.ug.R;
import com.telvatia.ug.Utils;
import com.telvatia.ug.models.Client;
import com.telvatia.ug.models.TransferResponse;
import com.telvatia.ug.service.ApiClient;
import com.telvatia.ug.service.ApiService;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ChangePinActivity extends Activity implements Callback<TransferResponse> {

    //#############CONNECTION
    RestAdapter restAdapter;
    ApiService service;
    Context context = this;
    ProgressDialog progressDialog;
    //#####################
    Client client;
    @InjectView(R.id.old_pin) EditText oldPinField;
    @InjectView(R.id.new_pin) EditText newPinField;
    @InjectView(R.id.new_pin_confirm) EditText newPinConfirmationField;
    @InjectView(R.id.changePinButton) Button changePinButton;
    Alerter alerter;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pin);
        // Must run after setContentView so that the injected fields find their views, which the
        // click listener below depends on.
        ButterKnife.inject(this);
         restAdapter = new ApiClient().getRestAdapter();
         service = restAdapter.create(ApiService.class);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");

        alerter = new Alerter(context);

        // A single Client is reused for every attempt; only the two PIN values change on each
        // click.
        client = new Client();
        client.setAccount_number(Utils.getUser(this));

        changePinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An exact, case-sensitive comparison without trimming; a mismatch returns before
                // any request is sent or the progress dialog is shown.
                if (!newPinField.getText().toString().equals(newPinConfirmationField.getText().toString())) {
                    alerter.alerterError("New PIN and confirmation do not match");
                    return;
                }
                client.setOld_pin(oldPinField.getText().toString());
                client.setNew_pin(newPinField.getText().toString());
                progressDialog.show();
                // The call is asynchronous, and passing this activity as the Callback routes the
                // outcome to success or failure below.
                service.changePin(client , ChangePinActivity.this);

            }
        });

    }

    @Override
    public void success(TransferResponse transferResponse, Response response) {
progressDialog.dismiss();
        // Only the exact, case-sensitive status SUCCESS counts; any other status shows the
        // server's message.
        if (transferResponse.getStatus().equals("SUCCESS")){
          alerter.alerterSuccessSimple("Succesfully Changed PIN");
        } else {
          alerter.alerterError(transferResponse.getMessage());
        }
    }

    @Override
    public void failure(RetrofitError error) {
// Network, conversion and HTTP errors all arrive here, and the Retrofit error message is shown as
// is.
progressDialog.dismiss();
        alerter.alerterError(error.getMessage());

    }
}
