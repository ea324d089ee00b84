/*
 * Tests the Edusave calculator against fixed figures. These cover premium, discount and net
 * premium for each payment mode, the ten-year bonus table, the three cash payments and the
 * death-benefit totals, plus the PDF share, the lead upload and the recorded action. Setup fills
 * the static session as login and the client form would, registers a share app, and opens
 * Navigation and then the calculator. Every test therefore starts with client Ben Edusave and
 * agent 10002. text, cell, share, recorded and idle come from LifesaverCalculatorTest, and waitFor
 * from LoginTest.
 */
package com.renlavia.prumobiv2ug;

import static com.renlavia.prumobiv2ug.LifesaverCalculatorTest.*;
import static com.renlavia.prumobiv2ug.LoginTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import app.account.AppConstants;
import backend.BackendStandIn;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

@RunWith(RobolectricTestRunner.class)
public class EdusaveCalculatorTest {
    private BackendStandIn server;
    private EdusaveCalculator calc;

    /** The session as login, the home screen's client form and the Edusave menu leave it. */
    @Before
    public void setUp() throws Exception {
        server = host.StartApp.startHost();
        AppConstants.userType = AppConstants.userRole = "Agent";
        AppConstants.agentNo = "10002";
        AppConstants.agentName = "Sam Agent";
        AppConstants.agentMobile = "0700100002";
        AppConstants.clientName = "Ben Edusave";
        AppConstants.newClientFirstName = "Ben";
        AppConstants.newClientLastName = "Edusave";
        AppConstants.newClientChildrenCount = "3";
        AppConstants.newClientContacts = "0772000202";
        addShareApp();
        Activity nav = Robolectric.buildActivity(Navigation.class).setup().get();
        calc = Robolectric.buildActivity(EdusaveCalculator.class, new Intent(nav, EdusaveCalculator.class)).setup().get();
        idle();
    }

    private void assertPayment(String mode, String premium, String sumAssured, String discount, String net) {
        // The header is the mode, two spaces, then Payment. The mode is also each assertion's
        // message, so a failure names it.
        assertEquals(mode + "  Payment", text(calc.paymentHeader));
        assertEquals(mode, premium, text(calc.totalPremiumView));
        assertEquals(mode, sumAssured, text(calc.selectedSumAssuredView));
        assertEquals(mode, discount, text(calc.discountView));
        assertEquals(mode, net, text(calc.netPremiumView));
    }

