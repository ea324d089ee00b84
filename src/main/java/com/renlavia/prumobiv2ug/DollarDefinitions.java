package com.renlavia.prumobiv2ug;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.account.DataManager;
import app.net.AppPrefs;

import app.calculator.ui.SessionActivity;

/**
 * Definitions screen whose slogan and image depend on AppPrefs.selectedProduct.
 */
public class DollarDefinitions extends SessionActivity {

    public ImageView planImage;
    public TextView planSlogan;
    public DataManager appHelper;
    public String planType;

    /**
     * Clears the product type on back, after super.onBackPressed.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppPrefs.selectedProduct = "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dollar_definitions);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if(getSupportActionBar() != null)
            getSupportActionBar().setDisplayShowTitleEnabled(false);

        planImage = findViewById(R.id.planimage);
        planSlogan = findViewById(R.id.planslogan);

        planType = AppPrefs.selectedProduct;

        // selectedProduct must be non-null here. Only "Dollar", in any case, changes the slogan and
        // image; other values keep the layout defaults.
        if(planType.equalsIgnoreCase("Dollar")) {
            planSlogan.setText(R.string.protect_the_future_of_your_loved_ones_with_pru_dollar);
            planImage.setImageDrawable(getResources().getDrawable(R.drawable.prudollar));
        }

        appHelper = new DataManager(DollarDefinitions.this);

        // One view event is logged each time onCreate runs.
        appHelper.saveUserAction("Product Definitions", "PruDollar", "Reviewed Pru Dollar Product Definitions", "", "", "", "");
    }
}
