/*
 * Asks for a PIN as soon as the screen opens, then requests the mini statement for the stored
 * user, with the activity acting as the Retrofit callback. On success, transactions whose
 * description contains "commission" are dropped and the rest fill the list. A 401 reply shows the
 * same PIN prompt again for a retry. A 403 reply reports a blocked PIN, and every other failure
 * shows a generic error.
 */
package com.telvatia.ug.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.telvatia.ug.R;
import com.telvatia.ug.Utils;
import com.telvatia.ug.adapters.TransactionsAdapter;
import com.telvatia.ug.models.Transaction;
import com.telvatia.ug.models.User;
import com.telvatia.ug.service.ApiClient;
import com.telvatia.ug.service.ApiService;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MiniStatementActivity extends Activity implements Callback<List<Transaction>> {
    ListView miniStatementListView;
    ApiService service;
    RestAdapter restAdapter;
    ProgressDialog progressDialog;
    /**
     * Built once, with the mobile number taken from Utils. Only the PIN is overwritten on each
     * prompt, and the same object is reused for retries.
     */
    User user ;
    Context context=MiniStatementActivity.this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mini_statement);

        restAdapter = new ApiClient().getRestAdapter();
        service = restAdapter.create(ApiService.class);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        user  = new User();
        user.setMobile(Utils.getUser(this));

        miniStatementListView = (ListView) findViewById(R.id.miniStatementListView);

        // The prompt opens during onCreate and cannot be cancelled. Pressing Cancel sends no
        // request and leaves the list empty.
        LayoutInflater li=LayoutInflater.from(context);
        View promptsView = li.inflate(R.layout.prompts, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setView(promptsView);

        final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);

        alertDialogBuilder.setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                user.setPinCode(userInput.getText().toString());
                                progressDialog.show();
                                service.getMiniStatement(user, MiniStatementActivity.this);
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_mini_statement, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed here without any action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void success(List<Transaction> transactions, Response response) {
        progressDialog.dismiss();
        // The filter is case-sensitive: "Agent commission" is dropped, but "Commission fee" stays.
        List<Transaction> filtered=new ArrayList<Transaction>();
        for (Transaction transaction:transactions){
            if(!transaction.getDescription().contains("commission"))
            filtered.add(transaction);
        }
        // A new adapter is set on each success, replacing whatever the list showed before.
        miniStatementListView.setAdapter(
                new TransactionsAdapter(
                MiniStatementActivity.this, R.layout.transaction_list_item, filtered));
    }

    @Override
    public void failure(RetrofitError error) {
        progressDialog.dismiss();
        // With no HTTP response (for example a network error) the status is 0, which leads to the
        // default case.
        int status=error.getResponse() != null ? error.getResponse().getStatus() : 0;
        switch (status){
            case 401:
                // Rebuilds the same prompt as in onCreate. Pressing OK retries with the new PIN,
                // so the loop repeats until success, another status, or Cancel.
                Crouton.makeText(MiniStatementActivity.this, "INVALID PIN PLEASE TRY AGAIN", Style.ALERT).show();

                LayoutInflater li=LayoutInflater.from(context);
                View promptsView = li.inflate(R.layout.prompts, null);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                alertDialogBuilder.setView(promptsView);

                final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);

                alertDialogBuilder.setCancelable(false)
                        .setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,int id) {
                                        user.setPinCode(userInput.getText().toString());
                                        progressDialog.show();
                                        service.getMiniStatement(user, MiniStatementActivity.this);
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
                break;
            case 403:
                // No retry prompt is offered here, so the screen stays empty.
                Crouton.makeText(MiniStatementActivity.this, "PIN BLOCKED", Style.ALERT).show();
                break;
            default:
                // Covers status 0 and every status other than 401 and 403.
                Crouton.makeText(MiniStatementActivity.this, "AN ERROR OCCURRED", Style.ALERT).show();

        }
    }
}
