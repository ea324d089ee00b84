/*
 * When the semi-annual radio is checked, sets the payment mode to "Semi-Annual", passes the
 * monthly, quarterly and annual radios to clearFrequencyChecks, then recalculates the quote.
 */
package app.calculator.ui;

import android.widget.CompoundButton;

import com.renlavia.prumobiv2ug.EdusaveCalculator;

public class EdusaveSemiAnnualModeListener implements CompoundButton.OnCheckedChangeListener {
    public final EdusaveCalculator calculator;

    public EdusaveSemiAnnualModeListener(EdusaveCalculator calculator) {
        this.calculator = calculator;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checks the semi-annual radio's state, not isChecked, so unchecking it does nothing.
        if (calculator.semiAnnualRadio.isChecked()) {
            calculator.paymentMode = "Semi-Annual";
            EdusaveCalculator.clearFrequencyChecks(calculator, calculator.monthlyRadio, calculator.quarterlyRadio, calculator.annualRadio);
            calculator.recalculate();
        }
    }
}
