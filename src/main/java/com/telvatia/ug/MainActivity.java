/*
 * Shows the home menu as a plain list and opens the screen of the entry tapped. The names and
 * screens arrays run in parallel: onCreate binds names to an ArrayAdapter that draws one text line
 * per row, and onListItemClick uses the tapped row's position as the index into screens, so the
 * row order is the order of both arrays.
 */
package com.telvatia.ug;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.telvatia.ug.ui.AgentMapActivity;
import com.telvatia.ug.ui.BankTransferActivity;
import com.telvatia.ug.ui.BuyAirtimeActivity;
import com.telvatia.ug.ui.BuyBundleActivity;
import com.telvatia.ug.ui.ChangePinActivity;
import com.telvatia.ug.ui.DepositActivity;
import com.telvatia.ug.ui.EnrollmentActivity;
import com.telvatia.ug.ui.Enrollment_Activity;
import com.telvatia.ug.ui.MiniStatementActivity;
import com.telvatia.ug.ui.MobileMoneyTransferActivity;
import com.telvatia.ug.ui.PayMerchantActivity;
import com.telvatia.ug.ui.PayWaterActivity;
import com.telvatia.ug.ui.PicUploadActivity;
import com.telvatia.ug.ui.SchoolFeesActivity;
import com.telvatia.ug.ui.SendMoneyActivity;
import com.telvatia.ug.ui.SendToNonMcash;
import com.telvatia.ug.ui.utils.TVChoicesActivity;

/**
 * The home menu: each entry opens its screen.
 */
public class MainActivity extends ListActivity {
    /**
     * Row labels in display order. Entry i must describe screens[i], so adding or moving a label
     * means making the same change in screens.
     */
    static final String[] names = {"Send Money", "Deposit", "Mobile Money Transfer", "Bank Transfer",
            "Pay Merchant", "Buy Airtime", "Buy Data Bundle", "Pay Water", "Pay TV", "School Fees",
            "Mini Statement", "Change PIN", "Agent Map", "Upload Photo", "Register Customer",
            "Enroll Customer with Photos", "Send to Non Mcash"};
    /**
     * The screen class started for each row. It must keep the same length as names, or a row past
     * its end has no class to start. The two enrollment rows open different classes,
     * EnrollmentActivity and Enrollment_Activity.
     */
    static final Class<?>[] screens = {SendMoneyActivity.class, DepositActivity.class,
            MobileMoneyTransferActivity.class, BankTransferActivity.class, PayMerchantActivity.class,
            BuyAirtimeActivity.class, BuyBundleActivity.class, PayWaterActivity.class,
            TVChoicesActivity.class, SchoolFeesActivity.class, MiniStatementActivity.class,
            ChangePinActivity.class, AgentMapActivity.class, PicUploadActivity.class,
            EnrollmentActivity.class, Enrollment_Activity.class, SendToNonMcash.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    protected void onListItemClick(ListView listView, View view, int position, long id) {
        // position is the row index. For example, tapping the third row (position 2) starts
        // MobileMoneyTransferActivity. The intent carries no extras.
        startActivity(new Intent(this, screens[position]));
    }
}
