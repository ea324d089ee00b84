/*
 * Robolectric tests for the Pru Dollar quote screen, run against a local backend host that is
 * started before each test, with AppConstants filled in as a logged-in agent with a saved client
 * would leave them. Each test opens the screen the way a user does, through the Navigation
 * activity and the Dollar menu. It then drives the screen's radio buttons, inputs, seek bar and
 * plus/minus buttons, idling the main looper so updates land before the displayed texts are
 * compared. SurrenderCalculatorTest reuses the static helpers fromMenu, idle, text and shareAs, so
 * their behaviour is shared by both screens' tests.
 */
package com.renlavia.prumobiv2ug;

import static com.renlavia.prumobiv2ug.LoginTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;


import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.account.AppConstants;
import app.database.DatabaseHelper;
import app.ui2.DollarMenuListener;
import app.ui2.ProductsFragment;
import backend.BackendStandIn;
import host.StartApp;
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

@RunWith(RobolectricTestRunner.class)
public class PruDollarCalculatorTest {
    /**
     * Reassigned in every setUp; the first test reads the leads this host received.
     */
    static BackendStandIn server;
    PruDollarCalculator c;

    /** The state a logged-in agent with a saved client leaves (Login, the new-client form). */
    @Before public void setUp() throws Exception {
        server = StartApp.startHost();
        // AppConstants fields are static, so these values hold for the whole JVM until the next
        // setUp writes them again; the welcome text and the lead check below depend on clientName,
        // newClientFirstName and agentNo.
        AppConstants.userRole = "Agent"; AppConstants.userType = "Agent"; AppConstants.agentNo = "10002";
        AppConstants.agentName = "Ann Agent"; AppConstants.agentTeam = "Team A";
        AppConstants.clientName = "Dolly Dollar"; AppConstants.newClientFirstName = "Dolly";
        AppConstants.newClientLastName = "Dollar"; AppConstants.newClientChildrenCount = "1";
        AppConstants.newClientContacts = "0772123456";
    }

