/*
 * Switches the surrender calculator to paid-months mode when its radio becomes checked. It resets
 * paidMonths to 0, sets the mode to "PMonths", shows the months input, hides the date input and
 * unchecks the date radio.
 */
package app.calculator.ui;

import android.view.View;
import android.widget.CompoundButton;

import com.renlavia.prumobiv2ug.SurrenderCalculator;

public class SurrenderPMonthsModeListener implements CompoundButton.OnCheckedChangeListener {
    public final SurrenderCalculator calculator;

    public SurrenderPMonthsModeListener(SurrenderCalculator calculator) {
        this.calculator = calculator;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Uncheck events are ignored because the radio's state is read directly.
        if (calculator.surrenderMonthsRadio.isChecked()) {
            calculator.paidMonths = 0;
            calculator.surrenderMode = "PMonths";
            calculator.surrenderMonthsLayout.setVisibility(View.VISIBLE);
            calculator.surrenderDateLayout.setVisibility(View.GONE);
            calculator.surrenderDateRadio.setChecked(false);
        }
    }
}
