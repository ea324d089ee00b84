/*
 * When the annual radio is checked, sets the calculator's payment mode to "Annual", passes the
 * other three frequency radios to clearFrequencyChecks, then recalculates.
 */
package app.calculator.ui;

import android.widget.CompoundButton;

import com.renlavia.prumobiv2ug.EdusaveCalculator;

public class EdusaveAnnualModeListener implements CompoundButton.OnCheckedChangeListener {
    public final EdusaveCalculator calculator;

    public EdusaveAnnualModeListener(EdusaveCalculator calculator) {
        this.calculator = calculator;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Tests annualRadio itself, not isChecked, so an uncheck event changes nothing.
        if (calculator.annualRadio.isChecked()) {
            calculator.paymentMode = "Annual";
            EdusaveCalculator.clearFrequencyChecks(calculator, calculator.monthlyRadio, calculator.quarterlyRadio, calculator.semiAnnualRadio);
            calculator.recalculate();
        }
    }
}
