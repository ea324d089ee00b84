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
     * Failures are only logged, and the user sees nothing.
     */
    @Override
    public void onError(Exception exception) {
        Log.i("PDF_MY_XML", "Error");
    }

    @Override
    public void onComplete(File pdfFile) {
        Log.i("PDF_MY_XML", "Complete");
        calculator.showShareChooser(true, "Quote");
    }
}
