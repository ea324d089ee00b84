/*
 * Robolectric tests of the start screen. Each tile is tapped and the intent it starts is built
 * into Login to read the agent-code hint it produces. The in-app update dialog is driven through a
 * fake update manager: its button opens the store app first, and falls back to the web store page
 * once unresolvable intents fail to start.
 */
package com.renlavia.prumobiv2ug;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.calculator.ui.UpdateListener;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() throws Exception {
        host.StartApp.startHost();
    }

    /**
     * Clicks the tile and takes the intent it started off the queue; null when nothing started.
     */
    private static Intent tap(MainActivity start, int tile) {
        start.findViewById(tile).performClick();
        return shadowOf(start).getNextStartedActivity();
    }

    /**
     * Building Login from the tile's intent shows which hint the intent's data selects.
     */
    private static String loginHint(Intent intent) {
        Login login = Robolectric.buildActivity(Login.class, intent).setup().get();
        return ((EditText) login.findViewById(R.id.agentcode)).getHint().toString();
    }

    @Test
    public void tilesOpenLoginWithTheirHintOrNavigation() {
        MainActivity start = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent agent = tap(start, R.id.agentlogin);
        assertEquals(Login.class.getName(), agent.getComponent().getClassName());
        assertEquals(start.getString(R.string.agent_number), loginHint(agent));
        Intent fsc = tap(start, R.id.fsclogin_icon);
        assertEquals(Login.class.getName(), fsc.getComponent().getClassName());
        assertEquals(start.getString(R.string.fsc_code), loginHint(fsc));
        // The third tile goes straight to Navigation without login.
        assertEquals(Navigation.class.getName(), tap(start, R.id.otherlogin).getComponent().getClassName());
    }

    @Test
    public void availableUpdateAsksForTheStorePage() throws Exception {
        MainActivity start = Robolectric.buildActivity(MainActivity.class).setup().get();
        FakeAppUpdateManager updates = new FakeAppUpdateManager(start);
        // A fake update with version code 2 is made available, and its info is handed straight to
        // the listener's onSuccess.
        updates.setUpdateAvailable(2);
        new UpdateListener(start).onSuccess(updates.getAppUpdateInfo().getResult());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog cannot be cancelled, so the user can only take the update button.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("Update Now", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // By default Robolectric starts the market intent even though nothing resolves it.
        Intent market = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.renlavia.prumobiv2ug", market.getDataString());
        // From here on, intents that no activity resolves fail to start. With only the web store
        // URL given a browser, the second click must fall back to that URL.
        shadowOf(start.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.renlavia.prumobiv2ug"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = browser.activityInfo.name = "browser";
        shadowOf(start.getPackageManager()).addResolveInfoForIntent(web, browser);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(web.getData(), shadowOf(start).getNextStartedActivity().getData());
    }
}
