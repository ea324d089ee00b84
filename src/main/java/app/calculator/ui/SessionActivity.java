/*
 * Base activity that registers itself as the application's appController on creation and drives
 * sync timing. Each creation replaces the shared syncTimer with a new Timer that runs a SyncTask
 * once after 15000 ms. Each user interaction calls scheduleSync and marks the activity as
 * interacted with.
 */
package app.calculator.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.renlavia.prumobiv2ug.PruMobiApplication;

import java.util.Timer;

import app.session.AppController;

public class SessionActivity extends AppCompatActivity implements AppController {

    public String userLogsTable = "userlogs";
    public String userActionsTable = "useractions";
    public String quoteHistoryTable = "quote_history";
    public String appleadsTable = "appleads";
    /**
     * Starts false and turns true on the first user interaction; nothing here resets it.
     */
    public boolean userInteracted = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((PruMobiApplication) getApplication()).appController = this;

        PruMobiApplication application = (PruMobiApplication) getApplication();

        // cancelSyncTimer is called before syncTimer is replaced with a new Timer.
        PruMobiApplication.cancelSyncTimer();
        PruMobiApplication.syncTimer = new Timer();

        PruMobiApplication.syncTimer.schedule(new PruMobiApplication.SyncTask(application), 15000);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        PruMobiApplication application = (PruMobiApplication) getApplication();
        application.scheduleSync();
        userInteracted = true;
    }
}
