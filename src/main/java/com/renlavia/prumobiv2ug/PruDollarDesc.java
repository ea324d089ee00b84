/*
 * Shows the PruDollar product description screen and records a Product Brief action through
 * DataManager.saveUserAction each time the screen is created.
 */
package com.renlavia.prumobiv2ug;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import app.account.DataManager;
import app.calculator.ui.SessionActivity;

public class PruDollarDesc extends SessionActivity {

    public DataManager database;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pru_dollar_desc);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if(getSupportActionBar() != null) getSupportActionBar().setDisplayShowTitleEnabled(false);


        database = new DataManager(this);
        // This runs in onCreate, so rotation or any other recreation records another action.
        database.saveUserAction("Product Brief", "PruDollar", "Reviewed Pru Dollar Product Description",
                "", "", "", "");
    }

}
