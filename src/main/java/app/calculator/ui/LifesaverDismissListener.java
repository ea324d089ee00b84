/*
 * Clicking only dismisses the LifeSaver calculator's dialog; nothing else is recorded or reset.
 */
package app.calculator.ui;

import android.view.View;

import com.renlavia.prumobiv2ug.LifesaverCalculator;

public class LifesaverDismissListener implements View.OnClickListener {
    public final LifesaverCalculator calculator;

    public LifesaverDismissListener(LifesaverCalculator calculator) {
        this.calculator = calculator;
    }

    @Override
    public void onClick(View v) {
        calculator.dialog.dismiss();

    }
}
