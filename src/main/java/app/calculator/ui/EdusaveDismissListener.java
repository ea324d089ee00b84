/*
 * Click handler that dismisses whichever dialog the Edusave calculator's dialog field holds at the
 * moment of the click.
 */
package app.calculator.ui;

import android.view.View;

import com.renlavia.prumobiv2ug.EdusaveCalculator;

public class EdusaveDismissListener implements View.OnClickListener {
    public final EdusaveCalculator calculator;

    public EdusaveDismissListener(EdusaveCalculator calculator) {
        this.calculator = calculator;
    }

    @Override
    public void onClick(View v) {
        calculator.dialog.dismiss();
    }
}
