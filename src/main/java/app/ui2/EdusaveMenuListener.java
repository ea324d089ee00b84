/*
 * Routes clicks on the Pru EduSave popup menu to the matching screens, launching each one through
 * the owning fragment. The description, FAQ, general conditions and definitions items open
 * directly. The calculator items first need ProductsFragment.showErrorIfNotSaved to return true.
 * Before launching, the definitions item writes AppPrefs.selectedProduct and the surrender item
 * writes AppConstants.productLabel, both static fields shared across the app.
 */
package app.ui2;

import android.content.Intent;
import android.view.MenuItem;

import app.account.AppConstants;
import app.net.AppPrefs;

import com.renlavia.prumobiv2ug.EdisaveDefinitions;
import com.renlavia.prumobiv2ug.EdusaveCalculator;
import com.renlavia.prumobiv2ug.EdusaveDesc;
import com.renlavia.prumobiv2ug.EdusaveFaqs;
import com.renlavia.prumobiv2ug.EdusaveGeneralConditions;
import com.renlavia.prumobiv2ug.R;
import com.renlavia.prumobiv2ug.SurrenderCalculator;

import androidx.appcompat.widget.PopupMenu;

public class EdusaveMenuListener implements PopupMenu.OnMenuItemClickListener {

    /**
     * Fragment that starts every screen; its getActivity() supplies the Intent's context.
     */
    public final ProductsFragment fragment;

    public EdusaveMenuListener(ProductsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Ids not matched here reach return false, so the click is reported as unhandled.
        switch (item.getItemId()) {
            case R.id.pdd_pdesc:
                fragment.startActivity(new Intent(fragment.getActivity(), EdusaveDesc.class));
                return true;
            case R.id.pdd_faqs:
                fragment.startActivity(new Intent(fragment.getActivity(), EdusaveFaqs.class));
                return true;
            case R.id.general_conditions:
                fragment.startActivity(new Intent(fragment.getActivity(), EdusaveGeneralConditions.class));
                return true;
            case R.id.plan_definitions:
                // Set before startActivity, so the value is in place when the definitions screen
                // opens.
                AppPrefs.selectedProduct = "Edusave";
                fragment.startActivity(new Intent(fragment.getActivity(), EdisaveDefinitions.class));
                return true;
            case R.id.pdd_calc:
                if (ProductsFragment.showErrorIfNotSaved(fragment)) {
                    fragment.startActivity(new Intent(fragment.getActivity(), EdusaveCalculator.class));
                }
                // Returns true whether or not the saved-state check passed, so the menu treats the
                // click as consumed.
                return true;
            case R.id.pdd_scalc:
                if (ProductsFragment.showErrorIfNotSaved(fragment)) {
                    // The same SurrenderCalculator screen serves several products; this label
                    // selects EduSave and is written only once the check passes.
                    AppConstants.productLabel = "Pru EduSave";
                    fragment.startActivity(new Intent(fragment.getActivity(), SurrenderCalculator.class));
                }
                return true;
        }
        return false;
    }

}
