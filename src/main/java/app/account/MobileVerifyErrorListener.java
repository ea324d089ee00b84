package app.account;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.io.UnsupportedEncodingException;

import k.b.b.u;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network-error callback for verification: resets the verify state and retryCount before trying to
 * show the server message.
 */
public class MobileVerifyErrorListener implements k.b.b.q.a_2 {

	public final DataManager activity;
	public final ProgressBar progressBar;
	public final LinearLayout progressLayout;

	public MobileVerifyErrorListener(DataManager activity, ProgressBar progressBar, LinearLayout progressLayout) {
		this.activity = activity;
		this.progressBar = progressBar;
		this.progressLayout = progressLayout;
	}

	@Override
	public void a (u error) {
		// Reset comes first, so it holds even when the body cannot be read.
		progressBar.setVisibility(View.GONE);
		progressLayout.setVisibility(View.GONE);
		AppConstants.verifyStatus = "failed";
		AppConstants.mobile = "";
		AppConstants.retryCount = 0;

		error.printStackTrace();
		k.b.b.l_2 response = error.b;
		// A body is parsed only when a response exists and its a field is non-zero.
		if (response != null && response.a != 0) {
			try {
				String res = new String(response.b,
						j.h.k.f_2.d1(response.c, "utf-8"));
				JSONObject jsonObject = new JSONObject(res);
				String m = jsonObject.getString("message");
				String message = "Error! "+ m;
				activity.showToast(activity.context, message);

			} catch (UnsupportedEncodingException | JSONException e) {
				// Parse failures are only logged; no toast is shown.
				e.printStackTrace();
				String m = e.getMessage();
			}
		}
	}
}
