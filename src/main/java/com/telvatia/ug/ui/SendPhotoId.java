/*
 * Finishes a client enrollment by capturing an ID photo with the camera and uploading it; it can
 * also upload a fingerprint template returned through onActivityResult. Client id, mobile and
 * agent PIN come from the launching intent's extras, while agent phone and server base URL come
 * from default shared preferences. takePhotoIdPic starts the camera, which writes to a fixed file,
 * and records that file's URI. onActivityResult decodes the file into mPhoto and previews it, then
 * sendPhotoId runs sendPhotoTask, which scales, compresses, base64-encodes and posts the photo.
 * Both upload tasks share the pd progress dialog and the transaction field, which onPostExecute
 * reads to report errors.
 */
package com.telvatia.ug.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvatia.ug.R;
import com.telvatia.ug.ui.utils.ConnectUtils;
import com.telvatia.ug.ui.utils.Globals;
import com.telvatia.ug.ui.utils.Transaction;
import com.telvatia.ug.ui.utils.Vars;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import net.iharder.Base64;

public class SendPhotoId extends Activity {

    /**
     * Shared by both upload tasks: each onPreExecute replaces it with a new dialog, and each
     * onPostExecute dismisses it if set.
     */
    ProgressDialog pd;

    Button rotate, snap;

    /**
     * finger holds the template from the fingerprint result, and sendPrint reads it in the
     * background.
     */
    String agentPhone, agentPin, mobile, finger;

    String server;

    /**
     * Stays 0 when the intent carries no extras.
     */
    int clientId;

    private static final int TAKE_PICTURE= 0;

    private static final int GET_FINGER = 1;

    /**
     * Set in takePhotoIdPic before the camera starts; onActivityResult reads it to open the
     * captured file.
     */
    private Uri mUri;

    /**
     * Null until a photo is decoded; sendPhotoId refuses to upload while it is null.
     */
    private Bitmap mPhoto;

    JSONObject json = new JSONObject();

    /**
     * Written in the background by whichever upload task ran last, then read by that task's
     * onPostExecute for the error text.
     */
    Transaction transaction;

    Vars vars;

