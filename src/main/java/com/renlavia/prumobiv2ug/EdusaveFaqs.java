/*
 * Shows the plan FAQ layout under a toolbar with its title hidden, and logs a "FAQs" user action
 * through DataManager.
 */
package com.renlavia.prumobiv2ug;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import app.account.DataManager;

import app.calculator.ui.SessionActivity;

public class EdusaveFaqs extends SessionActivity {

    public DataManager appHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edusave_faqs);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if(getSupportActionBar() != null)
            getSupportActionBar().setDisplayShowTitleEnabled(false);

        appHelper = new DataManager(EdusaveFaqs.this);

        // Logged in onCreate, so each recreation of the activity records the action again.
        appHelper.saveUserAction("FAQs", "PruEdusave", "Reviewed Pru Edusave FAQs", "", "", "", "");
    }
}
