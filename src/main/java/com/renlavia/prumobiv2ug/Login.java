/*
 * Sign-in and sign-up screen for agents and FSCs. onCreate picks a hint from AppConstants.userType
 * and loads the auth and reset prefs. It jumps straight to AgentVerification or
 * ResetPasswordActivity when an OTP for either flow is already pending. login validates the fields
 * and sends a GET to the login endpoint, leaving the outcome to LoginListener and
 * LoginErrorListener. setPassword opens the sign-up dialog, whose save handler requests an OTP and
 * starts the timer held here. VerifyAgentNo compares the code typed in the OTP field with
 * AppConstants.otpCode.
 */
package com.renlavia.prumobiv2ug;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.poovam.pinedittextfield.LinePinField;

import app.account.AppConstants;
import app.account.DataManager;
import app.account.LoginErrorListener;
import app.account.LoginListener;
import app.calculator.ui.LoginRememberCheckedListener;
import app.net.RequestQueueManager;

import java.util.Objects;
import java.util.Timer;

public class Login extends AppCompatActivity {
    public String userType;
    /**
     * Written by PasswordSaveClickListener from the dialog's agent field, and copied into
     * AppConstants.agentNo by OtpPollRunnable once the OTP succeeds.
     */
    public String signUpAgentNo;
    public EditText agentCodeField, passwordField;
    public CheckBox keepLoggedCheckBox;
    /**
     * Read only at the moment a login request is built and handed to LoginListener; the checkbox
     * listener receives this activity and so can reach it.
     */
    public boolean keepLoggedIn;
    public String agentCode;
    public String password;
    public SharedPreferences agentAuthPrefs;
    public SharedPreferences passwordResetPrefs;
    /**
     * Runs the one-second OTP poll started by PasswordSaveClickListener; it is null whenever no
     * poll has been started or the last one was cancelled through cancelTimer.
     */
    public Timer timer;
    public LinePinField otpField;
    public LinearLayout verifyCodeLayout;
    public LinearLayout loginLayout;
    public ProgressBar loadingBar;
    /**
     * This field and confirmPassword are filled from the sign-up dialog before any OTP request;
     * confirmPassword is the value sent on.
     */
    public String newPassword;
    public String confirmPassword;
    public DataManager api;

    /**
     * Static so the poll runnable can stop a given Login's timer. cancel stops future runs and
     * purge drops the cancelled task. Nulling the field matters because a cancelled Timer cannot
     * schedule again, so the next sign-up must create a fresh one.
     */
    public static void cancelTimer(Login login) {
        if (login.timer != null) {
            login.timer.cancel();
            login.timer.purge();
            login.timer = null;
        }
    }

