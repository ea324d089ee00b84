/*
 * Handles a failed password-creation request by hiding the progress bar and, when the server sent
 * a response with a non-zero status, showing its JSON message with "Error! " in front.
 */
package app.account;

import android.view.View;
import android.widget.ProgressBar;

import java.io.UnsupportedEncodingException;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordCreateErrorListener implements Response.ErrorListener {

    public final DataManager dataManager;
    public final ProgressBar progressBar;

    public PasswordCreateErrorListener(DataManager dataManager, ProgressBar progressBar) {
        this.dataManager =dataManager;
        this.progressBar = progressBar;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The stack trace is printed first, and the progress bar is hidden on every error path.
        error.printStackTrace();
        progressBar.setVisibility(View.GONE);
        NetworkResponse response = error.networkResponse;
        // A body is parsed only when a response exists and its statusCode is non-zero.
        if (response != null && response.statusCode != 0) {
            try {
                // Bytes are decoded with the charset named in the response headers, or UTF-8 when
                // none is given.
                String res = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                JSONObject jsonObject = new JSONObject(res);
                String message = "Error! "+ jsonObject.getString("message");
                dataManager.showMessage(dataManager.context, message);
            } catch (UnsupportedEncodingException | JSONException e) {
                // A body that is not JSON or has no message field is only printed, with no text
                // shown to the user.
                e.printStackTrace();
            }
        }
    }
}
