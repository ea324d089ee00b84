package com.renlavia.prumobiv2ug;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import app.account.DataManager;
import app.calculator.ui.BaseActivity;

public class LifeSaverFaqs extends BaseActivity {
    public DataManager api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life_saver_faqs);
        Toolbar toolbar = findViewById (R.id.toolbar);
        u (toolbar);
        if (r () != null) {
            r ().n (false);
        }
        api = new DataManager(this);
        api.logActivity("FAQs", "PruLifesaver", "Reviewed Pru Lifesaver FAQs", "", "", "", "");
    }
}
