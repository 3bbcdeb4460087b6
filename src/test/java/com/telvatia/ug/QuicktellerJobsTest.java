/*
 * Runs the Quickteller payments end to end, with every test signed in as one account before it
 * starts. Each payment follows two steps. The pay button verifies the customer and opens a PIN
 * dialog, and confirming that dialog makes the payment and shows its result. Most tests also cover
 * refusals raised before verification and finish with offline, so that verification succeeds
 * online while the confirmed payment cannot reach the server. The TV screens are reached through
 * tvChoice, which also serves McashJobsTest, by clicking a row of the TV choices list.
 */
package com.telvatia.ug;

import static com.telvatia.ug.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.telvatia.ug.ui.BuyAirtimeActivity;
import com.telvatia.ug.ui.BuyBundleActivity;
import com.telvatia.ug.ui.MultichoiceActivity;
import com.telvatia.ug.ui.PayWaterActivity;
import com.telvatia.ug.ui.StartimesActivity;
import com.telvatia.ug.ui.ZukuActivity;
import com.telvatia.ug.ui.utils.TVChoicesActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Quickteller payments through their screens, against the stand-in gateway. */
@RunWith(RobolectricTestRunner.class)
public class QuicktellerJobsTest {

    @Before
    public void setUp() {
        // Every test here pays from this account with PIN "1234".
        signIn("0700000001", "1234");
    }

    @After
    public void tearDown() {
        // Cancels croutons left by this test's screens before the next test starts.
        clearCroutons();
    }

    @Test
    public void buyAirtime() {
        BuyAirtimeActivity screen = open(BuyAirtimeActivity.class);
        choose(screen.findViewById(R.id.serviceProvidersSpinner), 0, "MTN Airtime");
        type(screen, R.id.airtime_phoneNumber, "+256772123456");
        type(screen, R.id.airtime_phoneNumberConfirm, "+256772123456");
        type(screen, R.id.airtime_amount, "5000");
        AlertDialog verified = nextDialog(() -> click(screen, R.id.buyAirtimeButton));
        // The verification dialog begins with the customer name found for the number.
        assertTrue(message(verified).startsWith("Customer:\tJane Nakato"));
        // The trailing balance varies, so its digits are stripped before comparing.
        assertEquals("Paid UGX 5000 for MTN Airtime to +256772123456. Balance ", message(confirm(verified, "1234")).replaceAll("\\d+$", ""));
    }

    @Test
    public void buyAirtimeRefusesDifferentNumbersAndAWrongPin() {
        BuyAirtimeActivity screen = open(BuyAirtimeActivity.class);
        choose(screen.findViewById(R.id.serviceProvidersSpinner), 1, "Airtel Airtime");
        type(screen, R.id.airtime_phoneNumber, "0752123456");
        type(screen, R.id.airtime_phoneNumberConfirm, "0752123457");
        type(screen, R.id.airtime_amount, "2000");
        // Differing number and confirmation are refused before any verification.
        assertEquals("Please Confirm Phone Number", message(nextDialog(() -> click(screen, R.id.buyAirtimeButton))));

        type(screen, R.id.airtime_phoneNumberConfirm, "0752123456");
        // A wrong PIN is refused after verification succeeds, and the screen stays ready to retry.
        assertEquals("Incorrect Pin", payWithPin(screen, R.id.buyAirtimeButton, "9999"));

        type(screen, R.id.airtime_amount, "");
        // With an empty amount the customer cannot be verified.
        assertEquals(NOT_VERIFIED, message(nextDialog(() -> click(screen, R.id.buyAirtimeButton))));
        type(screen, R.id.airtime_amount, "2000");
        AlertDialog verified = nextDialog(() -> click(screen, R.id.buyAirtimeButton));
        // The PIN dialog comes while online, then confirming offline leaves the payment outcome
        // unknown.
        assertEquals(PAYMENT_UNKNOWN, message(offline(() -> confirm(verified, "1234"))));
    }

    @Test
    public void buyDataBundle() {
        BuyBundleActivity screen = open(BuyBundleActivity.class);
        choose(screen.findViewById(R.id.serviceProvidersSpinner), 2, "MTN");
        choose(screen.findViewById(R.id.bundleChoices), 1, "MTN 3GB Monthly");
        type(screen, R.id.phoneNumber, "0781234567");
        type(screen, R.id.bundle_amount, "25000");
        assertTrue(payWithPin(screen, R.id.buyBundleButton, "1234").startsWith("Paid UGX 25000 for MTN 3GB Monthly to 0781234567"));

        // The fields still hold their values, so a second click verifies again without retyping.
        AlertDialog verified = nextDialog(() -> click(screen, R.id.buyBundleButton));
        assertEquals(PAYMENT_UNKNOWN, message(offline(() -> confirm(verified, "1234"))));
    }

