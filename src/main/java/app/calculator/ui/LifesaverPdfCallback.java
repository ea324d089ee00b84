package app.calculator.ui;

import android.util.Log;

import com.renlavia.prumobiv2ug.LifesaverCalculator;

import java.io.File;

import app.pdf.document.ShareDialog;

/**
 * Handles the result of Lifesaver PDF generation. Only success goes on to the share dialog.
 */
public class LifesaverPdfCallback implements ShareDialog.Callback {
    public final LifesaverCalculator calculator;

    public LifesaverPdfCallback(LifesaverCalculator calculator) {
        this.calculator = calculator;
    }

    @Override
    public void onError(Exception e) {
        // A failure is only logged. The exception is dropped and the user sees nothing.
        Log.i("PDF_MY_XML", "Error");
    }

    @Override
    public void onComplete(File file) {
        Log.i("PDF_MY_XML", "Complete");
        LifesaverCalculator.showShareApps(this.calculator, true, "Quote");
    }
}
