/*
 * Handles the password-reset reply, a JSONObject. On success it shows a confirmation, clears the
 * PasswordReset preferences through DataManager and opens Login. A false success or a parse error
 * shows a failure message instead.
 */
package app.account;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import com.android.volley.Response;
import com.renlavia.prumobiv2ug.Login;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordResetListener implements Response.Listener {

    public final DataManager dataManager;
    public final ProgressBar progressBar;


    public PasswordResetListener(DataManager dataManager, ProgressBar progressBar) {
        this.dataManager = dataManager;
        this.progressBar = progressBar;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject result = (JSONObject) response;
        try {
            // Hidden before success is read, so every outcome leaves the spinner gone.
            progressBar.setVisibility(View.GONE);
            boolean success = result.getBoolean("success");
            if (success) {
                dataManager.showMessage(dataManager.context, "Success! Password Reset");
                // The PasswordReset preference group is cleared before Login opens.
                DataManager.clearPreferences(dataManager, "PasswordReset");
                Intent intent = new Intent(dataManager.context, Login.class);
                dataManager.context.startActivity(intent);
            } else {
                dataManager.showMessage(dataManager.context, "Password reset failed");
            }
        } catch (JSONException e) {
            // A reply without a success field ends up here.
            progressBar.setVisibility(View.GONE);
            e.printStackTrace();
            dataManager.showMessage(dataManager.context, "An Error Occurred! Please try Again.");
        }
    }
}