    @Test
    public void payWaterAndRefuseEmptyFields() {
        PayWaterActivity screen = open(PayWaterActivity.class);
        choose(screen.findViewById(R.id.districtSpinner), 1, "Entebbe");
        // Choosing only the district leaves the meter, amount and phone empty, which is refused.
        assertEquals("Insufficient Details Provided!", message(nextDialog(() -> click(screen, R.id.payUmemeButton))));

        type(screen, R.id.water_meter_no, "2002345");
        type(screen, R.id.water_bill_amount, "45000");
        type(screen, R.id.nwsc_phone_number, "0772000111");
        assertTrue(payWithPin(screen, R.id.payUmemeButton, "1234").startsWith("Paid UGX 45000 for Entebbe to 2002345"));
        // The phone number entered receives an SMS with the result text, without the balance part
        // of the dialog.
        assertEquals("Paid UGX 45000 for Entebbe to 2002345", lastSms("0772000111"));

        AlertDialog verified = nextDialog(() -> click(screen, R.id.payUmemeButton));
        assertEquals(PAYMENT_UNKNOWN, message(offline(() -> confirm(verified, "1234"))));
    }

    static Intent tvChoice(int position) {
        TVChoicesActivity choices = open(TVChoicesActivity.class);
        ((ListView) choices.findViewById(R.id.tvlistview)).performItemClick(null, position, position);
        // Returns the intent the click started, so callers can open the matching payment screen
        // with it.
        return shadowOf(choices).getNextStartedActivity();
    }

    @Test
    public void payDstvThroughTvChoices() {
        MultichoiceActivity screen = open(MultichoiceActivity.class, tvChoice(0));
        choose(screen.findViewById(R.id.bundleChoices), 1, "DStv Compact UGX 79000");
        // The shown amount has two spaces after the currency.
        assertEquals("UGX  79000", ((TextView) screen.findViewById(R.id.paytv_amount)).getText().toString());
        type(screen, R.id.smartcard_no, "7012345678");
        assertTrue(payWithPin(screen, R.id.buyBouquetButton, "1234").startsWith("Paid UGX 79000 for DStv Compact UGX 79000 to 7012345678"));

        AlertDialog verified = nextDialog(() -> click(screen, R.id.buyBouquetButton));
        assertEquals(PAYMENT_UNKNOWN, message(offline(() -> confirm(verified, "1234"))));
    }

    @Test
    public void payStartimesAndRefuseAShortAccountNumber() {
        StartimesActivity screen = open(StartimesActivity.class, tvChoice(1));
        // A seven-digit account number is refused, while the eleven-digit one below is accepted.
        type(screen, R.id.smartcard_no, "0123456");
        type(screen, R.id.paytv_amount, "15000");
        assertEquals("Invalid Account Number", message(nextDialog(() -> click(screen, R.id.buyBouquetButton))));

        type(screen, R.id.smartcard_no, "01234567890");
        assertTrue(payWithPin(screen, R.id.buyBouquetButton, "1234").startsWith("Paid UGX 15000 for Startimes TV to 01234567890"));

        // Even an amount above the int range, 2147483647, still leads to a PIN dialog before the
        // offline confirm.
        type(screen, R.id.paytv_amount, "2500000000");
        AlertDialog verified = nextDialog(() -> click(screen, R.id.buyBouquetButton));
        assertEquals(PAYMENT_UNKNOWN, message(offline(() -> confirm(verified, "1234"))));
    }

    @Test
    public void payZukuAndRefuseEmptyFields() {
        ZukuActivity screen = open(ZukuActivity.class, tvChoice(2));
        // Submitting with nothing entered is refused.
        assertEquals("Insufficient Details provided", message(nextDialog(() -> click(screen, R.id.buyBouquetButton))));

        type(screen, R.id.smartcard_no, "ZK100200");
        type(screen, R.id.paytv_amount, "60000");
        assertTrue(payWithPin(screen, R.id.buyBouquetButton, "1234").startsWith("Paid UGX 60000 for Zuku TV to ZK100200"));

        AlertDialog verified = nextDialog(() -> click(screen, R.id.buyBouquetButton));
        assertEquals(PAYMENT_UNKNOWN, message(offline(() -> confirm(verified, "1234"))));
    }
}
