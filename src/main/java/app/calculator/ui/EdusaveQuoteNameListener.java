/*
 * Reads the typed quote name, derives a file name from it, closes the dialog, then shows the quote
 * PDF under that file name, or a short toast when the name is empty.
 */
package app.calculator.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.renlavia.prumobiv2ug.EdusaveCalculator;

public class EdusaveQuoteNameListener implements View.OnClickListener {
	public final EdusaveCalculator calculator;
	public final EditText nameInput;

	public EdusaveQuoteNameListener(EdusaveCalculator calculator, EditText nameInput) {
		this.calculator = calculator;
		this.nameInput = nameInput;
	}

	@Override
	public void onClick(View v) {
		calculator.quoteName = nameInput.getText().toString();
		// A name with spaces becomes lower case with underscores, e.g. "My Quote" gives
		// "my_quote"; a name without spaces keeps its case.
		if (calculator.quoteName.contains(" ")) {
			calculator.quoteFileName = calculator.quoteName.replaceAll(" ", "_").toLowerCase();
		} else {
			calculator.quoteFileName = calculator.quoteName;
		}
		calculator.dialog.dismiss();
		// The dialog is already dismissed here, so an empty name closes it and only toasts.
		if (!calculator.quoteName.isEmpty()) {
			calculator.showQuotePdf(calculator.quoteFileName);
		} else {
			Toast.makeText(calculator.getApplicationContext(), "Quote Name Required", Toast.LENGTH_SHORT).show();
		}
	}
}
