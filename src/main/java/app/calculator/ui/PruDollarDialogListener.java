/*
 * On click, dismisses the Pru Dollar dialog and clears the share list's adapter; for agents it
 * also logs a "Quote Not Shared" action and saves the quote's sum assured, payment and benefit
 * from AppConstants.
 */
package app.calculator.ui;

import android.view.View;
import android.widget.ListView;

import com.renlavia.prumobiv2ug.PruDollarCalculator;

import app.account.AppConstants;

public class PruDollarDialogListener implements View.OnClickListener {
    public final PruDollarCalculator calculator;
    public final ListView listView;

    public PruDollarDialogListener(PruDollarCalculator calculator, ListView listView) {
        this.calculator = calculator;
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        calculator.dialog.dismiss();
        listView.setAdapter(null);
        // Any role other than the exact string "Agent" gets only the dismissal and adapter reset.
        if (AppConstants.userRole.equals("Agent")) {
            calculator.mAnalytics.saveUserAction("Calculator", "PruDollar", "Generated a Pru Dollar Quote - Quote Not Shared", AppConstants.sharedFileName, AppConstants.newClientContacts, "", "");
            calculator.mAnalytics.saveQuoteHistory(AppConstants.quoteSumAssured, AppConstants.quotePayment, AppConstants.quoteBenefit);
        }
    }
}
