/*
 * Logs a failed Volley request: the stack trace goes to standard error and one info-level line is
 * written, tagged with the text AppPrefs derives from the error.
 */
package app.account;

import android.util.Log;

import app.net.AppPrefs;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ErrorLogListener implements Response.ErrorListener {

    public final DataManager dataManager;

    /**
     * dataManager supplies the Context handed to AppPrefs.getErrorMessage.
     */
    public ErrorLogListener(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        // The tag comes from AppPrefs.getErrorMessage; the message text is always "DataManagement".
        Log.i(AppPrefs.getErrorMessage(error, this.dataManager.context), "DataManagement");
    }
}
