/*
 * Robolectric tests for the surrender value screen, opened from the Dollar menu on the same setup
 * as the Pru Dollar quote tests. Dates are set through the date picker each field opens and the
 * policy figures through fill. calculate returns bonus|paid-up|surrender when the output card is
 * shown, or the latest toast otherwise, so one string checks either a result or an error.
 */
package com.renlavia.prumobiv2ug;

import static com.renlavia.prumobiv2ug.PruDollarCalculatorTest.idle;
import static com.renlavia.prumobiv2ug.PruDollarCalculatorTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SurrenderCalculatorTest {
    SurrenderCalculator c;

    @Before public void setUp() throws Exception {
        // Reuses the quote tests' setUp for a started host and a logged-in agent with a client in
        // AppConstants.
        new PruDollarCalculatorTest().setUp();
        c = Robolectric.buildActivity(SurrenderCalculator.class, PruDollarCalculatorTest.fromMenu(R.id.pm_scalc)).setup().get();
    }

    /** Taps a date field and picks the date in the date picker it opens. */
    void pick(EditText field, int year, int month, int day) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        // Months are zero-based, as in DatePicker, so 2020, 0, 15 shows as 15/01/20.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    void fill(String term, String sumAssured, String premium) {
        // Only sets the texts; nothing is worked out until calculate clicks the button.
        c.termInput.setText(term);
        c.sumAssuredInput.setText(sumAssured);
        c.premiumInput.setText(premium);
    }

    String calculate() {
        // Reset so a toast from an earlier calculate is not read as this one's error; with no new
        // toast the result is null.
        ShadowToast.reset();
        c.calculateButton.performClick();
        return c.outputCard.getVisibility() == View.VISIBLE ? text(c.bonusText) + "|" + text(c.paidUpText) + "|" + text(c.surrenderAmountText)
                : ShadowToast.getTextOfLatestToast();
    }

    @Test public void surrenderValueByDateIsWorkedOutForTheMenuPolicyAndShared() throws Exception {
        assertEquals("Pru Dollar", text(c.policyTypeLabel));
        pick(c.inceptionDateInput, 2020, 0, 15);
        assertEquals("15/01/20", text(c.inceptionDateInput));
        fill("10", "10000", "100");
        c.surrenderDateRadio.performClick();
        assertEquals(View.VISIBLE, c.surrenderDateLayout.getVisibility());
        // From 15 Jan 2020 to 20 Jan 2023 counts as 36 paid months, against 10 × 12 = 120 policy
        // months.
        pick(c.surrenderDateInput, 2023, 0, 20);
        assertEquals("565.00|2,865.00|2,300.00", calculate());
        assertEquals("120 36 100.00 10,000.00", text(c.policyMonthsText) + " " + text(c.paidMonthsText) + " "
                + text(c.monthlyPremiumText) + " " + text(c.sumAssuredView));
        assertEquals(View.VISIBLE, c.shareButton.getVisibility());
        PruDollarCalculatorTest.shareAs(c, c.shareButton, "Surr Quote", "surr_quote.pdf");
    }

    @Test public void surrenderValueByMonthsPaidAddsTheExtraPaid() {
        pick(c.inceptionDateInput, 2020, 0, 15);
        fill("10", "10000", "100");
        c.surrenderMonthsRadio.performClick();
        assertEquals(View.VISIBLE, c.surrenderMonthsLayout.getVisibility());
        c.premiumMonthsInput.setText("40");
        // Forty months at 100 give a paid-up value of 3,183.00 and a surrender value of 2,555.00.
        assertEquals("565.00|3,183.00|2,555.00", calculate());
        c.premiumsPaidInput.setText("4100");
        // Paying 4,100 is 100 over 40 × 100, and the surrender value rises by exactly that 100
        // while bonus and paid-up stay the same.
        assertEquals("565.00|3,183.00|2,655.00", calculate());
    }

    @Test public void emptyFieldsAndPolicyLimitsGiveTheirErrors() {
        c.surrenderMonthsRadio.performClick();
        fill("10", "10000", "100");
        c.premiumMonthsInput.setText("40");
        // Errors come in order: with everything else filled, the missing inception date is
        // reported first.
        assertEquals("Inception Date Required!", calculate());
        pick(c.inceptionDateInput, 2020, 0, 15);
        fill("", "10000", "100");
        assertEquals("Policy Term (Years) Required!", calculate());
        fill("10", "10000", "");
        assertEquals("Monthly Premium Required!", calculate());
        fill("10", ".", "100");
        assertEquals("Sum Assured Required!", calculate());
        fill("99999999999", "10000", "100");
        // A term beyond int range gets the same message as an empty one.
        assertEquals("Policy Term (Years) Required!", calculate());
        fill("16", "10000", "100");
        assertEquals("Maximum term for Pru Dollar Policy is 15 years.", calculate());
        fill("10", "10000", "50");
        assertEquals("Minimum premium for Pru Dollar Policy is 100 USD", calculate());
        fill("10", "10000", "100");
        c.premiumMonthsInput.setText("20");
        assertEquals("Minimum surrender months for Pru Dollar Policy is 24 months.", calculate());
        c.premiumMonthsInput.setText("121");
        // More months than the policy term of 10 × 12 = 120 are refused.
        assertEquals("Premium paid for (months) cannot be more than policy term", calculate());
        c.premiumMonthsInput.setText("");
        assertEquals("Premium paid for (months) Required!", calculate());
        // After only errors, the share button stays hidden.
        assertEquals(View.GONE, c.shareButton.getVisibility());
    }
}
