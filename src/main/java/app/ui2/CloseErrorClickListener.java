/*
 * Closes the fragment's error dialog. If the new-client form is not showing, it makes the form
 * visible and turns the toggle's arrow up, taking the user back to enter the client.
 */
package app.ui2;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.renlavia.prumobiv2ug.R;

public class CloseErrorClickListener implements View.OnClickListener {
    public final ProductsFragment fragment;

    public CloseErrorClickListener(ProductsFragment fragment) {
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
