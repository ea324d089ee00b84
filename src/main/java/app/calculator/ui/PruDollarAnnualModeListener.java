/*
 * When the annual radio is checked, sets the Pru Dollar payment mode to "Annual", hands the
 * monthly, quarterly and semi-annual radios to clearRadioButtons, and recalculates.
 */
package app.calculator.ui;

import android.widget.CompoundButton;

import com.renlavia.prumobiv2ug.PruDollarCalculator;

public class PruDollarAnnualModeListener implements CompoundButton.OnCheckedChangeListener {
    public final PruDollarCalculator calculator;

    public PruDollarAnnualModeListener(PruDollarCalculator calculator) {
        this.calculator = calculator;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Tests annualRadio rather than isChecked, so only a check, not an uncheck, acts.
        if (calculator.annualRadio.isChecked()) {
            calculator.paymentMode = "Annual";
            PruDollarCalculator.clearRadioButtons(calculator, calculator.monthlyRadio, calculator.quarterlyRadio, calculator.semiAnnualRadio);
            calculator.recalculate();
        }
    }
}
