/*
 * Reads each incoming SMS from the broadcast's PDUs and pulls a verification code out of its body.
 * It then rebroadcasts the code inside the app as action "otp" with the extra "message". Any
 * exception, such as a body without a ':', is logged, and the remaining PDUs of that broadcast are
 * skipped.
 */
package com.telvatia.ug.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.util.Log;

public class IncomingSms extends BroadcastReceiver { 
     
    // Get the object of SmsManager 
    final SmsManager sms = SmsManager.getDefault(); 
 
    public void onReceive(Context context, Intent intent) { 
 
        // Retrieve the sms message received 
        final Bundle bundle = intent.getExtras(); 
        try { 
             
            if (bundle != null) { 
                 
                // The "pdus" extra holds one raw byte array per message part.
                final Object[] pdusObj = (Object[]) bundle.get("pdus"); 
                 
                // Each PDU is treated as a separate message, so a multipart SMS yields one local
                // broadcast per part.
                for (int i = 0; i < pdusObj.length; i++) { 
                     
                    SmsMessage currentMessage = SmsMessage.createFromPdu((byte[]) pdusObj[i]); 
                    String phoneNumber = currentMessage.getDisplayOriginatingAddress(); 
                     
                    String message = currentMessage.getDisplayMessageBody();

                    // The code follows the first ':' and the last character is dropped
                    String msgVerificationNumber=message.split(":")[1];
                    // split(":")[1] is the text between the first and second colon, not all of the
                    // rest. For "Your code: 123456." this gives " 123456." and then " 123456", and
                    // the leading space is kept.
                    msgVerificationNumber=msgVerificationNumber.substring(0, msgVerificationNumber.length() - 1);
                     
                    Log.i("SmsReceiver", "senderNum: "+ phoneNumber);

                    String ACTION_VERIFICATION_CODE = "otp";
                    Intent localIntent = new Intent(ACTION_VERIFICATION_CODE);
                    localIntent.putExtra("message", msgVerificationNumber);

                    // LocalBroadcastManager delivers only to receivers registered inside this app.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(localIntent);
                     
                } // end for loop 
              }
 
        } catch (Exception e) { 
            Log.e("SmsReceiver", "Exception smsReceiver" +e); 
             
        } 
    } 
}
