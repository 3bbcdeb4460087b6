package com.telvatia.ug;

import static com.telvatia.ug.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.soundcloud.android.crop.CropImageActivity;
import com.telvatia.ug.ui.PayTvActivity;
import com.telvatia.ug.ui.PicUploadActivity;
import com.telvatia.ug.ui.SchoolFeesActivity;
import com.telvatia.ug.ui.VerifySmsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;

/** The parts that nothing joined in the first commit, each run through its screen. */
@RunWith(RobolectricTestRunner.class)
public class JoinedPartsTest {

    @After
    public void tearDown() {
        clearCroutons();
    }

    static AlertDialog buyAzam(PayTvActivity screen, String smartcard) {
        type(screen, R.id.smartcard_no, smartcard);
        return nextDialog(() -> click(screen, R.id.buyBouquetButton));
    }

    @Test
    public void payTvByAzamFromTvChoices() {
        signIn("0700000001", "1234");
        Intent azam = QuicktellerJobsTest.tvChoice(3);
        assertEquals(PayTvActivity.class.getName(), azam.getComponent().getClassName());
        PayTvActivity screen = open(PayTvActivity.class, azam);
        choose(screen.findViewById(R.id.bundleChoices), 1, "Azam Plus");
        assertEquals("20000", ((TextView) screen.findViewById(R.id.paytv_amount)).getText().toString());

        assertEquals("Invalid Smartcard Number Please Try Again", message(buyAzam(screen, "AZ0000000")));
        AlertDialog pin = buyAzam(screen, "AZ5550001");
        assertEquals("Enter PIN to Confirm purchase of Azam Plus for Ruth Atim", message(pin));
        assertEquals("Successfully Paid For Azam", message(confirm(pin, "1234")));
    }

    /** An SMS-DELIVER PDU in the GSM 7-bit alphabet, as the radio hands it to Android. */
    static byte[] pdu(String from, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00); // no service centre
        pdu.write(0x04); // SMS-DELIVER
        pdu.write(from.length());
        pdu.write(0x81);
        for (int i = 0; i < from.length(); i += 2)
            pdu.write((i + 1 < from.length() ? from.charAt(i + 1) - '0' : 0xF) << 4 | (from.charAt(i) - '0'));
        pdu.write(0x00); // protocol
        pdu.write(0x00); // GSM 7-bit
        pdu.write(new byte[]{0x62, 0x21, 0x21, 0x21, 0x00, 0x00, 0x00}, 0, 7);
        pdu.write(text.length());
        int bits = 0, septets = 0;
        for (char c : text.toCharArray()) {
            septets |= (c & 0x7F) << bits;
            for (bits += 7; bits >= 8; bits -= 8, septets >>>= 8)
                pdu.write(septets & 0xFF);
        }
        if (bits > 0)
            pdu.write(septets & 0xFF);
        return pdu.toByteArray();
    }

    @Test
    public void incomingSmsFillsTheCode() {
        VerifySmsActivity screen = open(VerifySmsActivity.class, McashJobsTest.login("0700000002", "2345"));
        String sms = lastSms("0700000002");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{pdu("0700999000", sms)}).putExtra("format", "3gpp"));
        await(() -> ((TextView) screen.findViewById(R.id.inputOtp)).length() > 0);
        assertEquals(McashJobsTest.code(sms), ((TextView) screen.findViewById(R.id.inputOtp)).getText().toString());
    }

    @Test
    public void paySchoolFeesAndRefuseAWrongPin() {
        signIn("0700000001", "1234");
        SchoolFeesActivity screen = open(SchoolFeesActivity.class);
        choose(screen.findViewById(R.id.schoolsDropDown), 2, "Namilyango College");
        type(screen, R.id.schoolFeesAmount, "350000");
        assertEquals("Invalid PIN", message(confirm(nextDialog(() -> click(screen, R.id.paySchoolFeesButton)), "0000")));
        assertEquals("School Fees Paid Successfully", message(confirm(nextDialog(() -> click(screen, R.id.paySchoolFeesButton)), "1234")));
    }

    @Test
    public void photoUploadShowsThePictureAndOpensTheCropScreen() {
        PicUploadActivity screen = open(PicUploadActivity.class);
        AlertDialog choose = nextDialog(() -> click(screen, R.id.buttonPickPhoto));
        choose.getListView().performItemClick(null, 0, 0);
        takePhoto(screen);
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent crop = shadowOf(screen).getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(Uri.fromFile(new File(screen.getExternalCacheDir(), "capture.jpg")), crop.getData());
        ImageView picture = screen.findViewById(R.id.imageViewUploadPic);
        await(() -> picture.getDrawable() != null && picture.getDrawable().getIntrinsicWidth() == 64);
        assertNotNull(open(CropImageActivity.class, crop).findViewById(com.soundcloud.android.crop.R.id.crop_image));
    }

    @Test
    public void photoUploadWithoutConnectionShowsTheToast() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        PicUploadActivity screen = open(PicUploadActivity.class);
        click(screen, R.id.buttonPickPhoto);
        assertEquals("Oops.. It appears your Internet connection got lost", ShadowToast.getTextOfLatestToast());
    }
}
