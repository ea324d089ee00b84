/*
 * Timer task that on each tick moves the OTP check onto the Login activity's UI thread, because
 * Timer runs it on its own background thread while the check starts activities.
 */
package com.renlavia.prumobiv2ug;

import java.util.TimerTask;

public class OtpPollTask extends TimerTask {
    public final PasswordSaveClickListener clickListener;

    public OtpPollTask(PasswordSaveClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        clickListener.dialogListener.login.runOnUiThread(new OtpPollRunnable(this));
    }
}
