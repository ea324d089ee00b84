/*
 * Session screen that shows the general conditions layout under a toolbar with its title hidden,
 * and logs a "General Conditions" user action through DataManager each time it is created.
 */
package com.renlavia.prumobiv2ug;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import app.account.DataManager;
import app.calculator.ui.SessionActivity;

public class LifeSaverGeneralConditions extends SessionActivity {
    public DataManager api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life_saver_general_conditions);
        Toolbar toolbar = findViewById (R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar () != null) {
            getSupportActionBar ().setDisplayShowTitleEnabled (false);
        }
        api = new DataManager(this);
        // Created in onCreate, after the layout is set, because DataManager is given this activity
        // as its context.
        api.saveUserAction("General Conditions", "PruLifesaver", "Reviewed Pru Lifesaver General Conditions", "", "", "", "");
    }
}
