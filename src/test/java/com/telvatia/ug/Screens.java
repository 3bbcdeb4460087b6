package com.telvatia.ug;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/**
 * Drives the app's screens as a person would, against the stand-in server that stubs/serve runs.
 */
class Screens {

    static <T extends Activity> T open(Class<T> screen) {
        // setup() takes the screen through create, start and resume, so it is visible when
        // returned.
        return Robolectric.buildActivity(screen).setup().get();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Stores the user and PIN as a finished login would, which skips the login screens.
     */
    static void signIn(String mobile, String pin) {
        Utils.saveUser(mobile, RuntimeEnvironment.getApplication());
        Utils.savePin(pin, RuntimeEnvironment.getApplication());
    }

    /** Croutons queue up across screens: each test starts with none. */
    static void clearCroutons() {
        Crouton.cancelAllCroutons();
    }

    /** Runs the main looper until the condition holds, as replies arrive from the server. */
    static void await(BooleanSupplier condition) {
        // The wait lasts at most twenty seconds of real time.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // Advances the paused main looper by 50 ms so that posted and delayed work runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean())
                return;
            try {
                // This gives background threads, such as those handling network replies, real time
                // to move on.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /** Runs the action with the stand-in out of reach, as when the network drops, and returns its result. */
    static <T> T offline(Supplier<T> action) {
        // http.proxyPort must be set beforehand, and both properties are put back to its value
        // afterwards.
        String port = System.getProperty("http.proxyPort");
        // Nothing listens on port 1, so every request through the proxy fails.
        System.setProperty("http.proxyPort", "1");
        System.setProperty("https.proxyPort", "1");
        // Pooled connections would not pick up the proxy change, so they are dropped first.
        com.squareup.okhttp.ConnectionPool.getDefault().evictAll();
        try {
            return action.get();
        } finally {
            System.setProperty("http.proxyPort", port);
            System.setProperty("https.proxyPort", port);
        }
    }

    static final String NOT_VERIFIED = "Could not verify the customer, Please check the details and Try Again";
    static final String PAYMENT_UNKNOWN = "Payment status unknown, Please check your statement before paying again";

    static void type(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    static void click(Activity activity, int button) {
        activity.findViewById(button).performClick();
        // Runs whatever the click posted before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the dialog's positive button; the dialog handles it on the main looper. */
    static void press(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Selects a spinner's row once its list has come, and waits until the row shows. */
    static void choose(Spinner spinner, int position, String shown) {
        // A list may load after the screen opens, and the row must exist before it can be
        // selected.
        await(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > position);
        spinner.setSelection(position);
        // The selection is drawn on a later pass, so the test waits until the row shows.
        await(() -> ((TextView) spinner.getSelectedView()).getText().toString().equals(shown));
    }

    /** Presses the button, types the PIN into the dialog that it opens, and returns the message that follows. */
    static String payWithPin(Activity screen, int button, String pin) {
        AlertDialog pinDialog = nextDialog(() -> click(screen, button));
        return message(confirm(pinDialog, pin));
    }

    /** Waits for a dialog other than the one showing now, and returns it. */
    static AlertDialog nextDialog(Runnable action) {
        // The dialog showing before the action is the one not to return.
        Dialog before = ShadowDialog.getLatestDialog();
        action.run();
        // ProgressDialog extends AlertDialog, so the wait excludes it explicitly and stops at the
        // first other dialog that is showing.
        await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Types the PIN into the PIN dialog and presses its OK, then waits for the dialog that follows. */
    static AlertDialog confirm(AlertDialog pinDialog, String pin) {
        ((EditText) pinDialog.findViewById(R.id.editTextDialogUserInput)).setText(pin);
        return nextDialog(() -> press(pinDialog));
    }

    /** The message of an Alerter dialog. */
    static String message(AlertDialog dialog) {
        // The Alerter layouts are tried in this order: success, error, prompt. The first one
        // present wins.
        for (int id : new int[]{R.id.success_simple_message, R.id.error_dialog_error, R.id.promptText}) {
            TextView text = dialog.findViewById(id);
            if (text != null)
                return text.getText().toString();
        }
        // A plain AlertDialog keeps its text as the message.
        return shadowOf(dialog).getMessage().toString();
    }

    /** Whether the screen shows this text anywhere, croutons included. */
    static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    static boolean shows(View view, String text) {
        // The match is on a substring, searched depth first through the whole view tree.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text))
            return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (shows(((ViewGroup) view).getChildAt(i), text))
                    return true;
        return false;
    }

    /** The camera app: writes a small JPEG to the EXTRA_OUTPUT file of the capture asked for, answers RESULT_OK. */
    static void takePhoto(Activity activity) {
        Intent capture = shadowOf(activity).getNextStartedActivity();
        // Takes the capture from the for-result queue as well, so it is not read later.
        shadowOf(activity).getNextStartedActivityForResult();
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The bitmap is 64 by 48, so a shown picture can be recognised by its width of 64.
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(200, 120, 40));
        // The output Uri must be a file Uri, because its path is written to directly.
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        // Answers the capture as the camera would, with no data Intent, since the picture is
        // already in the file.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
    }

    /** The newest SMS that the stand-in sent to this number. */
    static String lastSms(String mobile) {
        try {
            // Each line reads "mobile|text", with the newest last.
            List<String> lines = Files.readAllLines(Paths.get("target/stubs/sms.txt"));
            // Reading from the end makes the newest win, and the '|' stops one number from
            // matching a longer one.
            for (int i = lines.size() - 1; i >= 0; i--)
                if (lines.get(i).startsWith(mobile + "|"))
                    return lines.get(i).substring(mobile.length() + 1);
        } catch (IOException e) {
            // no SMS yet
        }
        // A missing file, or no SMS for the number, gives null.
        return null;
    }
}
