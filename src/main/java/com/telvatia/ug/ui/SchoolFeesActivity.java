/*
 * Lets the stored user pay school fees. It loads a list of schools into a spinner, then on a
 * button press fills a SchoolPayment from the chosen school, the typed amount and the stored user,
 * asks for a PIN in a dialog and posts the payment. ButterKnife.inject fills the view fields
 * before any listener or callback touches them. The load callback and the click handler share the
 * school list, and the handler refuses to pay until the list is set. Each request shows the one
 * progress dialog, and both its success and failure paths dismiss it.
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
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.telvatia.ug.R;
import com.telvatia.ug.Utils;
import com.telvatia.ug.adapters.SchoolsAdapter;
import com.telvatia.ug.models.School;
import com.telvatia.ug.models.SchoolPayment;
import com.telvatia.ug.models.TransferResponse;
import com.telvatia.ug.service.ApiClient;
import com.telvatia.ug.service.ApiService;

import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SchoolFeesActivity extends Activity {
    Context context = this;

    /**
     * Package-visible so the view injector in this package can assign it; it is null until
     * onCreate runs inject.
     */
    Spinner schoolsSpinner;

    Button paySchoolFeesButton;

    EditText schoolFeesAmount;

    RestAdapter restAdapter;

    ProgressDialog progressDialog;

    SchoolsAdapter schoolsAdapter;

    ApiService service;

    /**
     * Null until getSchools succeeds; the pay handler checks it to learn whether the list has
     * loaded.
     */
    List<School> schoolList;

    /**
     * Reused for every payment attempt: each click overwrites account, amount and merchant, and
     * the OK button overwrites the PIN.
     */
    SchoolPayment schoolPayment;

    Alerter alerter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_fees);

        // Must run before the listener below is set, because paySchoolFeesButton and
        // schoolsSpinner are null until then.
        ButterKnife.inject(this);

        restAdapter = new ApiClient().getRestAdapter();
        service = restAdapter.create(ApiService.class);

        progressDialog = new ProgressDialog(this);

        progressDialog.setMessage("Loading...");
        progressDialog.show();

        schoolPayment= new SchoolPayment();
        alerter = new Alerter(context);

        // Asynchronous: onCreate returns before the schools arrive, so the spinner stays empty and
        // schoolList null until success runs.
        service.getSchools(new Callback<List<School>>() {
            @Override
            public void success(List<School> schools, Response response) {
                progressDialog.dismiss();
                schoolList = schools;
                schoolsAdapter = new SchoolsAdapter(context, android.R.layout.simple_spinner_item, schools);
                schoolsSpinner.setAdapter(schoolsAdapter);
            }

            @Override
            public void failure(RetrofitError error) {
                progressDialog.dismiss();
                // Leaves schoolList null, so later presses of the pay button show the not-loaded
                // error.
                alerter.alerterError("Oops! An error occurred. Please Try Again");
            }
        });

        paySchoolFeesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (schoolList == null) {
                    alerter.alerterError("Schools not loaded, Please Try Again");
                    return;
                }
                schoolPayment.setAccount_number(Utils.getUser(SchoolFeesActivity.this));
                schoolPayment.setAmount(schoolFeesAmount.getText().toString());
                // Uses the selected item id as an index into schoolList, so the right school is
                // picked only while the adapter's ids match positions. For example, id 2 picks
                // schoolList.get(2), and that school's numeric id becomes the merchant id string.
                schoolPayment.setMerchant_id(String.valueOf( schoolList.get((int) schoolsSpinner.getSelectedItemId()).getId()));

                LayoutInflater li = LayoutInflater.from(context);
                final View promptsView = li.inflate(R.layout.prompts, null);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                        context);

                alertDialogBuilder.setView(promptsView);

                final EditText userInput = (EditText) promptsView
                        .findViewById(R.id.editTextDialogUserInput);

                // The dialog cannot be cancelled, so it closes only through OK or Cancel; the PIN
                // is read and the payment sent only on OK.
                alertDialogBuilder
                        .setCancelable(false)
                        .setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,int id) {
                                        schoolPayment.setPin(userInput.getText().toString());
                                        progressDialog.show();
                                        service.paySchoolFees(schoolPayment, new Callback<TransferResponse>() {
                                            @Override
                                            public void success(TransferResponse transferResponse, Response response) {
                                                progressDialog.dismiss();
                                                // Exact, case-sensitive match; any other status
                                                // shows the server's message as an error.
                                                if (transferResponse.getStatus().equals("Success")) {
                                                    alerter.alerterSuccessSimple("School Fees Paid Successfully");
                                                } else {
                                                    alerter.alerterError(transferResponse.getMessage());
                                                }
                                            }

                                            @Override
                                            public void failure(RetrofitError error) {
                                                progressDialog.dismiss();
                                                alerter.alerterError("Oops! An error occurred. Please Try Again");
                                            }
                                        });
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

}
