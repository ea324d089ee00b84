/*
 * Receives the outcome of building the Lifesaver quote PDF. On completion it opens the share app
 * list; on failure it logs the error and shows the exception message.
 */
package app.calculator.ui;

import android.util.Log;

import com.renlavia.prumobiv2ug.LifesaverCalculator;

import java.io.File;

import app.pdf.document.ShareDialog;

public class LifesaverPdfCallback implements ShareDialog.Callback {
    public final LifesaverCalculator calculator;

    public LifesaverPdfCallback(LifesaverCalculator calculator) {
        this.calculator = calculator;
    }

    @Override
    public void onError(Exception e) {
        // A failure is logged and shown to the user.
        Log.i("PDF_MY_XML", "Error");
        // The shown text is "Error! " followed by the exception's message.
        calculator.analytics.showMessage(calculator, "Error! " + e.getMessage());
    }

    @Override
    public void onComplete(File file) {
        Log.i("PDF_MY_XML", "Complete");
        // The calculator, true and "Quote" are handed to showShareApps.
        LifesaverCalculator.showShareApps(this.calculator, true, "Quote");
    }
}
