/*
 * Handles the user popup menu: the profile item starts the CaptureInfo activity and reports the
 * click handled, while any other item returns false to allow default handling.
 */
package app.ui2;

import android.content.Intent;
import android.view.MenuItem;

import com.renlavia.prumobiv2ug.CaptureInfo;
import com.renlavia.prumobiv2ug.R;

import androidx.appcompat.widget.PopupMenu;

public class UserProfileMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final ProductsFragment fragment;

    public UserProfileMenuListener(ProductsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.user_profile) {
            this.fragment.startActivity(new Intent(this.fragment.getActivity(), CaptureInfo.class));
            return true;
        }
        return false;
    }
}