    public void VerifyAgentNo(View v) {
        // requireNonNull throws if the pin field returns no text object instead of treating it as
        // empty.
        String OTPCode = Objects.requireNonNull(otpField.getText()).toString();
        if (!TextUtils.isEmpty(OTPCode)) {
            // The code is compared as decimal text, so an otpCode of 4821 matches only the typed
            // "4821", with no leading zeros or spaces.
            if (OTPCode.equals(String.valueOf(AppConstants.otpCode))) {
                loginLayout.setVisibility(View.VISIBLE);
                // On a match the login layout is shown and Verified=1 is stored in the
                // AgentAuthCode prefs opened here with getSharedPreferences.
                SharedPreferences.Editor editor = getSharedPreferences("AgentAuthCode", MODE_PRIVATE).edit();
                editor.putInt("Verified", 1);
                editor.apply();
            } else {
                Toast.makeText(getApplicationContext(), Html.fromHtml("<font color='#d52b1e'><b>Error! Wrong Code!!</b></font>"), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), Html.fromHtml("<font color='#d52b1e'><b>Error! Invalid Code!!</b></font>"), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Each field is checked before the method returns, so both empty fields get their error marks
     * in one attempt. Only when both are filled and a network is connected is the login GET
     * queued; otherwise a message is shown and nothing is sent.
     */
    public void login(View v) {
        boolean valid = true;
        agentCode = agentCodeField.getText().toString();
        if (TextUtils.isEmpty(agentCode)) {
            agentCodeField.setError("Required.");
            valid = false;
        } else {
            agentCodeField.setError(null);
        }
        password = passwordField.getText().toString();
        if (TextUtils.isEmpty(password)) {
            passwordField.setError("Required.");
            valid = false;
        } else {
            passwordField.setError(null);
        }
        if (valid) {
            //check network
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            boolean isConnected = (activeNetwork != null && activeNetwork.isConnected());
            if (!isConnected) {
                api.showMessage(this, "No Internet Connection!");
            } else {
                //login
                if (!TextUtils.isEmpty(agentCode) && !TextUtils.isEmpty(password)) {
                    loadingBar.setVisibility(View.VISIBLE);
                    // Uri.encode escapes each path segment, so a '/' or space in the code or
                    // password cannot change the path.
                    String url = api.baseUrl + "/agentsinfo/login-ug/" + Uri.encode(agentCode) + "/" + Uri.encode(password);
                    // The listeners receive the loading bar so they can hide it when the reply or
                    // error arrives; keepLoggedIn is captured as it stands at this moment.
                    Request<String> request = new StringRequest(Request.Method.GET, url, new LoginListener(api, loadingBar, agentCode, keepLoggedIn), new LoginErrorListener(api, loadingBar));
                    // 20-second timeout per attempt, with Volley's default retry count and backoff
                    // multiplier.
                    request.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    // Added to the shared request queue singleton, obtained from api.context,
                    // under the tag "This Queue".
                    RequestQueueManager.getInstance(api.context).add(request, "This Queue");
                } else {
                    loadingBar.setVisibility(View.GONE);
                    api.showMessage(api.context, "agent number or password can not be empty");
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The database helper is closed and the timer is stopped before finishing, so a pending
        // OTP poll cannot start activities from a finished Login.
        api.dbHelper.close();
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        userType = AppConstants.userType;
        api = new DataManager(this);
        agentCodeField = findViewById(R.id.agentcode);
        passwordField = findViewById(R.id.pass_login);
        keepLoggedCheckBox = findViewById(R.id.keep_me_logged);
        loadingBar = findViewById(R.id.loading);
        verifyCodeLayout = findViewById(R.id.verify_code_layout);
        otpField = findViewById(R.id.optlineField);
        loginLayout = findViewById(R.id.login_layout);
        // Only "Agent" and "FSC" change the hint; "Other" or any other type keeps the layout's
        // default hint.
        if (userType.equals("Agent")) {
            agentCodeField.setHint(R.string.agent_number);
        } else {
            if (userType.equals("FSC")) {
                agentCodeField.setHint(R.string.fsc_code);
            }
        }
        keepLoggedCheckBox.setOnCheckedChangeListener(new LoginRememberCheckedListener(this));
        // API 23 and above read DataManager's encrypted prefs, older versions read plain private
        // prefs; the two branches together cover every version, so both fields are always set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            agentAuthPrefs = api.getEncryptedPrefs("AgentAuthCode");
            passwordResetPrefs = api.getEncryptedPrefs("PasswordReset");
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            agentAuthPrefs = getSharedPreferences("AgentAuthCode", MODE_PRIVATE);
            passwordResetPrefs = getSharedPreferences("PasswordReset", MODE_PRIVATE);
        }
        // A pending sign-up OTP wins over a pending password reset. When either counter is above 0
        // the user is sent on to finish that flow, and Login stays beneath it in the back stack.
        int signUpOtpSent = agentAuthPrefs.getInt("signup_otp_sent", 0);
        int resetOtpSent = passwordResetPrefs.getInt("reset_pass_otp_sent", 0);
        Intent intent = null;
        if (signUpOtpSent > 0) {
            intent = new Intent(this, AgentVerification.class);
        } else if (resetOtpSent > 0) {
            intent = new Intent(this, ResetPasswordActivity.class);
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * The positive button gets a null listener here, and its real handler is attached in onShow so
     * a click with bad input does not close the dialog. setCancelable(false) means only Cancel or
     * a successful submit closes it.
     */
    public void setPassword(View v) {
        final View dialogView = getLayoutInflater().inflate(R.layout.setpassword, null);
        final EditText agentField = dialogView.findViewById(R.id.per_farmernox);
        final EditText newPasswordField = dialogView.findViewById(R.id.per_pwordsetx);
        final EditText confirmPasswordField = dialogView.findViewById(R.id.per_confpwrdsetx);
        if (userType.equals("Agent")) {
            agentField.setHint(R.string.agent_number);
            // Agents get a numeric keyboard and FSCs a text one, matching the kind of code each
            // enters.
            agentField.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (userType.equals("FSC")) {
            agentField.setHint(R.string.fsc_code);
            agentField.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("Set Password", null);
        // Left empty because AlertDialog dismisses itself after a button's listener returns, so
        // Cancel only closes the dialog.
        dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        final AlertDialog dialog = dialogBuilder.create();
        dialog.setOnShowListener(new PasswordDialogListener(this, dialog, newPasswordField, confirmPasswordField, agentField, dialogView));
        dialog.show();
    }

    public void resendOPTCode(View view) {
        // The timer is only cancelled here; the save handler calls cancelTimer and creates a new
        // Timer before polling again.
        if (timer != null) {
            timer.cancel();
        }
        setPassword(view);
    }

    public void resetPassword(View view) {
        startActivity(new Intent(this, ResetPasswordActivity.class));
    }

}
