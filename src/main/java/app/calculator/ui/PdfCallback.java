/*
 * Receives the outcome of building the Edusave quote PDF: errors are logged and the message is
 * shown through calculator.analytics, and completion is logged and opens the share chooser for a
 * quote.
 */
package app.calculator.ui;

import android.util.Log;

import com.renlavia.prumobiv2ug.EdusaveCalculator;

import java.io.File;

public class PdfCallback implements app.pdf.document.ShareDialog.Callback {
    public final EdusaveCalculator calculator;

    public PdfCallback(EdusaveCalculator calculator) {
        this.calculator = calculator;
    }

    /**
     * Failures are logged and shown to the user.
     */
    @Override
    public void onError(Exception exception) {
        Log.i("PDF_MY_XML", "Error");
        calculator.analytics.showMessage(calculator, "Error! " + exception.getMessage());
    }

    @Override
    public void onComplete(File pdfFile) {
        Log.i("PDF_MY_XML", "Complete");
        calculator.showShareChooser(true, "Quote");
    }
}
