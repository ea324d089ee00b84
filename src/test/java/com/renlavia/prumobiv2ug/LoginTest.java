/*
 * Robolectric tests of agent login, sign-up and password setting against the server that
 * StartApp.startHost returns. The static helpers here are also used by the calculator and
 * navigation tests. They poll the main looper until asynchronous work lands, call the server's
 * HTTP API directly to set a password, and find and tap views by their shown text. Each test
 * builds Login or MainActivity and then follows the intents the app starts, building the next
 * activity from each one.
 */
package com.renlavia.prumobiv2ug;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.account.AppConstants;
import backend.BackendStandIn;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Static so that the other test classes' helpers that call http and serverPassword reach the
     * same server; NavigationTest assigns it as well.
     */
    static BackendStandIn server;

    @Before
    public void setUp() throws Exception {
        server = host.StartApp.startHost();
    }

    /**
     * Polls for up to 10 seconds. Each pass runs the main looper's due tasks so that callbacks
     * from background threads can post, then sleeps 20 ms. The test fails with "timed out" when
     * the deadline passes first.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * A body is written only when one is given. The reply body is never read; only the status code
     * is returned.
     */
    static int http(String method, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) { out.write(body.getBytes(StandardCharsets.UTF_8)); }
        }
        return c.getResponseCode();
    }

    /** Sets the agent's password through the server's own sign-up API. */
    static void serverPassword(String agent, String pass) throws Exception {
        // A password is set in three steps: request an OTP, verify it with the code the server
        // last issued, then register. Only the last step's status is asserted.
        http("GET", "/agentsinfo/otp-ug/" + agent, null);
        http("POST", "/agentsinfo/verify-otp", "{\"agent_no\":\"" + agent + "\",\"otp\":\"" + server.lastOtp(agent) + "\"}");
        assertEquals(200, http("PUT", "/agentsinfo/register-ug", "{\"agent_no\":\"" + agent + "\",\"pass\":\"" + pass + "\"}"));
    }

    static View withText(View view, String text) {
        // Matches only a TextView that has its own click listener and exactly this text. The
        // search is depth-first and returns null when nothing matches, so click() would then
        // throw.
        if (view instanceof TextView && view.hasOnClickListeners() && ((TextView) view).getText().toString().equals(text)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    static void click(Activity a, int text) {
        withText(a.getWindow().getDecorView(), a.getString(text)).performClick();
    }

    /**
     * Login replies asynchronously, so this waits for a started activity before checking its
     * class.
     */
    static Intent next(Activity a, Class<?> screen) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    static Login openLogin() {
        // userType is set first because Login reads it when it is created.
        AppConstants.userType = "Agent";
        return Robolectric.buildActivity(Login.class).setup().get();
    }

    static void logIn(Login login, String agent, String pass) {
        ((EditText) login.findViewById(R.id.agentcode)).setText(agent);
        ((EditText) login.findViewById(R.id.pass_login)).setText(pass);
        click(login, R.string.login_button);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void agentLogsInAndTheNextStartFindsTheKeptAgent() throws Exception {
        serverPassword("10001", "amina-pass");
        MainActivity start = Robolectric.buildActivity(MainActivity.class).setup().get();
        start.findViewById(R.id.agentlogin).performClick();
        Login login = Robolectric.buildActivity(Login.class, shadowOf(start).getNextStartedActivity()).setup().get();
        // Tapping keep-me-logged before logging in lets the second MainActivity below restore the
        // agent.
        login.findViewById(R.id.keep_me_logged).performClick();
        logIn(login, "10001", "amina-pass");
        Navigation home = Robolectric.buildActivity(Navigation.class, next(login, Navigation.class)).setup().get();
        // Navigation fills its header from the login reply after the looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Agent : Amina Nakato", text(home, R.id.myname));
        assertEquals("Agent No. : 10001", text(home, R.id.myano));
        assertEquals("Team : Kampala Central", text(home, R.id.myteam));

        // The session statics are cleared, so the values asserted next can only come from the kept
        // login restored by tapping the icon.
        AppConstants.agentNo = "";
        AppConstants.agentName = null;
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        again.findViewById(R.id.agentlogin_icon).performClick();
        assertEquals("10001", AppConstants.agentNo);
        assertEquals("Amina Nakato", AppConstants.agentName);
    }

    @Test
    public void emptyFieldIsRequiredAndARefusedLoginShowsTheServerMessage() throws Exception {
        Login login = openLogin();
        logIn(login, "", "");
        // Both empty fields get the "Required." error and no request is made.
        assertEquals("Required.", ((EditText) login.findViewById(R.id.agentcode)).getError().toString());
        assertEquals("Required.", ((EditText) login.findViewById(R.id.pass_login)).getError().toString());
        logIn(login, "10001", "not-the-password");
        // The refusal comes back from the server, so the test waits for its toast and then checks
        // that no screen was started.
        waitFor(() -> "Error! Wrong agent number or password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void loginOpensWhenTheKeyStoreFails() {
        // The AndroidKeyStore provider is removed so that key-store calls fail while Login opens,
        // and it is put back in finally so later tests still have it.
        java.security.Provider keyStore = java.security.Security.getProvider("AndroidKeyStore");
        java.security.Security.removeProvider("AndroidKeyStore");
        try {
            Login login = openLogin();
            assertTrue(login.findViewById(R.id.agentcode).isShown());
        } finally {
            java.security.Security.addProvider(keyStore);
        }
    }

    static AlertDialog setPasswordDialog(Login login, String agent, String pass, String confirm) {
        // The set-password link is tapped only when no AlertDialog is showing, so repeated calls
        // refill the dialog that is already open.
        if (!(ShadowDialog.getLatestDialog() instanceof AlertDialog) || !ShadowDialog.getLatestDialog().isShowing()) {
            click(login, R.string.set_password_link);
            shadowOf(Looper.getMainLooper()).idle();
        }
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.per_farmernox)).setText(agent);
        ((EditText) dialog.findViewById(R.id.per_pwordsetx)).setText(pass);
        ((EditText) dialog.findViewById(R.id.per_confpwrdsetx)).setText(confirm);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return dialog;
    }

    @Test
    public void signUpSetsAPasswordThatLogsIn() throws Exception {
        Login login = openLogin();
        setPasswordDialog(login, "10003", "grace-new", "grace-new");
        AgentVerification verify = Robolectric.buildActivity(AgentVerification.class, next(login, AgentVerification.class)).setup().get();
        String otp = server.lastOtp("10003");
        ((EditText) verify.findViewById(R.id.optlineField)).setText(otp.equals("123456") ? "654321" : "123456");
        click(verify, R.string.verification_proceed);
        waitFor(() -> "Invalid OTP code".equals(ShadowToast.getTextOfLatestToast()));
        // verify_action must be hidden again before the retry, so that the second tap is not made
        // while the first request is still pending.
        waitFor(() -> verify.findViewById(R.id.verify_action).getVisibility() == View.GONE);
        assertNull(shadowOf(verify).getNextStartedActivity());
        ((EditText) verify.findViewById(R.id.optlineField)).setText(otp);
        click(verify, R.string.verification_proceed);
        Login again = Robolectric.buildActivity(Login.class, next(verify, Login.class)).setup().get();
        logIn(again, "10003", "grace-new");
        next(again, Navigation.class);
    }

    @Test
    public void setPasswordChecksFieldsMatchAndAgent() throws Exception {
        Login login = openLogin();
        // Empty fields give a toast and keep the dialog.
        AlertDialog dialog = setPasswordDialog(login, "10002", "", "");
        assertEquals("Please fill all fields to proceed", ShadowToast.getTextOfLatestToast());
        setPasswordDialog(login, "10002", "one", "two");
        assertEquals("Passwords did not Match! Please try Again.", ShadowToast.getTextOfLatestToast());
        // A mismatch clears the password field and keeps the dialog open for another try.
        assertEquals("", ((EditText) dialog.findViewById(R.id.per_pwordsetx)).getText().toString());
        assertTrue(dialog.isShowing());
        // An agent number the server does not know closes the dialog and leads to an error toast.
        // The test then waits for login.timer to return to null.
        setPasswordDialog(login, "99999", "same", "same");
        assertFalse(dialog.isShowing());
        waitFor(() -> "Error! Agent number not found".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> login.timer == null);
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
