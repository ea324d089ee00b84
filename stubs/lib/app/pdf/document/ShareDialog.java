// Stand-in for the views-to-PDF library (HendrixString Android-PdfMyXml), which no registry serves:
// the document. generate() inflates and binds each page, draws it into a bitmap and writes all
// pages as JPEG images into a minimal PDF 1.4 file <outputDirectory>/<fileName>.pdf, then calls
// the callback. android.graphics.pdf.PdfDocument is not used: it does not run under Robolectric.
// Written from this app's callers only; it works synchronously and shows no progress dialog.
package app.pdf.document;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.pdf.document.page.DialogPage;

public class ShareDialog {
    public enum PageOrientation { PORTRAIT, LANDSCAPE }

    public interface Callback {
        void onError(Exception e);
        void onComplete(File file);
    }

    public Context context;
    public PageOrientation orientation = PageOrientation.PORTRAIT;
    public String fileName;
    public File outputDirectory;
    public boolean prepared;
    public String message, title;
    public List<DialogPage> pendingPages = new ArrayList<>();
    public int pageWidth, pageHeight;
    public Callback callback;

    public ShareDialog(Context context) {
        this.context = context;
    }

    public void addPage(DialogPage page) {
        pendingPages.add(page);
    }

    public void generate(Context ctx) {
        try {
            List<byte[]> jpegs = new ArrayList<>();
            for (DialogPage page : pendingPages) {
                View view = LayoutInflater.from(ctx).inflate(page.layoutId, null);
                page.initView(view);
                view.measure(View.MeasureSpec.makeMeasureSpec(pageWidth, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(pageHeight, View.MeasureSpec.EXACTLY));
                view.layout(0, 0, pageWidth, pageHeight);
                Bitmap bitmap = Bitmap.createBitmap(pageWidth, pageHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(Color.WHITE);
                view.draw(canvas);
                ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
                bitmap.recycle();
                jpegs.add(jpeg.toByteArray());
            }
            if (outputDirectory == null) {
                outputDirectory = ctx.getFilesDir();
            }
            if (!outputDirectory.exists()) {
                outputDirectory.mkdirs();
            }
            File file = new File(outputDirectory, fileName + ".pdf");
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(writePdf(jpegs, pageWidth, pageHeight));
            }
            if (callback != null) callback.onComplete(file);
        } catch (Exception e) {
            if (callback != null) callback.onError(e);
        }
    }

    /** Objects: 1 catalog, 2 page tree, then per page n: 3+3n page, 4+3n image, 5+3n content. */
    private static byte[] writePdf(List<byte[]> jpegs, int w, int h) throws IOException {
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        int count = 2 + 3 * jpegs.size();
        long[] offsets = new long[count + 1];
        write(pdf, "%PDF-1.4\n%\u00e2\u00e3\u00cf\u00d3\n");
        StringBuilder kids = new StringBuilder();
        for (int n = 0; n < jpegs.size(); n++) kids.append(3 + 3 * n).append(" 0 R ");
        offsets[1] = pdf.size();
        write(pdf, "1 0 obj\n<< /Type /Catalog /Pages 2 0 R >>\nendobj\n");
        offsets[2] = pdf.size();
        write(pdf, "2 0 obj\n<< /Type /Pages /Kids [" + kids + "] /Count " + jpegs.size() + " >>\nendobj\n");
        String content = "q " + w + " 0 0 " + h + " 0 0 cm /Im1 Do Q\n";
        for (int n = 0; n < jpegs.size(); n++) {
            int page = 3 + 3 * n, image = page + 1, contents = page + 2;
            byte[] jpeg = jpegs.get(n);
            offsets[page] = pdf.size();
            write(pdf, page + " 0 obj\n<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + w + " " + h + "]"
                    + " /Resources << /XObject << /Im1 " + image + " 0 R >> >> /Contents " + contents + " 0 R >>\nendobj\n");
            offsets[image] = pdf.size();
            write(pdf, image + " 0 obj\n<< /Type /XObject /Subtype /Image /Width " + w + " /Height " + h
                    + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /DCTDecode /Length " + jpeg.length + " >>\nstream\n");
            pdf.write(jpeg);
            write(pdf, "\nendstream\nendobj\n");
            offsets[contents] = pdf.size();
            write(pdf, contents + " 0 obj\n<< /Length " + content.length() + " >>\nstream\n" + content + "endstream\nendobj\n");
        }
        long xref = pdf.size();
        StringBuilder table = new StringBuilder("xref\n0 " + (count + 1) + "\n0000000000 65535 f \n");
        for (int i = 1; i <= count; i++) table.append(String.format(Locale.ROOT, "%010d 00000 n \n", offsets[i]));
        table.append("trailer\n<< /Size ").append(count + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        write(pdf, table.toString());
        return pdf.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String s) throws IOException {
        out.write(s.getBytes(StandardCharsets.ISO_8859_1));
    }
}
