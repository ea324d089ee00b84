/*
 * Session screen that shows the FAQs layout under a title-less toolbar and logs a "FAQs" user
 * action through DataManager whenever it is created.
 */
package com.renlavia.prumobiv2ug;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import app.account.DataManager;
import app.calculator.ui.SessionActivity;

public class LifeSaverFaqs extends SessionActivity {
    public DataManager api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life_saver_faqs);
        Toolbar toolbar = findViewById (R.id.toolbar);
        setSupportActionBar (toolbar);
        if (getSupportActionBar () != null) {
            getSupportActionBar ().setDisplayShowTitleEnabled (false);
        }
        api = new DataManager(this);
        // The trailing empty strings fill the remaining saveUserAction arguments, for which this
        // screen has no values.
        api.saveUserAction("FAQs", "PruLifesaver", "Reviewed Pru Lifesaver FAQs", "", "", "", "");
    }
}
