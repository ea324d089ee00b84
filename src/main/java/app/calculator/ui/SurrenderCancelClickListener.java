/*
 * Cancels the surrender calculator's share dialog: it closes the dialog and detaches the app
 * list's adapter, recording no analytics.
 */
package app.calculator.ui;

import android.view.View;
import android.widget.ListView;

import com.renlavia.prumobiv2ug.SurrenderCalculator;

public class SurrenderCancelClickListener implements View.OnClickListener {
    public final SurrenderCalculator calculator;
    public final ListView listView;

    public SurrenderCancelClickListener(SurrenderCalculator calculator, ListView listView) {
        this.calculator = calculator;
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        calculator.dialog.dismiss();
        // Clearing the adapter empties the list of apps shown.
        listView.setAdapter(null);
    }
}
