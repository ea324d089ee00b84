package com.renlavia.prumobiv2ug;

import android.os.Bundle;

import j.b.k.j_2;

/**
 * Screen that only shows the email verification layout.
 */
public class VerifyEmail extends j_2 {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_email);
    }
}
