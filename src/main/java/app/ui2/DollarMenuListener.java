/*
 * Routes clicks on the Pru Dollar popup menu to the matching screens, launching each one through
 * the owning fragment. The description, FAQ, general conditions and definitions items open their
 * screens directly. Both calculator items open only when ProductsFragment.showErrorIfNotSaved
 * returns true. The definitions and surrender items first write shared static fields
 * (AppPrefs.selectedProduct, AppConstants.productLabel) that other code reads.
 */
package app.ui2;

import android.content.Intent;
import android.view.MenuItem;

import app.account.AppConstants;
import app.net.AppPrefs;

import com.renlavia.prumobiv2ug.DollarDefinitions;
import com.renlavia.prumobiv2ug.DollarFaqs;
import com.renlavia.prumobiv2ug.DollarGeneralConditions;
import com.renlavia.prumobiv2ug.PruDollarCalculator;
import com.renlavia.prumobiv2ug.PruDollarDesc;
import com.renlavia.prumobiv2ug.R;
import com.renlavia.prumobiv2ug.SurrenderCalculator;

import androidx.appcompat.widget.PopupMenu;

public class DollarMenuListener implements PopupMenu.OnMenuItemClickListener {
    /**
     * Fragment that starts every screen; its getActivity() supplies the Intent's context.
     */
    public final ProductsFragment fragment;

    public DollarMenuListener(ProductsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Any item id not listed below falls through to return false, leaving the click unhandled.
        switch (item.getItemId()) {
            case R.id.pm_pdesc:
                fragment.startActivity(new Intent(fragment.getActivity(), PruDollarDesc.class));
                return true;
            case R.id.pm_faqs:
                fragment.startActivity(new Intent(fragment.getActivity(), DollarFaqs.class));
                return true;
            case R.id.general_conditions:
                fragment.startActivity(new Intent(fragment.getActivity(), DollarGeneralConditions.class));
                return true;
            case R.id.plan_definitions:
                // Written before the launch, so the static value is already set when the new
                // screen starts.
                AppPrefs.selectedProduct = "Dollar";
                fragment.startActivity(new Intent(fragment.getActivity(), DollarDefinitions.class));
                return true;
            case R.id.pm_calc:
                if (ProductsFragment.showErrorIfNotSaved(fragment)) {
                    fragment.startActivity(new Intent(fragment.getActivity(), PruDollarCalculator.class));
                }
                // Returns true even when the check fails, so a blocked click still counts as
                // handled.
                return true;
            case R.id.pm_scalc:
                if (ProductsFragment.showErrorIfNotSaved(fragment)) {
                    // The shared surrender screen takes its product from this label, set only
                    // after the check passes.
                    AppConstants.productLabel = "Pru Dollar";
                    fragment.startActivity(new Intent(fragment.getActivity(), SurrenderCalculator.class));
                }
                return true;
        }
        return false;
    }

}
