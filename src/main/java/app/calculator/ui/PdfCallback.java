package app.calculator.ui;

import android.util.Log;

import com.renlavia.prumobiv2ug.EdusaveCalculator;

import java.io.File;

public class PdfCallback implements k.f.a.a_2.c_2 {
    public final EdusaveCalculator calculator;

    public PdfCallback(EdusaveCalculator calculator) {
        this.calculator = calculator;
    }

    /**
     * Failures are only logged, and the user sees nothing.
     */
    @Override
    public void a(Exception exception) {
        Log.i("PDF_MY_XML", "Error");
    }

    @Override
    public void b(File pdfFile) {
        Log.i("PDF_MY_XML", "Complete");
        EdusaveCalculator.showShareChooser(calculator, true, "Quote");
    }
}
