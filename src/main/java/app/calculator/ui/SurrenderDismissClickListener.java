/*
 * Holds the SurrenderCalculator passed to its constructor; each click calls dismiss on that
 * calculator's dialog field.
 */
package app.calculator.ui;

import android.view.View;

import com.renlavia.prumobiv2ug.SurrenderCalculator;

/**
 * Closes the surrender calculator's dialog and changes nothing else.
 */
public class SurrenderDismissClickListener implements View.OnClickListener {
    public final SurrenderCalculator calculator;

    public SurrenderDismissClickListener(SurrenderCalculator calculator) {
        this.calculator = calculator;
    }

    @Override
    public void onClick(View v) {
        calculator.dialog.dismiss();
    }
}
