/*
 * When the monthly radio becomes checked, sets the Lifesaver payment mode to "Monthly", hands the
 * quarterly, semi-annual and annual radios to uncheckRadios, and recalculates.
 */
package app.calculator.ui;

import android.widget.CompoundButton;

import com.renlavia.prumobiv2ug.LifesaverCalculator;

public class LifesaverMonthlyModeListener implements CompoundButton.OnCheckedChangeListener {
    public final LifesaverCalculator calculator;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The radio's own state is read, so an event where this radio turns unchecked falls
        // through with no change.
        if (calculator.monthlyRadio.isChecked()) {
            calculator.paymentMode = "Monthly";
            LifesaverCalculator.uncheckRadios(calculator, calculator.quarterlyRadio, calculator.semiAnnualRadio, calculator.annualRadio);
            calculator.recalculate();
        }
    }

    public LifesaverMonthlyModeListener(LifesaverCalculator calculator) {
        this.calculator = calculator;
    }
}
