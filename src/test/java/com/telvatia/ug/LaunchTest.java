/*
 * Checks that the launcher intent opens LoginActivity with its account, PIN and login fields. It
 * also checks that every home menu row starts its matching screen, and that each screen then
 * builds. The home test walks MainActivity.screens itself, so it follows that array as entries are
 * added.
 */
package com.telvatia.ug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.webkit.WebView;
import android.widget.ListView;


import com.telvatia.ug.ui.AgentMapActivity;
import com.telvatia.ug.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherShowsTheLoginScreen() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.telvatia.ug");
        // The launcher activity comes from the manifest, so this fails if another activity is
        // marked as launcher.
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertTrue(login.findViewById(R.id.accountIdField) instanceof EditText);
        assertTrue(login.findViewById(R.id.pinCodeField) instanceof EditText);
        assertEquals("Login", ((Button) login.findViewById(R.id.btnLogin)).getText().toString());
    }

    @Test
    public void homeEntriesOpenTheirScreens() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = home.getListView();
        // There must be one list row per screen class, so a length mismatch between names and
        // screens fails here.
        assertEquals(MainActivity.screens.length, list.getAdapter().getCount());
        for (int i = 0; i < MainActivity.screens.length; i++) {
            // performItemClick at position i reaches onListItemClick. Robolectric records the
            // started intent on the shadow instead of starting it.
            list.performItemClick(null, i, i);
            Intent opened = shadowOf(home).getNextStartedActivity();
            assertEquals(MainActivity.screens[i].getName(), opened.getComponent().getClassName());
            // Each recorded intent is then built through setup(), so the screen's creation with
            // that intent is exercised.
            Activity screen = Robolectric.buildActivity(
                    MainActivity.screens[i].asSubclass(Activity.class), opened).setup().get();
            assertNotNull(screen.getWindow().getDecorView().findViewById(android.R.id.content));
            // The agent map loads a Google Maps page into its WebView when created, and the shadow
            // keeps the last loaded URL.
            if (screen instanceof AgentMapActivity) {
                WebView map = screen.findViewById(R.id.webview);
                assertTrue(shadowOf(map).getLastLoadedUrl().startsWith("https://www.google.com/maps/"));
            }
        }
    }
}
