/*
 * Runs a multi-screen customer enrollment form. It validates each screen and talks to a server to
 * check the phone number and to upload the ID photo with all form data. The first screen's fields
 * are checked in goToPart2, and after the confirmation dialog CheckNumberAsync asks the server
 * about the phone number; only a reply containing "uccess" swaps in the city, next-of-kin and
 * date-of-birth screen. gotoPartThree validates that screen and, after a second dialog, shows the
 * photo screen, where takePhotoIdPic and onActivityResult fill mPhoto2. sendPhoto then runs
 * sendPhotoTask, which posts everything and opens SendPhotoId on success. Values move between
 * screens through the *Store fields, and the transaction field carries each server reply from a
 * task's background step to its onPostExecute.
 */
package com.telvatia.ug.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telvatia.ug.R;
import com.telvatia.ug.ui.utils.ConnectUtils;
import com.telvatia.ug.ui.utils.ConnectionDetector;
import com.telvatia.ug.ui.utils.Transaction;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import net.iharder.Base64;

/**
 * Each call to setContentView replaces the whole view tree, so the EditText and Button fields
 * below are looked up again after every layout change; before that, they still point at the views
 * of the previous screen.
 */
public class Enrollment_Activity extends Activity {
    /**
     * DATE_DIALOG_ID is passed to showDialog by testButton and matched in onCreateDialog; any
     * other id, including TIME_DIALOG_ID, makes onCreateDialog return null.
     */
    static final int DATE_DIALOG_ID = 0;
    static final int TIME_DIALOG_ID = 1;

	/**
	 * Set from the current clock each time onCreateDialog builds the date picker, so the picker
	 * first opens at today's date.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;
	
	private int year, month, day;
	/**
	 * monthSelected and daySelected are written by mDateSetListener; monthSelected keeps the
	 * picker's zero-based month.
	 */
	public int yearSelected,monthSelected,daySelected,hourSelected,minuteSelected;
	private DatePicker dpResult;


    Transaction transaction;
    RadioGroup genderGroup;
    RadioButton genderButton;

    /**
     * agentPhone, imei and server come from the default shared preferences in onCreate and are
     * null when the key is absent; imei is sent with the photo upload, and agentPin is forwarded
     * to SendPhotoId.
     */
    String agentPhone, agentPin, imei;
    String server, dob;
    
    /**
     * These point into whichever layout is current, so code that reads or writes them must run
     * after that layout is set and the field is bound again.
     */
    EditText phoneNo, idNo, custPinCode, firstName, lastName, city, nokName, nokPhone, email, enroll_custPinConfirm;
    JSONObject json = new JSONObject();
    EditText agtPin;

    Button takeCustPhoto, send_button, btnSelectDate;
    private Uri mUri, mUri2;
    private Bitmap mPhoto, mPhoto2;
    Alerter alerter;
    
    ConnectionDetector cd;
    
    /**
     * selectedId holds the id of the checked gender radio button; backToPartOne hands it to
     * genderGroup.check to restore the choice.
     */
    int selectedId, clientId;
    
    /**
     * The *Store fields keep each screen's values after its views are replaced; backToPartOne,
     * backToPartTwo and CheckNumberAsync restore from them, and sendPhotoTask posts the
     * second-screen values from them.
     */
    String fNameStore, lNameStore, phoneStore, custPinStore, custIdStore, genderStore;
    /**
     * emailStore starts as an empty string while the other second-screen stores start as null
     * until gotoPartThree saves them.
     */
    String emailStore = "", cityStore, nokStore, nokPhoneStore;
    
    String photo;
    
    /**
     * Created once in onCreate and shown by sendPhotoTask; CheckNumberAsync declares its own pd
     * field and does not use this one.
     */
    ProgressDialog pd;

