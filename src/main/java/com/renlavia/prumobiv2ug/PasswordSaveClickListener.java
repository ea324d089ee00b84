/*
 * Handles the save button of the sign-up dialog. It checks that the agent number and both
 * passwords are filled and equal. When online, it dismisses the dialog, resets the OTP state in
 * AppConstants, starts a one-second OtpPollTask on the Login's timer and sends a GET for a
 * verification code. MobileVerifyListener and MobileVerifyErrorListener handle the reply, and the
 * poll acts once otpStatus becomes "success" or "failed". All state lives in the Login reached
 * through dialogListener.
 */
package com.renlavia.prumobiv2ug;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import app.account.AppConstants;
import app.account.DataManager;
import app.account.MobileVerifyErrorListener;
import app.account.MobileVerifyListener;
import app.net.RequestQueueManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import java.util.Timer;

public class PasswordSaveClickListener implements View.OnClickListener {
    public final PasswordDialogListener dialogListener;

    public PasswordSaveClickListener(PasswordDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onClick(View v) {
        // Copied into Login fields so that OtpPollRunnable can later read signUpAgentNo from the
        // activity.
        dialogListener.login.newPassword = dialogListener.newPasswordField.getText().toString();
        dialogListener.login.confirmPassword = dialogListener.confirmPasswordField.getText().toString();
        dialogListener.login.signUpAgentNo = dialogListener.agentField.getText().toString();
        if (!TextUtils.isEmpty(dialogListener.login.newPassword) && !TextUtils.isEmpty(dialogListener.login.confirmPassword) && !TextUtils.isEmpty(dialogListener.login.signUpAgentNo)) {
            if (dialogListener.login.newPassword.equals(dialogListener.login.confirmPassword)) {
                //hide kbd
                InputMethodManager imm = (InputMethodManager) dialogListener.login.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(dialogListener.dialogView.getWindowToken(), 0);
                }
                //check network
                ConnectivityManager connectivityManager = (ConnectivityManager) dialogListener.login.getSystemService(Context.CONNECTIVITY_SERVICE);
                // If no connectivity service is returned, the click does nothing further and the
                // dialog stays open.
                if (connectivityManager != null) {
                    NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                    boolean isConnected = (activeNetwork != null && activeNetwork.isConnected());
                    if (!isConnected) {
                        Toast.makeText(dialogListener.login.getApplicationContext(), Html.fromHtml("<font color='#d52b1e'><b>No internet Access! Make sure you have an active network connection.</b></font>"), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(dialogListener.login.getApplicationContext(), Html.fromHtml("<font color='#d52b1e'><b>Setting Password...</b></font>"), Toast.LENGTH_SHORT).show();
                        // The dialog closes only once the device is online; failed validation or
                        // no network leave it open for another try.
                        dialogListener.dialog.dismiss();
                        // reset agent number and verification status
                        AppConstants.agentNo = "";
                        AppConstants.otpStatus = "starting";
                        // start timer
                        Login.cancelTimer(dialogListener.login);
                        // Any earlier timer is cancelled first, so two polls never run at once;
                        // the new one fires immediately and then every 1000 ms.
                        dialogListener.login.timer = new Timer();
                        dialogListener.login.timer.schedule(new OtpPollTask(this), 0, 1000);
                        // request the verification code
                        Login login = dialogListener.login;
                        DataManager api = login.api;
                        ProgressBar loadingBar = login.loadingBar;
                        String agentCode = login.signUpAgentNo;
                        // confirmPassword is passed on as the password; the check above has
                        // already made it equal to newPassword.
                        String password = login.confirmPassword;
                        LinearLayout verifyCodeLayout = login.verifyCodeLayout;
                        if (!TextUtils.isEmpty(agentCode)) {
                            loadingBar.setVisibility(View.VISIBLE);
                            verifyCodeLayout.setVisibility(View.GONE);
                            // The previous message and code are cleared before the request, so
                            // VerifyAgentNo compares against the new code only after the reply
                            // sets it.
                            AppConstants.otpMessage = "";
                            AppConstants.otpCode = 0;
                            String url = api.baseUrl + "/agentsinfo/otp-ug/" + Uri.encode(agentCode);
                            Request<String> request = new StringRequest(Request.Method.GET, url, new MobileVerifyListener(api, loadingBar, "verify", agentCode, password, verifyCodeLayout), new MobileVerifyErrorListener(api, loadingBar, verifyCodeLayout));
                            // 10-second timeout with zero retries, so a slow server gets a single
                            // attempt before the error listener runs.
                            request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                            RequestQueueManager.getInstance(api.context).add(request, "This Queue");
                            // Returning here skips the empty-number handling below.
                            return;
                        }
                        loadingBar.setVisibility(View.GONE);
                        verifyCodeLayout.setVisibility(View.GONE);
                        // Marking the status "failed" makes the poll started above cancel its
                        // timer on its next tick.
                        AppConstants.otpStatus = "failed";
                        api.showMessage(api.context, "Agent number can not be empty!");
                    }
                }
            } else {
                //hide kbd
                InputMethodManager imm = (InputMethodManager) dialogListener.login.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(dialogListener.dialogView.getWindowToken(), 0);
                }
                //passwords don't match
                dialogListener.newPasswordField.setText("");
                dialogListener.confirmPasswordField.setText("");
                dialogListener.newPasswordField.requestFocus();
                Toast.makeText(dialogListener.login.getApplicationContext(), Html.fromHtml("<font color='#d52b1e'><b>Passwords did not Match! Please try Again.</b></font>"), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(dialogListener.login.getApplicationContext(), Html.fromHtml("<font color='#d52b1e'><b>Please fill all fields to proceed</b></font>"), Toast.LENGTH_SHORT).show();
        }
    }
}
