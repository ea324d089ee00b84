/*
 * Shows the plan's general-conditions layout under a toolbar with its title hidden, and logs a
 * "General Conditions" user action through DataManager.
 */
package com.renlavia.prumobiv2ug;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import app.account.DataManager;

import app.calculator.ui.SessionActivity;

public class EdusaveGeneralConditions extends SessionActivity {

    public DataManager appHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edusave_general_conditions);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if(getSupportActionBar() != null)
            getSupportActionBar().setDisplayShowTitleEnabled(false);

        appHelper = new DataManager(EdusaveGeneralConditions.this);

        // Logged in onCreate, so each recreation of the activity records the action again.
        appHelper.saveUserAction("General Conditions", "PruEdusave", "Reviewed Pru Edusave General Conditions", "", "", "", "");
    }
}
