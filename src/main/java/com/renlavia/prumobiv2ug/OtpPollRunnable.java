/*
 * Runs on the UI thread once per poll tick and reacts to AppConstants.otpStatus. On "success" it
 * stops the owning Login's timer, copies the sign-up number into AppConstants.agentNo and opens
 * AgentVerification. On "failed" it only stops the timer, and any other status, such as
 * "starting", leaves the poll running.
 */
package com.renlavia.prumobiv2ug;

import android.content.Intent;

import app.account.AppConstants;

public class OtpPollRunnable implements Runnable {
    public final OtpPollTask pollTask;

    public OtpPollRunnable(OtpPollTask task) {
        this.pollTask = task;
    }

    @Override
    public void run() {
        if (AppConstants.otpStatus.equals("success")) {
            // The timer is cancelled first, so no later tick can start AgentVerification a second
            // time.
            Login.cancelTimer(pollTask.clickListener.dialogListener.login);
            AppConstants.agentNo = pollTask.clickListener.dialogListener.login.signUpAgentNo;
            pollTask.clickListener.dialogListener.login.startActivity(new Intent(pollTask.clickListener.dialogListener.login, AgentVerification.class));
        } else if (AppConstants.otpStatus.equals("failed")) {
            Login.cancelTimer(pollTask.clickListener.dialogListener.login);
        }
    }
}
