/*
 * Checks two things under Robolectric. The first is the currency code that Alerter and MyAlerter
 * return before and after a country is saved in the default preferences. The second is that Simple
 * XML reads the session id out of a SOAP authentication reply.
 */
package com.telvatia.ug;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;

import com.telvatia.ug.models.AuthenticationResult;
import com.telvatia.ug.models.MyAlerter;
import com.telvatia.ug.ui.Alerter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.simpleframework.xml.core.Persister;

/** The currency code that the alerts read from the saved country, and the authentication reply. */
@RunWith(RobolectricTestRunner.class)
public class AlertsAndRepliesTest {

    @Test
    public void currencyWithoutACountryIsZeroAndUgandaIs800() {
        // No "country" has been saved yet, so both classes return "0".
        assertEquals("0", new Alerter(RuntimeEnvironment.getApplication()).getCurrency());
        assertEquals("0", new MyAlerter(RuntimeEnvironment.getApplication()).getCurrency());
        // commit() writes synchronously, so the alerters built next read the saved country.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("country", "uganda").commit();
        assertEquals("800", new Alerter(RuntimeEnvironment.getApplication()).getCurrency());
        assertEquals("800", new MyAlerter(RuntimeEnvironment.getApplication()).getCurrency());
    }

    @Test
    public void authenticationReplyGivesTheSessionId() throws Exception {
        String reply = "<S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\"><S:Body>"
                + "<AuthenticateResult xmlns=\"http://xml.smilecoms.com/schema/TPGW\"><SessionId>5f2a91c0</SessionId></AuthenticateResult>"
                + "</S:Body></S:Envelope>";
        // Persister maps the reply onto AuthenticationResult, and it must reach SessionId nested
        // inside the envelope and body.
        assertEquals("5f2a91c0", new Persister().read(AuthenticationResult.class, reply).getSessionId());
    }
}
