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
		calculator.shareText = nameInput.getText().toString();
		if (calculator.shareText.contains(" ")) {
			// Spaces become underscores and the name is lowercased: "My Quote" becomes "my_quote".
			calculator.productName = calculator.shareText.replaceAll(" ", "_").toLowerCase();
		} else {
			calculator.productName = calculator.shareText;
		}
		calculator.dialog.dismiss();
		if (!calculator.shareText.isEmpty()) {
			calculator.showQuoteDialog(calculator.productName);
		} else {
			Toast.makeText(calculator.getApplicationContext(), "Quote Name Required", Toast.LENGTH_SHORT).show();
		}
	}
}
