/*
 * Keeps the Lifesaver payment mode in step with the annual radio: once that radio is checked, the
 * mode becomes "Annual", the other three mode radios go to uncheckRadios, and the premium is
 * recalculated.
 */
package app.calculator.ui;

import android.widget.CompoundButton;

import com.renlavia.prumobiv2ug.LifesaverCalculator;

public class LifesaverAnnualModeListener implements CompoundButton.OnCheckedChangeListener {
    public final LifesaverCalculator calculator;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The radio is read directly and the isChecked argument is ignored, so an event where this
        // radio turns unchecked does nothing.
        if (calculator.annualRadio.isChecked()) {
            calculator.paymentMode = "Annual";
            LifesaverCalculator.uncheckRadios(calculator, calculator.monthlyRadio, calculator.quarterlyRadio, calculator.semiAnnualRadio);
            calculator.recalculate();
        }
    }

    public LifesaverAnnualModeListener(LifesaverCalculator calculator) {
        this.calculator = calculator;
    }
}
