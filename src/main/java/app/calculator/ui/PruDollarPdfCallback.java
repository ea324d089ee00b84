/*
 * Receives the outcome of PDF creation for the Pru Dollar quote: an error is logged and shown as a
 * message with its text, and completion is logged and opens the "Quote" share chooser.
 */
package app.calculator.ui;

import android.util.Log;

import com.renlavia.prumobiv2ug.PruDollarCalculator;

import java.io.File;

public class PruDollarPdfCallback implements app.pdf.document.ShareDialog.Callback {
    public final PruDollarCalculator calculator;

    public PruDollarPdfCallback(PruDollarCalculator calculator) {
        this.calculator = calculator;
    }

    @Override
    public void onError(Exception e) {
        Log.i("PDF_MY_XML", "Error");
        // A null exception message is concatenated as the text "null".
        calculator.mAnalytics.showMessage(calculator, "Error! " + e.getMessage());
    }

    @Override
    public void onComplete(File file) {
        Log.i("PDF_MY_XML", "Complete");
        PruDollarCalculator.showShareChooser(calculator, true, "Quote");
    }
}
