/*
 * Reset-button handler that empties the surrender date field on SurrenderCalculator together with
 * its stored text, keeping the two in step.
 */
package app.calculator.ui;

import android.view.View;

import com.renlavia.prumobiv2ug.SurrenderCalculator;

public class SurrenderResetListener implements View.OnClickListener {
    public final SurrenderCalculator calculator;

    public SurrenderResetListener(SurrenderCalculator calculator) {
        this.calculator = calculator;
    }

    @Override
    public void onClick(View view) {
        calculator.surrenderDateInput.setText("");
        calculator.surrenderDateText = "";
    }
}
