package app.calculator.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Process;

import app.account.AppConstants;
import app.account.DataManager;
import com.renlavia.prumobiv2ug.Login;
import com.renlavia.prumobiv2ug.Navigation;
import host.StartApp;

import java.security.Permission;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class NetworkReceiverTest {
    /** Stands in for the process end: System.exit throws instead of stopping the test JVM. */
    static class NoExit extends SecurityManager {
        @Override public void checkPermission(Permission perm) { }
        /**
         * Throwing turns System.exit into an exception the idle loop can catch, so the test sees
         * the exit and still reaches its assertions.
         */
        @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
    }

    @Test
    public void anAgentTheServerNoLongerKnowsIsLoggedOutWhenTheNetworkReturns() throws Exception {
        StartApp.startHost();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_WIFI_STATE);
        AppConstants.userRole = "Agent";
        AppConstants.userType = "Agent";
        AppConstants.agentNo = "10099";
        Robolectric.buildActivity(Navigation.class).setup();
        DataManager data = new DataManager(app);
        DataManager.saveAgentInfo(data, "10099", "Former Agent", "Gone", "256700000199");

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(getMainLooper()).idle();
        boolean exited = false;
        System.setSecurityManager(new NoExit());
        try {
            // Advances the looper clock 50 s so delayed work posted after the broadcast runs
            // without real waiting.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(50));
            // Replies from background threads post to the main looper later. The loop idles it
            // every 20 ms for up to 10 s of wall time, until a SecurityException shows exit was
            // called.
            for (long end = System.currentTimeMillis() + 10000; !exited && System.currentTimeMillis() < end; Thread.sleep(20)) {
                try { shadowOf(getMainLooper()).idle(); } catch (SecurityException e) { exited = true; }
            }
        } finally {
            // Removed in finally so a failed run does not leave System.exit blocked for later
            // tests.
            System.setSecurityManager(null);
        }
        assertTrue(exited);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(Login.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Inactive", lastLogStatus(data));
        // A missing agent_no shows the AgentInfo prefs were cleared.
        assertNull(data.getEncryptedPrefs("AgentInfo").getString("agent_no", null));
        data.dbHelper.close();
    }

    static String lastLogStatus(DataManager data) {
        // Takes the newest closed log row by id. It gives null when no row has a logout_time yet.
        try (android.database.Cursor c = data.dbHelper.getReadableDatabase()
                .rawQuery("SELECT log_status FROM userlogs WHERE logout_time IS NOT NULL ORDER BY id DESC LIMIT 1", null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }
}
