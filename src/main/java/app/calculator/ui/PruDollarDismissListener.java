/*
 * Click handler that dismisses whichever dialog the Pru dollar calculator's dialog field holds at
 * the moment of the click.
 */
package app.calculator.ui;

import android.view.View;

import com.renlavia.prumobiv2ug.PruDollarCalculator;

public class PruDollarDismissListener implements View.OnClickListener {
    public final PruDollarCalculator calculator;

    public PruDollarDismissListener(PruDollarCalculator calculator) {
        this.calculator = calculator;
    }

    @Override
    public void onClick(View v) {
        calculator.dialog.dismiss();
    }
}
