/*
 * Does the same work as the close button's listener but is attached to the dialog's hide icon. It
 * dismisses the dialog, then opens the new-client form with an up arrow unless the form is already
 * shown, leaving the fields as they are.
 */
package app.ui2;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.renlavia.prumobiv2ug.R;

public class HideDialogClickListener implements View.OnClickListener {
    public final ProductsFragment fragment;

    public HideDialogClickListener(ProductsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.errorDialog.dismiss();
        if (!this.fragment.newClientLayout.isShown()) {
            Drawable upArrow = this.fragment.getResources().getDrawable(R.drawable.ic_arrow_drop_up_black_24dp);
            this.fragment.newClientLayout.setVisibility(View.VISIBLE);
            this.fragment.newClientButton.setCompoundDrawablesWithIntrinsicBounds(null, null, upArrow, null);
        }
    }
}
