/*
 * Robolectric tests for the password reset flow against the local backend host: an agent asks for
 * a one-time code with a new password and enters the code, and the result is checked on screen and
 * by logging in over HTTP. setUp gives agent 10002 the password joseph-old on the server.
 * askForCode must run before enterCode, since the code form only appears after the request.
 */
package com.renlavia.prumobiv2ug;

import static com.renlavia.prumobiv2ug.LoginTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResetPasswordActivityTest {
    @Before
    public void setUp() throws Exception {
        // Assigns the server field statically imported from LoginTest, which lastOtp is read from
        // below.
        server = host.StartApp.startHost();
        serverPassword("10002", "joseph-old");
    }

    private static void askForCode(ResetPasswordActivity reset, String pass) throws Exception {
        ((EditText) reset.findViewById(R.id.reset_agent)).setText("10002");
        ((EditText) reset.findViewById(R.id.reset_pass)).setText(pass);
        ((EditText) reset.findViewById(R.id.reset_conf_pass)).setText(pass);
        reset.findViewById(R.id.reset_send).performClick();
        // Waits until the code form is shown before any code is entered.
        waitFor(() -> reset.findViewById(R.id.otp_form).getVisibility() == View.VISIBLE);
    }

    private static void enterCode(ResetPasswordActivity reset, String otp) {
        ((EditText) reset.findViewById(R.id.optlineField)).setText(otp);
        click(reset, R.string.verify_code_button);
    }

    @Test
    public void agentResetsThePasswordAndLogsInWithIt() throws Exception {
        Login login = openLogin();
        click(login, R.string.forgot_password);
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, next(login, ResetPasswordActivity.class)).setup().get();
        askForCode(reset, "joseph-new");
        enterCode(reset, server.lastOtp("10002"));
        Login again = Robolectric.buildActivity(Login.class, next(reset, Login.class)).setup().get();
        logIn(again, "10002", "joseph-new");
        next(again, Navigation.class);
    }

    @Test
    public void wrongCodeShowsTheServerMessageAndChangesNothing() throws Exception {
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        askForCode(reset, "joseph-other");
        // Picks a code that cannot be the one issued: 654321 if the server sent 123456, otherwise
        // 123456.
        enterCode(reset, server.lastOtp("10002").equals("123456") ? "654321" : "123456");
        waitFor(() -> "Invalid OTP code".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> reset.findViewById(R.id.loading).getVisibility() == View.GONE);
        assertNull(shadowOf(reset).getNextStartedActivity());
        // The old password still logs in (200) and the requested one is refused (401), so a wrong
        // code leaves the password as it was.
        assertEquals(200, http("GET", "/agentsinfo/login-ug/10002/joseph-old", null));
        assertEquals(401, http("GET", "/agentsinfo/login-ug/10002/joseph-other", null));
    }
}
