/*
 * On a check change, a checked quarterly radio makes the payment mode "Quarterly", the other three
 * radios go to clearFrequencyChecks, and the quote is recalculated.
 */
package app.calculator.ui;

import android.widget.CompoundButton;

import com.renlavia.prumobiv2ug.EdusaveCalculator;

public class EdusaveQuarterlyModeListener implements CompoundButton.OnCheckedChangeListener {
	public final EdusaveCalculator calculator;

	public EdusaveQuarterlyModeListener(EdusaveCalculator calculator) {
		this.calculator = calculator;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// paymentMode is set before recalculate runs.
		if (calculator.quarterlyRadio.isChecked()) {
			calculator.paymentMode = "Quarterly";
			EdusaveCalculator.clearFrequencyChecks(calculator, calculator.monthlyRadio, calculator.semiAnnualRadio, calculator.annualRadio);
			calculator.recalculate();
		}
	}
}
