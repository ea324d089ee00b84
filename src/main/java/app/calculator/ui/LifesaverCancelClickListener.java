/*
 * Closes the Lifesaver share dialog without sharing and detaches the app list's adapter. For
 * agents only, it also logs that a quote was generated but not shared, along with the quote's sum
 * assured, payment and benefit.
 */
package app.calculator.ui;

import android.view.View;
import android.widget.ListView;

import com.renlavia.prumobiv2ug.LifesaverCalculator;

import app.account.AppConstants;

public class LifesaverCancelClickListener implements View.OnClickListener {
    public final LifesaverCalculator calculator;
    public final ListView listView;

    public LifesaverCancelClickListener(LifesaverCalculator calculator, ListView listView) {
        this.calculator = calculator;
        this.listView = listView;
    }

    @Override
    public final void onClick(View view) {
        calculator.dialog.dismiss();
        listView.setAdapter(null);
        // Any role other than "Agent" closes the dialog with nothing recorded.
        if (AppConstants.userRole.equals("Agent")) {
            calculator.analytics.saveUserAction("Calculator", "PruLifesaver", "Generated a Pru Lifesaver Quote - Quote Not Shared", AppConstants.sharedFileName, AppConstants.newClientContacts, "", "");
            calculator.analytics.saveQuoteHistory(AppConstants.quoteSumAssured, AppConstants.quotePayment, AppConstants.quoteBenefit);
        }
    }
}
