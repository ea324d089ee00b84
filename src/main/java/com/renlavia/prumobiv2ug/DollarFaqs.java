package com.renlavia.prumobiv2ug;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import app.account.DataManager;

import app.calculator.ui.r0;

/**
 * FAQ screen for the dollar product; apart from the layout it only logs one view event.
 */
public class DollarFaqs extends r0 {

    public DataManager appHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dollar_faqs);
        Toolbar t = findViewById(R.id.toolbar);
        u(t);
        if(r() != null)
            r().n(false);

        appHelper = new DataManager(DollarFaqs.this);

        appHelper.saveUserAction("FAQs", "PruDollar", "Reviewed Pru Dollar FAQs", "", "", "", "");
    }
}
