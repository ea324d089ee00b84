/*
 * Robolectric checks of the landing screen: its log-in and sign-up buttons both start Login, and
 * the verify-email screen, built on its own, shows its title string somewhere in the view tree
 * that StartApp.texts collects.
 */
package com.renlavia.prumobiv2ug;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LandingTest {
    @Test
    public void landingLogsInAndVerifyEmailShows() {
        Landing landing = Robolectric.buildActivity(Landing.class).setup().get();
        landing.findViewById(R.id.log_landing).performClick();
        assertEquals(Login.class.getName(), shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity takes the queued intent off the queue, so this second check only
        // sees the intent that the sign-up click started.
        landing.findViewById(R.id.sign_landing).performClick();
        assertEquals(Login.class.getName(), shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
        VerifyEmail verify = Robolectric.buildActivity(VerifyEmail.class).setup().get();
        assertTrue(host.StartApp.texts(verify.getWindow().getDecorView(), new ArrayList<>()).contains(verify.getString(R.string.verify_email_title)));
    }
}
