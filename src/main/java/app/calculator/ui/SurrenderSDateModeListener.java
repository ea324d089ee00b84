/*
 * Switches the surrender calculator to surrender-date mode when its radio becomes checked. It
 * resets paidMonths to 0, sets the mode to "SDate", shows the date input, hides the months input
 * and unchecks the months radio.
 */
package app.calculator.ui;

import android.view.View;
import android.widget.CompoundButton;

import com.renlavia.prumobiv2ug.SurrenderCalculator;

public class SurrenderSDateModeListener implements CompoundButton.OnCheckedChangeListener {
    public final SurrenderCalculator calculator;

    public SurrenderSDateModeListener(SurrenderCalculator calculator) {
        this.calculator = calculator;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Only a checked radio acts; an uncheck event leaves the mode and the layouts as they are.
        if (calculator.surrenderDateRadio.isChecked()) {
            calculator.paidMonths = 0;
            calculator.surrenderMode = "SDate";
            calculator.surrenderDateLayout.setVisibility(View.VISIBLE);
            calculator.surrenderMonthsLayout.setVisibility(View.GONE);
            calculator.surrenderMonthsRadio.setChecked(false);
        }
    }
}
