package app.account;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import com.android.volley.Response;
import com.renlavia.prumobiv2ug.Login;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Success callback for password reset; the reply must be a JSONObject with a boolean "success".
 */
public class PasswordResetListener implements Response.Listener {

    public final DataManager activity;
    public final ProgressBar progressBar;


    public PasswordResetListener(DataManager activity, ProgressBar progressBar) {
        this.activity = activity;
        this.progressBar = progressBar;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject result = (JSONObject) response;
        try {
            progressBar.setVisibility(View.GONE);
            boolean success = result.getBoolean("success");
            if (success) {
                activity.showMessage(activity.context, "Success! Password Reset");
                // Stored reset state is cleared before Login opens.
                DataManager.clearPreferences(activity, "PasswordReset");
                Intent intent = new Intent(activity.context, Login.class);
                activity.context.startActivity(intent);
            } else {
                activity.showMessage(activity.context, "Password reset failed");
            }
        } catch (JSONException e) {
            // A missing or non-boolean "success" ends up here, with a generic toast.
            progressBar.setVisibility(View.GONE);
            e.printStackTrace();
            activity.showMessage(activity.context, "An Error Occurred! Please try Again.");
        }
    }
}
