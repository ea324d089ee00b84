/*
 * On click, closes the Edusave quote dialog and detaches the share list's adapter, then, for
 * agents only, logs a "Quote Not Shared" action and saves quote history from AppConstants values.
 */
package app.calculator.ui;

import android.view.View;
import android.widget.ListView;

import com.renlavia.prumobiv2ug.EdusaveCalculator;

import app.account.AppConstants;

public class EdusaveQuoteDismissListener implements View.OnClickListener {
	public final EdusaveCalculator calculator;
	public final ListView listView;

	public EdusaveQuoteDismissListener(EdusaveCalculator calculator, ListView listView) {
		this.calculator = calculator;
		this.listView = listView;
	}
	@Override
	public void onClick(View v) {
		this.calculator.dialog.dismiss();
		listView.setAdapter(null);
		// Any role other than the exact string "Agent" skips both analytics calls and only closes
		// the dialog.
		if(AppConstants.userRole.equals("Agent")){
			calculator.analytics.saveUserAction("Calculator", "PruEdusave", "Generated a Pru Edusave Quote - Quote Not Shared", AppConstants.sharedFileName, AppConstants.newClientContacts, "", "");
			calculator.analytics.saveQuoteHistory(AppConstants.quoteSumAssured, AppConstants.quotePayment, AppConstants.quoteBenefit);
		}
	}
}
