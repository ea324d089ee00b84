package app.calculator.ui;

import android.util.Log;

import com.renlavia.prumobiv2ug.SurrenderCalculator;

import java.io.File;

import k.f.a.a_2;

/**
 * Handles the result of surrender PDF generation. Only success opens sharing.
 */
public class SurrenderPdfCallback implements a_2.c_2 {
    public final SurrenderCalculator calculator;

    public SurrenderPdfCallback(SurrenderCalculator calculator) {
        this.calculator = calculator;
    }

    @Override
    public void b(File file) {
        Log.i("PDF_MY_XML", "Complete");
        SurrenderCalculator.shareQuote(this.calculator, true, "Quote");
    }

    @Override
    public void a(Exception e) {
        // A failure is only logged. The exception is dropped and nothing is shown to the user.
        Log.i("PDF_MY_XML", "Error");
    }
}
