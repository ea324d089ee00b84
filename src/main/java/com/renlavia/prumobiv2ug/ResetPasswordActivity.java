/*
 * Drives both steps of the password reset the same way. A request goes out on the shared Volley
 * queue, and its listeners set a status string in AppConstants. A 100 ms timer polls that string
 * on the UI thread to switch forms or restore the controls. There is only one poll timer at a
 * time, because poll and cancelTimer replace or clear the same field. The agent number and new
 * password are kept in fields between the steps, and backToLogin wipes the PasswordReset prefs
 * they were loaded from.
 */
package com.renlavia.prumobiv2ug;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import app.account.AppConstants;
import app.account.DataManager;
import app.account.MobileLookupErrorListener;
import app.account.MobileLookupListener;
import app.account.PasswordResetErrorListener;
import app.account.PasswordResetListener;
import app.account.PasswordResetRequest;
import app.net.RequestQueueManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.poovam.pinedittextfield.LinePinField;

import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Password reset: step 1 sends the agent number to otp-ug (the lookup listeners store the agent and
 * the new password in the PasswordReset prefs), step 2 verifies the OTP and PUTs the new password to
 * register-ug. Opened while reset_pass_otp_sent is set, it starts at step 2 with the stored values.
 */
public class ResetPasswordActivity extends AppCompatActivity {
    public DataManager api;
    public SharedPreferences prefs;
    public EditText agentField, newPasswordField, confirmPasswordField;
    public LinePinField pinField;
    public LinearLayout resetForm, otpForm;
    public Button sendButton;
    public ProgressBar progressBar;
    public String agentNumber, newPassword;
    public Timer timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        api = new DataManager(this);
        agentField = findViewById(R.id.reset_agent);
        newPasswordField = findViewById(R.id.reset_pass);
        confirmPasswordField = findViewById(R.id.reset_conf_pass);
        sendButton = findViewById(R.id.reset_send);
        resetForm = findViewById(R.id.reset_form);
        otpForm = findViewById(R.id.otp_form);
        pinField = findViewById(R.id.optlineField);
        progressBar = findViewById(R.id.loading);
        // On API 23 and up the values come from encrypted prefs as plain strings. Older devices
        // read ordinary prefs and pass each value through api.decrypt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            prefs = api.getEncryptedPrefs("PasswordReset");
            agentNumber = prefs.getString("AgentNumber", null);
            newPassword = prefs.getString("resetPass", null);
        } else {
            prefs = getSharedPreferences("PasswordReset", Context.MODE_PRIVATE);
            // getString gives null when no reset was started, so null is what reaches decrypt on a
            // first run.
            agentNumber = api.decrypt(prefs.getString("AgentNumber", null), "YOUR_SECRET_KEY");
            newPassword = api.decrypt(prefs.getString("resetPass", null), "YOUR_SECRET_KEY");
        }
        // A positive count means a code was already sent. The OTP form opens at once, and
        // verifyCode uses the stored agentNumber and newPassword.
        if (prefs.getInt("reset_pass_otp_sent", 0) > 0) {
            resetForm.setVisibility(View.GONE);
            otpForm.setVisibility(View.VISIBLE);
        }
    }

    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            // purge drops the cancelled task from the queue. The null field is how poll and
            // cancelTimer tell that no timer is running.
            timer.purge();
            timer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the poll so its Runnable no longer touches this activity's views after
        // destruction.
        cancelTimer();
    }

    // Runs check on the UI thread every 100 ms until check cancels the timer.
    public void poll(final Runnable check) {
        // Any earlier poll is cancelled first, so pressing send twice never leaves two timers
        // checking the same status.
        cancelTimer();
        timer = new Timer();
        // Timer runs on its own thread, so each tick posts check to the UI thread. The 0 delay
        // makes the first check run at once.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(check);
            }
        }, 0, 100);
    }

    public void sendCode(View v) {
        agentNumber = agentField.getText().toString();
        newPassword = newPasswordField.getText().toString();
        String confirmPassword = confirmPasswordField.getText().toString();
        // Checks run in order (empty fields, then mismatch, then network), and only the first
        // failing one shows its message.
        if (TextUtils.isEmpty(agentNumber) || TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(confirmPassword)) {
            api.showMessage(api.context, "Please fill all fields to proceed");
        } else if (!newPassword.equals(confirmPassword)) {
            // A mismatch clears both fields, so the user types the pair again from scratch.
            newPasswordField.setText("");
            confirmPasswordField.setText("");
            newPasswordField.requestFocus();
            api.showMessage(api.context, "Passwords did not Match! Please try Again.");
        } else if (!api.isNetworkAvailable()) {
            api.showMessage(api.context, "No internet Access! Make sure you have an active network connection.");
        } else {
            // Reset before the request so a "success" or "failed" left from an earlier try cannot
            // end this poll at once.
            AppConstants.lookupStatus = "starting";
            progressBar.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.GONE); // the error listeners show it again
            // Any value other than "success" or "failed" keeps the poll running. It ends only when
            // a listener writes a result.
            poll(new Runnable() {
                @Override
                public void run() {
                    if (AppConstants.lookupStatus.equals("success")) {
                        cancelTimer();
                        progressBar.setVisibility(View.GONE);
                        resetForm.setVisibility(View.GONE);
                        otpForm.setVisibility(View.VISIBLE);
                    } else if (AppConstants.lookupStatus.equals("failed")) {
                        cancelTimer();
                        progressBar.setVisibility(View.GONE);
                        sendButton.setVisibility(View.VISIBLE);
                    }
                }
            });
            // Uri.encode keeps the agent number one path segment; for example "100 02" becomes
            // "100%2002".
            String url = api.baseUrl + "/agentsinfo/otp-ug/" + Uri.encode(agentNumber);
            Request<String> request = new StringRequest(Request.Method.GET, url, new MobileLookupListener(api, agentNumber, newPassword, progressBar, sendButton), new MobileLookupErrorListener(api, progressBar, sendButton));
            // 10000 ms timeout and 0 retries, so a slow lookup fails once instead of requesting a
            // second OTP.
            request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            RequestQueueManager.getInstance(api.context).add(request, "This Queue");
        }
    }

    public void verifyCode(View v) {
        // requireNonNull throws if the pin field returns null. An empty code is refused before any
        // status changes.
        String otp = Objects.requireNonNull(pinField.getText()).toString();
        if (TextUtils.isEmpty(otp)) {
            api.showMessage(api.context, "Error! Invalid OTP Code!!");
            return;
        }
        // Reset before verifyOtp is called so only this call's result can end the poll.
        AppConstants.verifyOtpStatus = "starting";
        progressBar.setVisibility(View.VISIBLE);
        poll(new Runnable() {
            @Override
            public void run() {
                // The new password is sent only after the OTP is confirmed. It goes by PUT as JSON
                // with agent_no and pass.
                if (AppConstants.verifyOtpStatus.equals("success")) {
                    cancelTimer();
                    JSONObject params = new JSONObject();
                    try {
                        params.put("agent_no", agentNumber);
                        params.put("pass", newPassword);
                        Request<JSONObject> request = new PasswordResetRequest(api, Request.Method.PUT, api.baseUrl + "/agentsinfo/register-ug", params,
                                new PasswordResetListener(api, progressBar), new PasswordResetErrorListener(api, progressBar));
                        // 20000 ms timeout with Volley's default retries, unlike the lookup, which
                        // has none.
                        request.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                        RequestQueueManager.getInstance(api.context).add(request, "This Queue");
                    } catch (JSONException e) {
                        // The poll is already cancelled here, so a failure to build the body just
                        // hides the spinner and reports it.
                        progressBar.setVisibility(View.GONE);
                        api.showMessage(api.context, "Error! " + e.getMessage());
                    }
                } else if (AppConstants.verifyOtpStatus.equals("failed")) {
                    // verifyOtp has shown the server's message
                    cancelTimer();
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
        // Called after the poll starts. The result comes back only through verifyOtpStatus, which
        // the poll reads.
        api.verifyOtp(otp, agentNumber);
    }

    public void backToLogin(View v) {
        cancelTimer();
        // Wipes the PasswordReset prefs that onCreate reads to decide whether to open at the OTP
        // step.
        DataManager.clearPreferences(api, "PasswordReset");
        startActivity(new Intent(this, Login.class));
    }
}
