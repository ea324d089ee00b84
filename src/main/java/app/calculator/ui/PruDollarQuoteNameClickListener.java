/*
 * Turns the text typed in the quote-name dialog into the PruDollar quote's name and file name,
 * then closes the dialog. It then opens the quote PDF, or shows a toast when the name is empty.
 */
package app.calculator.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.renlavia.prumobiv2ug.PruDollarCalculator;

public class PruDollarQuoteNameClickListener implements View.OnClickListener {
    public final PruDollarCalculator calculator;
    public final EditText editText;

    public PruDollarQuoteNameClickListener(PruDollarCalculator calculator, EditText editText) {
        this.calculator = calculator;
        this.editText = editText;
    }

    @Override
    public final void onClick(View v) {
        // The typed text is the quote name. The derived quoteFileName is passed on
        // to the PDF.
        calculator.quoteName = editText.getText().toString();
        // Names with spaces become underscored and lower case, e.g. "Dollar Plan" gives
        // "dollar_plan"; names without spaces keep their case, e.g. "Plan2" stays "Plan2".
        if (calculator.quoteName.contains(" ")) {
            calculator.quoteFileName = calculator.quoteName.replaceAll(" ", "_").toLowerCase();
        } else {
            calculator.quoteFileName = calculator.quoteName;
        }
        // Dismissing before the empty check means an empty name also closes the dialog, and the
        // toast appears afterwards.
        calculator.dialog.dismiss();
        if (!calculator.quoteName.isEmpty()) {
            calculator.showQuotePdf(calculator.quoteFileName);
        } else {
            Toast.makeText(calculator.getApplicationContext(), "Quote Name Required", Toast.LENGTH_SHORT).show();
            return;
        }
    }
}
