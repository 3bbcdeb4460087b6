/*
 * Drives the photo upload screen through picking a camera photo, and through the case where there
 * is no connection. After the chooser's first item is picked, takePhoto plays the camera app: it
 * writes a 64 by 48 JPEG to the file the capture intent asked for and returns RESULT_OK. The
 * screen must then show that picture and start the crop activity on the same file. With no active
 * network, the pick button only shows a toast.
 */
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

import com.soundcloud.android.crop.CropImageActivity;
import com.telvatia.ug.ui.PicUploadActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The photo upload through its screen: the camera's picture shown and handed to the crop screen. */
@RunWith(RobolectricTestRunner.class)
public class PhotoUploadTest {

    @After
    public void tearDown() {
        // Cancels croutons left by this test's screen so they cannot affect the next test.
        clearCroutons();
    }

    @Test
    public void photoUploadShowsThePictureAndOpensTheCropScreen() {
        PicUploadActivity screen = open(PicUploadActivity.class);
        AlertDialog choose = nextDialog(() -> click(screen, R.id.buttonPickPhoto));
        // Item 0 of the chooser starts the camera capture that takePhoto answers.
        choose.getListView().performItemClick(null, 0, 0);
        takePhoto(screen);
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent crop = shadowOf(screen).getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        // The crop screen gets the same file in the external cache that the camera wrote to.
        assertEquals(Uri.fromFile(new File(screen.getExternalCacheDir(), "capture.jpg")), crop.getData());
        ImageView picture = screen.findViewById(R.id.imageViewUploadPic);
        // A width of 64 matches the bitmap that takePhoto wrote, so this waits for the captured
        // picture itself to load.
        await(() -> picture.getDrawable() != null && picture.getDrawable().getIntrinsicWidth() == 64);
        // The crop activity must be able to open from the intent and lay out its image view.
        assertNotNull(open(CropImageActivity.class, crop).findViewById(com.soundcloud.android.crop.R.id.crop_image));
    }

    @Test
    public void photoUploadWithoutConnectionShowsTheToast() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the screen treats the connection as lost.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        PicUploadActivity screen = open(PicUploadActivity.class);
        click(screen, R.id.buttonPickPhoto);
        assertEquals("Oops.. It appears your Internet connection got lost", ShadowToast.getTextOfLatestToast());
    }
}
