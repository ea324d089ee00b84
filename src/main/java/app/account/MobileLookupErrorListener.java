/*
 * Handles a failed mobile-number lookup: it restores the send button, marks
 * AppConstants.lookupStatus failed, empties the stored mobile and resets the retry count, then
 * shows the server's JSON message when a response body exists.
 */
package app.account;

import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileLookupErrorListener implements Response.ErrorListener {

	public final DataManager dataManager;
	public final ProgressBar progressBar;
	public final TextView sendButton;

	public MobileLookupErrorListener(DataManager dataManager, ProgressBar progressBar, TextView sendButton) {
		this.dataManager = dataManager;
		this.progressBar = progressBar;
		this.sendButton = sendButton;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		progressBar.setVisibility(View.GONE);
		sendButton.setVisibility(View.VISIBLE);
		// With mobile set to an empty string and retryCount set to 0, no number from this lookup
		// is left for later steps.
		AppConstants.lookupStatus = "failed";
		AppConstants.mobile = "";
		AppConstants.retryCount = 0;

		error.printStackTrace();
		// The error's string form is logged at error level under the tag Error.
		Log.e("Error", String.valueOf(error));
		NetworkResponse response = error.networkResponse;
		// A body is parsed only when a response exists and its statusCode is non-zero.
		if (response != null && response.statusCode != 0) {
			try {
				String res = new String(response.data,
						HttpHeaderParser.parseCharset(response.headers, "utf-8"));
				JSONObject jsonObject = new JSONObject(res);
				String message = "Error! "+ jsonObject.getString("message");
				dataManager.showMessage(dataManager.context, message);

			} catch (UnsupportedEncodingException | JSONException e) {
				// A body that fails to decode or is not JSON is only printed, so the user gets no
				// message.
				e.printStackTrace();
			}
		}
	}
}