    Alerter alerter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_send_photo_id);

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        agentPhone = sharedPrefs.getString("agentPhone", null);
        // The default is the field's own value, which is still null here, so a missing preference
        // leaves server null.
        server = sharedPrefs.getString("server", server);

        vars = new Vars(this);


        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            clientId =  extras.getInt("clientId");
            System.out.println("+++++++++++++++++++++++: send photo activity: clientid received: " + clientId);

            mobile =  extras.getString("mobile");
            agentPin =  extras.getString("agentPin");
        }


        alerter = new Alerter(SendPhotoId.this);


    }

    @Override
    public void onBackPressed() {
        log("BACK BUTTON PRESSED!");
    }

    public void takePhotoIdPic(View v){
        Intent intent= new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes the full-size image to photo.jpg at the root of external
                // storage, replacing any earlier capture.
                File photo= new File(Environment.getExternalStorageDirectory(),  "photo.jpg");

                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(photo));
                mUri= Uri.fromFile(photo);
        startActivityForResult(intent, TAKE_PICTURE);
    }

    public void sendPhotoId(View v){
        if(mPhoto == null){
            alerter.alerterError("Please Take Photo");
        }else{
            sendPhotoTask task = new sendPhotoTask();
            task.execute();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode){
            case TAKE_PICTURE:
                // A cancelled or failed capture leaves mPhoto as it was, so an earlier photo can
                // still be sent.
                if(resultCode== Activity.RESULT_OK){
                    getContentResolver().notifyChange(mUri, null);

                    try {
                        // inSampleSize 4 makes the decoder keep every fourth pixel in each
                        // direction, so a 4000x3000 capture decodes to about 1000x750.
                        // inJustDecodeBounds is false again by the time decodeStream runs, so real
                        // pixels are returned.
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        options.inSampleSize = 4;

                        options.inJustDecodeBounds = false;
                        InputStream photoStream = getContentResolver().openInputStream(mUri);
                        mPhoto = BitmapFactory.decodeStream(photoStream, null, options);
                        photoStream.close();

                        ImageView iView= (ImageView)findViewById(R.id.photoId_imageView);
                        iView.setImageBitmap(mPhoto);

                    } catch (Exception e) {
                        Toast.makeText(this, "there was an error", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case GET_FINGER:
                break;
            default:
                // Unknown request codes return here; both known codes fall through to the
                // fingerprint check below.
                return;
        }

        // The fingerprint result is recognised by its result code, not its request code, and data
        // must carry a fingerPrint extra.
        if (resultCode == Globals.FINGER_RESULT) {
            log("resultCode == Globals.FINGER_RESULT");
            finger = data.getStringExtra("fingerPrint");
            System.out.println("hope finger:"+(finger != null));
            if (finger != null) {
                log("fingerprint is not null");
                // The task reads the finger field assigned just above, which the check has
                // confirmed is non-null.
                new sendPrint(finger).execute();
            }else {
                alerter.alerterError("Fingerprint not captured");

            }
        }

    }

    public class sendPhotoTask extends AsyncTask<Void, Void, String>{
        String sendPhotoIdResult;
        Bitmap bitmapOrg = null;
        TextView tv;

        ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if(pd != null)
                pd.dismiss();
            // The substring uccess matches both Success and success; any other reply shows the
            // error stored in transaction.
            if (!result.contains("uccess")) {
                alerter.alerterError(transaction.getError());
            } else if (result.contains("uccess")) {
                alerter.alerterSuccessSimple("Enrollment Completed Successfully", new LoginActivity());
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd = new ProgressDialog(SendPhotoId.this);
            pd.setTitle("Processing Photo Id...");
            pd.setMessage("Please wait.");
            pd.setCancelable(false);
            pd.setIndeterminate(true);
            pd.show();

        }

        @Override
        protected String doInBackground(Void... params) {
            StringBuilder builder = new StringBuilder();

            if (mPhoto == null) {
                System.out.println("photo is null");
                bitmapOrg = BitmapFactory.decodeResource(getResources(),
                        R.drawable.airtime);
            } else {
                System.out.println("photo is NOT NOT NOT null");
                // Halves each side, so a 1000x750 photo becomes 500x375 before compression.
                bitmapOrg = Bitmap.createScaledBitmap(mPhoto, (int) (mPhoto
                        .getWidth() * 0.5), (int) (mPhoto.getHeight() * 0.5),
                        false);
            }

            // JPEG quality 30 out of 100 gives up detail for a smaller upload; the bytes are then
            // base64-encoded into the uploadedfile form field.
            bitmapOrg.compress(Bitmap.CompressFormat.JPEG, 30, bytesOut);

            String base64Data = Base64.encodeBytes(bytesOut.toByteArray());

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
            nameValuePairs.add(new BasicNameValuePair("uploadedfile", base64Data));
            nameValuePairs.add(new BasicNameValuePair("agentNumber", "clientapp"));
            nameValuePairs.add(new BasicNameValuePair("agentPin", "AGENT_PIN_PLACEHOLDER"));
            nameValuePairs.add(new BasicNameValuePair("phototype", "id"));
            nameValuePairs.add(new BasicNameValuePair("clientId", String.valueOf(clientId)));
            nameValuePairs.add(new BasicNameValuePair("mobile", mobile));




            HttpClient httpClient = new ConnectUtils().getNewHttpClient();
            try {
                HttpPost httpPost = new HttpPost("https://203.0.113.10/stanbic/bio-api/testFile.php");
                UrlEncodedFormEntity en = new UrlEncodedFormEntity(nameValuePairs);
                // Chunked transfer encoding sends the form body without a Content-Length header.
                en.setChunked(true);
                httpPost.setEntity(en);

                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity entity = response.getEntity();
                InputStream is = entity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String line = null;

                // Joins the lines with no separators, so line breaks in the reply are dropped.
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }

            } catch (ClientProtocolException e) {

                e.printStackTrace();
            } catch (IOException e) {

                e.printStackTrace();
            } finally {
                // Runs after success or error so the client's connections are released. On an
                // error, builder holds whatever was read so far, possibly nothing.
                httpClient.getConnectionManager().shutdown();
            }

            sendPhotoIdResult = builder.toString();
            Log.e(Enrollment_Activity.class.toString(), sendPhotoIdResult);
            System.out.println("xxxxxxSSSSSxxxxxxxxxxxSSSSS: SERVER RESULT:"+sendPhotoIdResult);


            transaction = new Transaction(sendPhotoIdResult);
            // A null result means the reply could not be read as a transaction, so a fixed error
            // message is returned instead, and onPostExecute later shows it.
            if(transaction.getResult() == null){
                transaction.setError("Error, Uknown input from server or bad connection");
                return transaction.getError();
            }
            return transaction.getResult();
        }

    }

    public class sendPrint extends AsyncTask<Void, Void, String> {

        /**
         * The argument is not stored; doInBackground reads the activity's finger field instead.
         */
        public sendPrint(String fingerPrint) {

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            System.out.println("its done...................");
            if (pd != null) {
                pd.dismiss();
            }
            if (!result.contains("uccess")) {
                alerter.alerterError(transaction.getError());
            } else if (result.contains("uccess")) {
                alerter.alerterSuccessSimple("Finger print added, enrollment compelete");
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            System.out.println("STARTING PRINT ASYCN");
            pd = new ProgressDialog(SendPhotoId.this);
            pd.setTitle("Processing...");
            pd.setMessage("Please wait.");
            pd.setCancelable(false);
            pd.setIndeterminate(true);
            pd.show();

        }

        @Override
        protected String doInBackground(Void... params) {
            StringBuilder builder = new StringBuilder();

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
            // Unlike the photo upload, this post carries the agent phone from preferences and the
            // agent PIN from the intent extras.
            nameValuePairs.add(new BasicNameValuePair("agentNumber", agentPhone));
            log("agentphone:" + agentPhone);
            nameValuePairs.add(new BasicNameValuePair("agentPin", agentPin));
            log("agentPin: ****");
            nameValuePairs.add(new BasicNameValuePair("fingerTemplate", finger));
            // Logs only the template's length, not its content.
            log("fingerTemplate"+ finger.length());
            nameValuePairs.add(new BasicNameValuePair("fingerImage", "testing"));
            nameValuePairs.add(new BasicNameValuePair("clientId", String.valueOf(clientId) ));
            log("clientid:"+ clientId);





            HttpClient httpClient = new ConnectUtils().getNewHttpClient();
            try {
                System.out.println("inside try...");
                // The URL is built from the server base URL stored in preferences.
                HttpPost httpPost = new HttpPost(server+"/bio-api/addFinger.php");
                UrlEncodedFormEntity en = new UrlEncodedFormEntity(nameValuePairs);
                en.setChunked(true);
                httpPost.setEntity(en);

                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity entity = response.getEntity();

                InputStream is = entity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String line = null;

                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }

            } catch (ClientProtocolException e) {

                e.printStackTrace();
            } catch (IOException e) {

                e.printStackTrace();
            } finally {
                httpClient.getConnectionManager().shutdown();
            }

            String result = builder.toString();
            Log.e(SendPhotoId.class.toString(), result);
            System.out.println("THE RESULT:"+ result);


            transaction = new Transaction(result);
            if(transaction.getResult() == null){
                transaction.setError("Error 15, Uknown input from server or bad connection");
                return transaction.getError();
            }
            return transaction.getResult();



        }

    }

    /**
     * Shows a dialog that cannot be cancelled, whose OK button starts the given activity class
     * from the application context.
     */
    public void alerterFinal(String title, String message, final Class<LoginActivity> activityClass){
        AlertDialog.Builder alertDialogBuilder2 = new AlertDialog.Builder(SendPhotoId.this);
        alertDialogBuilder2.setTitle(title);
        alertDialogBuilder2
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent();
                        intent.setClass(getApplicationContext(), activityClass);
                        startActivity(intent);
                    }
                });
        AlertDialog alertDialog2 = alertDialogBuilder2.create();
        alertDialog2.show();
    }

    public void cancel(View view){
        // Alerter handles the confirmation and whatever follows it.
        alerter.alerterConfirmCancel("Are you sure you want to cancel Enrollment?");

    }


    /**
     * Writes verbose-level entries under one tag for this screen.
     */
    void log(String message){
        Log.v("SEND PHOTO ID", message);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.send_photo_id, menu);
        return true;
    }

}
