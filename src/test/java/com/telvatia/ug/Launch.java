/*
 * Starts the activity the manifest marks as launcher and prints its view tree, one line per view.
 * Each level is indented two more spaces, and each line gives the view's class, its resource id
 * name and, for text views, the text and hint.
 */
package com.telvatia.ug;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android does, in Robolectric: the launcher activity named by the manifest, then
 * prints what its screen shows. Run by the README's start command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws ClassNotFoundException {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class named by the launch intent is loaded by name and built through setup(), which
        // takes it through create, start and resume as the system would.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println("Started " + launch.getComponent().getClassName());
        print(activity.findViewById(android.R.id.content), "");
    }

    static void print(View view, String indent) {
        // A view without an id prints no id part. getResourceEntryName gives the short name, for
        // example " #btnLogin".
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        CharSequence hint = view instanceof TextView ? ((TextView) view).getHint() : null;
        // A null hint adds nothing, while a text view with empty text still prints "" so it stays
        // visible in the tree.
        String text = (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "")
                + (hint == null ? "" : " (" + hint + ")");
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        // Recurses into each child with two more spaces of indent, so the nesting of the output
        // follows the layout.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
