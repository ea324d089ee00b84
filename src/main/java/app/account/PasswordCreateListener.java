/*
 * Handles the password-creation reply, a JSONObject. On success it confirms to the user, removes
 * AgentPass and signup_otp_sent from the AgentAuthCode preferences, writes signup_otp_sent back as
 * 0 and opens the Login screen. A reply without a success field shows a generic error.
 */
package app.account;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;
import android.widget.ProgressBar;

import com.android.volley.Response;
import com.renlavia.prumobiv2ug.Login;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordCreateListener implements Response.Listener {

    public final DataManager dataManager;
    public final ProgressBar progressBar;


    public PasswordCreateListener(DataManager dataManager, ProgressBar progressBar) {
        this.dataManager =dataManager;
        this.progressBar = progressBar;
    }

    @Override
    public void onResponse(Object response) {
        // The reply must be a JSONObject, the type a JsonObjectRequest delivers.
        JSONObject result = (JSONObject) response;
        try {
            // Hidden before parsing, so the spinner stops whether or not success can be read.
            progressBar.setVisibility(View.GONE);
            boolean success = result.getBoolean("success");
            if (success) {
                dataManager.showMessage(dataManager.context, "Success! Password Created");
                SharedPreferences authPrefs;
                // On API 23 and above the AgentAuthCode store is opened through
                // DataManager.getEncryptedPrefs; older devices use a private SharedPreferences
                // file of the same name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    authPrefs = dataManager.getEncryptedPrefs("AgentAuthCode");
                } else {
                    authPrefs = dataManager.context.getSharedPreferences("AgentAuthCode", Context.MODE_PRIVATE);
                }
                //update app prefs
                authPrefs.edit().remove("AgentPass").apply();
                authPrefs.edit().remove("signup_otp_sent").apply();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    authPrefs = dataManager.getEncryptedPrefs("AgentAuthCode");
                } else {
                    authPrefs = dataManager.context.getSharedPreferences("AgentAuthCode", Context.MODE_PRIVATE);
                }
                SharedPreferences.Editor editor = authPrefs.edit();
                // After the removals, signup_otp_sent is written back as the integer 0.
                editor.putInt("signup_otp_sent", 0);
                editor.apply();

                // Login opens only after the preference updates have been applied.
                Intent intent = new Intent(dataManager.context, Login.class);
                dataManager.context.startActivity(intent);
            }

        } catch (JSONException e) {
            progressBar.setVisibility(View.GONE);
            e.printStackTrace();
            dataManager.showMessage(dataManager.context, "An Error Occurred! Please try Again.");
        }
    }
}
