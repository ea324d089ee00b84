/*
 * Shows the email verification screen by loading its layout; no other logic runs here.
 */
package com.renlavia.prumobiv2ug;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class VerifyEmail extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_email);
    }
}
