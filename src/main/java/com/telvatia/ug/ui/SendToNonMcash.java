/*
 * Shows the send-to-non-mcash layout; the activity does nothing beyond setting its content view.
 */
package com.telvatia.ug.ui;

import android.app.Activity;
import android.os.Bundle;

import com.telvatia.ug.R;

public class SendToNonMcash extends Activity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_to_non_mcash);
    }

}
