/*
 * Robolectric tests of the Lifesaver quote calculator against the local server that
 * StartApp.startHost returns. setUp fills the AppConstants session statics and registers one share
 * app, then builds the calculator from a Navigation context. The tests drive the seek bars, inputs
 * and radios and read back premiums, sum assured, the bonus table and the error views. They also
 * run the share path: name dialog, PDF, share list and send intent. onActivityResult must then be
 * fed by hand to record the quote, and the lead upload or its offline copy is checked. The static
 * helpers here are also used by NavigationTest.
 */
package com.renlavia.prumobiv2ug;

import static com.renlavia.prumobiv2ug.LoginTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import app.account.AppConstants;
import app.database.DatabaseHelper;
import backend.BackendStandIn;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

@RunWith(RobolectricTestRunner.class)
public class LifesaverCalculatorTest {
    /**
     * Server handle, used to read the request bodies posted to the leads path.
     */
    private BackendStandIn server;
    /**
     * Calculator under test, rebuilt for each test by setUp.
     */
    private LifesaverCalculator calc;

    /** The session as login, the home screen's client form and the Lifesaver menu leave it. */
    @Before
    public void setUp() throws Exception {
        // The host starts before any activity is built, so that network calls made during setup
        // reach it.
        server = host.StartApp.startHost();
        // These statics must be set before Navigation and the calculator are built. The lead body
        // checked later carries agentNo, newClientLastName and newClientContacts.
        AppConstants.userType = AppConstants.userRole = "Agent";
        AppConstants.agentNo = "10001";
        AppConstants.agentName = "Joy Agent";
        AppConstants.agentMobile = "0700100001";
        AppConstants.clientName = "Ann Lifesaver";
        AppConstants.newClientFirstName = "Ann";
        AppConstants.newClientLastName = "Lifesaver";
        AppConstants.newClientChildrenCount = "2";
        AppConstants.newClientContacts = "0772000101";
        // This runs before the calculator is created, so the share list it builds later finds the
        // registered app.
        addShareApp();
        Activity nav = Robolectric.buildActivity(Navigation.class).setup().get();
        // The intent is built from the Navigation activity, as a menu pick would build it; idle
        // then runs the calculator's posted work, such as the tap-target prompt.
        calc = Robolectric.buildActivity(LifesaverCalculator.class, new Intent(nav, LifesaverCalculator.class)).setup().get();
        idle();
    }

