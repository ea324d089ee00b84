/*
 * Handles the confirm button of an exit dialog on Navigation. It closes the start drawer when
 * open, closes the user log for the Agent role and finishes the activity. It then clears the
 * session fields kept in AppConstants and, for an Agent, starts PostDataBackgroundService with
 * navigation as context.
 */
package app.calculator.ui;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.core.view.GravityCompat;

import com.renlavia.prumobiv2ug.Navigation;
import com.renlavia.prumobiv2ug.PostDataBackgroundService;

import app.account.AppConstants;

public class NavigationExitListener implements DialogInterface.OnClickListener {
    public final Navigation navigation;

    public NavigationExitListener(Navigation navigation) {
        this.navigation = navigation;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        if (navigation.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            navigation.drawerLayout.closeDrawer(GravityCompat.START);
        }

        // AppConstants.userRole must be non-null here, or equals throws NullPointerException.
        if (AppConstants.userRole.equals("Agent")) {
            navigation.closeUserLog();
        }

        // The role is not cleared, so the second check still sees it. Agents get their log
        // closed and the background post service started.
        navigation.finish();
        // finish only asks for the activity to end, so the steps below still run in this call.
        AppConstants.clientName = null;
        AppConstants.userId = null;
        AppConstants.userToken = null;
        AppConstants.userProfile = null;
        AppConstants.newClientContacts = null;
        if (AppConstants.userRole.equals("Agent")) {
            Intent backgroundService = new Intent(navigation, PostDataBackgroundService.class);
            navigation.startService(backgroundService);
        }
    }
}
