// Stand-in for the image chooser library, which no registry serves: the members PicUploadActivity uses.
// The camera and the gallery are a device's: choose() asks them for a picture, as the library does.
package com.kbeanie.imagechooser.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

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
}
