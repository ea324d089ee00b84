/*
 * When its dialog button is pressed, opens the app's store details page for mainActivity's
 * packageName. It tries a market: URI first and, if no activity handles that, the store's https
 * web page.
 */
package app.calculator.ui;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class MarketRedirectClickListener implements DialogInterface.OnClickListener {
    public final UpdateListener owner;

    public MarketRedirectClickListener(UpdateListener updateListener) {
        this.owner = updateListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            owner.mainActivity.startActivity(new Intent(
                    Intent.ACTION_VIEW, Uri.parse("market://details?id=" + owner.mainActivity.packageName)));
        } catch (ActivityNotFoundException e) {
            owner.mainActivity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(
                            "https://play.google.com/store/apps/details?id=" + owner.mainActivity.packageName)));
        }
    }
}
