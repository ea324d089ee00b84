/*
 * When run, asks a new DataManager to fetch the status of the current agent number; with no agent
 * number set, it does nothing.
 */
package app.calculator.ui;

import android.content.Context;

import app.account.AppConstants;
import app.account.DataManager;

public final class PendingUploadRunnable implements Runnable {
    public final Context context;

    @Override
    public void run() {
        String agentNo = AppConstants.agentNo;
        if (agentNo != null) {
            new DataManager(context).fetchAgentStatus(agentNo);
        }
    }

    public PendingUploadRunnable(Context context) {
        this.context = context;
    }
}
