/*
 * Dialog button handler that cancels the dialog it was clicked in; the Navigation given to the
 * constructor is not kept.
 */
package app.calculator.ui;

import android.content.DialogInterface;

import com.renlavia.prumobiv2ug.Navigation;

public class CancelDialogListener implements DialogInterface.OnClickListener {
    public CancelDialogListener(Navigation navigation) {
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
