/*
 * Lets the user enter the one-time code sent by SMS, typed or filled in from a local broadcast
 * with action "otp", and submits it through a Retrofit service along with the stored mobile
 * number, PIN and app version. verify opens MainActivity when the server answers "VALID", and
 * resend repeats the same loginUser call without a code, reopening this screen when the server
 * returns its SMS prompt text. The receiver listens only between onResume and onPause.
 */
package com.telvatia.ug.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.telvatia.ug.MainActivity;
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

public class VerifySmsActivity extends Activity {


	EditText otpSms;
	Context context = this;
	RestAdapter restAdapter;
	ApiService service;
	ProgressDialog progressDialog;




	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verify_sms);

		// The service is built once here and reused by both verify and resend.
		restAdapter = new ApiClient().getRestAdapter();

		service = restAdapter.create(ApiService.class);

		otpSms = (EditText) findViewById(R.id.inputOtp);
	}

	BroadcastReceiver otpReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Replaces the field's whole content with the broadcast's "message" extra.
			otpSms.setText(intent.getStringExtra("message"));
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Registered here and removed in onPause, so incoming codes fill the field only while the
		// screen is in the foreground.
		LocalBroadcastManager.getInstance(this).registerReceiver(otpReceiver, new IntentFilter("otp"));
	}

	@Override
	protected void onPause() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(otpReceiver);
		super.onPause();
	}

	public void verify(View v){
		// Codes shorter than 4 characters are rejected locally without sending a request.
		if(otpSms.getText().toString().length()<4){
			Crouton.makeText(this, "The Verification SMS is very Short", Style.ALERT).show();
		}else{
			User user = new User();
			user.setMobile(Utils.getUser(this));
			user.setPinCode(Utils.getPin(this));
			user.setVersion(Utils.getVersion(this));
			// Only verify sets the code; resend builds the same User without it.
			user.setOtp(otpSms.getText().toString());
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("Verifying OPT CODE");



			progressDialog.show();
			// Retrofit's asynchronous callbacks run on the main thread, so they can dismiss the
			// dialog and start activities directly.
			service.loginUser(user, new Callback<ApiResponse>() {
				@Override
				public void success(ApiResponse result, Response response) {
					progressDialog.dismiss();
					Log.e("SUCCESS",result.getResult());
					// Case-sensitive exact match; any other result text is shown to the user as an
					// alert.
					if(result.getResult().equals("VALID")){
						startActivity(new Intent(context, MainActivity.class));
					}else{
						Crouton.makeText(VerifySmsActivity.this, result.getResult(), Style.ALERT).show();

					}

				}

				@Override
				public void failure(RetrofitError error) {
					progressDialog.dismiss();


					Crouton.makeText(VerifySmsActivity.this, "AN ERROR OCCURRED", Style.ALERT).show();
				}
			});

		}


	}
	public void resend(View v){

		User user = new User();
		user.setMobile(Utils.getUser(this));
		user.setPinCode(Utils.getPin(this));
		user.setVersion(Utils.getVersion(this));

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Resending OPT CODE");



		progressDialog.show();
		// Same endpoint as verify, sent without a code.
		service.loginUser(user, new Callback<ApiResponse>() {
			@Override
			public void success(ApiResponse result, Response response) {
				progressDialog.dismiss();
				Log.e("SUCCESS",result.getResult());
				// Success is judged by this exact text, and then a new instance of this screen is
				// started on top of the current one.
				if(result.getResult().equals("Please check your SMS for secret code")){
					startActivity(new Intent(context, VerifySmsActivity.class));
				}else{
					Crouton.makeText(VerifySmsActivity.this, result.getResult(), Style.ALERT).show();

				}

			}

			@Override
			public void failure(RetrofitError error) {
				progressDialog.dismiss();


				Crouton.makeText(VerifySmsActivity.this, "AN ERROR OCCURRED", Style.ALERT).show();
			}
		});

	}

}
