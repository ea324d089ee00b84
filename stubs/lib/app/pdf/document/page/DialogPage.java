// Stand-in for the views-to-PDF library (HendrixString Android-PdfMyXml), which no registry serves:
// a page of the document, built from a layout id; the document inflates the layout and the page
// binds the inflated view in initView. Written from this app's callers only.
package app.pdf.document.page;

import android.content.Context;
import android.view.View;

public abstract class DialogPage {
    public final Context context;
    public final int layoutId;
    /** Kept for the callers (the library's reuse-bitmap flag); the stand-in draws every page afresh. */
    public boolean printable;

    public DialogPage(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    public abstract void initView(View view);
}