    /** Home (Navigation) opens the session; the Dollar menu's item gives the intent that starts the screen. */
    static Intent fromMenu(int item) {
        Navigation nav = Robolectric.buildActivity(Navigation.class).setup().get();
        // Runs pending main-looper work so the fragment in R.id.frame is there before the lookup.
        idle();
        ProductsFragment f = (ProductsFragment) nav.getSupportFragmentManager().findFragmentById(R.id.frame);
        // A RoboMenuItem carrying only the id is enough for the listener to choose the screen;
        // nothing is launched, and callers build the activity from the intent taken off
        // Navigation's shadow.
        new DollarMenuListener(f).onMenuItemClick(new RoboMenuItem(item));
        return shadowOf(nav).getNextStartedActivity();
    }

    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /** Share button → name dialog → PDF (checked) → share list → the one share app; returns what it started. */
    static ShadowActivity.IntentForResult shareAs(Activity a, View shareButton, String name, String file) throws Exception {
        // The count check below expects the share list to hold exactly the one app this adds.
        LifesaverCalculatorTest.addShareApp();
        shareButton.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.my_quote_name)).setText(name);
        // The PDF is checked right after the click with no idle in between, so confirming the name
        // must have written the file already.
        d.findViewById(R.id.renameOk).performClick();
        File pdf = new File(a.getFilesDir(), "PruMobiFiles/" + file);
        assertTrue(pdf + " written", pdf.length() > 1000);
        // ISO-8859-1 maps each byte to one char, so the first four bytes compare directly with the
        // PDF header.
        assertEquals("%PDF", new String(Files.readAllBytes(pdf.toPath()), 0, 4, "ISO-8859-1"));
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.availalable_shareapps);
        assertEquals(1, list.getAdapter().getCount());
        // performItemClick needs a row view, so the adapter builds the one for position 0.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Started for a result; the first test hands this back with RESULT_OK before it checks the
        // saved user action.
        ShadowActivity.IntentForResult sent = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_SEND, sent.intent.getAction());
        assertEquals("application/pdf", sent.intent.getType());
        assertEquals("com.whatsapp", sent.intent.getPackage());
        // The shared URI must end in the file name given, so the PDF checked above is the one
        // sent.
        assertEquals(file, ((Uri) sent.intent.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
        assertEquals(1, sent.requestCode);
        return sent;
    }

    void open() { c = Robolectric.buildActivity(PruDollarCalculator.class, fromMenu(R.id.pm_calc)).setup().get(); }

    static String text(TextView v) { return v.getText().toString(); }

    void mode(RadioButton r) { r.performClick(); idle(); }

    void type(EditText e, String s) { e.setText(s); idle(); }

    static String query(Activity a, String sql) {
        // Each call opens a new DatabaseHelper to read what the activity wrote, and
        // try-with-resources closes the cursor; columns are joined with | and every row ends in a
        // newline, so no rows gives an empty string.
        try (Cursor k = new DatabaseHelper(a).getReadableDatabase().rawQuery(sql, null)) {
            StringBuilder out = new StringBuilder();
            while (k.moveToNext()) for (int i = 0; i < k.getColumnCount(); i++) out.append(k.getString(i)).append(i + 1 < k.getColumnCount() ? "|" : "\n");
            return out.toString();
        }
    }

    List<String> bonusRows() {
        List<String> rows = new ArrayList<>();
        // The bonus table is expected as the first child of bonusRowsLayout; rows whose child
        // count is not 3 are skipped, so only year, bonus and running-total rows are counted.
        TableLayout t = (TableLayout) c.bonusRowsLayout.getChildAt(0);
        for (int i = 0; i < t.getChildCount(); i++) {
            TableRow r = (TableRow) t.getChildAt(i);
            if (r.getChildCount() == 3) rows.add(text((TextView) r.getChildAt(0)) + " " + text((TextView) r.getChildAt(1)) + " " + text((TextView) r.getChildAt(2)));
        }
        return rows;
    }

    @Test public void quoteIsWorkedOutSharedAsPdfAndRecordedWithTheLead() throws Exception {
        open();
        // Age and term start at 20 and 8 before any input.
        assertEquals("Welcome, Dolly Dollar", text(c.welcomeText));
        assertEquals("20", text(c.ageValue));
        assertEquals("8", text(c.termValue));
        type(c.sumAssuredInput, "2000");
        assertEquals(View.VISIBLE, c.paymentsView.getVisibility());
        // The label has two spaces between the mode and Payment; the mode test builds it the same
        // way.
        assertEquals("Monthly  Payment", text(c.paymentModeText));
        // A sum assured of 2,000 in monthly mode gives 100.00, which is 5% of the sum assured per
        // month.
        assertEquals("100.00", text(c.paymentTotalText));
        assertEquals("2,000.00", text(c.sumAssuredText));
        // Bonuses compound at 1.85% a year on the sum assured plus the bonuses so far: 2000 ×
        // (1.0185^8 − 1) ≈ 315.89 over the 8-year term, added to the 2,000.00 maturity.
        assertEquals("2,000.00|315.89|2,315.89", text(c.maturityAmountText) + "|" + text(c.bonusesAmountText) + "|" + text(c.totalBenefitsText));
        // The total benefit is paid in three equal parts: 2,315.89 / 3 ≈ 771.96.
        assertEquals("771.96|771.96|771.96", text(c.amount1Text) + "|" + text(c.amount2Text) + "|" + text(c.amount3Text));
        // Compared with the activity's own formatter rather than a fixed string.
        assertEquals(c.formatMaturityDate(10), text(c.date3Text));
        // The NDB total adds the NDB amount to the total benefits: 1,000.00 + 2,315.89 = 3,315.89.
        assertEquals("1,000.00|2,315.89|3,315.89", text(c.ndbAmountText) + "|" + text(c.tMaturityText) + "|" + text(c.ndbTotalText));
        // One bonus row per year of the 8-year term.
        assertEquals(8, bonusRows().size());

        MaterialTapTargetPrompt.PromptView prompt = null;
        ViewGroup decor = (ViewGroup) c.getWindow().getDecorView();
        // The tutorial prompt is attached to the window's decor view, so the test searches that
        // view's children for it.
        for (int i = 0; i < decor.getChildCount(); i++)
            if (decor.getChildAt(i) instanceof MaterialTapTargetPrompt.PromptView) prompt = (MaterialTapTargetPrompt.PromptView) decor.getChildAt(i);
        assertTrue("tutorial prompt shown", prompt != null);
        assertEquals(c.findViewById(R.id.prudollarsharebtn), prompt.getPromptOptions().getTargetView());

        ShadowActivity.IntentForResult sent = shareAs(c, c.shareButton, "My Quote", "my_quote.pdf");
        assertEquals("Year 1", text((TextView) ((TableRow) c.quoteBonusTable.getChildAt(0)).getChildAt(0)));
        // The lead is seen only on the server side, as a body carrying the client's first name and
        // the agent number set in setUp.
        waitFor(() -> server.received(BackendStandIn.LEADS_PATH).stream().anyMatch(b -> b.contains("\"Dolly\"") && b.contains("\"10002\"")));
        shadowOf(c).receiveResult(sent.intent, Activity.RESULT_OK, null);
        assertTrue(query(c, "SELECT user_action, quote_name, sharing_package FROM useractions")
                .contains("Generated a Pru Dollar Quote|my_quote.pdf|com.whatsapp"));
        // Exactly one quote_history row is expected; total benefits are rounded in the query so
        // only two decimals are compared.
        assertEquals("2000|100|2315.89\n", query(c, "SELECT total_sum_assured, basic_premium, round(total_benefits, 2) FROM quote_history"));
    }

    @Test public void premiumAndSumAssuredFollowThePaymentMode() {
        open();
        RadioButton[] modes = {c.monthlyRadio, c.quarterlyRadio, c.semiAnnualRadio, c.annualRadio};
        // Premium for 30,000 in each mode; each mode's minimum premium maps back to a sum assured
        // just over 2,000, for example quarterly 300 × 30000 / 4482 ≈ 2,008.
        String[] premiumFor30000 = {"1,500.00", "4,482.00", "8,912.00", "17,647.00"};
        String[] minimum = {"100", "300", "600", "1200"}, sumAssuredForMinimum = {"2,000.00", "2,008.00", "2,020.00", "2,040.00"};
        for (int i = 0; i < 4; i++) {
            // The mode is switched before typing, so both inputs are worked out under the new
            // mode.
            mode(modes[i]);
            type(c.sumAssuredInput, "30000");
            assertEquals(c.paymentMode, premiumFor30000[i], text(c.paymentTotalText));
            assertEquals("30,000.00", text(c.sumAssuredText));
            // Typing a premium rewrites the sum assured shown, so the two inputs drive each other
            // in both directions.
            type(c.premiumInput, minimum[i]);
            assertEquals(c.paymentMode, sumAssuredForMinimum[i], text(c.sumAssuredText));
            assertEquals(c.paymentMode + "  Payment", text(c.paymentModeText));
        }
    }

    @Test public void premiumsUnderTheMinimumGiveTheirErrors() {
        open();
        // In monthly mode, a premium under 100 gives the short message and hides the payments.
        type(c.premiumInput, "50");
        assertEquals("The minimum monthly premium is 100 USD", text(c.errorText));
        assertEquals(View.GONE, c.paymentsView.getVisibility());
        mode(c.quarterlyRadio);
        type(c.premiumInput, "200");
        assertEquals("Quarterly Premium of 200.00 USD  is less than the Minimum Quarterly Premium Amount of 300.00 USD", text(c.errorText));
        // A bare dot counts as zero, so switching back to monthly shows a 0.00 premium.
        type(c.sumAssuredInput, ".");
        mode(c.monthlyRadio);
        assertEquals("Monthly Premium of 0.00 USD  is less than the Minimum Monthly Premium Amount of 100.00 USD", text(c.errorText));
        type(c.sumAssuredInput, "1000");
        // A sum assured of 1,000 in monthly mode is 5% = 50.00, under the 100 minimum, and brings
        // the hint as well.
        assertEquals("Monthly Premium of 50.00 USD  is less than the Minimum Monthly Premium Amount of 100.00 USD", text(c.errorText));
        assertEquals("Consider increasing the cover", text(c.errorHintText));
        mode(c.annualRadio);
        type(c.sumAssuredInput, "2000");
        // The annual premium is the sum assured / 1.7, so 2,000 gives 1,176.47, shown with cents
        // in the message.
        assertEquals("Annual Premium of 1,176.47 USD  is less than the Minimum Annual Premium Amount of 1,200.00 USD", text(c.errorText));
        assertEquals(View.GONE, c.paymentsView.getVisibility());
        assertTrue(c.errorText.isShown());
        type(c.sumAssuredInput, "20000");
        assertEquals(View.GONE, c.errorText.getVisibility());
        // The payment total shows the same rate rounded to whole units: 20,000 / 1.7 = 11,764.71
        // shows as 11,765.00.
        assertEquals("11,765.00", text(c.paymentTotalText));
    }

    @Test public void ageAndTermStayWithinTheirLimits() {
        open();
        // Pressing minus at the lowest values leaves age 20 and term 8 unchanged.
        c.ageMinusButton.performClick();
        c.termMinusButton.performClick();
        assertEquals("20 8", text(c.ageValue) + " " + text(c.termValue));
        type(c.sumAssuredInput, "30000");
        // Seek bar progress is added to 20, so 45 gives age 65; the premium stays 1,500.00, so age
        // does not change it.
        c.ageSeekBar.setProgress(45);
        idle();
        assertEquals("65", text(c.ageValue));
        assertEquals("1,500.00", text(c.paymentTotalText));
        // Term 8 + 3 = 11 is over the 10-year maximum at 65, which opens an error dialog, clears
        // the sum assured and hides the payments.
        for (int i = 0; i < 3; i++) c.termPlusButton.performClick();
        idle();
        assertEquals("Sorry! The maximum policy term for a Person of Age 65 is 10 Years",
                text(ShadowDialog.getLatestDialog().findViewById(R.id.errormessagetxt)));
        assertEquals("", text(c.sumAssuredInput));
        assertEquals(View.GONE, c.paymentsView.getVisibility());
        c.ageSeekBar.setProgress(0);
        // At age 20 the term stops at 15 however many clicks it gets; the age plus button then
        // reaches 65 without lowering that term.
        for (int i = 0; i < 10; i++) c.termPlusButton.performClick();
        for (int i = 0; i < 50; i++) c.agePlusButton.performClick();
        assertEquals("65 15", text(c.ageValue) + " " + text(c.termValue));
    }

    @Test public void bonusTableCompoundsEachYearAndIsRebuiltForANewTerm() {
        open();
        type(c.sumAssuredInput, "2000");
        // Two clicks take the term from 8 to 10, so the table is rebuilt with 10 rows.
        c.termPlusButton.performClick();
        c.termPlusButton.performClick();
        idle();
        List<String> rows = bonusRows();
        assertEquals(10, rows.size());
        // Year 1 is 1.85% of 2,000 = 37.00; year 2 is 1.85% of 2,037 = 37.68, with the running
        // total in the third column.
        assertEquals("Year 1 37.00 37.00", rows.get(0));
        assertEquals("Year 2 37.68 74.68", rows.get(1));
        // Year 10 is 1.85% of 2,358.73 = 43.64, bringing the total to 402.37, which is also the
        // bonuses amount.
        assertEquals("Year 10 43.64 402.37", rows.get(9));
        assertEquals("402.37", text(c.bonusesAmountText));
        assertEquals("2,402.37", text(c.totalBenefitsText));
    }
}
