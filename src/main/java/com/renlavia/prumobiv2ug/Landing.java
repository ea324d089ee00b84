/*
 * Entry screen that animates its title text and button bar on creation and sends both of its
 * buttons to the Login screen. Fullscreen mode is reapplied every time the screen resumes.
 */
package com.renlavia.prumobiv2ug;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import androidx.appcompat.app.AppCompatActivity;

public class Landing extends AppCompatActivity implements View.OnClickListener {
    public Button loginButton;
    public Button signButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing);
        signButton = findViewById(R.id.sign_landing);
        loginButton = findViewById(R.id.log_landing);
        loginButton.setOnClickListener(this);
        signButton.setOnClickListener(this);
        animText();
    }

    @Override
    public void onClick(View v) {
        // Both buttons are matched by reference and lead to the same Login screen, so sign-up has
        // no separate path here; clicks from any other view do nothing.
        if (v == loginButton || v == signButton) {
            startActivity(new Intent(this, Login.class));
        }
    }

    private void animText() {
        // Both views play the same 1500 ms zoom after a 200 ms delay, so they arrive together.
        YoYo.with(Techniques.ZoomInDown).duration(1500).delay(200).playOn(findViewById(R.id.txt));
        YoYo.with(Techniques.ZoomInDown).duration(1500).delay(200).playOn(findViewById(R.id.linear));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set in onResume rather than onCreate because the system clears this flag when the user
        // leaves the activity, so it must be restored on each return.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
