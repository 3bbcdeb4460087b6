/*
 * Validates an enrollment form, then sends the details to the main API and at the same time texts
 * a random six-digit code to the entered mobile number through a separate SMS adapter. The two
 * calls run independently and neither waits for the other. A single progress dialog is shown
 * before both calls, and whichever callback arrives first dismisses it. The activity is the
 * callback for the enrollment call, and an anonymous callback handles the SMS call.
 */
package com.telvatia.ug.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import com.telvatia.ug.R;
import com.telvatia.ug.models.EnrollmentRequest;
import com.telvatia.ug.service.ApiClient;
import com.telvatia.ug.service.ApiService;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.security.SecureRandom;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Uses Callback<Object> because the enrollment response body is never read; only success or
 * failure matters.
 */
public class EnrollmentActivity extends Activity implements Callback<Object> {
    EditText firstnameField,lastnameField,emailField
            ,pinField,nokNameField,nokPhoneField,idNoField,mobileField,dobField,cityField;
    RadioButton genderRadioBtn;
    CheckBox chckbox_terms;
    Button submitBtn;
    Context context=this;
    EnrollmentRequest enrollmentRequest;
    /**
     * Two adapters from ApiClient: the main one for enrollment and an SMS one for sending the
     * verification text.
     */
    RestAdapter restAdapter,smsAdapter;
    ApiService service,smsService;
    ProgressDialog progressDialog;
    Alerter alerter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enrollment);
        restAdapter = new ApiClient().getRestAdapter();
        smsAdapter = new ApiClient().getSmsRestAdapter();
        service = restAdapter.create(ApiService.class);
        smsService = smsAdapter.create(ApiService.class);
        enrollmentRequest = new EnrollmentRequest();

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        alerter = new Alerter(this);

        /**
         * firstname,lastname,email,pin,nok_name,nok_phone,id_no,mobile,dob,city
         */

        firstnameField=(EditText)findViewById(R.id.enroll_firstName);
        lastnameField=(EditText)findViewById(R.id.enroll_lastName);
        emailField=(EditText)findViewById(R.id.enroll_email);
        pinField=(EditText)findViewById(R.id.enroll_custPinCode);
        nokNameField=(EditText)findViewById(R.id.enroll_nokName);
        nokPhoneField=(EditText)findViewById(R.id.enroll_nokPhone);
        idNoField=(EditText)findViewById(R.id.enroll_idNo);
        mobileField=(EditText)findViewById(R.id.enroll_phone);
        dobField=(EditText)findViewById(R.id.enroll_dob);
        cityField=(EditText)findViewById(R.id.enroll_city);

        chckbox_terms=(CheckBox)findViewById(R.id.chckbox_terms);

        submitBtn=(Button)findViewById(R.id.enroll_submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and only the first failure is shown, so the user fixes
                // one field at a time. Email, next-of-kin, date of birth and city are not checked.
                if(firstnameField.getText().toString().length()<3)
                    alerter.alerterError("First Name Must Be Atleast 3 Characters");
                else if(lastnameField.getText().toString().length()<3)
                    alerter.alerterError("Last Name Must Be Atleast 3 Characters");
                else if((mobileField.getText().toString().length()<8)||(mobileField.getText().toString().length()>12))
                    alerter.alerterError("Phone Number must be 10 digits long");
                else if(idNoField.getText().toString().length()<3)
                    alerter.alerterError("Id No. must be 3 digits long");
                else if((pinField.getText().toString().length()<4)||(pinField.getText().toString().length()>8))
                    alerter.alerterError("Cust. Pin must be between 4 and 8 digits");
                else if(!chckbox_terms.isChecked())
                    alerter.alerterError("Please Check that you have read the Mcash Terms & Conditions");
                else{
                    // Shown once for two parallel calls, so it can be dismissed while the other
                    // call is still pending.
                    progressDialog.show();
                    enrollmentRequest.setFirstname(firstnameField.getText().toString());
                    enrollmentRequest.setLastname(lastnameField.getText().toString());
                    enrollmentRequest.setEmail(emailField.getText().toString());
                    enrollmentRequest.setPin(pinField.getText().toString());
                    enrollmentRequest.setNok_name(nokNameField.getText().toString());
                    enrollmentRequest.setNok_phone(nokPhoneField.getText().toString());
                    enrollmentRequest.setId_no(idNoField.getText().toString());
                    enrollmentRequest.setMobile(mobileField.getText().toString());
                    enrollmentRequest.setDob(dobField.getText().toString());
                    enrollmentRequest.setCity(cityField.getText().toString());
                    // The result of this call arrives in this activity's success or failure
                    // methods below.
                    service.enrollUser(enrollmentRequest, EnrollmentActivity.this);

                    SecureRandom random=new SecureRandom();
                    // nextInt(900000) returns 0 to 899999, so the code ranges from 100000 to
                    // 999999 and always has six digits.
                    int verificationCode=100000+random.nextInt(900000);

                    // Sent to the number as entered, whatever the outcome of the enrollment call.
                    smsService.sendSMS(String.valueOf(verificationCode), mobileField.getText().toString(), new Callback<Object>() {
                        @Override
                        public void success(Object o, Response response) {
                            Log.e("String", o.toString());
                            progressDialog.dismiss();
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // Logs only the error message before telling the user to retry. The
                            // enrollment request may still have succeeded.
                            Log.e("ERROR",error.getMessage());
                            progressDialog.dismiss();
                            alerter.alerterError("Verification SMS not sent, Please Try Again");
                        }
                    });
                }


            }
        });
    }

    @Override
    public void success(Object o, Response response) {
        // Any successful response is treated as a completed registration, because the body is not
        // inspected.
        progressDialog.dismiss();
        Crouton.makeText(this,"SUCCESSFULLY REGISTERED", Style.INFO).show();
    }

    @Override
    public void failure(RetrofitError error) {
        progressDialog.dismiss();
        Crouton.makeText(this,"AN ERROR OCCURRED", Style.ALERT).show();
    }


}
