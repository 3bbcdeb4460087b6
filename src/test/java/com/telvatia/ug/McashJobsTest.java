/*
 * Runs each mcash job end to end under Robolectric. A test opens the activity with Screens.open,
 * fills fields with type or choose, presses a button, and reads the outcome from the dialog,
 * crouton or started intent the screen produces while await runs the main looper. Most tests call
 * signIn to store a user and PIN directly. login instead drives LoginActivity and returns the
 * intent it starts, so SMS verification can be tested, with codes read back through lastSms. The
 * PIN-change and PIN-blocking tests each use a mobile number that no other test uses, so their
 * lasting changes stay out of the others.
 */
package com.telvatia.ug;

import static com.telvatia.ug.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.telvatia.ug.ui.BankTransferActivity;
import com.telvatia.ug.ui.ChangePinActivity;
import com.telvatia.ug.ui.DepositActivity;
import com.telvatia.ug.ui.LoginActivity;
import com.telvatia.ug.ui.MiniStatementActivity;
import com.telvatia.ug.ui.MobileMoneyTransferActivity;
import com.telvatia.ug.ui.PayMerchantActivity;
import com.telvatia.ug.ui.PayTvActivity;
import com.telvatia.ug.ui.SchoolFeesActivity;
import com.telvatia.ug.ui.SendMoneyActivity;
import com.telvatia.ug.ui.VerifySmsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;

