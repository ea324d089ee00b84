/*
 * On a check change, a checked quarterly radio makes the payment mode "Quarterly", the monthly,
 * semi-annual and annual radios go to clearRadioButtons, and the quote is recalculated.
 */
package app.calculator.ui;

import android.widget.CompoundButton;

import com.renlavia.prumobiv2ug.PruDollarCalculator;

public class PruDollarQuarterlyModeListener implements CompoundButton.OnCheckedChangeListener {
    public final PruDollarCalculator calculator;

    public PruDollarQuarterlyModeListener(PruDollarCalculator calculator) {
        this.calculator = calculator;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking the quarterly radio fails this test, so mode and figures stay unchanged.
        if (calculator.quarterlyRadio.isChecked()) {
            calculator.paymentMode = "Quarterly";
            PruDollarCalculator.clearRadioButtons(calculator, calculator.monthlyRadio, calculator.semiAnnualRadio, calculator.annualRadio);
            calculator.recalculate();
        }
    }
}
