/*
 * Session screen that shows the product definitions layout under a toolbar with its title hidden,
 * and logs one user action through DataManager each time it is created. Leaving with Back also
 * clears the shared selected product.
 */
package com.renlavia.prumobiv2ug;

import app.net.AppPrefs;
import app.account.DataManager;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import app.calculator.ui.SessionActivity;

public class LifeSaverDefinitions extends SessionActivity {
    public DataManager api;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Cleared after the base back handling, so whatever reads AppPrefs.selectedProduct next
        // finds an empty selection.
        AppPrefs.selectedProduct = "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lifesaver_definitions);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        api = new DataManager(this);
        api.saveUserAction("Product Definitions", "PruLifesaver", "Reviewed Pru Lifesaver Product Definitions", "", "", "", "");
    }
}
