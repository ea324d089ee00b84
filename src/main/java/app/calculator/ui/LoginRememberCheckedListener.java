/*
 * Mirrors the keep-logged-in checkbox into the login screen's keepLoggedIn flag on every check
 * change.
 */
package app.calculator.ui;

import android.widget.CompoundButton;

import com.renlavia.prumobiv2ug.Login;

public class LoginRememberCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final Login login;

    public LoginRememberCheckedListener(Login login) {
        this.login = login;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The checkbox is read directly, so the flag matches its current state rather than the
        // event argument.
        if (login.keepLoggedCheckBox.isChecked()) {
            login.keepLoggedIn = true;
        } else {
            login.keepLoggedIn = false;
        }
    }
}
