package app.account;

import android.util.Log;

import app.net.AppPrefs;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Error callback that only logs, with no change to the UI.
 */
public class ErrorLogListener implements Response.ErrorListener {

    public final DataManager activity;

    public ErrorLogListener(DataManager activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        String message = "Error! "+ error;
        // The tag comes from AppPrefs.getErrorMessage; the message text is always "DataManagement".
        Log.i(AppPrefs.getErrorMessage(error, this.activity.context), "DataManagement");
    }
}