    @Test
    public void quoteIsWorkedOutSharedAsPdfAndRecorded() throws Exception {
        // Age is 18 plus progress and term is 5 plus progress, so 12 and 5 give age 30 and a
        // 10-year term.
        calc.ageSeekBar.setProgress(12);
        calc.termSeekBar.setProgress(5);
        calc.sumAssuredInput.setText("6000000");
        idle();
        assertEquals("30", text(calc.ageValue));
        assertEquals("10", text(calc.termValue));
        // Monthly premium is 5% of the sum assured: 6,000,000 × 0.05 = 300,000. The discount is 5%
        // of that, 15,000, leaving 285,000.
        assertPayment("Monthly", "300,000.00", "6,000,000.00", "15,000.00", "285,000.00");
        // Bonuses compound at 3.5% of sum assured plus earlier bonuses. Year 1 is 6,000,000 ×
        // 0.035 = 210,000. Year 2 is 6,210,000 × 0.035 = 217,350, for a running total of 427,350.
        assertEquals("210,000.00", cell(calc.bonusTable, 0, 2));
        assertEquals("217,350.00", cell(calc.bonusTable, 1, 1));
        assertEquals("427,350.00", cell(calc.bonusTable, 1, 2));
        assertEquals("Year 10", cell(calc.bonusTable, 9, 0));
        // After ten years the total is 6,000,000 × (1.035^10 − 1) = 2,463,592.56.
        assertEquals("2,463,592.56", cell(calc.bonusTable, 9, 2));
        assertEquals("2,463,592.56", text(calc.bonusesAmountView));
        assertEquals("8,463,592.56", text(calc.totalBenefitsView));
        for (TextView payment : new TextView[]{calc.amount1View, calc.amount2View, calc.amount3View}) {
            // The total benefit of 8,463,592.56 (sum assured plus bonuses) is split into three
            // equal payments of 2,821,197.52.
            assertEquals("2,821,197.52", text(payment));
        }
        assertEquals(calc.formatMaturityDate(12), text(calc.date3View));
        // The death benefit is half the sum assured, 3,000,000. Adding it to the 8,463,592.56
        // maturity benefit gives 11,463,592.56.
        assertEquals("3,000,000.00", text(calc.ndbAmountView));
        assertEquals("8,463,592.56", text(calc.maturityBenefitView));
        assertEquals("11,463,592.56", text(calc.ndbTotalView));
        MaterialTapTargetPrompt.PromptView prompt = find(calc.getWindow().getDecorView(), MaterialTapTargetPrompt.PromptView.class);
        // The tap-target prompt found in the window must point at the share button.
        assertSame(calc.shareButton, prompt.getPromptOptions().getTargetView());

        // The typed name becomes the file name in lower case with an underscore: "Ben Quote" gives
        // ben_quote.pdf.
        Intent sent = share(calc.shareButton, "Ben Quote");
        File pdf = new File(calc.getFilesDir(), "PruMobiFiles/ben_quote.pdf");
        // Every PDF starts with the bytes %PDF, so the first four bytes show a real PDF was
        // written.
        assertEquals("%PDF", new String(Files.readAllBytes(pdf.toPath()), 0, 4, "ISO-8859-1"));
        assertTrue(((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).toString().endsWith("/ben_quote.pdf"));
        assertEquals("Year 1", cell(calc.quoteBonusTable, 0, 0));
        waitFor(() -> server.received(BackendStandIn.LEADS_PATH).stream().anyMatch(b -> b.contains("\"lname\":\"Edusave\"")
                && b.contains("\"code\":\"10002\"") && b.contains("\"children\":\"3\"")));

        // Once the share returns OK, the recorded row must hold the sum assured, premium, total
        // benefit and the share app's package.
        shadowOf(calc).receiveResult(sent, Activity.RESULT_OK, null);
        Cursor c = recorded(calc, "Generated a Pru Edusave Quote", "ben_quote.pdf");
        assertEquals(6000000, c.getDouble(0), 0.001);
        assertEquals(300000, c.getDouble(1), 0.001);
        assertEquals(8463592.56, c.getDouble(2), 0.01);
        assertEquals("com.whatsapp", c.getString(3));
    }

    @Test
    public void premiumSumAssuredAndDiscountFollowThePaymentMode() {
        calc.ageSeekBar.setProgress(12);
        calc.termSeekBar.setProgress(5);
        calc.sumAssuredInput.setText("6000000");
        View[] radios = {calc.quarterlyRadio, calc.semiAnnualRadio, calc.annualRadio, calc.monthlyRadio};
        String[][] bySumAssured = {{"Quarterly", "900,000.00", "22,500.00", "877,500.00"}, {"Semi-Annual", "1,800,000.00", "72,000.00", "1,728,000.00"},
                {"Annual", "3,600,000.00", "234,000.00", "3,366,000.00"}, {"Monthly", "300,000.00", "15,000.00", "285,000.00"}};
        for (int i = 0; i < 4; i++) {
            radios[i].performClick();
            String[] e = bySumAssured[i];
            assertPayment(e[0], e[1], "6,000,000.00", e[2], e[3]);
        }
        calc.premiumInput.setText("1200000");
        // Typing a premium clears the sum assured, so the figures are then worked back from the
        // premium.
        assertEquals("", text(calc.sumAssuredInput));
        String[][] byPremium = {{"Quarterly", "8,421,060.00", "30,000.00", "1,170,000.00"}, {"Semi-Annual", "4,000,000.00", "48,000.00", "1,152,000.00"},
                {"Annual", "2,000,000.00", "78,000.00", "1,122,000.00"}, {"Monthly", "24,000,000.00", "120,000.00", "1,080,000.00"}};
        for (int i = 0; i < 4; i++) {
            radios[i].performClick();
            String[] e = byPremium[i];
            assertPayment(e[0], "1,200,000.00", e[1], e[2], e[3]);
        }
    }

    @Test
    public void premiumsBelowTheMinimumGiveTheirErrors() {
        calc.sumAssuredInput.setText("6000000");
        assertEquals(View.VISIBLE, calc.paymentsLayout.getVisibility());
        calc.premiumInput.setText("50000");
        assertEquals("The minimum monthly premium is 100,000 UGX", text(calc.errorMessageView));
        assertEquals(View.GONE, calc.paymentsLayout.getVisibility());
        // A lone "." is not a number, yet it gives the same minimum message as 50,000.
        calc.premiumInput.setText(".");
        assertEquals("The minimum monthly premium is 100,000 UGX", text(calc.errorMessageView));
        calc.quarterlyRadio.performClick();
        calc.premiumInput.setText("200000");
        assertEquals("Quarterly Premium of 200,000.00 UGX is less than the Minimum Quarterly Premium Amount of 300,000.00 UGX", text(calc.errorMessageView));
        assertEquals(View.GONE, calc.paymentsLayout.getVisibility());
        calc.annualRadio.performClick();
        calc.sumAssuredInput.setText("1000000");
        // An annual premium of 1,000,000 × 0.05 × 12 = 600,000 falls below the 1,200,000 minimum.
        // This case also adds the hint to raise the cover.
        assertEquals("Annual Premium of 600,000.00 UGX is less than the Minimum Annual Premium Amount of 1,200,000.00 UGX", text(calc.errorMessageView));
        assertEquals("Consider increasing the cover", text(calc.errorHintView));
        assertEquals(View.VISIBLE, calc.errorHintView.getVisibility());
        assertEquals(View.GONE, calc.paymentsLayout.getVisibility());
    }

    @Test
    public void ageAndTermStayWithinTheirLimits() {
        // At the lower limits the minus buttons leave age 18 and term 5.
        calc.ageMinusButton.performClick();
        calc.termMinusButton.performClick();
        assertEquals("18", text(calc.ageValue));
        assertEquals("5", text(calc.termValue));
        calc.ageSeekBar.setProgress(42);
        calc.termSeekBar.setProgress(15);
        // Progress 42 and 15 already give 60 and 20, the upper limits, so the plus buttons change
        // nothing.
        calc.agePlusButton.performClick();
        calc.termPlusButton.performClick();
        assertEquals("60", text(calc.ageValue));
        assertEquals("20", text(calc.termValue));
        calc.sumAssuredInput.setText("6000000");
        assertEquals(View.VISIBLE, calc.paymentsLayout.getVisibility());
        // The premium is still 300,000 at age 60 over 20 years, so it follows only the sum
        // assured.
        assertEquals("300,000.00", text(calc.totalPremiumView));
    }
}
