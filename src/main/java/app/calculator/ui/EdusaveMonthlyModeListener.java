/*
 * When the monthly radio is checked, sets the payment mode to "Monthly", hands the quarterly,
 * semi-annual and annual radios to clearFrequencyChecks, and recalculates.
 */
package app.calculator.ui;

import android.widget.CompoundButton;

import com.renlavia.prumobiv2ug.EdusaveCalculator;

public class EdusaveMonthlyModeListener implements CompoundButton.OnCheckedChangeListener {
    public final EdusaveCalculator calculator;

    public EdusaveMonthlyModeListener(EdusaveCalculator calculator) {
        this.calculator = calculator;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // An uncheck event fails this test and leaves the mode and figures as they were.
        if (calculator.monthlyRadio.isChecked()) {
            calculator.paymentMode = "Monthly";
            EdusaveCalculator.clearFrequencyChecks(calculator, calculator.quarterlyRadio, calculator.semiAnnualRadio, calculator.annualRadio);
            calculator.recalculate();
        }
    }
}
