/*
 * When the semi-annual radio becomes checked, sets the Lifesaver payment mode to "Semi-Annual",
 * hands the monthly, quarterly and annual radios to uncheckRadios, and recalculates the premium.
 */
package app.calculator.ui;

import android.widget.CompoundButton;

import com.renlavia.prumobiv2ug.LifesaverCalculator;

public class LifesaverSemiAnnualModeListener implements CompoundButton.OnCheckedChangeListener {
    public final LifesaverCalculator calculator;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Reading the radio directly means an uncheck event leaves the mode and the premium
        // untouched.
        if (calculator.semiAnnualRadio.isChecked()) {
            calculator.paymentMode = "Semi-Annual";
            LifesaverCalculator.uncheckRadios(calculator, calculator.monthlyRadio, calculator.quarterlyRadio, calculator.annualRadio);
            calculator.recalculate();
        }
    }

    public LifesaverSemiAnnualModeListener(LifesaverCalculator calculator) {
        this.calculator = calculator;
    }
}
