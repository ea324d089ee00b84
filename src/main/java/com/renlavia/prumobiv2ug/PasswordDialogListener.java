/*
 * Holds the sign-up dialog, its three input fields, its root view and the owning Login. Once the
 * dialog is shown, it installs PasswordSaveClickListener on the positive button, and that listener
 * reaches all of this state through this object.
 */
package com.renlavia.prumobiv2ug;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

public class PasswordDialogListener implements DialogInterface.OnShowListener {
    public final Login login;
    public final AlertDialog dialog;
    public final EditText newPasswordField;
    public final EditText confirmPasswordField;
    public final EditText agentField;
    public final View dialogView;

    public PasswordDialogListener(Login login, AlertDialog dialog, EditText newPasswordField, EditText confirmPasswordField, EditText agentField, View dialogView) {
        this.login = login;
        this.dialog = dialog;
        this.newPasswordField = newPasswordField;
        this.confirmPasswordField = confirmPasswordField;
        this.agentField = agentField;
        this.dialogView = dialogView;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // getButton only returns the button after the dialog has been shown, which is why this
        // runs in onShow. Replacing the listener on the button itself stops the automatic dismiss,
        // so the dialog stays open when input is rejected.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new PasswordSaveClickListener(this));
    }
}
