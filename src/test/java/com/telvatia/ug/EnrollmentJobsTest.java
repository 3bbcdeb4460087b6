/*
 * Drives the two enrollment flows through their real screens under Robolectric. The static helpers
 * of Screens fill fields, press dialog buttons, take photos and wait for replies.
 * EnrollmentActivity is a one-page form. Enrollment_Activity goes through parts one to three, then
 * hands the mobile to SendPhotoId, which ends at the login screen. Each test uses its own mobile
 * number, because enrolling the same number twice is refused.
 */
package com.telvatia.ug;

import static com.telvatia.ug.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.telvatia.ug.ui.EnrollmentActivity;
import com.telvatia.ug.ui.Enrollment_Activity;
import com.telvatia.ug.ui.LoginActivity;
import com.telvatia.ug.ui.SendPhotoId;
import com.telvatia.ug.ui.VerifySmsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Customer enrollment through its screens, against the stand-in enrollment server. */
@RunWith(RobolectricTestRunner.class)
public class EnrollmentJobsTest {

    @After
    public void tearDown() {
        // Clears the croutons shown during each test so their messages do not carry into the next
        // one.
        clearCroutons();
    }

    /**
     * Fills the fields that both enrollment screens share and ticks the terms box. The PIN is
     * 4321, which callers reuse for the confirm field and for logging in.
     */
    static void fill(android.app.Activity screen, String mobile) {
        type(screen, R.id.enroll_firstName, "Ruth");
        type(screen, R.id.enroll_lastName, "Atim");
        type(screen, R.id.enroll_phone, mobile);
        type(screen, R.id.enroll_idNo, "CM90012");
        type(screen, R.id.enroll_custPinCode, "4321");
        ((CheckBox) screen.findViewById(R.id.chckbox_terms)).setChecked(true);
    }

    @Test
    public void enrollmentFormRegistersTheCustomer() {
        EnrollmentActivity screen = open(EnrollmentActivity.class);
        fill(screen, "0700100001");
        click(screen, R.id.enroll_submitBtn);
        // The reply arrives asynchronously, so the success text is awaited rather than asserted at
        // once.
        await(() -> shows(screen, "SUCCESSFULLY REGISTERED"));
        await(() -> lastSms("0700100001") != null);
        // The SMS code is six digits and does not start with zero.
        assertTrue(lastSms("0700100001").matches("[1-9]\\d{5}"));
        // The first login of the new account goes to SMS verification, which shows the enrollment
        // created an account that accepts PIN 4321.
        assertEquals(VerifySmsActivity.class.getName(), McashJobsTest.login("0700100001", "4321").getComponent().getClassName());

        // Registering the same number again on a new screen must fail.
        EnrollmentActivity again = open(EnrollmentActivity.class);
        fill(again, "0700100001");
        click(again, R.id.enroll_submitBtn);
        await(() -> shows(again, "AN ERROR OCCURRED"));
    }

    /**
     * Part one of Enrollment_Activity: fills the shared fields plus the PIN confirmation, calls
     * goToPart2 as its button would, and presses the confirm dialog. Part two then loads
     * asynchronously.
     */
    static Enrollment_Activity partOne(String mobile) {
        Enrollment_Activity screen = open(Enrollment_Activity.class);
        fill(screen, mobile);
        type(screen, R.id.enroll_custPinConfirm, "4321");
        AlertDialog confirm = nextDialog(() -> screen.goToPart2(null));
        press(confirm);
        return screen;
    }

    @Test
    public void enrollWithPhotosThenSendThePhotoId() {
        Enrollment_Activity screen = partOne("0700100002");
        // Part two's fields exist only after the screen switches, so the test waits for one of
        // them.
        await(() -> screen.findViewById(R.id.enroll_nokName) != null);
        type(screen, R.id.enroll_city, "Gulu");
        type(screen, R.id.enroll_nokName, "Okot Atim");
        type(screen, R.id.enroll_nokPhone, "0701234567");
        // testButton opens the date picker used for the date of birth.
        screen.testButton(null);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from zero, so 4 is the fifth month.
        date.updateDate(1990, 4, 17);
        press(date);
        press(nextDialog(() -> screen.gotoPartThree(null)));

        // takePhotoIdPic asks for a photo and takePhoto supplies one. After that the preview must
        // hold an image.
        screen.takePhotoIdPic(null);
        takePhoto(screen);
        assertNotNull(((ImageView) screen.findViewById(R.id.enroll_photoIdPic)).getDrawable());
        screen.sendPhoto(null);
        // sendPhoto starts the next screen only after its reply, hence the wait.
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent sendPhotoId = shadowOf(screen).getNextStartedActivity();
        assertEquals(SendPhotoId.class.getName(), sendPhotoId.getComponent().getClassName());
        // The mobile entered in part one reaches SendPhotoId as an extra.
        assertEquals("0700100002", sendPhotoId.getStringExtra("mobile"));

        SendPhotoId idScreen = open(SendPhotoId.class, sendPhotoId);
        // Sending before any photo is taken is answered with a prompt instead.
        assertEquals("Please Take Photo", message(nextDialog(() -> idScreen.sendPhotoId(null))));
        idScreen.takePhotoIdPic(null);
        takePhoto(idScreen);
        AlertDialog done = nextDialog(() -> idScreen.sendPhotoId(null));
        assertEquals("Enrollment Completed Successfully", message(done));
        press(done);
        // Pressing the done dialog opens the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(idScreen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sendPhotoIdOfAnUnknownClientFails() {
        // Client 999 was never enrolled, so the upload is refused even though a photo is taken.
        SendPhotoId screen = open(SendPhotoId.class, new Intent().putExtra("clientId", 999).putExtra("mobile", "0700100009"));
        screen.takePhotoIdPic(null);
        takePhoto(screen);
        assertEquals("Unknown client 999", message(nextDialog(() -> screen.sendPhotoId(null))));
    }

    @Test
    public void partOneAndPartTwoCheckTheirFields() {
        Enrollment_Activity screen = open(Enrollment_Activity.class);
        fill(screen, "0700100003");
        type(screen, R.id.enroll_firstName, "Ru");
        // Two letters fall short of the three-letter minimum for the first name.
        assertEquals("First Name Must Be Atleast 3 Characters", message(nextDialog(() -> screen.goToPart2(null))));

        Enrollment_Activity second = partOne("0700100003");
        await(() -> second.findViewById(R.id.enroll_nokName) != null);
        type(second, R.id.enroll_city, "Gulu");
        type(second, R.id.enroll_nokName, "Okot Atim");
        type(second, R.id.enroll_nokPhone, "0701234567");
        // Every part two field except the date of birth is filled, so the date of birth is the one
        // reported.
        assertEquals("Please select Date of Birth", message(nextDialog(() -> second.gotoPartThree(null))));
    }

    @Test
    public void aNumberAlreadyEnrolledIsRefused() {
        Enrollment_Activity screen = open(Enrollment_Activity.class);
        // This number is already enrolled, so pressing confirm opens a refusal instead of part
        // two, and part two's fields never appear.
        fill(screen, "0700000001");
        type(screen, R.id.enroll_custPinConfirm, "4321");
        AlertDialog confirm = nextDialog(() -> screen.goToPart2(null));
        AlertDialog refused = nextDialog(() -> press(confirm));
        assertEquals("The number 0700000001 is already enrolled", message(refused));
        assertTrue(screen.findViewById(R.id.enroll_nokName) == null);
    }
}
