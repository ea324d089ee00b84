/*
 * When the quarterly radio becomes checked, sets the Lifesaver payment mode to "Quarterly", hands
 * the monthly, semi-annual and annual radios to uncheckRadios, and recalculates the premium.
 */
package app.calculator.ui;

import android.widget.CompoundButton;

import com.renlavia.prumobiv2ug.LifesaverCalculator;

public class LifesaverQuarterlyModeListener implements CompoundButton.OnCheckedChangeListener {
    public final LifesaverCalculator calculator;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The radio itself is read instead of isChecked, so an uncheck event changes nothing.
        if (calculator.quarterlyRadio.isChecked()) {
            calculator.paymentMode = "Quarterly";
            LifesaverCalculator.uncheckRadios(calculator, calculator.monthlyRadio, calculator.semiAnnualRadio, calculator.annualRadio);
            calculator.recalculate();
        }
    }

    public LifesaverQuarterlyModeListener(LifesaverCalculator calculator) {
        this.calculator = calculator;
    }
}
