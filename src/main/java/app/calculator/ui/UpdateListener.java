package app.calculator.ui;

import android.app.PendingIntent;

import androidx.appcompat.app.AlertDialog;

import com.karumi.dexter.R;
import com.renlavia.prumobiv2ug.MainActivity;

public class UpdateListener implements k.e.a.b.a.h.b_2 {
    public final MainActivity mainActivity;

    public UpdateListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    /**
     * The incoming object must be k.e.a.b.a.a.a_2, or the cast throws.
     */
    @Override
    public void b(Object info) {
        k.e.a.b.a.a.a_2 appUpdateInfo = (k.e.a.b.a.a.a_2) info;
        if (appUpdateInfo.a == 2) {
            // Required-property check of the update options; both properties are always set here
            byte setProperties = (byte) ((byte) 1 | 2);
            if (setProperties != 3) {
                StringBuilder missing = new StringBuilder();
                if ((setProperties & 1) == 0) {
                    missing.append(" appUpdateType");
                }
                if ((setProperties & 2) == 0) {
                    missing.append(" allowAssetPackDeletion");
                }
                throw new IllegalStateException("Missing required properties:".concat(missing.toString()));
            }
            k.e.a.b.a.a.s options = new k.e.a.b.a.a.s(1, false);
            int updateType = options.a;
            PendingIntent pendingIntent = null;
            PendingIntent intent;
            // Picks the update intent that matches the requested update type
            if (updateType == 0) {
                intent = appUpdateInfo.e;
                if (intent == null) {
                    if (appUpdateInfo.a(options)) {
                        pendingIntent = appUpdateInfo.g;
                    }
                } else {
                    pendingIntent = intent;
                }
            } else if (updateType == 1) {
                intent = appUpdateInfo.d;
                if (intent == null) {
                    if (appUpdateInfo.a(options)) {
                        pendingIntent = appUpdateInfo.f;
                    }
                } else {
                    pendingIntent = intent;
                }
            }
            // With no intent, no dialog is shown.
            if (pendingIntent != null) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(mainActivity);
                dialog.setTitle(R.string.app_name);
                dialog.setIcon(com.renlavia.prumobiv2ug.R.mipmap.prumobiug);
                dialog.setMessage("Updates are available on playstore. Please update the application.");
                // The dialog can't be cancelled, so the only way out is the button.
                dialog.setCancelable(false);
                dialog.setPositiveButton("Update Now", new UpdateNowListener(this));
                dialog.create().show();
            }
        }
    }
}
