package com.renlavia.prumobiv2ug;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import app.account.DataManager;
import app.calculator.ui.BaseActivity;

public class LifeSaverGeneralConditions extends BaseActivity {
    public DataManager api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life_saver_general_conditions);
        Toolbar toolbar = findViewById (R.id.toolbar);
        u(toolbar);
        if (r () != null) {
            r ().n (false);
        }
        api = new DataManager(this);
        api.logActivity("General Conditions", "PruLifesaver", "Reviewed Pru Lifesaver General Conditions", "", "", "", "");
    }
}
