/*
 * Handles a failed OTP verification request: it hides the progress bar and the verify layout,
 * marks AppConstants.otpStatus failed, empties the mobile and resets the retry count, and shows
 * the server's JSON message when a response body arrived.
 */
package app.account;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.io.UnsupportedEncodingException;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileVerifyErrorListener implements Response.ErrorListener {

	public final DataManager dataManager;
	public final ProgressBar progressBar;
	public final LinearLayout verifyLayout;

	public MobileVerifyErrorListener(DataManager dataManager, ProgressBar progressBar, LinearLayout verifyLayout) {
		this.dataManager = dataManager;
		this.progressBar = progressBar;
		this.verifyLayout = verifyLayout;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		progressBar.setVisibility(View.GONE);
		// Hiding verifyLayout keeps the password form closed after a failed check.
		verifyLayout.setVisibility(View.GONE);
		AppConstants.otpStatus = "failed";
		AppConstants.mobile = "";
		AppConstants.retryCount = 0;

		error.printStackTrace();
		NetworkResponse response = error.networkResponse;
		// A body is parsed only when a response exists and its statusCode is non-zero.
		if (response != null && response.statusCode != 0) {
			try {
				// The charset comes from the response headers, with UTF-8 as the default.
				String res = new String(response.data,
						HttpHeaderParser.parseCharset(response.headers, "utf-8"));
				JSONObject jsonObject = new JSONObject(res);
				String message = "Error! "+ jsonObject.getString("message");
				dataManager.showMessage(dataManager.context, message);

			} catch (UnsupportedEncodingException | JSONException e) {
				// A body that fails to decode or parse is only printed.
				e.printStackTrace();
			}
		}
	}
}
