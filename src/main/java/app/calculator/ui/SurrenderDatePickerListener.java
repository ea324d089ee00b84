/*
 * Click handler that hides the keyboard and blanks the stored surrender date text. It then opens a
 * date picker starting at calculator.calendar's year, month and day, and
 * calculator.surrenderDateListener receives the chosen date.
 */
package app.calculator.ui;

import android.app.DatePickerDialog;
import android.view.View;

import com.renlavia.prumobiv2ug.SurrenderCalculator;

import java.util.Calendar;

public class SurrenderDatePickerListener implements View.OnClickListener {
    public final SurrenderCalculator calculator;

    public SurrenderDatePickerListener(SurrenderCalculator calculator) {
        this.calculator = calculator;
    }

    @Override
    public void onClick(View view) {
        SurrenderCalculator.hideKeyboard(calculator);
        // Cleared before the picker opens, so cancelling the picker leaves the stored text empty.
        calculator.surrenderDateText = "";
        new DatePickerDialog(calculator, calculator.surrenderDateListener, calculator.calendar.get(Calendar.YEAR), calculator.calendar.get(Calendar.MONTH), calculator.calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
