package com.renlavia.prumobiv2ug;

import app.net.AppPrefs;
import app.account.DataManager;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import app.calculator.ui.BaseActivity;

public class LifeSaverDefinitions extends BaseActivity {
    public DataManager api;

    @Override
    public void onBackPressed() {
        f.a();
        AppPrefs.currentSection = "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lifesaver_definitions);
        Toolbar toolbar = findViewById(R.id.toolbar);
        u(toolbar);
        if (r() != null) {
            r().n(false);
        }
        api = new DataManager(this);
        api.logActivity("Product Definitions", "PruLifesaver", "Reviewed Pru Lifesaver Product Definitions", "", "", "", "");
    }
}
