/*
 * Receives the surrender PDF outcome. Completion opens the share list through shareQuote with true
 * and "Quote"; a failure is logged and passed to showError.
 */
package app.calculator.ui;

import android.util.Log;

import com.renlavia.prumobiv2ug.SurrenderCalculator;

import java.io.File;

import app.pdf.document.ShareDialog;

public class SurrenderPdfCallback implements ShareDialog.Callback {
    public final SurrenderCalculator calculator;

    public SurrenderPdfCallback(SurrenderCalculator calculator) {
        this.calculator = calculator;
    }

    @Override
    public void onComplete(File file) {
        Log.i("PDF_MY_XML", "Complete");
        SurrenderCalculator.shareQuote(this.calculator, true, "Quote");
    }

    @Override
    public void onError(Exception e) {
        // A failure is logged and shown to the user.
        Log.i("PDF_MY_XML", "Error");
        // The message is "Error! " followed by the exception's message.
        calculator.showError("Error! " + e.getMessage());
    }
}
