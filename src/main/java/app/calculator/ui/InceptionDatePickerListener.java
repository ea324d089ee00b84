/*
 * Opens a date picker for the SurrenderCalculator's inception date when the bound view is clicked.
 * The chosen date is delivered to the calculator's inceptionDateListener.
 */
package app.calculator.ui;

import android.app.DatePickerDialog;
import android.view.View;

import com.renlavia.prumobiv2ug.SurrenderCalculator;

import java.util.Calendar;

public class InceptionDatePickerListener implements View.OnClickListener {
    public final SurrenderCalculator calculator;

    public InceptionDatePickerListener(SurrenderCalculator calculator) {
        this.calculator = calculator;
    }

    /**
     * The twin of SurrenderDatePickerListener for the inception date: the keyboard is hidden, the
     * stored date cleared, and the picker opens at the shared calendar's date.
     */
    @Override
    public void onClick(View view) {
        SurrenderCalculator.hideKeyboard(calculator);
        calculator.inceptionDateText = "";
        // Calendar.MONTH is zero-based, which is what DatePickerDialog expects, so it passes
        // through unchanged.
        new DatePickerDialog(calculator, calculator.inceptionDateListener, calculator.calendar.get(Calendar.YEAR), calculator.calendar.get(Calendar.MONTH), calculator.calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
