package app.account;

import android.util.Log;

import app.net.AppPrefs;

import k.b.b.u;

/**
 * Error callback that only logs, with no change to the UI.
 */
public class ErrorLogListener implements k.b.b.q.a_2 {

    public final DataManager activity;

    public ErrorLogListener(DataManager activity) {
        this.activity = activity;
    }

    @Override
    public void a(u error) {
        error.printStackTrace();
        String message = "Error! "+ error;
        // The tag comes from AppPrefs.logTag; the message text is always "DataManagement".
        Log.i(AppPrefs.logTag(error, this.activity.context), "DataManagement");
    }
}
