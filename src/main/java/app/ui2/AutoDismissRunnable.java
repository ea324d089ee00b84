/*
 * Runs after a delay to close a dialog; if the dialog is still showing, it is dismissed and the
 * soft keyboard is hidden, otherwise nothing happens.
 */
package app.ui2;

import android.app.AlertDialog;

public class AutoDismissRunnable implements Runnable{
        public final ProductsFragment productsFragment;
        public final AlertDialog dialog;

        public AutoDismissRunnable(ProductsFragment productsFragment, AlertDialog dialog) {
            this.productsFragment = productsFragment;
            this.dialog = dialog;
        }

        @Override
        public void run() {
            if (dialog.isShowing()) {
                dialog.dismiss();
                ProductsFragment.hideKeyboard(productsFragment);
            }
        }

}
