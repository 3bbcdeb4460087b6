// Stand-in for the image chooser library, which no registry serves: the members PicUploadActivity uses.
// The camera and the gallery are a device's: choose() asks them for a picture, as the library does.
package com.kbeanie.imagechooser.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageChooserManager {
    static final int CAPTURE_PICTURE = 294;
    static final int PICK_PICTURE = 291;

    Activity activity;
    int type;
    ImageChooserListener listener;
    File photo;

    public ImageChooserManager(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    public void setImageChooserListener(ImageChooserListener listener) {
        this.listener = listener;
    }

    public void choose() {
        Intent intent;
        if (type == CAPTURE_PICTURE) {
            photo = new File(activity.getExternalCacheDir(), "capture.jpg");
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        activity.startActivityForResult(intent, type);
    }

    // Hands the camera's or the gallery's result on to the listener, as the picture's file.
    public void submit(int requestCode, Intent data) {
        if (requestCode != type)
            return;
        // This stub copies the file and calls the listener on the caller's thread, whereas the
        // library does that work on a background thread.
        if (type == PICK_PICTURE) {
            photo = new File(activity.getExternalCacheDir(), "picked.jpg");
            try (InputStream in = activity.getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(photo)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; )
                    out.write(buffer, 0, n);
            } catch (IOException e) {
                listener.onError(e.getMessage());
                return;
            }
        }
        listener.onImageChosen(new ChosenImage(photo.getAbsolutePath()));
    }
}
