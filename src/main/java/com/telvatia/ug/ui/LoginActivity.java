/*
 * Logs in with mobile number, PIN and app version. On one exact server reply it saves these values
 * through Utils and opens VerifySmsActivity; any other reply is shown as an alert. The
 * registration link opens RegisterActivity.
 */
package com.telvatia.ug.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telvatia.ug.R;
import com.telvatia.ug.Utils;
import com.telvatia.ug.models.ApiResponse;
import com.telvatia.ug.models.User;
import com.telvatia.ug.service.ApiClient;
import com.telvatia.ug.service.ApiService;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoginActivity extends Activity {
    String accountId,pinCode;
    EditText accountIdField,pinCodeField;
    Button loginBtn;
    RestAdapter restAdapter;
    ApiService service;
    TextView registerLink;
    Context context=LoginActivity.this;
    ProgressDialog progressDialog;
    /**
     * Sent with every login and saved on success.
     */
    String version="2.1";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        restAdapter = new ApiClient().getRestAdapter();
        service = restAdapter.create(ApiService.class);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        accountIdField=(EditText)findViewById(R.id.accountIdField);
        pinCodeField=(EditText)findViewById(R.id.pinCodeField);
        loginBtn=(Button)findViewById(R.id.btnLogin);
        registerLink = (TextView) findViewById(R.id.link_to_register);
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Kept in fields so the asynchronous callback can save the same values that were
                // sent.
                accountId = accountIdField.getText().toString();
                pinCode = pinCodeField.getText().toString();

                User user = new User();
                user.setMobile(accountId);
                user.setPinCode(pinCode);
                user.setVersion(version);

                progressDialog.show();
                service.loginUser(user, new Callback<ApiResponse>() {
                    @Override
                    public void success(ApiResponse apiResponse, Response response) {
                        progressDialog.dismiss();
                        Log.e("SUCCESS",apiResponse.getResult());
                        // Matches the server's exact text; any other reply, even one with slightly
                        // different wording, falls to the else branch and is shown as an alert.
                        if(apiResponse.getResult().equals("Please check your SMS for secret code")){
                            // Mobile, PIN and version are stored before moving on to the SMS
                            // verification screen.
                            Utils.saveUser(accountId,LoginActivity.this);
                            Utils.savePin(pinCode,LoginActivity.this);
                            Utils.saveVersion(version,LoginActivity.this);
                            startActivity(new Intent(context, VerifySmsActivity.class));
                        }else {
                            Crouton.makeText(LoginActivity.this, apiResponse.getResult(), Style.ALERT).show();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        progressDialog.dismiss();
                        // Covers network and HTTP errors, which get the same generic message.
                        Crouton.makeText(LoginActivity.this,"AN ERROR OCCURRED", Style.ALERT).show();
                    }
                });

            }
        });
        registerLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, RegisterActivity.class));
            }
        });
    }
}
