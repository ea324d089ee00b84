/*
 * When the semi-annual radio is checked, sets the Pru Dollar payment mode to "Semi-Annual", passes
 * the other three radios to clearRadioButtons, then recalculates the quote.
 */
package app.calculator.ui;

import android.widget.CompoundButton;

import com.renlavia.prumobiv2ug.PruDollarCalculator;

public class PruDollarSemiAnnualModeListener implements CompoundButton.OnCheckedChangeListener {
    public final PruDollarCalculator calculator;

    public PruDollarSemiAnnualModeListener(PruDollarCalculator calculator) {
        this.calculator = calculator;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // paymentMode is assigned before recalculate, and an uncheck event skips both.
        if (calculator.semiAnnualRadio.isChecked()) {
            calculator.paymentMode = "Semi-Annual";
            PruDollarCalculator.clearRadioButtons(calculator, calculator.monthlyRadio, calculator.quarterlyRadio, calculator.annualRadio);
            calculator.recalculate();
        }
    }
}