    /** An app on the device that takes a PDF by ACTION_SEND; FileProvider's static cache still holds an earlier test's data dir. */
    static void addShareApp() throws Exception {
        // The map is private and static, so it is reached by reflection and cleared so that
        // FileProvider reads its roots again for this test's files dir.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        ComponentName app = new ComponentName("com.whatsapp", "com.whatsapp.ShareActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("application/pdf");
        // The activity is registered first and then given an ACTION_SEND / DEFAULT /
        // application/pdf filter. That makes it the only app that share() expects to see listed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    /**
     * Runs every task that is due on the main looper, so posted UI updates and dialogs appear
     * before assertions.
     */
    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    static String text(TextView v) { return v.getText().toString(); }

    /**
     * Depth-first search that checks the root itself first and returns the first view of the type,
     * or null when the tree holds none.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T t = find(((ViewGroup) root).getChildAt(i), type);
            if (t != null) return t;
        }
        return null;
    }

    /** Share button → name dialog → PDF → share list → the first app; returns the send intent. */
    static Intent share(View shareButton, String name) {
        // The first click opens the quote-name dialog. After renameOk and idle, the latest dialog
        // is the share list instead.
        shareButton.performClick();
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        ((EditText) nameDialog.findViewById(R.id.my_quote_name)).setText(name);
        nameDialog.findViewById(R.id.renameOk).performClick();
        idle();
        ListView apps = ShadowDialog.getLatestDialog().findViewById(R.id.availalable_shareapps);
        assertEquals(1, apps.getAdapter().getCount());
        // Picking item 0 starts the send intent with startActivityForResult, so it is read from
        // the for-result queue rather than getNextStartedActivity.
        apps.performItemClick(apps.getAdapter().getView(0, null, apps), 0, 0);
        Intent sent = shadowOf((Activity) shareButton.getContext()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        // The read-URI grant flag must be set, or the receiving app could not open the
        // FileProvider URI.
        assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        return sent;
    }

    static String cell(View table, int row, int col) {
        // row picks a child of the table and col a child of that TableRow; the cell must be a
        // TextView.
        return text((TextView) ((TableRow) ((ViewGroup) table).getChildAt(row)).getChildAt(col));
    }

    /** The quote's action and values as onActivityResult records them: sum assured, premium, benefits, package. */
    static Cursor recorded(Context ctx, String action, String quote) {
        // The join keeps only useractions rows that have a quote_history row, matched on
        // action_id, for the given action text and file name.
        Cursor c = new DatabaseHelper(ctx).getReadableDatabase().rawQuery("SELECT q.total_sum_assured, q.basic_premium, q.total_benefits,"
                + " a.sharing_package, a.log_id FROM useractions a JOIN quote_history q ON q.action_id = a.id WHERE a.user_action = ? AND a.quote_name = ?",
                new String[]{action, quote});
        // The cursor is left on its first row and is not closed; callers read columns 0 to 3 from
        // it.
        assertTrue("no recorded quote", c.moveToFirst());
        // log_id must equal the current session's log id, so the quote is tied to this login
        // session.
        assertEquals(AppConstants.currentLogId, c.getInt(4));
        return c;
    }

    @Test
    public void quoteIsWorkedOutSharedAsPdfAndRecorded() throws Exception {
        // Age is 18 plus progress and term is 10 plus progress: 12 gives 30 and 5 gives 15, as the
        // next asserts show.
        calc.ageSeekBar.setProgress(12);
        calc.termSeekBar.setProgress(5);
        calc.sumAssuredInput.setText("30000000");
        idle();
        assertEquals("30", text(calc.ageValue));
        assertEquals("15", text(calc.termValue));
        assertEquals("Monthly  Payment", text(calc.paymentModeText));
        // The screen rounds the monthly premium up to whole shillings: 101,806.8 is recorded later
        // but 101,807.00 is shown.
        assertEquals("101,807.00", text(calc.totalPremiumText));
        assertEquals("30,000,000.00", text(calc.sumAssuredText));
        // The asserted figures fit a 3.5% compound bonus on the sum assured. Year 1 is 30,000,000
        // × 0.035 = 1,050,000, and year 2 is 31,050,000 × 0.035 = 1,086,750. The running total,
        // column 2, reaches 30,000,000 × (1.035^15 − 1) ≈ 20,260,464.92 by year 15.
        assertEquals("1,050,000.00", cell(calc.bonusTable, 0, 2));
        assertEquals("Year 2", cell(calc.bonusTable, 1, 0));
        assertEquals("1,086,750.00", cell(calc.bonusTable, 1, 1));
        assertEquals("2,136,750.00", cell(calc.bonusTable, 1, 2));
        assertEquals("Year 15", cell(calc.bonusTable, 14, 0));
        assertEquals("20,260,464.92", cell(calc.bonusTable, 14, 2));
        assertEquals("20,260,464.92", text(calc.bonusesAmountText));
        // Total and death benefit are the sum assured plus the bonuses: 30,000,000 +
        // 20,260,464.92.
        assertEquals("50,260,464.92", text(calc.totalBenefitsText));
        assertEquals("50,260,464.92", text(calc.deathBenefitText));
        // The tap-target prompt is found in the window's view tree and must point at the share
        // button.
        MaterialTapTargetPrompt.PromptView prompt = find(calc.getWindow().getDecorView(), MaterialTapTargetPrompt.PromptView.class);
        assertSame(calc.shareButton, prompt.getPromptOptions().getTargetView());

        calc.shareButton.performClick();
        // Confirming with an empty name gives a toast and goes no further.
        ShadowDialog.getLatestDialog().findViewById(R.id.renameOk).performClick();
        assertEquals("Quote Name Required", ShadowToast.getTextOfLatestToast());
        Intent sent = share(calc.shareButton, "Ann Quote");
        // The name "Ann Quote" becomes the file ann_quote.pdf under PruMobiFiles in the app's
        // files dir.
        File pdf = new File(calc.getFilesDir(), "PruMobiFiles/ann_quote.pdf");
        // ISO-8859-1 maps each byte to one char, so the first four bytes compare as the PDF magic
        // "%PDF".
        assertEquals("%PDF", new String(Files.readAllBytes(pdf.toPath()), 0, 4, "ISO-8859-1"));
        assertTrue(((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).toString().endsWith("/ann_quote.pdf"));
        // The quote table used for the PDF is filled from year 1.
        assertEquals("Year 1", cell(calc.quoteBonusTable, 0, 0));
        // The lead post is asynchronous, so the test polls until a body carries the client's last
        // name, the agent code and the mobile number.
        waitFor(() -> server.received(BackendStandIn.LEADS_PATH).stream().anyMatch(b -> b.contains("\"lname\":\"Lifesaver\"")
                && b.contains("\"code\":\"10001\"") && b.contains("\"mnumber\":\"0772000101\"")));

        // Feeding RESULT_OK back for the send intent makes the calculator record the quote,
        // together with the package that received it.
        shadowOf(calc).receiveResult(sent, Activity.RESULT_OK, null);
        Cursor c = recorded(calc, "Generated a Pru Lifesaver Quote", "ann_quote.pdf");
        assertEquals(30000000, c.getDouble(0), 0.001);
        assertEquals(101806.8, c.getDouble(1), 0.001);
        assertEquals(50260464.92, c.getDouble(2), 0.01);
        assertEquals("com.whatsapp", c.getString(3));
    }

    @Test
    public void premiumAndSumAssuredFollowThePaymentMode() {
        calc.ageSeekBar.setProgress(12);
        calc.termSeekBar.setProgress(5);
        calc.sumAssuredInput.setText("30000000");
        // Rows follow the radio order below. At a fixed 30,000,000 cover, only the premium changes
        // with the mode.
        String[][] premiums = {{"Quarterly", "304,427.00"}, {"Semi-Annual", "605,882.00"}, {"Annual", "1,200,000.00"}, {"Monthly", "101,807.00"}};
        View[] radios = {calc.quarterlyRadio, calc.semiAnnualRadio, calc.annualRadio, calc.monthlyRadio};
        for (int i = 0; i < 4; i++) {
            radios[i].performClick();
            assertEquals(premiums[i][0] + "  Payment", text(calc.paymentModeText));
            assertEquals(premiums[i][0], premiums[i][1], text(calc.totalPremiumText));
            assertEquals("30,000,000.00", text(calc.sumAssuredText));
        }
        // Typing a premium clears the sum-assured input, so only one of the two inputs drives the
        // quote at a time.
        calc.premiumInput.setText("1200000");
        assertEquals("", text(calc.sumAssuredInput));
        // With the premium fixed at 1,200,000 the sum assured is worked back per mode. Annual
        // gives 30,000,000, matching the annual premium in the first loop.
        String[] sumsAssured = {"118,255,029.00", "59,417,471.00", "30,000,000.00", "353,610,957.00"};
        for (int i = 0; i < 4; i++) {
            radios[i].performClick();
            assertEquals(premiums[i][0], sumsAssured[i], text(calc.sumAssuredText));
            assertEquals("1,200,000.00", text(calc.totalPremiumText));
        }
    }

    @Test
    public void premiumsBelowTheMinimumGiveTheirErrors() {
        calc.sumAssuredInput.setText("30000000");
        // With a valid cover, the payments layout is shown.
        assertEquals(View.VISIBLE, calc.paymentsLayout.getVisibility());
        // 50,000 is below the monthly minimum of 100,000, so the error shows and the payments
        // layout is hidden.
        calc.premiumInput.setText("50000");
        assertEquals("The minimum monthly premium is 100,000 UGX", text(calc.errorText));
        assertEquals(View.GONE, calc.paymentsLayout.getVisibility());
        // A lone "." still gives the monthly-minimum error and no exception.
        calc.premiumInput.setText(".");
        assertEquals("The minimum monthly premium is 100,000 UGX", text(calc.errorText));
        calc.quarterlyRadio.performClick();
        calc.premiumInput.setText("200000");
        // The quarterly minimum checked here is 300,000, so a 200,000 quarterly premium fails.
        assertEquals("Quarterly Premium of 200,000.00 UGX is less than the Minimum Quarterly Premium Amount of 300,000.00 UGX", text(calc.errorText));
        assertEquals(View.GONE, calc.paymentsLayout.getVisibility());
        calc.annualRadio.performClick();
        // The annual premium is 4% of the cover: 30,000,000 gives 1,200,000 and 20,000,000 gives
        // 800,000, which is below the annual minimum of 1,200,000. The cover hint is then shown.
        calc.sumAssuredInput.setText("20000000");
        assertEquals("Annual Premium of 800,000.00 UGX is less than the Minimum Annual Premium Amount of 1,200,000.00 UGX", text(calc.errorText));
        assertEquals("Consider increasing the cover", text(calc.errorHintText));
        assertEquals(View.GONE, calc.paymentsLayout.getVisibility());
        assertEquals(View.VISIBLE, calc.errorHintText.getVisibility());
    }

    @Test
    public void ageAndTermStayWithinTheirLimits() {
        // Minus at the lowest values leaves age 18 and term 10.
        calc.ageMinusButton.performClick();
        calc.termMinusButton.performClick();
        assertEquals("18", text(calc.ageValue));
        assertEquals("10", text(calc.termValue));
        calc.sumAssuredInput.setText("30000000");
        // Progress 15 gives term 25, and plus does not go past it.
        calc.termSeekBar.setProgress(15);
        assertEquals("25", text(calc.termValue));
        calc.termPlusButton.performClick();
        assertEquals("25", text(calc.termValue));
        assertEquals(View.VISIBLE, calc.paymentsLayout.getVisibility());
        // Age 18 + 34 = 52 with term 25 breaks the limit. The dialog allows 23 years (52 + 23 =
        // 75), and the sum assured is cleared while the payments layout is hidden.
        calc.ageSeekBar.setProgress(34);
        assertEquals("52", text(calc.ageValue));
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertEquals("Sorry! The maximum policy term for a Person of Age 52 is 23 Years", text(error.findViewById(R.id.errormessagetxt)));
        assertEquals("", text(calc.sumAssuredInput));
        assertEquals(View.GONE, calc.paymentsLayout.getVisibility());
        error.findViewById(R.id.closeerrordialogbtn).performClick();
        assertFalse(error.isShowing());
        // 18 + 47 = 65, and plus at that value keeps age 65.
        calc.ageSeekBar.setProgress(47);
        calc.agePlusButton.performClick();
        assertEquals("65", text(calc.ageValue));
    }

    @Test
    public void offlineShareStoresTheLeadInAppleads() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) calc.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the calculator treat the device as offline, so the lead goes
        // to the appleads table and not to the server.
        shadowOf(cm).setActiveNetworkInfo(null);
        AppConstants.newClientLastName = "Offline";
        calc.sumAssuredInput.setText("30000000");
        share(calc.shareButton, "Offline");
        Cursor c = new DatabaseHelper(calc).getReadableDatabase().rawQuery(
                "SELECT userno, first_name, last_name, contacts, children FROM appleads", null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertArrayEquals(new String[]{"10001", "Ann", "Offline", "0772000101", "2"},
                new String[]{c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4)});
        // No body carrying the offline last name reaches the leads path.
        assertTrue(server.received(BackendStandIn.LEADS_PATH).stream().noneMatch(b -> b.contains("\"lname\":\"Offline\"")));
        AppConstants.newClientLastName = "Many";
        // A children count too large for an int still leaves a second stored lead, two rows in
        // all.
        AppConstants.newClientChildrenCount = "10000000000";
        share(calc.shareButton, "Many");
        assertEquals(2, new DatabaseHelper(calc).getRowCount("appleads"));
    }
}
