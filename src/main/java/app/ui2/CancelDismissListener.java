/*
 * When its dialog closes for any reason, removes the pending runnable from the handler, so a
 * delayed auto-dismiss cannot run after the dialog was closed by hand.
 */
package app.ui2;

import android.content.DialogInterface;
import android.os.Handler;

public class CancelDismissListener implements DialogInterface.OnDismissListener {
    public final Handler handler;
    public final Runnable runnable;

    public CancelDismissListener(ProductsFragment productsFragment, Handler handler, Runnable runnable) {
        this.handler = handler;
        this.runnable = runnable;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        handler.removeCallbacks(runnable);
    }
}
