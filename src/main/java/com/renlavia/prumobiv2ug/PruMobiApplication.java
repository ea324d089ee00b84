/*
 * Keeps at most one delayed sync. scheduleSync cancels any pending timer and starts a new one. Its
 * SyncTask starts PostDataBackgroundService 15 s later, but only if syncEnabled is still true.
 * syncTimer and syncEnabled are static, so repeated calls push the one sync back rather than
 * stacking uploads.
 */
package com.renlavia.prumobiv2ug;

import android.app.Application;
import android.content.Intent;

import java.util.Timer;
import java.util.TimerTask;

import app.session.AppController;

/**
 * The application. It holds the activity that was created last as its controller, and the one sync
 * timer that uploads the pending logs, actions and leads.
 */
public class PruMobiApplication extends Application {
    public AppController appController;

    // True only while Navigation is in the foreground; a SyncTask that runs otherwise does nothing.
    public static boolean syncEnabled;
    public static Timer syncTimer;

    public static void cancelSyncTimer() {
        if (syncTimer != null) {
            syncTimer.cancel();
            // Nulled after cancel so a second call does nothing. A cancelled Timer cannot schedule
            // again, which is why scheduleSync always builds a new one.
            syncTimer = null;
        }
    }

    /**
     * Replaces any pending sync with one that runs 15000 ms (15 s) from now.
     */
    public void scheduleSync() {
        cancelSyncTimer();
        syncTimer = new Timer();
        syncTimer.schedule(new SyncTask(this), 15000);
    }

    public static class SyncTask extends TimerTask {
        public final PruMobiApplication application;

        public SyncTask(PruMobiApplication application) {
            this.application = application;
        }

        @Override
        public void run() {
            // Read when the task fires, not when it was scheduled. Turning syncEnabled off during
            // the wait drops this upload.
            if (syncEnabled) {
                application.startService(new Intent(application, PostDataBackgroundService.class));
            }
        }
    }
}
