/*
 * Handles the mobile-lookup reply for a password reset. On success it stores the returned mobile
 * in AppConstants, saves the reset request through DataManager.savePasswordReset and sets
 * lookupStatus from the save result. On a failure reply or bad JSON it restores the send button,
 * marks the lookup failed and shows a message.
 */
package app.account;

import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileLookupListener implements Response.Listener {

	public final DataManager dataManager;
	public final String agentNumber;
	public final String password;
	public final ProgressBar progressBar;
	public final TextView sendButton;

	public MobileLookupListener(DataManager dataManager, String agentNumber, String password, ProgressBar progressBar,
						 TextView sendButton) {
		this.dataManager = dataManager;
		this.agentNumber = agentNumber;
		this.password = password;
		this.progressBar = progressBar;
		this.sendButton = sendButton;
	}

	@Override
	public void onResponse(Object result) {
		String response = (String) result;
		// The raw reply is logged at error level under the tag Response before it is parsed.
		Log.e("Response", response);
		try {
			JSONObject jsonObject = new JSONObject(response);
			// holds the server response
				boolean success = jsonObject.getBoolean("success");
				// On success, the progress bar and sendButton stay as they are; callers must check
				// lookupStatus.
				if (success) {
					String mobile  = jsonObject.getString("mobile");
					AppConstants.mobile = mobile;
					AppConstants.retryCount = 0;
					// Passes 0 as the last argument; a false return marks the lookup failed and
					// shows Operation failed!.
					boolean saved = DataManager.savePasswordReset(dataManager, agentNumber, password, mobile,0);
					if (saved) {
						// mark single update checkup
						DataManager.markUpdateOneMonitor(dataManager, "update one");
						AppConstants.lookupStatus = "success";
					} else {
						AppConstants.lookupStatus = "failed";
						dataManager.showMessage(dataManager.context,"Operation failed!");
					}
				}else {
					progressBar.setVisibility(View.GONE);
					sendButton.setVisibility(View.VISIBLE);
					AppConstants.lookupStatus = "failed";
					AppConstants.mobile = "";

					// A failure reply without a message field throws here, and the catch block
					// then shows the JSON exception's text instead.
					String message = jsonObject.getString("message");
					dataManager.showMessage(dataManager.context, message);
				}


		} catch (JSONException e) {
			e.printStackTrace();

			progressBar.setVisibility(View.GONE);
			sendButton.setVisibility(View.VISIBLE);
			AppConstants.lookupStatus = "failed";
			AppConstants.mobile = "";

			// The user sees the parser's own exception message.
			dataManager.showMessage(dataManager.context, e.getMessage());
		}
	}
}
