/*
 * Robolectric tests of the home screen after login. They cover the agent header, the new-client
 * form, the product menus that open calculators and info screens, the drawer animation, the exit
 * dialog, and the session logging and upload. The helpers log in for real through the server or
 * preset the AppConstants session, then tap views by text or pick popup-menu items by index.
 * Database rows are read back as flat strings. The upload path runs from the exit dialog to
 * PostDataBackgroundService, and the test waits until the server has every body and the local
 * tables are empty.
 */
package com.renlavia.prumobiv2ug;

import static android.os.Looper.getMainLooper;
import static com.renlavia.prumobiv2ug.LifesaverCalculatorTest.find;
import static com.renlavia.prumobiv2ug.LoginTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;

import app.account.AppConstants;
import app.account.DataManager;
import app.ui2.AboutUsFragment;
import backend.BackendStandIn;
import host.StartApp;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    private BackendStandIn server;

    @Before
    public void setUp() throws Exception {
        // LoginTest.server is assigned too, because LoginTest.serverPassword and http read that
        // static field.
        server = LoginTest.server = StartApp.startHost();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE);
    }

    static void idle() { shadowOf(getMainLooper()).idle(); }

    static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    /** Taps the first view that shows the text and reacts to taps itself or through a parent. */
    static boolean tap(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            // Walks from the matching view up through its parents and clicks the first one with a
            // listener. The result of performClick is returned, and false when no ancestor
            // listens.
            for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
                if (c.hasOnClickListeners()) return c.performClick();
            }
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (tap(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Taps the view, then the item at index of the popup menu it opened; returns what was started. */
    static Intent pick(Activity a, int anchor, int index) {
        a.findViewById(anchor).performClick();
        idle();
        // The popup menu opens in its own window, which is the last view root added. Its ListView
        // is searched there and not in the activity.
        String[] roots = WindowManagerGlobal.getInstance().getViewRootNames();
        ListView list = find(WindowManagerGlobal.getInstance().getRootView(roots[roots.length - 1]), ListView.class);
        // No item view is passed; the adapter's item id for the index is given so the menu's item
        // listener gets the right id.
        list.performItemClick(null, index, list.getAdapter().getItemId(index));
        idle();
        return shadowOf(a).getNextStartedActivity();
    }

    /** Sets the agent's password on the server, logs in through Login and opens the Navigation it starts. */
    Navigation login(String agent, String pass) throws Exception {
        LoginTest.serverPassword(agent, pass);
        AppConstants.userType = "Agent";
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.agentcode)).setText(agent);
        ((EditText) login.findViewById(R.id.pass_login)).setText(pass);
        assertTrue(tap(login.getWindow().getDecorView(), login.getString(R.string.login_button)));
        // A one-element array lets the lambda store the intent that it polls for.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(Navigation.class.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(Navigation.class, next[0]).setup().get();
    }

    static void fillClient(Activity a, String first, String last, String contacts, String children) {
        a.findViewById(R.id.newclienttxt).performClick();
        ((EditText) a.findViewById(R.id.newclientname)).setText(first);
        ((EditText) a.findViewById(R.id.newclientname2)).setText(last);
        ((EditText) a.findViewById(R.id.newclientcontacts)).setText(contacts);
        ((EditText) a.findViewById(R.id.no_of_children)).setText(children);
        a.findViewById(R.id.save_client).performClick();
        idle();
    }

    /** Runs the drawer's animation: the looper and a drawing pass per frame. */
    static void frames(Activity a, int count) {
        // The 10×10 bitmap is only a drawing target. Each pass moves the clock 50 ms and draws the
        // window so the drawer's animation runs a frame.
        Bitmap frame = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < count; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            a.getWindow().getDecorView().draw(new Canvas(frame));
        }
    }

    /**
     * Gives the class name relative to the package, such as ".LifesaverCalculator", or null when
     * nothing started.
     */
    static String started(Intent i) { return i == null ? null : i.getComponent().getShortClassName(); }

    @Test
    public void homeCardClientCalculatorsDrawerAndExit() throws Exception {
        Navigation nav = login("10003", "grace-pass");
        assertEquals("Agent : Grace Achieng", text(nav, R.id.myname));
        assertEquals("Agent No. : 10003", text(nav, R.id.myano));
        assertEquals("Team : Jinja East", text(nav, R.id.myteam));
        assertNotNull(((ImageView) nav.findViewById(R.id.agent_image_view)).getDrawable());

        fillClient(nav, "Ann", "Lee", "0772000000", "2");
        assertEquals("Ann Lee", AppConstants.clientName);
        assertEquals("0772000000", AppConstants.newClientContacts);

        // Item 4 of each product menu opens that product's calculator; item 5 of the EduSave menu
        // opens the surrender calculator and sets the product label.
        assertEquals(".LifesaverCalculator", started(pick(nav, R.id.openLifesaverMenu, 4)));
        assertEquals(".EdusaveCalculator", started(pick(nav, R.id.openEdusaverMenu, 4)));
        assertEquals(".PruDollarCalculator", started(pick(nav, R.id.openPrudollarMenu, 4)));
        assertEquals(".SurrenderCalculator", started(pick(nav, R.id.openEdusaverMenu, 5)));
        assertEquals("Pru EduSave", AppConstants.productLabel);

        nav.drawerLayout.openDrawer(GravityCompat.START);
        CardView card = (CardView) nav.drawerLayout.cardContainer.getChildAt(0);
        // When open, the card sits at the drawer width plus 25 with a corner radius of 25. After
        // one frame both are only part of the way there.
        float open = nav.findViewById(R.id.nav_view).getWidth() + 25f;
        frames(nav, 1);
        assertTrue(card.getX() > 0 && card.getX() < open && card.getRadius() > 0 && card.getRadius() < 25f);
        frames(nav, 20);
        assertTrue(nav.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertEquals(25f, card.getRadius(), 0.01);
        assertEquals(open, card.getX(), 0.5);
        assertTrue(tap(nav.findViewById(R.id.nav_view), "About us"));
        frames(nav, 20);
        assertTrue(nav.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof AboutUsFragment);
        assertFalse(nav.drawerLayout.isDrawerOpen(GravityCompat.START));
        // Tapping a drawer entry swaps the fragment, closes the drawer and brings the card back to
        // x = 0.
        assertEquals(0f, card.getX(), 0.01);

        nav.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertEquals("Sure to Exit PruMobi?", ((TextView) exit.findViewById(android.R.id.message)).getText().toString());
        // The negative button keeps the activity running.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(nav.isFinishing());
    }

    @Test
    public void calculatorsWaitForAClientAndAnEmptyFieldShowsTheErrorDialog() throws Exception {
        Navigation nav = login("10003", "grace-pass");
        // With no client saved, the calculator entries start nothing and show the new-client error
        // dialog.
        assertNull(pick(nav, R.id.openLifesaverMenu, 4));
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertNotNull(error.findViewById(R.id.closenewclienterrordialog));
        error.dismiss();
        assertNull(pick(nav, R.id.openPrudollarMenu, 5));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // An empty children field keeps the client from being saved, so clientName stays null.
        fillClient(nav, "Ann", "Lee", "0772000000", "");
        assertNull(AppConstants.clientName);
        assertNull(pick(nav, R.id.openEdusaverMenu, 4));
        error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        error.findViewById(R.id.closenewclienterrordialog).performClick();
        assertFalse(error.isShowing());
        // Closing the error dialog leaves the new-client form open.
        assertEquals(View.VISIBLE, nav.findViewById(R.id.newclientlayout).getVisibility());
    }

    /** The session that Login leaves for an agent. */
    static Navigation agentHome(String agent) {
        AppConstants.userRole = "Agent";
        AppConstants.userType = "Agent";
        AppConstants.agentNo = agent;
        // The client is cleared so no state from an earlier test leaks into this one.
        AppConstants.clientName = null;
        return Robolectric.buildActivity(Navigation.class).setup().get();
    }

    /** Starts the activity that the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    static Activity open(Intent intent) throws ClassNotFoundException {
        // Builds the class that the intent names, with the intent, and runs it through setup.
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    static String rows(Activity a, String sql) {
        StringBuilder out = new StringBuilder();
        DataManager data = new DataManager(a);
        // Each row becomes its column strings joined by "|" and ending in ";". An empty result
        // gives "". The helper is closed in finally even when the query fails.
        try (Cursor c = data.dbHelper.getReadableDatabase().rawQuery(sql, null)) {
            while (c.moveToNext()) {
                for (int i = 0; i < c.getColumnCount(); i++) out.append(i == 0 ? "" : "|").append(c.getString(i));
                out.append(";");
            }
        } finally {
            data.dbHelper.close();
        }
        return out.toString();
    }

    @Test
    public void theTwelveInfoScreensOpenFromTheMenusAndLogTheView() throws Exception {
        Navigation nav = agentHome("10002");
        // All info screens opened below log against this session's log id.
        int log = AppConstants.currentLogId;
        StringBuilder expected = new StringBuilder();
        String[] products = {"PruLifesaver", "PruEdusave", "PruDollar"};
        int[] menus = {R.id.openLifesaverMenu, R.id.openEdusaverMenu, R.id.openPrudollarMenu};
        String[] views = {"Product Brief", "FAQs", "General Conditions", "Product Definitions"};
        for (int m = 0; m < 3; m++) {
            for (int item = 0; item < 4; item++) {
                // Items 0 to 3 of each menu are info screens. Each screen must have a toolbar and
                // adds one Pending useractions row naming the view and product, in the order
                // opened.
                Activity screen = open(pick(nav, menus[m], item));
                assertNotNull(screen.findViewById(R.id.toolbar));
                expected.append(log).append('|').append(views[item]).append('|').append(products[m]).append("|Pending;");
            }
        }
        assertEquals(expected.toString(), rows(nav, "SELECT log_id, activity, product, log_status FROM useractions ORDER BY id"));
    }

    @Test
    public void theSessionLogActionsAndLeadsAreUploadedOnExitAndByTheSyncTimer() throws Exception {
        Navigation nav = agentHome("10002");
        int log = AppConstants.currentLogId;
        // Building Navigation opened exactly one userlogs row, marked Active.
        assertEquals(log + "|Active;", rows(nav, "SELECT log_id, log_status FROM userlogs"));
        // Running the sync timer's task once starts the upload service.
        new PruMobiApplication.SyncTask((PruMobiApplication) nav.getApplication()).run();
        assertEquals(PostDataBackgroundService.class.getName(), shadowOf(nav.getApplication()).getNextStartedService().getComponent().getClassName());

        // Opening an info screen sets curActionId, so the quote history saved next is tied to that
        // action.
        open(pick(nav, R.id.openLifesaverMenu, 0));
        DataManager data = new DataManager(nav);
        data.saveQuoteHistory(1000000, 40000, 1200000);
        ContentValues lead = new ContentValues();
        lead.put("userno", "10002");
        lead.put("productid", 1);
        lead.put("first_name", "Upload");
        lead.put("last_name", "Lead");
        lead.put("contacts", "0700000002");
        lead.put("children", 1);
        data.dbHelper.getWritableDatabase().insert("appleads", null, lead);
        data.dbHelper.close();
        assertEquals(AppConstants.curActionId + "|1000000;", rows(nav, "SELECT action_id, CAST(total_sum_assured AS INTEGER) FROM quote_history"));
        // The body counts are taken before exit, so the wait below can only pass on new posts.
        int logs = server.received("/logs/log-record/add/ug").size(), actions = server.received("/logs/agent-logs/ug").size(),
                leads = server.received(BackendStandIn.LEADS_PATH).size();

        nav.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(nav.isFinishing());
        assertEquals("Inactive|1;", rows(nav, "SELECT log_status, logout_time IS NOT NULL FROM userlogs"));
        Intent upload = shadowOf(nav.getApplication()).getNextStartedService();
        assertEquals(PostDataBackgroundService.class.getName(), upload.getComponent().getClassName());
        // The service is built and onHandleIntent is called directly with the intent that exit
        // queued.
        Robolectric.buildService(PostDataBackgroundService.class, upload).create().get().onHandleIntent(upload);
        // Passes once each endpoint has received a new body and all four tables have been emptied
        // after the upload.
        waitFor(() -> server.received(BackendStandIn.LEADS_PATH).size() > leads && server.received("/logs/agent-logs/ug").size() > actions
                && server.received("/logs/log-record/add/ug").size() > logs
                && rows(nav, "SELECT id FROM userlogs UNION ALL SELECT id FROM useractions UNION ALL SELECT id FROM quote_history UNION ALL SELECT id FROM appleads").isEmpty());
        assertTrue(last(server.received("/logs/log-record/add/ug")).contains("\"agent_no\":\"10002\",\"log_code\":" + log + ","));
        assertTrue(last(server.received("/logs/agent-logs/ug")).contains("\"sum_assured\":1000000"));
        assertTrue(last(server.received(BackendStandIn.LEADS_PATH)).contains("\"fname\":\"Upload\""));
    }

    /**
     * Last body received; throws when the list is empty.
     */
    static String last(List<String> bodies) { return bodies.get(bodies.size() - 1); }
}