    /**
     * Request codes passed to startActivityForResult and used by onActivityResult to tell which
     * camera capture returned.
     */
    private static final int TAKE_PICTURE = 0;
    private static final int TAKE_PHOTOID = 1;
	private CheckBox chckbox_terms;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_enrollment);

        firstName = (EditText) findViewById(R.id.enroll_firstName);
        lastName = (EditText) findViewById(R.id.enroll_lastName);
        phoneNo = (EditText) findViewById(R.id.enroll_phone);
        idNo = (EditText) findViewById(R.id.enroll_idNo);
        custPinCode = (EditText) findViewById(R.id.enroll_custPinCode);
        enroll_custPinConfirm = (EditText) findViewById(R.id.enroll_custPinConfirm);
        chckbox_terms = (CheckBox) findViewById(R.id.chckbox_terms);
        genderGroup = (RadioGroup) findViewById(R.id.enroll_radioGroup);
        takeCustPhoto = (Button) findViewById(R.id.enroll_take_photo_btn);
        send_button = (Button) findViewById(R.id.enroll_part3_send_button);
        dob = "";

        // These keys are only read here; the values stay fixed for the life of this activity.
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        agentPhone = prefs.getString("agentPhone", null);
        imei = prefs.getString("imei", null);
        server = prefs.getString("server", null);

        alerter = new Alerter(this);
        cd = new ConnectionDetector(this);
        
        //get intent of phone number from previous form
        Intent myIntent = getIntent();
        String tempPhoneNumber;

        // The incoming number loses its first four characters and gains a leading zero, so
        // "+999712345678" becomes "0712345678"; an extra shorter than four characters makes
        // substring throw.
        if(myIntent.getStringExtra("phoneNumber")!=null)
        {        	
        	
        	tempPhoneNumber = "0"+myIntent.getStringExtra("phoneNumber").substring(4);
           	phoneNo.setText(tempPhoneNumber);
        }
        
        // Built here so that the upload task can show and dismiss the same dialog.
        pd = new ProgressDialog(Enrollment_Activity.this);
    }
    
    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int id) {
    	// Managed dialogs are created once per id and then cached by the framework, so this date
    	// setup runs only on the first showDialog call.
    	switch (id) {
    	case DATE_DIALOG_ID:
    		System.out.println("DATE_DIALOG_ID selected");
    		
    		System.out.println("date dialog called:"+mYear+":"+mMonth);
    		
    		Calendar c = Calendar.getInstance();
    		System.out.println("creating calendar");
    	    mYear = c.get(Calendar.YEAR);
    	    mMonth = c.get(Calendar.MONTH);
    	    mDay = c.get(Calendar.DAY_OF_MONTH);
    	    mHour = c.get(Calendar.HOUR_OF_DAY);
    	    mMinute = c.get(Calendar.MINUTE);    		
			// Calendar.MONTH is zero-based, which is the same convention DatePickerDialog uses, so
			// no shift is needed here.
			return new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
    	}
    	return null;
    }
    
     private DatePickerDialog.OnDateSetListener mDateSetListener =
     	new DatePickerDialog.OnDateSetListener() {

     @Override
     public void onDateSet(DatePicker view, int year, 
                           int monthOfYear, int dayOfMonth) {
    	 
         System.out.println("date dialog called: year"+year+" month:"+monthOfYear+" day:"+dayOfMonth);

    	 

     	// Only month and day go into fields; the year is taken straight from the listener argument
     	// when dob is built.
     	monthSelected = monthOfYear;
     	daySelected = dayOfMonth;
     	
     	// The month gets one added and nothing is zero-padded, so 5 March 1990 (monthOfYear 2)
     	// gives "1990-3-5", exactly the eight characters gotoPartThree requires at minimum.
     	dob = year+"-"+(monthSelected+1)+"-"+daySelected;
     	((TextView)findViewById(R.id.enroll_dob_show)).setText(dob);
     }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.enrollment_, menu);
        return true;
    }

    /**
     * Only swaps the layout back; unlike backToPartOne, it neither binds the fields again nor
     * restores the saved values.
     */
    public void enrollPartOne(View v)
    {
        setContentView(R.layout.layout_enrollment);
    }

    /**
     * Rebuilds the first screen and fills it from the stores saved by goToPart2 or gotoPartThree;
     * the PIN confirmation box is not refilled, so the user must retype it before goToPart2 passes
     * the match check.
     */
    public void backToPartOne(View v)
    {
        setContentView(R.layout.layout_enrollment);
        System.out.println("backToPartOne");

        firstName = (EditText) findViewById(R.id.enroll_firstName);
        lastName = (EditText) findViewById(R.id.enroll_lastName);
        phoneNo = (EditText) findViewById(R.id.enroll_phone);
        idNo = (EditText) findViewById(R.id.enroll_idNo);
        custPinCode = (EditText) findViewById(R.id.enroll_custPinCode);
        enroll_custPinConfirm = (EditText) findViewById(R.id.enroll_custPinConfirm);
        genderGroup = (RadioGroup) findViewById(R.id.enroll_radioGroup);

        firstName.setText(fNameStore);
        System.out.println("fNameStore:"+fNameStore);
        lastName.setText(lNameStore);
        phoneNo.setText(phoneStore);
        custPinCode.setText(custPinStore);
        idNo.setText(custIdStore);
        genderButton.setText(genderStore);
        // Re-checks the gender saved as a view id; ids come from the layout resource, so they stay
        // the same after the layout is inflated again.
        genderGroup.check(selectedId);

    }

    /**
     * Rebuilds the second screen from the saved stores; date of birth is not shown again, but the
     * dob field keeps the earlier pick.
     */
    public void backToPartTwo(View v)
    {
        setContentView(R.layout.enroll_city_nok_dob);
        city = (EditText) findViewById(R.id.enroll_city);
        nokName = (EditText) findViewById(R.id.enroll_nokName);
        nokPhone = (EditText) findViewById(R.id.enroll_nokPhone);
        email = (EditText) findViewById(R.id.enroll_email);
        
        email.setText(emailStore);
        city.setText(cityStore);
        nokName.setText(nokStore);
        nokPhone.setText(nokPhoneStore);

    }

    /**
     * Checks run in order and only the first failure is shown; the phone must be 8 to 12
     * characters long and the PIN 4 to 8, both bounds inclusive.
     */
    public void goToPart2(View v)
    {

        if(firstName.getText().toString().length()<3)
        {
            alerter.alerterError("First Name Must Be Atleast 3 Characters");
        }
        else if(lastName.getText().toString().length()<3)
        {
            alerter.alerterError("Last Name Must Be Atleast 3 Characters");
        }
        else if(phoneNo.getText().toString().length()<8 || phoneNo.getText().toString().length()>12)
        {
            alerter.alerterError("Phone Number must be 10 digits long");
        }
        else if(idNo.getText().toString().length()<3)
        {
            alerter.alerterError("Id No. must be 3 digits long");
        }
        else if(custPinCode.getText().toString().length()<4 || custPinCode.getText().toString().length()>8)
        {
            alerter.alerterError("Cust. Pin must be between 4 and 8 digits");
        }
        else if(!custPinCode.getText().toString().equalsIgnoreCase(enroll_custPinConfirm.getText().toString()))
        {
            alerter.alerterError("Cust. Pin does not match");
        }
        else if(!chckbox_terms.isChecked())
        {
        	alerter.alerterError("Please Check that you have read the Mcash Terms & Conditions");
        }
        else
        {
            // Gender and the typed values are captured here, while the first screen's views are
            // still current, because the next screen replaces them.
            selectedId = genderGroup.getCheckedRadioButtonId();
            genderButton = (RadioButton) findViewById(selectedId);

             fNameStore = firstName.getText().toString();
             lNameStore = lastName.getText().toString();
             phoneStore = phoneNo.getText().toString();
             custPinStore = custPinCode.getText().toString();
             custIdStore = idNo.getText().toString();
             genderStore = genderButton.getText().toString();

            // The confirmation view is inflated without a parent because the AlertDialog hosts it
            // through setView.
            LayoutInflater inflater2  = LayoutInflater.from(getApplicationContext());
            View confirmPartOne = inflater2.inflate(R.layout.dialog_enroll_part_one, null);
            
            TextView fname = (TextView) confirmPartOne.findViewById(R.id.enroll_confirm_pt1_firstname);
            TextView lname = (TextView) confirmPartOne.findViewById(R.id.enroll_confirm_pt1_lastname);
            TextView phone = (TextView) confirmPartOne.findViewById(R.id.enroll_confirm_pt1_phone);
            TextView idno = (TextView) confirmPartOne.findViewById(R.id.enroll_confirm_pt1_idno);
            TextView gender = (TextView) confirmPartOne.findViewById(R.id.enroll_confirm_pt1_gender);
            
            
            fname.setText(firstName.getText().toString());
            lname.setText(lastName.getText().toString());
            phone.setText(phoneNo.getText().toString());
            idno.setText(idNo.getText().toString());
            gender.setText(genderButton.getText().toString());

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(confirmPartOne);
            

            builder.setCancelable(false)
            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                	
                    city = (EditText) findViewById(R.id.enroll_city);
                    nokName = (EditText) findViewById(R.id.enroll_nokName);
                    nokPhone = (EditText) findViewById(R.id.enroll_nokPhone);
                    email = (EditText) findViewById(R.id.enroll_email);
                    // The screen advances only inside CheckNumberAsync.onPostExecute, and only
                    // when the server reply contains "uccess"; the second-screen fields are bound
                    // there after the layout swap.
                    new CheckNumberAsync().execute();
                }
            })
            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            AlertDialog alertGoBackToPartTwoAlert = builder.create();
            alertGoBackToPartTwoAlert.show();
        }
    }



    public void cancel(View v)
    {
    	// The confirm prompt, and whatever happens after it, is handled by Alerter.
    	alerter.alerterConfirmCancel("Are you sure you want to cancel Enrollment?");
    }

    public void testButton(View v)
    {
		System.out.println("date picker selected");
		// Opens the managed date dialog built in onCreateDialog; its listener writes dob.
		showDialog(DATE_DIALOG_ID);
    }

    /**
     * Validates the second screen. City and next-of-kin name need at least 3 characters, and the
     * next-of-kin phone needs 10 or 11.
     */
    public void gotoPartThree(View v)
    {
        city = (EditText) findViewById(R.id.enroll_city);
        nokName = (EditText) findViewById(R.id.enroll_nokName);
        nokPhone = (EditText) findViewById(R.id.enroll_nokPhone);
        email = (EditText) findViewById(R.id.enroll_email);
        btnSelectDate = (Button) findViewById(R.id.buttonSelectDate);
        send_button = (Button) findViewById(R.id.enroll_part3_send_button);

        if(city.getText().toString().length()<3)
        {
            alerter.alerterError("City must be atleast 3 characters");
        }
        else if(nokName.getText().toString().length()<3)
        {
            alerter.alerterError("Next of Kin must be atleast 3 characters");
        }
        else if(nokPhone.getText().toString().length()<10 || nokPhone.getText().toString().length()>11)
        {
            alerter.alerterError("Next of Kin Phone must be 10  characters");
        }

        else if(dob.length()<8)
        {
            alerter.alerterError("Please select Date of Birth");
        }

        else
        {
            emailStore = email.getText().toString();
            cityStore = city.getText().toString();
            nokStore = nokName.getText().toString();
            nokPhoneStore = nokPhone.getText().toString();

            // The first-screen fields still point at that screen's detached views, which keep the
            // text they held when the layout was replaced, so these re-reads repeat what goToPart2
            // saved.
            selectedId = genderGroup.getCheckedRadioButtonId();

            fNameStore = firstName.getText().toString();
            lNameStore = lastName.getText().toString();
            phoneStore = phoneNo.getText().toString();
            custPinStore = custPinCode.getText().toString();
            custIdStore = idNo.getText().toString();
            genderStore = genderButton.getText().toString();

             

            LayoutInflater inflater2  = LayoutInflater.from(getApplicationContext());
            View confirmPartTwo = inflater2.inflate(R.layout.dialog_enroll_part_two, null);

            TextView dobEnroll = (TextView) confirmPartTwo.findViewById(R.id.enroll_confirm_pt2_dob);
            TextView emailEnroll = (TextView) confirmPartTwo.findViewById(R.id.enroll_confirm_pt2_email);
            TextView cityEnroll = (TextView) confirmPartTwo.findViewById(R.id.enroll_confirm_pt2_city);
            TextView nokNameEnroll = (TextView) confirmPartTwo.findViewById(R.id.enroll_confirm_pt2_nokNamee);
            TextView nokNoEnroll = (TextView) confirmPartTwo.findViewById(R.id.enroll_confirm_pt2_nokNo);

            dobEnroll.setText(dob);
            emailEnroll.setText(email.getText().toString());
            cityEnroll.setText(city.getText().toString());
            nokNameEnroll.setText(nokName.getText().toString());
            nokNoEnroll.setText(nokPhone.getText().toString());

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(confirmPartTwo);
            

            builder.setCancelable(false)
            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                	
                    // Moves to the photo screen; send_button is bound again here so that sendPhoto
                    // disables the button that is actually shown.
                    setContentView(R.layout.enroll_parthree);
                    city = (EditText) findViewById(R.id.enroll_city);
                    nokName = (EditText) findViewById(R.id.enroll_nokName);
                    nokPhone = (EditText) findViewById(R.id.enroll_nokPhone);
                    email = (EditText) findViewById(R.id.enroll_email);
                    send_button = (Button) findViewById(R.id.enroll_part3_send_button);
                }
            })
            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            AlertDialog alertGoBackToPartTwoAlert = builder.create();
            alertGoBackToPartTwoAlert.show();
        }
    }

    /**
     * Uses the platform email pattern with matches(), so the whole string must fit, not just a
     * part of it.
     */
    boolean isEmailValid(CharSequence email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * The camera app writes the full-size image to a fixed file, photo.jpg, in the external
     * storage root, so each capture overwrites the last one; mUri is kept so onActivityResult can
     * read the file back.
     */
    public void takeCustPic(View v)
    {
    	log("ENROLEMMENT: takeCustPic(View v) ");
    	Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    	
    	File photo = new File(Environment.getExternalStorageDirectory(),  "photo.jpg");
    	i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
    	mUri = Uri.fromFile(photo);
    	
    	startActivityForResult(i, TAKE_PICTURE);
    }

    /**
     * Requires the ID photo in mPhoto2 and a live connection; the button is disabled so that a
     * second upload cannot start while one is running.
     */
    public void sendPhoto(View v)
    {
        if(mPhoto2 == null)
        {
            alerter.alerterError("Photo is empty please take a photo");
        }
        else if(cd.isConnectingToInternet())
        {
            send_button.setEnabled(false);
            new sendPhotoTask().execute();

        }
        else
        {
            alerter.alerterError("No Internet Connection Detected");
        }
    }

    /**
     * Same capture flow as takeCustPic but into photo2.jpg; the result lands in mPhoto2, which is
     * the image that gets uploaded.
     */
    public void takePhotoIdPic(View v)
    {
    	log("++++++++++++++:takePhotoIdPic");
    	ContentValues values = new ContentValues();
    	values.put(MediaStore.Images.Media.TITLE, "Camera_Example.jpg");
    	values.put(MediaStore.Images.Media.DESCRIPTION, "Image capture by camera");

    	Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

    	File photo = new File(Environment.getExternalStorageDirectory(),  "photo2.jpg");
    	intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));

    	System.out.println("PUTTTTTTTTT: URI FROM FILE...");

    	mUri2 = Uri.fromFile(photo);

    	startActivityForResult(intent, TAKE_PHOTOID);
    }

    /**
     * Because EXTRA_OUTPUT was set, the image is read from the saved URI rather than from data; a
     * cancelled capture leaves the previous bitmap untouched.
     */
    @Override
    public  void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	super.onActivityResult(requestCode, resultCode, data);

    	log("ENROLEMMENT: onActivityResult");
    	
    	switch(requestCode)
    	{
    		case TAKE_PICTURE:
    			System.out.println("take picture result");
    			if(resultCode== Activity.RESULT_OK)
    			{
    				// Tells content observers that the file behind mUri has changed before it is
    				// read back as a full-size bitmap.
    				getContentResolver().notifyChange(mUri, null);
    				ContentResolver cr = getContentResolver();  
    				try 
    				{  
    					mPhoto = android.provider.MediaStore.Images.Media.getBitmap(cr, mUri);
    					ImageView iv = (ImageView) findViewById(R.id.enroll_custPhoto);
    					iv.setImageBitmap(mPhoto);
    				}   
    				catch (Exception e) 
    				{  
    					System.out.println(e.getMessage());
    					alerter.alerterError("Could not load the photo, Please take it again");
    				}  
    			}
    			break;

    		case TAKE_PHOTOID:
    				System.out.println("TAKE_PHOTOID result");
    				if(resultCode== Activity.RESULT_OK)
    				{
    					getContentResolver().notifyChange(mUri2, null);
    					try 
    					{  
    							// Only inSampleSize affects this decode, because
    							// inJustDecodeBounds is switched back off before decodeStream. The
    							// decoder rounds 6 down to 4, so a 4000x3000 photo decodes to
    							// 1000x750.
    							BitmapFactory.Options options=new BitmapFactory.Options();
    							options.inJustDecodeBounds = true;
    							options.inSampleSize = 6;
    							options.inJustDecodeBounds = false;
    							InputStream photoStream = getContentResolver().openInputStream(mUri2);
    							mPhoto2 = BitmapFactory.decodeStream(photoStream, null, options);
    							photoStream.close();

    							ImageView iv = (ImageView) findViewById(R.id.enroll_photoIdPic);
    							iv.setImageBitmap(mPhoto2);
    					}   
    					catch (Exception e) 
    					{  
    							System.out.println(e.getMessage());
    					}  
    				}
    	}
    }
    
    /**
     * Halves each side (1000x750 becomes 500x375), compresses to JPEG at quality 30 and returns
     * the bytes as Base64; with no photo, a bundled drawable is encoded instead. sendPhotoTask
     * repeats the same steps inline.
     */
    public String getBase64Photo()
    {
    	ByteArrayOutputStream bao1 = new ByteArrayOutputStream();
        Bitmap bitmapOrg1;
        if (mPhoto2 == null) {
            System.out.println("photo is null");
            bitmapOrg1 = BitmapFactory.decodeResource(getResources(), R.drawable.airtime);
        } else {
            System.out.println("photo is NOT NOT NOT null");

            bitmapOrg1 = android.graphics.Bitmap.createScaledBitmap(mPhoto2, (int)(0.5*mPhoto2.getWidth()),
                    (int)(0.5*mPhoto2.getHeight()), false);
        }
        bitmapOrg1.compress(android.graphics.Bitmap.CompressFormat.JPEG, 30, bao1);
        return Base64.encodeBytes(bao1.toByteArray());
    }
    
    /**
     * Opens SendPhotoId directly with the mobile number and agentPin, without uploading anything
     * and without a clientId extra.
     */
    public void step2(View v)
    {
        ByteArrayOutputStream bao1 = new ByteArrayOutputStream();
        Bitmap bitmapOrg1;
        if (mPhoto2 == null) {
            System.out.println("photo is null");
            bitmapOrg1 = BitmapFactory.decodeResource(getResources(), R.drawable.airtime);
        } else {
            System.out.println("photo is NOT NOT NOT null");

            bitmapOrg1 = android.graphics.Bitmap.createScaledBitmap(mPhoto2, (int)(0.5*mPhoto2.getWidth()),
                    (int)(0.5*mPhoto2.getHeight()), false);
        }
         Intent intent = new Intent();
         intent.putExtra("mobile", phoneNo.getText().toString());
         intent.putExtra("agentPin", agentPin);
         intent.setClass(getApplicationContext(), SendPhotoId.class);
         startActivity(intent);

    }
    
    /**
     * One upload of the ID photo plus all form fields; an AsyncTask instance can be executed only
     * once, so bao1 is empty when doInBackground starts.
     */
    public class sendPhotoTask extends AsyncTask<Void, Void, String>{

        ByteArrayOutputStream bao1 = new ByteArrayOutputStream();
        Bitmap bitmapOrg1;
        String cashinResult;

        TextView tv;


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            
            if(pd != null)
            {
            	pd.dismiss();
            }

            // Any reply without "uccess" counts as failure; the message comes from the Transaction
            // built in doInBackground, and the button is enabled again so the user can retry.
            if(!result.contains("uccess"))
            {
            	alerter.alerterError(transaction.getError());
            	send_button.setEnabled(true);
            }
            else if(result.contains("uccess"))
            {
            	System.out.println("Enrollment trial is a success");
            	
            		System.out.println("lets check id:");
            		
            		// On success, the new client's id from the server reply is passed on to
            		// SendPhotoId together with the mobile number and agentPin.
            		alerter.alerter("Success", "Photo Sent, Client Created",Enrollment_Activity.this);            	
            	
                    Intent i = new Intent(); 
                    clientId = transaction.getClientId(); 
                    System.out.println("+++++++++++ POST ENROLLMENT CLIENT ID::"+clientId);
                    i.putExtra("clientId", clientId); 
                    
                    System.out.println("+++++++++++++++++++++++: PUT IN EXTRA CLIENT ID: "+clientId);
                    System.out.println("+++++++++++++++++++++++: agent pin: "+agentPin);


                    i.putExtra("mobile", phoneNo.getText().toString());
                    i.putExtra("agentPin", agentPin);

                    i.setClass(getApplicationContext(), SendPhotoId.class);
                    startActivity(i);
            }            
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            
            // Not cancelable, so the dialog stays on screen until onPostExecute dismisses it.
            pd.setTitle("Processing Photo...");
            pd.setMessage("Please wait.");
            pd.setCancelable(false);
            pd.setIndeterminate(true);
            pd.show();
            
        }

        @Override
        protected String doInBackground(Void... params) {
            StringBuilder builder = new StringBuilder();
            if (mPhoto2 == null) {
                System.out.println("photo is null");
                bitmapOrg1 = BitmapFactory.decodeResource(getResources(), R.drawable.airtime);
            } else {
                System.out.println("photo is NOT NOT NOT null");

                bitmapOrg1 = android.graphics.Bitmap.createScaledBitmap(mPhoto2, (int)(0.5*mPhoto2.getWidth()),
                        (int)(0.5*mPhoto2.getHeight()), false);
            }
            // Same scaling and JPEG quality as getBase64Photo; the Base64 text goes into the
            // uploadedfile form field.
            bitmapOrg1.compress(android.graphics.Bitmap.CompressFormat.JPEG, 30, bao1);

            byte[] ba1 = bao1.toByteArray();

            String sendString1 = Base64.encodeBytes(ba1);

            // First-screen values are read from the live views, and second-screen values from the
            // stores saved by gotoPartThree.
            List<NameValuePair> nvps = new ArrayList<NameValuePair>(3);
            nvps.add(new BasicNameValuePair("uploadedfile", sendString1));
            nvps.add(new BasicNameValuePair("agentNumber", "clientapp"));
            nvps.add(new BasicNameValuePair("agentPin", "1234"));
            nvps.add(new BasicNameValuePair("phototype", "face"));
            nvps.add(new BasicNameValuePair("mobile", phoneNo.getText().toString()));
            nvps.add(new BasicNameValuePair("firstName", firstName.getText().toString()));
            nvps.add(new BasicNameValuePair("lastName", lastName.getText().toString()));
            nvps.add(new BasicNameValuePair("pinCode", custPinCode.getText().toString()));
            nvps.add(new BasicNameValuePair("idNo", idNo.getText().toString()));
            nvps.add(new BasicNameValuePair("gender", genderButton.getText().toString()));
            nvps.add(new BasicNameValuePair("imei", imei));
            nvps.add(new BasicNameValuePair("dob", dob));
            nvps.add(new BasicNameValuePair("email", emailStore));
            nvps.add(new BasicNameValuePair("city", cityStore));
            nvps.add(new BasicNameValuePair("nokName", nokStore));
            nvps.add(new BasicNameValuePair("nokPhone", nokPhoneStore));

        	HttpClient conn = new ConnectUtils().getNewHttpClient();
        	try
        	{
        		HttpPost httppost = new HttpPost("https://203.0.113.10/stanbic//bio-api/testFile.php");

        		UrlEncodedFormEntity encodedEntity = new UrlEncodedFormEntity(nvps);
        		// Chunked transfer sends the large Base64 body without a Content-Length header.
        		encodedEntity.setChunked(true);
        		httppost.setEntity(encodedEntity);
        		HttpResponse response = conn.execute(httppost);
        		HttpEntity entityResponse = response.getEntity();
        		InputStream inputStream = entityResponse.getContent();

        		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        		String line="";
        		
        		while((line = bufferedReader.readLine()) != null)
        		{
        			builder.append(line);
        		}
        	}
        	catch (ClientProtocolException cpe)
        	{

        		cpe.printStackTrace();
        	}
        	catch (IOException ie)
        	{
        		ie.printStackTrace();
        	}
        	finally
        	{
        		// Runs on success and on failure alike, releasing the client's connections after
        		// each upload.
        		conn.getConnectionManager().shutdown();
        	}
        	
        	cashinResult = builder.toString();
        	System.out.println("++++++++++++++++++ POST ENROLLMENT RESULT:"+cashinResult);

            Log.e(Enrollment_Activity.class.toString(), cashinResult);
            System.out.println(cashinResult);
            
        	// A reply with no result field is turned into an error message, which lacks "uccess"
        	// and so takes the failure branch in onPostExecute.
        	transaction = new Transaction(cashinResult);
        	
			if(transaction.getResult() == null)
			{
				transaction.setError("Error, Uknown input from server or bad connection");
				return transaction.getError();
			}
        	else
        	{
				return transaction.getResult();
        	}           
        }    
    }

    /**
     * Asks the server about the entered phone number with a GET request; the enrollment moves on
     * to the second screen only when the reply contains "uccess".
     */
    public class CheckNumberAsync extends AsyncTask<Void, Void, String>
    {
        public String theResult="NO CONNECTION MADE";
        /**
         * Shadows the activity's pd; nothing in this task assigns it, so the null check in
         * onPostExecute skips dismissal.
         */
        ProgressDialog pd;

        String asyncResult = "void";

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            
            if(pd != null)
            {
            	pd.dismiss();
            }

            
            if(!result.contains("uccess"))
            {
            	alerter.alerterError(transaction.getError());
            }
            else if(result.contains("uccess"))
            {

                // The second screen is built here on success and filled from the stores, which
                // hold an empty email and null for the rest on the first pass.
                setContentView(R.layout.enroll_city_nok_dob);
                city = (EditText) findViewById(R.id.enroll_city);
                nokName = (EditText) findViewById(R.id.enroll_nokName);
                nokPhone = (EditText) findViewById(R.id.enroll_nokPhone);
                email = (EditText) findViewById(R.id.enroll_email);                
                email.setText(emailStore);
                city.setText(cityStore);
                nokName.setText(nokStore);
                nokPhone.setText(nokPhoneStore);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(Void... params){
        	StringBuilder builder = new StringBuilder();
        	
        	HttpClient conn = new ConnectUtils().getNewHttpClient();
    		
    		// The phone number is appended to the query string exactly as typed.
    		String sendString = "https://203.0.113.10/stanbic/bio-api/checkPhoneNumber.php?"+"agentNumber="+"clientapp"+"&agentPin="+"1234"+"&mobile="+phoneNo.getText().toString();
        	Log.e(Enrollment_Activity.class.toString(), sendString);
        	
        	System.out.println("CHECK NUMBER - SENDSTRING: "+sendString);
    		HttpGet httpGet = new HttpGet(sendString);

    		try
    		{
    			HttpResponse response = conn.execute(httpGet);
    			
    			StatusLine statusLine = response.getStatusLine();
    			int statusCode = statusLine.getStatusCode();
    			// Only a 200 reply has its body read; any other status leaves builder empty, and
    			// the Transaction then has no result.
    			if (statusCode == 200)
    			{
    				HttpEntity entity = response.getEntity();
    				InputStream content = entity.getContent();
    				BufferedReader in = new BufferedReader(new InputStreamReader(content));
    				String line;
    				while ((line = in.readLine()) != null)
    				{
    					builder.append(line);
    				}

    			}
    			else
    			{
    				Log.e("FAILED", "Failed to connect to Server");
    			}
    		}
    		catch (ClientProtocolException cpe)
    		{

    			cpe.printStackTrace();
    		}
    		catch (IOException ie)
    		{
    			ie.printStackTrace();
    		}
    		finally
    		{
    			conn.getConnectionManager().shutdown();
    		}
    		
    		theResult = builder.toString();

			Log.e(Enrollment_Activity.class.toString(), theResult);
	        System.out.println(theResult);

	        transaction = new Transaction(theResult);
			
			// A missing result is replaced by "Error", which contains no "uccess", so
			// onPostExecute shows the connection error message.
			if(transaction.getResult() != null)
			{
				return transaction.getResult();
			}
        	else
        	{
            	transaction.setResult("Error");
				transaction.setError("Connection Error, pls check server connection");
				return transaction.getResult();
        	}   
        }
    }

    /**
     * Writes to standard output, which Android sends to the system log.
     */
    static void log(String text)
    {
    	System.out.println(text);
    }

}
