/*
 * Lets the user take a photo or pick one from the gallery, then shows its thumbnail and starts a
 * square crop. A chooser dialog offers the two options only when a connection is detected, and
 * each option checks again before launching. The image chooser manager handles the returned result
 * through onActivityResult and reports the image through onImageChosen. That callback loads the
 * thumbnail into the ImageView and starts Crop with output to a fixed file in the cache directory.
 */
package com.telvatia.ug.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.kbeanie.imagechooser.api.ImageChooserManager;
import com.telvatia.ug.R;
import com.telvatia.ug.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.soundcloud.android.crop.Crop;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.io.File;

public class PicUploadActivity extends Activity implements ImageChooserListener {

    ImageView imageViewUploadPic;
    private ImageChooserManager imageChooserManager;
    /**
     * Set to true when an option is chosen without a connection, and never reset in this class.
     */
    boolean noInternet = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pic_upload);

        imageViewUploadPic = (ImageView) findViewById(R.id.imageViewUploadPic);        

        Button buttonPickPhoto = (Button)findViewById(R.id.buttonPickPhoto);
        buttonPickPhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Connectivity is checked before the dialog is built, so offline users see only a
                // toast.
                if(Utils.isConnectingToInternet(PicUploadActivity.this)){
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            PicUploadActivity.this);
                    builder.setTitle("Choose");
                    final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                            PicUploadActivity.this,
                            android.R.layout.select_dialog_singlechoice);
                    // The order the items are added fixes the indexes the switch below uses: 0
                    // takes a photo and 1 picks one.
                    adapter.add("Take a photo");
                    adapter.add("Pick photo");
                    builder.setNegativeButton("cancel",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                    builder.setAdapter(adapter,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case 0:
                                            takePicture();
                                            break;
                                        case 1:
                                            pickImage();
                                            break;
                                    }
                                }

                            });
                    builder.show();
                }else{
                    Toast.makeText(getApplicationContext(), "Oops.. It appears your Internet connection got lost", Toast.LENGTH_LONG).show();
                }
            }
        });	
			
	}
	
	private void takePicture() {
		// chooser type: capture picture
		imageChooserManager = new ImageChooserManager(this, 294);
		imageChooserManager.setImageChooserListener(this);
		try {
            if (Utils.isConnectingToInternet(this))
                imageChooserManager.choose();
            else {
                noInternet = true;
                Crouton.makeText(PicUploadActivity.this, "Message Sending Failed, Please check your Internet connection",
                        Style.ALERT).show();
            }
		} catch (Exception e) {
			e.printStackTrace();
			Crouton.makeText(PicUploadActivity.this, "Could not open the camera or gallery", Style.ALERT).show();
		}
 
	}
 
	private void pickImage() {
		// chooser type: pick picture
		imageChooserManager = new ImageChooserManager(this, 291);
		imageChooserManager.setImageChooserListener(this);
		try {
            if (Utils.isConnectingToInternet(this))
			    imageChooserManager.choose();
            else {
                noInternet = true;
                Crouton.makeText(PicUploadActivity.this, "Message Sending Failed, Please check your Internet connection",
                        Style.ALERT).show();
            }
		} catch (Exception e) {
			e.printStackTrace();
			Crouton.makeText(PicUploadActivity.this, "Could not open the camera or gallery", Style.ALERT).show();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are forwarded only when they succeed and a chooser was started. The chooser's
		// own request code is passed through.
		if (resultCode == RESULT_OK && imageChooserManager != null) {
			imageChooserManager.submit(requestCode, data);
		}
	}

	@Override
	public void onImageChosen(final ChosenImage image) {
		// Loading the thumbnail into the view and launching the crop are done on the UI thread.
		runOnUiThread(new Runnable() {
 
            @Override
            public void run() {
                if (image != null) {

                    ImageLoader.getInstance().displayImage("file://" + image.getFileThumbnail(), imageViewUploadPic, Utils.getDisplayImageOptions());

                    Uri source = Uri.fromFile(new File(image.getFileThumbnail()));
                    Log.e("URI", source.toString());

                    // The destination file name is fixed, so each new crop overwrites the previous
                    // cropped image.
                    Uri destination = Uri.fromFile(new File(getCacheDir(), "ProfilePic_cropped"));
                    new Crop(source).output(destination).asSquare().start(PicUploadActivity.this);
                }
            }
        });
	}
 
	@Override
	public void onError(String reason) {

	}

}
