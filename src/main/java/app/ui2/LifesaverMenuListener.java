/*
 * Routes clicks on the Pru LifeSaver popup menu to the matching screens, launching each one
 * through the owning fragment. The description, FAQ, general conditions and definitions items open
 * at once. The plan and surrender calculators open only if ProductsFragment.showErrorIfNotSaved
 * returns true. The definitions and surrender items first set the static AppPrefs.selectedProduct
 * or AppConstants.productLabel that other code reads.
 */
package app.ui2;

import android.content.Intent;
import android.view.MenuItem;

import app.account.AppConstants;
import app.net.AppPrefs;

import com.renlavia.prumobiv2ug.LifeSaverDefinitions;
import com.renlavia.prumobiv2ug.LifeSaverDesc;
import com.renlavia.prumobiv2ug.LifeSaverFaqs;
import com.renlavia.prumobiv2ug.LifeSaverGeneralConditions;
import com.renlavia.prumobiv2ug.LifesaverCalculator;
import com.renlavia.prumobiv2ug.R;
import com.renlavia.prumobiv2ug.SurrenderCalculator;

import androidx.appcompat.widget.PopupMenu;

public class LifesaverMenuListener implements PopupMenu.OnMenuItemClickListener {
    /**
     * Fragment used to start each screen; its getActivity() is the Intent's context.
     */
    public final ProductsFragment fragment;

    public LifesaverMenuListener(ProductsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.p7_pdesc:
                fragment.startActivity(new Intent(fragment.getActivity(), LifeSaverDesc.class));
                return true;
            case R.id.livesafer_faqs:
                fragment.startActivity(new Intent(fragment.getActivity(), LifeSaverFaqs.class));
                return true;
            case R.id.general_conditions:
                fragment.startActivity(new Intent(fragment.getActivity(), LifeSaverGeneralConditions.class));
                return true;
            // The product name is stored globally before the launch, so it is set when the
            // definitions screen starts.
            case R.id.plan_definitions:
                AppPrefs.selectedProduct = "Lifesaver";
                fragment.startActivity(new Intent(fragment.getActivity(), LifeSaverDefinitions.class));
                return true;
            case R.id.p7_calc:
                if (ProductsFragment.showErrorIfNotSaved(fragment)) {
                    fragment.startActivity(new Intent(fragment.getActivity(), LifesaverCalculator.class));
                }
                // True is returned even if the check blocks the launch, so the click is still
                // consumed.
                return true;
            case R.id.s_calc:
                if (ProductsFragment.showErrorIfNotSaved(fragment)) {
                    // Tells the shared surrender calculator which product it serves; it is written
                    // only when the check passes.
                    AppConstants.productLabel = "Pru LifeSaver";
                    fragment.startActivity(new Intent(fragment.getActivity(), SurrenderCalculator.class));
                }
                return true;
            // Unknown ids return false so the click stays unhandled.
            default:
                return false;
        }
    }
}
