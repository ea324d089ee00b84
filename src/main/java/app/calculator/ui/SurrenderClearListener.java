/*
 * Clear-button handler that empties the inception date field on SurrenderCalculator together with
 * its stored text, keeping the two in step.
 */
package app.calculator.ui;

import android.view.View;

import com.renlavia.prumobiv2ug.SurrenderCalculator;

public class SurrenderClearListener implements View.OnClickListener {
    public final SurrenderCalculator calculator;

    public SurrenderClearListener(SurrenderCalculator calculator) {
        this.calculator = calculator;
    }

    @Override
    public void onClick(View view) {
        calculator.inceptionDateInput.setText("");
        calculator.inceptionDateText = "";
    }
}
