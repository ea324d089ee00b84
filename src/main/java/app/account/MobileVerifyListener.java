/*
 * Handles the OTP verification reply, a JSON string. On success it records the returned mobile,
 * then in reVerify mode shows the password form; in any other mode it saves the agent's auth code
 * with the signup_otp_sent marker through DataManager, and then it sets otpStatus. Each failure
 * path hides the progress bar and the layout, sets otpStatus to failed and shows a message.
 */
package app.account;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the verification reply, a JSON string; callers read the outcome from
 * AppConstants.otpStatus and AppConstants.mobile.
 */
public class MobileVerifyListener implements Response.Listener {

	public final DataManager dataManager;
	public final ProgressBar progressBar;
	public final String mode;
	public final String agentNumber;
	public final String passcode;
	public final LinearLayout verifyLayout;

	public MobileVerifyListener(DataManager dataManager, ProgressBar progressBar, String mode, String agentNumber,
						 String passcode, LinearLayout verifyLayout) {
		this.dataManager = dataManager;
		this.progressBar = progressBar;
		this.mode = mode;
		this.agentNumber = agentNumber;
		this.passcode = passcode;
		this.verifyLayout = verifyLayout;
	}

	@Override
	public void onResponse(Object result) {
		String response = (String) result;
		try {
			JSONObject jsonObject = new JSONObject(response);
			// holds the server response
				boolean success = jsonObject.getBoolean("success");
				if (success) {
					String mobile  = jsonObject.getString("mobile");
					progressBar.setVisibility(View.GONE);
					boolean saved;
					AppConstants.mobile = mobile;
					// mode must be non-null because equals is called on it; any value other than
					// reVerify takes the saving path.
					if (mode.equals("reVerify")) {
						//make the form to show for password creation
						verifyLayout.setVisibility(View.VISIBLE);
						// reVerify persists nothing, so saved is forced to true and the failure
						// branch below is never reached in this mode.
						saved = true;
					} else {
						saved = DataManager.saveAgentAuthCode(dataManager, agentNumber, passcode, mobile, 0, "signup_otp_sent");
					}

					if (saved) {
						// mark single update checkup
						DataManager.markUpdateOneMonitor(dataManager, "update one");
						AppConstants.otpStatus = "success";
					} else {
						// On this path AppConstants.mobile keeps the returned number even though
						// otpStatus is failed.
						progressBar.setVisibility(View.GONE);
						verifyLayout.setVisibility(View.GONE);
						AppConstants.otpStatus = "failed";
						dataManager.showMessage(dataManager.context,"Operation failed!");
					}
				}else {
					progressBar.setVisibility(View.GONE);
					verifyLayout.setVisibility(View.GONE);
					AppConstants.otpStatus = "failed";
					AppConstants.mobile = "";

					// A failure reply without a message field throws, and the catch block then
					// shows the exception text.
					String message = jsonObject.getString("message");
					dataManager.showMessage(dataManager.context, message);
				}


		} catch (JSONException e) {
			e.printStackTrace();

			progressBar.setVisibility(View.GONE);
			verifyLayout.setVisibility(View.GONE);
			AppConstants.otpStatus = "failed";
			AppConstants.mobile = "";

			dataManager.showMessage(dataManager.context, e.getMessage());
		}
	}
}