/** The mcash jobs through their screens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class McashJobsTest {

    @After
    public void tearDown() {
        // Cancels leftover croutons so one test's messages cannot carry into the next test's
        // screens.
        clearCroutons();
    }

    /**
     * Logs in through the real login screen and returns the activity intent it starts, or null
     * when the screen shows an "Invalid" message instead.
     */
    static Intent login(String mobile, String pin) {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.accountIdField, mobile);
        type(login, R.id.pinCodeField, pin);
        click(login, R.id.btnLogin);
        // Waits for whichever comes first: a started activity on success, or the error text on a
        // refused login. Without the second case a wrong PIN would only end in a timeout.
        await(() -> shadowOf(login).peekNextStartedActivity() != null || shows(login, "Invalid"));
        // getNextStartedActivity returns null if nothing was started, which is how a refused login
        // reaches callers as null.
        return shadowOf(login).getNextStartedActivity();
    }

    /** The code as IncomingSms reads it: after the first ':', less the closing character. */
    static String code(String sms) {
        // For example, "code:123456." splits into "code" and "123456.", giving "123456" after the
        // trim. Only the text between the first and second ':' is kept, and an SMS with no ':'
        // makes the index throw.
        String code = sms.split(":")[1];
        return code.substring(0, code.length() - 1);
    }

    @Test
    public void loginWithSmsCodeOpensHome() {
        // A correct PIN must lead to the SMS verification screen rather than straight to home.
        Intent verify = login("0700000001", "1234");
        assertEquals(VerifySmsActivity.class.getName(), verify.getComponent().getClassName());
        VerifySmsActivity screen = open(VerifySmsActivity.class, verify);
        type(screen, R.id.inputOtp, code(lastSms("0700000001")));
        // verify is called directly with a null view, the way its click handler would be called.
        screen.verify(null);
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginRefusesWrongPinShortCodeWrongCodeAndResends() {
        // A wrong PIN starts nothing, so login returns null.
        assertEquals(null, login("0700000006", "0000"));

        VerifySmsActivity screen = open(VerifySmsActivity.class, login("0700000006", "6789"));
        String first = code(lastSms("0700000006"));
        // A two-digit entry is rejected for length before any check of its value.
        type(screen, R.id.inputOtp, "12");
        screen.verify(null);
        await(() -> shows(screen, "The Verification SMS is very Short"));

        // Picks a six-digit value that is certain to differ from the real code, so the refusal is
        // for a wrong code and not a short one.
        type(screen, R.id.inputOtp, first.equals("111111") ? "222222" : "111111");
        screen.verify(null);
        await(() -> shows(screen, "Invalid secret code"));
        assertEquals(null, shadowOf(screen).getNextStartedActivity());

        // Resending restarts the verification screen, and the newest SMS to the number must carry
        // a fresh code.
        screen.resend(null);
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(VerifySmsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertNotEquals(first, code(lastSms("0700000006")));
    }

    /** An SMS-DELIVER PDU in the GSM 7-bit alphabet, as the radio hands it to Android. */
    static byte[] pdu(String from, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // After the empty service-centre byte comes the first-octet byte.
        pdu.write(0x00); // no service centre
        pdu.write(0x04); // SMS-DELIVER
        // The address length counts digits, not bytes.
        pdu.write(from.length());
        pdu.write(0x81);
        for (int i = 0; i < from.length(); i += 2)
            pdu.write((i + 1 < from.length() ? from.charAt(i + 1) - '0' : 0xF) << 4 | (from.charAt(i) - '0'));
        pdu.write(0x00); // protocol
        pdu.write(0x00); // GSM 7-bit
        pdu.write(new byte[]{0x62, 0x21, 0x21, 0x21, 0x00, 0x00, 0x00}, 0, 7);
        // User-data length is given in septets, which here is one per character.
        pdu.write(text.length());
        // septets holds the bits not yet written, and bits counts how many of them are waiting.
        int bits = 0, septets = 0;
        for (char c : text.toCharArray()) {
            // Only the low seven bits of each character are used, placed above the bits already
            // waiting.
            septets |= (c & 0x7F) << bits;
            // Writes every full byte. For "AB", 'A' leaves 7 bits waiting. 'B' raises the total to
            // 14 bits (0x2141), so 0x41 is written and 6 bits (0x21) stay waiting.
            for (bits += 7; bits >= 8; bits -= 8, septets >>>= 8)
                pdu.write(septets & 0xFF);
        }
        // Flushes the partial last byte. In the "AB" example this writes 0x21.
        if (bits > 0)
            pdu.write(septets & 0xFF);
        return pdu.toByteArray();
    }

    @Test
    public void incomingSmsFillsTheCode() {
        VerifySmsActivity screen = open(VerifySmsActivity.class, login("0700000002", "2345"));
        String sms = lastSms("0700000002");
        // Delivers the SMS the way the system does, with PDUs in the "pdus" extra and the "3gpp"
        // format. The sender number is arbitrary.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{pdu("0700999000", sms)}).putExtra("format", "3gpp"));
        // The receiver fills the field asynchronously, so the test waits for it to hold any text
        // before comparing.
        await(() -> ((TextView) screen.findViewById(R.id.inputOtp)).length() > 0);
        assertEquals(code(sms), ((TextView) screen.findViewById(R.id.inputOtp)).getText().toString());
    }

    static AlertDialog send(SendMoneyActivity screen, String to, String amount) {
        type(screen, R.id.receiver, to);
        type(screen, R.id.send_amount, amount);
        type(screen, R.id.reason, "rent");
        // Returns whichever dialog the send button leads to: the PIN prompt for a known recipient,
        // or an error otherwise.
        return nextDialog(() -> click(screen, R.id.sendMoneyButton));
    }

    @Test
    public void sendMoneyToAnAccountAndRefuseAnUnknownOne() {
        signIn("0700000001", "1234");
        SendMoneyActivity screen = open(SendMoneyActivity.class);
        AlertDialog pin = send(screen, "0700000002", "15000");
        // The PIN prompt names the account holder that the server returns for the recipient's
        // number.
        assertTrue(message(pin).contains("John Okello"));
        assertEquals("Transfer Completed", message(confirm(pin, "1234")));

        // For an unknown number, send yields an error dialog in place of the PIN prompt.
        assertEquals("Invalid Recipient. Please enter a valid mcash number", message(send(screen, "0799999999", "100")));
    }

    @Test
    public void depositFromMobileMoney() {
        signIn("0700000003", "3456");
        DepositActivity screen = open(DepositActivity.class);
        type(screen, R.id.receiver, "0772000000");
        type(screen, R.id.send_amount, "40000");
        // Only the start is compared, because the reply goes on past the amount and source number.
        assertTrue(payWithPin(screen, R.id.sendMoneyButton, "3456").startsWith("Deposit of 40000 from 0772000000"));
    }

    @Test
    public void sendToMobileMoney() {
        signIn("0700000003", "3456");
        MobileMoneyTransferActivity screen = open(MobileMoneyTransferActivity.class);
        type(screen, R.id.send_amount, "10000");
        assertEquals("Transfer Completed", payWithPin(screen, R.id.sendMoneyButton, "3456"));
    }

    @Test
    public void bankTransfer() {
        signIn("0700000003", "3456");
        BankTransferActivity screen = open(BankTransferActivity.class);
        ((Spinner) screen.findViewById(R.id.banksSpinner)).setSelection(6);
        type(screen, R.id.accountName, "Grace Achieng");
        type(screen, R.id.accountNumber, "3100012345");
        type(screen, R.id.transfer_amount, "50000");
        // The expected reply ends with a space.
        assertEquals("Bank Transfer completed Successfully ", payWithPin(screen, R.id.transferButton, "3456"));
    }

    @Test
    public void payMerchantFromTheXmlList() {
        signIn("0700000003", "3456");
        PayMerchantActivity screen = open(PayMerchantActivity.class);
        choose(screen.findViewById(R.id.merchantsDropdown), 1, "Nile Pharmacy");
        type(screen, R.id.mAmount, "12000");
        type(screen, R.id.mDescription, "medicine");
        assertEquals("Transfer Completed", payWithPin(screen, R.id.payMerchantBtn, "3456"));
    }

    @Test
    public void miniStatementListsTransactionsWithoutCommission() {
        signIn("0700000002", "2345");
        // A transfer made first guarantees at least one row, and the last assertion expects it as
        // the first row.
        MobileMoneyTransferActivity transfer = open(MobileMoneyTransferActivity.class);
        type(transfer, R.id.send_amount, "5000");
        payWithPin(transfer, R.id.sendMoneyButton, "2345");

        MiniStatementActivity screen = open(MiniStatementActivity.class);
        ListView list = screen.findViewById(R.id.miniStatementListView);
        // The screen asks for the PIN as soon as it opens, so the newest dialog is already that
        // prompt.
        confirmStatement(screen, "2345");
        await(() -> list.getAdapter() != null);
        ListAdapter rows = list.getAdapter();
        assertTrue(rows.getCount() > 0);
        for (int i = 0; i < rows.getCount(); i++)
            assertFalse(rows.getItem(i).toString(), ((com.telvatia.ug.models.Transaction) rows.getItem(i)).getDescription().contains("commission"));
        assertEquals("Sent to mobile money 0700000002", ((com.telvatia.ug.models.Transaction) rows.getItem(0)).getDescription());
    }

    static void confirmStatement(MiniStatementActivity screen, String pin) {
        // Takes whatever dialog is newest, so callers must make sure the PIN prompt is the latest
        // one shown.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        ((android.widget.EditText) prompt.findViewById(R.id.editTextDialogUserInput)).setText(pin);
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void miniStatementReasksAWrongPinAndBlocksAfterThree() {
        signIn("0700000004", "4567");
        MiniStatementActivity screen = open(MiniStatementActivity.class);
        AlertDialog first = (AlertDialog) ShadowDialog.getLatestDialog();
        confirmStatement(screen, "0000");
        // After a wrong PIN the screen shows an error and opens a new prompt. The first prompt is
        // compared so the next confirmStatement does not type into the closed one.
        await(() -> shows(screen, "INVALID PIN PLEASE TRY AGAIN") && ShadowDialog.getLatestDialog() != first);
        confirmStatement(screen, "0000");
        await(() -> ShadowDialog.getLatestDialog().isShowing());
        confirmStatement(screen, "0000");
        // The third wrong PIN in a row blocks the PIN.
        await(() -> shows(screen, "PIN BLOCKED"));

        // The block persists: a new screen with the correct PIN is still refused, and no list
        // adapter is ever set.
        MiniStatementActivity again = open(MiniStatementActivity.class);
        confirmStatement(again, "4567");
        await(() -> shows(again, "PIN BLOCKED"));
        assertEquals(null, ((ListView) again.findViewById(R.id.miniStatementListView)).getAdapter());
    }

    @Test
    public void changePinAndRefuseAWrongOldPin() {
        signIn("0700000005", "5678");
        ChangePinActivity screen = open(ChangePinActivity.class);
        type(screen, R.id.old_pin, "5678");
        type(screen, R.id.new_pin, "8765");
        type(screen, R.id.new_pin_confirm, "8766");
        // A confirmation that differs from the new PIN is refused before the old PIN matters.
        assertEquals("New PIN and confirmation do not match", message(nextDialog(() -> click(screen, R.id.changePinButton))));

        type(screen, R.id.old_pin, "1111");
        // new_pin still holds "8765" from above, so only the old PIN is wrong now, and the
        // server's reply is shown as-is.
        type(screen, R.id.new_pin_confirm, "8765");
        assertEquals("401 Wrong old PIN", message(nextDialog(() -> click(screen, R.id.changePinButton))));

        type(screen, R.id.old_pin, "5678");
        assertEquals("Succesfully Changed PIN", message(nextDialog(() -> click(screen, R.id.changePinButton))));
        // Logging in with the new PIN reaches SMS verification, which proves the change took
        // effect.
        assertEquals(VerifySmsActivity.class.getName(), login("0700000005", "8765").getComponent().getClassName());
    }

    @Test
    public void schoolFeesListsTheSchools() {
        signIn("0700000001", "1234");
        SchoolFeesActivity screen = open(SchoolFeesActivity.class);
        Spinner schools = screen.findViewById(R.id.schoolsDropDown);
        await(() -> schools.getAdapter() != null);
        assertEquals(3, schools.getAdapter().getCount());
        // Row 1 of the three is checked by name, which ties the test to the order the list arrives
        // in.
        assertEquals("Gayaza High School", ((com.telvatia.ug.models.School) schools.getAdapter().getItem(1)).getName());
    }

    @Test
    public void schoolFeesWithoutTheListSaysSo() {
        signIn("0700000001", "1234");
        // An array holds the activity because the lambda cannot assign a local variable.
        SchoolFeesActivity[] screen = new SchoolFeesActivity[1];
        // The screen opens while the server is unreachable, so loading the school list fails with
        // an error dialog.
        AlertDialog failed = offline(() -> nextDialog(() -> screen[0] = open(SchoolFeesActivity.class)));
        assertEquals("Oops! An error occurred. Please Try Again", message(failed));
        // Back online, paying still reports that the list is missing, so the list is not fetched
        // again by the pay button.
        assertEquals("Schools not loaded, Please Try Again", message(nextDialog(() -> click(screen[0], R.id.paySchoolFeesButton))));
    }

    @Test
    public void paySchoolFeesAndRefuseAWrongPin() {
        signIn("0700000001", "1234");
        SchoolFeesActivity screen = open(SchoolFeesActivity.class);
        choose(screen.findViewById(R.id.schoolsDropDown), 2, "Namilyango College");
        type(screen, R.id.schoolFeesAmount, "350000");
        // A wrong PIN leaves the screen usable, and the same fields are paid again with the right
        // PIN.
        assertEquals("Invalid PIN", payWithPin(screen, R.id.paySchoolFeesButton, "0000"));
        assertEquals("School Fees Paid Successfully", payWithPin(screen, R.id.paySchoolFeesButton, "1234"));
    }

    static AlertDialog buyAzam(PayTvActivity screen, String smartcard) {
        type(screen, R.id.smartcard_no, smartcard);
        return nextDialog(() -> click(screen, R.id.buyBouquetButton));
    }

    @Test
    public void payTvByAzamFromTvChoices() {
        signIn("0700000001", "1234");
        // Row 3 of the TV choices must lead to PayTvActivity.
        Intent azam = QuicktellerJobsTest.tvChoice(3);
        assertEquals(PayTvActivity.class.getName(), azam.getComponent().getClassName());
        PayTvActivity screen = open(PayTvActivity.class, azam);
        choose(screen.findViewById(R.id.bundleChoices), 1, "Azam Plus");
        // Choosing the bundle fills in its price.
        assertEquals("20000", ((TextView) screen.findViewById(R.id.paytv_amount)).getText().toString());

        // A smartcard the server does not know gives an error instead of the PIN prompt.
        assertEquals("Invalid Smartcard Number Please Try Again", message(buyAzam(screen, "AZ0000000")));
        AlertDialog pin = buyAzam(screen, "AZ5550001");
        // The prompt names both the chosen bundle and the smartcard's holder.
        assertEquals("Enter PIN to Confirm purchase of Azam Plus for Ruth Atim", message(pin));
        assertEquals("Successfully Paid For Azam", message(confirm(pin, "1234")));
    }
}
