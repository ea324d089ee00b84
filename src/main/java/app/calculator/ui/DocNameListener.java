/*
 * Reads the document name typed in a dialog and, when it is non-empty, asks the calculator to
 * build a PDF under a file-name form of that name.
 */
package app.calculator.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.renlavia.prumobiv2ug.SurrenderCalculator;

public class DocNameListener implements View.OnClickListener {
    public final SurrenderCalculator calculator;
    public final EditText docNameInput;

    public DocNameListener(SurrenderCalculator calculator, EditText docNameInput) {
        this.calculator = calculator;
        this.docNameInput = docNameInput;
    }

    @Override
    public void onClick(View view) {
        calculator.docName = docNameInput.getText().toString();
        // Spaces become underscores and the name is lowercased, e.g. "My Quote" gives "my_quote";
        // a name without spaces keeps its case.
        calculator.docFileName = calculator.docName.contains(" ") ? calculator.docName.replaceAll(" ", "_").toLowerCase() : calculator.docName;

        // The dialog closes before the check, so an empty name still closes it.
        calculator.dialog.dismiss();

        if (!calculator.docName.isEmpty()) {
            calculator.generatePdf(calculator.docFileName);
        } else {
            Toast.makeText(calculator.getApplicationContext(), "Doc Name Required", Toast.LENGTH_SHORT).show();
        }
    }
}
