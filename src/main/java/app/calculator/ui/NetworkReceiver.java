/*
 * Broadcast receiver that acts only while sync is enabled. It records in
 * AppConstants.networkConnected whether an active network is connected, and if so schedules a
 * PendingUploadRunnable to run 50 seconds later.
 */
package app.calculator.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.renlavia.prumobiv2ug.PruMobiApplication;

import app.account.AppConstants;

public class NetworkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (PruMobiApplication.syncEnabled) {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                boolean isConnected = false;
                // With no ConnectivityManager the flag keeps its old value and nothing is
                // scheduled.
                if (cm != null) {
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    if (activeNetwork != null && activeNetwork.isConnected()) {
                        isConnected = true;
                        AppConstants.networkConnected = true;
                    } else {
                        AppConstants.networkConnected = false;
                    }
                }

                if (isConnected) {
                    // 50 * 1000 ms is 50 s; the Handler uses the looper of the thread running
                    // onReceive, and each connected broadcast queues its own delayed run.
                    new Handler().postDelayed(new PendingUploadRunnable(context), 50 * 1000);
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
