/*
 * Collects a mobile money transfer from the form, asks for a PIN in a dialog and sends it through
 * a Retrofit service, with this activity receiving the reply. onCreate builds the service and
 * wires the send button. The button fills the one shared Transfer, the dialog's OK adds the PIN
 * and starts the call, and success or failure closes the progress dialog and reports through the
 * Alerter.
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

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements Callback<TransferResponse>, so passing this to sendMobileMoney routes the reply to
 * success or failure below.
 */
public class MobileMoneyTransferActivity extends Activity implements Callback<TransferResponse>{

	RestAdapter restAdapter;
	ApiService service;
	Alerter alerter;
	EditText reasonField,amountField;
	TextView receiverField;
	/**
	 * Single request object reused across clicks; each click overwrites its fields, and the PIN is
	 * added only when OK is pressed.
	 */
	Transfer transfer;
	String receiver,amount,description;
	Button sendButton;
	Context context = this;
	ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobile_money_transfer);
		
		restAdapter = new ApiClient().getRestAdapter();
		service = restAdapter.create(ApiService.class);
		transfer = new Transfer();
		alerter = new Alerter(context);
		TextView activityTitle=(TextView) findViewById(R.id.textView1);
		activityTitle.setText("Send Mobile Money");
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Loading...");
		
		receiverField=(TextView) findViewById(R.id.receiver);
		amountField=(EditText) findViewById(R.id.send_amount);
		reasonField=(EditText) findViewById(R.id.reason);
		sendButton=(Button) findViewById(R.id.sendMoneyButton);
		// The receiver line shows Utils.getUser, and the click handler sends this text as the
		// recipient.
		receiverField.setText(Utils.getUser(MobileMoneyTransferActivity.this));
		sendButton.setOnClickListener(new  View.OnClickListener(){
			public  void onClick(View v){
				// Amount and reason are read as typed, without trimming or checks.
				amount = amountField.getText().toString();
				description = reasonField.getText().toString();
				transfer.setFrom(Utils.getUser(MobileMoneyTransferActivity.this));
				transfer.setTo(receiverField.getText().toString());
				transfer.setDescription(description);
				transfer.setAmount(amount);
				
				LayoutInflater li = LayoutInflater.from(context);
				View promptsView = li.inflate(R.layout.prompts, null);
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
				// set prompts.xml to alertdialog builder
				alertDialogBuilder.setView(promptsView);
				final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);
				// set dialog message
				TextView promptText=(TextView) promptsView.findViewById(R.id.promptText);
				promptText.setText("Enter PIN to confirm sending "+amount+" to "+ receiverField.getText().toString());
				alertDialogBuilder.setCancelable(false)
				    .setPositiveButton("OK",
				      new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog,int id) {
				    transfer.setPin(userInput.getText().toString());//attach entered pin to the transfer
				    progressDialog.setMessage("Sending Money");
					progressDialog.show();
				    // Asynchronous call; the progress dialog shown above stays up until success or
				    // failure dismisses it.
				    service.sendMobileMoney(transfer, MobileMoneyTransferActivity.this);
						
				    }
				  })
				.setNegativeButton("Cancel",
				  new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog,int id) {
				      dialog.cancel();
				    }
				  });
				
				AlertDialog promptDialog = alertDialogBuilder.create();
				promptDialog.show();
			}
			
		});
	}

	@Override
	public void success(TransferResponse response, Response arg1) {
		progressDialog.dismiss();
		// Only the exact, case-sensitive status PROCESSED counts as done; any other status shows
		// the server's message.
		if(response.getStatus().equals("PROCESSED")){
			alerter.alerterSuccessSimple("Transfer Completed");
		}else{
			alerter.alerterError(response.getMessage());
		}
	}

	@Override
	public void failure(RetrofitError error) {
		progressDialog.dismiss();
		// Appends the RetrofitError text to the message shown to the user.
		alerter.alerterError("Oops! An error occured. Please try again later "+error.toString());
	}
}
