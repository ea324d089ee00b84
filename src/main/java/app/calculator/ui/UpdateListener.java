/*
 * Handles a successful app-update check. When the info reports an update available and immediate
 * updates are allowed, it shows a dialog whose only button, "Update Now", is handled by a
 * MarketRedirectClickListener built with this listener.
 */
package app.calculator.ui;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.renlavia.prumobiv2ug.MainActivity;
import com.renlavia.prumobiv2ug.R;

public class UpdateListener implements OnSuccessListener {
    public final MainActivity mainActivity;

    public UpdateListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    /**
     * The incoming object must be an AppUpdateInfo, or the cast throws.
     */
    @Override
    public void onSuccess(Object info) {
        AppUpdateInfo appUpdateInfo = (AppUpdateInfo) info;
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
            // With no immediate update allowed, no dialog is shown.
            if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                builder.setTitle(R.string.app_name);
                builder.setIcon(R.mipmap.prumobiug);
                builder.setMessage("Updates are available on playstore. Please update the application.");
                // Not cancellable, so the back key and taps outside do not close it; the positive
                // button is the only way out.
                builder.setCancelable(false);
                builder.setPositiveButton("Update Now", new MarketRedirectClickListener(this));
                builder.create().show();
            }
        }
    }
}
