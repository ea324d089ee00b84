package com.renlavia.prumobiv2ug;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import app.account.DataManager;
import net.NetConstants;

import app.calculator.ui.r0;

/**
 * Edusave definitions screen; its only state is the logged view event.
 */
public class EdisaveDefinitions extends r0 {

    public DataManager appHelper;

    /**
     * Clears NetConstants.productType on back; super.onBackPressed is not called.
     */
    @Override
    public void onBackPressed() {
        f.a();
        NetConstants.productType = "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edusave_definitions);
        Toolbar t = findViewById(R.id.toolbar);
        u(t);
        if(r() != null)
            r().n(false);

        appHelper = new DataManager(EdisaveDefinitions.this);

        appHelper.saveUserAction("Product Definitions", "PruEdusave", "Reviewed Pru Edusave Product Definitions", "", "", "", "");
    }
}
