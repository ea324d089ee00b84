/*
 * When the monthly radio is checked, sets the Pru Dollar payment mode to "Monthly", passes the
 * other three frequency radios to clearRadioButtons, then recalculates.
 */
package app.calculator.ui;

import android.widget.CompoundButton;

import com.renlavia.prumobiv2ug.PruDollarCalculator;

public class PruDollarMonthlyModeListener implements CompoundButton.OnCheckedChangeListener {
    public final PruDollarCalculator calculator;

    public PruDollarMonthlyModeListener(PruDollarCalculator calculator) {
        this.calculator = calculator;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Reads monthlyRadio's own state, so an uncheck event does nothing.
        if (calculator.monthlyRadio.isChecked()) {
            calculator.paymentMode = "Monthly";
            PruDollarCalculator.clearRadioButtons(calculator, calculator.quarterlyRadio, calculator.semiAnnualRadio, calculator.annualRadio);
            calculator.recalculate();
        }
    }
}
