/*
 * Shows the edusave_definitions layout under a toolbar with its title hidden, logs a "Product
 * Definitions" user action through DataManager, and clears the shared product selection when the
 * user goes back.
 */
package com.renlavia.prumobiv2ug;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import app.account.DataManager;
import app.net.AppPrefs;

import app.calculator.ui.SessionActivity;

public class EdisaveDefinitions extends SessionActivity {

    public DataManager appHelper;

    /**
     * Clears AppPrefs.selectedProduct on back, after super.onBackPressed.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed has begun finishing this screen, so screens that read
        // selectedProduct later see an empty selection.
        AppPrefs.selectedProduct = "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edusave_definitions);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if(getSupportActionBar() != null)
            getSupportActionBar().setDisplayShowTitleEnabled(false);

        appHelper = new DataManager(EdisaveDefinitions.this);

        // Logged in onCreate, so each recreation of the activity records the action again.
        appHelper.saveUserAction("Product Definitions", "PruEdusave", "Reviewed Pru Edusave Product Definitions", "", "", "", "");
    }
}
