/*
 * Lets an agent enter a one-time code and, once the code is confirmed, registers the agent's
 * stored password with the backend. onCreate loads the agent number, auth number and password
 * saved under AgentAuthCode (encrypted prefs on API 23 and up, hand-decrypted values below) and
 * shows the auth number with its middle digits masked. Proceed resets
 * AppConstants.verifyOtpStatus, starts a 100 ms polling timer on it and calls appHelper.verifyOtp.
 * When the status becomes "success" it sets Verified and sends a PUT through the shared
 * RequestQueueManager; "failed" only hides the progress views. onDestroy cancels any timer still
 * running.
 */
package com.renlavia.prumobiv2ug;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.account.AppConstants;
import app.account.CreatePasswordRequest;
import app.account.DataManager;
import app.account.PasswordCreateErrorListener;
import app.account.PasswordCreateListener;
import app.net.RequestQueueManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.poovam.pinedittextfield.LinePinField;

import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class AgentVerification extends AppCompatActivity {

    public LinePinField pinField;
    public DataManager appHelper;
    public SharedPreferences prefs;
    public String agentNumber;
    public String authNumber;
    public String agentPassword;
    public TextView verifyAction;
    public ProgressBar progressBar;
    public TextView otpText;
    public Timer timer;

    /**
     * The tapped view is unused. Any non-empty code is accepted here with no length or digit
     * check; an empty one only shows the toast and starts nothing.
     */
    public void Proceed(View view) {

        // requireNonNull throws NullPointerException right here if the field returns null text,
        // rather than inside toString.
        String otpCode = Objects.requireNonNull(pinField.getText()).toString();

        boolean otpValidated = true;

        if(!TextUtils.isEmpty(otpCode)){

        }else{
            otpValidated = false;

            // Html.fromHtml turns the font and b tags into bold, coloured toast text.
            Toast.makeText(getApplicationContext(), Html.fromHtml("<font color='#d52b1e'><b>Error! Invalid OTP Code!!</b></font>"), Toast.LENGTH_LONG).show();
        }


        if(otpValidated){
            // Set before the timer exists, so a "success" or "failed" left from an earlier attempt
            // is not acted on by this attempt's first checks.
            AppConstants.verifyOtpStatus = "starting";
            progressBar.setVisibility(View.VISIBLE);
            verifyAction.setText(R.string.verifying_agent);
            verifyAction.setVisibility(View.VISIBLE);

            // Checks AppConstants.verifyOtpStatus every 100 ms from time zero. Each check is moved to
            // the UI thread because it touches views. Only "success" or "failed" stops the timer;
            // any other value keeps it running. A timer left from an earlier tap is cancelled first.
            if(timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    // post a runnable to the UI thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (AppConstants.verifyOtpStatus.equals("success")) {
                                if(timer != null) {
                                    timer.cancel();
                                    timer.purge();
                                    //set the timer to null
                                    timer = null;
                                }

                                //tell the user the password is being set
                                verifyAction.setText(R.string.setting_password);

                                // Verified is saved before the register request is sent, so it
                                // stays 1 even if that request later fails.
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putInt("Verified", 1);

                                editor.apply();

                                String url = appHelper.baseUrl + "/agentsinfo/register-ug";
                                progressBar.setVisibility(View.VISIBLE);
                                // Both values come from prefs in onCreate; if either is null or
                                // empty no request is sent and a message is shown instead.
                                if (!TextUtils.isEmpty(agentNumber) && !TextUtils.isEmpty(agentPassword)) {
                                    // The PUT body carries the agent number as agent_no and the
                                    // password as pass.
                                    JSONObject params = new JSONObject();
                                    try {
                                        params.put("agent_no", agentNumber);
                                        params.put("pass", agentPassword);
                                        Request<JSONObject> request = new CreatePasswordRequest(appHelper, Request.Method.PUT, url, params,
                                                new PasswordCreateListener(appHelper, progressBar),
                                                new PasswordCreateErrorListener(appHelper, progressBar));
                                        // 20 s initial timeout, with Volley's default retry count
                                        // and backoff multiplier applied between tries.
                                        request.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                                        // Goes on the app-wide singleton queue; because the tag is
                                        // non-empty, the manager's defaultTag is not used.
                                        RequestQueueManager.getInstance(appHelper.context).add(request, "This Queue");
                                    } catch (JSONException e) {
                                        // JSONObject.put throws only for a null key or a
                                        // non-finite number, so this handler covers that case by
                                        // hiding progress and showing the exception message.
                                        progressBar.setVisibility(View.GONE);
                                        e.printStackTrace();
                                        String message = "Error! " + e.getMessage();
                                        appHelper.showMessage(appHelper.context, message);
                                    }
                                } else {
                                    progressBar.setVisibility(View.GONE);
                                    appHelper.showMessage(appHelper.context, "agent number or password can not be empty");
                                }
                            }else if(AppConstants.verifyOtpStatus.equals("failed")) {

                                //cancel the timer
                                if(timer != null) {
                                    timer.cancel();
                                    timer.purge();

                                    //set the timer to null
                                    timer = null;
                                }

                                //tell the user the activity has ended
                                verifyAction.setVisibility(View.GONE);
                                progressBar.setVisibility(View.GONE);
                            }

                        }
                    });
                }
            };

            // Scheduling happens before verifyOtp is called, but each check is posted to the UI
            // thread, which is busy running this method, so no check runs until Proceed has
            // returned.
            timer.schedule(timerTask, 0, 100);
            appHelper.verifyOtp(otpCode, agentNumber);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.agent_verification);

        // Created first because both prefs branches below depend on it.
        appHelper = new DataManager(AgentVerification.this);

        progressBar = findViewById(R.id.loading);
        otpText = findViewById(R.id.opt_text);
        pinField = findViewById(R.id.optlineField);
        verifyAction = findViewById(R.id.verify_action);

        // API 23 and up read the three values straight from the helper's encrypted prefs; older
        // versions read the same keys from plain prefs and pass each one, null when missing,
        // through appHelper.decrypt.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            prefs = appHelper.getEncryptedPrefs("AgentAuthCode");
            agentNumber = prefs.getString("AgentNumber", null);
            authNumber = prefs.getString("AuthNumber", null);
            agentPassword = prefs.getString("AgentPass", null);
        }else{
            prefs = getSharedPreferences("AgentAuthCode", Context.MODE_PRIVATE);
            agentNumber = appHelper.decrypt(prefs.getString("AgentNumber", null), "YOUR_SECRET_KEY");
            authNumber = appHelper.decrypt(prefs.getString("AuthNumber", null), "YOUR_SECRET_KEY");
            agentPassword = appHelper.decrypt(prefs.getString("AgentPass", null), "YOUR_SECRET_KEY");
        }

        // Masks the auth number for display: a prefix and the last two digits stay, and the middle
        // becomes x. For example, a 12-digit number starting 256 keeps its first 5 and last 2
        // digits, giving 5 x; one starting +25 keeps its first 6, and any other keeps its first 3.
        String lastDigits = "", maskedNumber = "";
        if(!TextUtils.isEmpty(authNumber)){
            if(authNumber.length() > 2){
                lastDigits = authNumber.substring(authNumber.length() - 2);
            }else{
                lastDigits = authNumber;
            }

            maskedNumber = authNumber.substring(0, authNumber.length() - 2);
            String prefix;
            if(authNumber.substring(0, 3).equals("+25")){
                prefix = authNumber.substring(0, 6);
                maskedNumber = maskedNumber.substring(6);
            }else if(authNumber.substring(0, 3).equals("256")){
                prefix = authNumber.substring(0, 5);
                maskedNumber = maskedNumber.substring(5);
            }else{
                prefix = authNumber.substring(0, 3);
                maskedNumber = maskedNumber.substring(3);
            }
            StringBuilder builder = new StringBuilder(maskedNumber.length());

            for(int i = 0; i < maskedNumber.length(); i++){
                builder.append('x');
            }
            maskedNumber = PhoneNumberUtils.formatNumber(prefix + builder.toString() + lastDigits);
        }

        // With no auth number, maskedNumber stays empty and the text ends right after "to ".
        otpText.setText("OTP code sent to " + maskedNumber);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further polls so no new status checks are scheduled after the activity is
        // destroyed.
        if(timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void backToAgentLogin(View view) {
        // Resets signup_otp_sent to 0 in the AgentAuthCode prefs before opening Login; this
        // activity is not finished here.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("signup_otp_sent", 0);
        editor.apply();
        startActivity(new Intent(AgentVerification.this, Login.class));
    }
}
