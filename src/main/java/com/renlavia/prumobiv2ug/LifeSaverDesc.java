package com.renlavia.prumobiv2ug;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import app.account.DataManager;
import app.calculator.ui.BaseActivity;

public class LifeSaverDesc extends BaseActivity {
    public DataManager api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life_saver_desc);
        Toolbar toolbar = findViewById (R.id.toolbar);
        u (toolbar);
        if (r () != null) {
            r ().n (false);
        }
        api = new DataManager(this);
        api.logActivity("Product Brief", "PruLifesaver", "Reviewed Pru Lifesaver Product Description", "", "", "", "");
    }
}
