/*
 * User-type chooser shown with an animated title and button bar. On creation it starts an
 * asynchronous Play update check. Depending on the update-monitor state, it either wipes the saved
 * agent prefs or loads the saved agent number, mobile, name and verification flag. Taps on the
 * agent, FSC or other entries set AppConstants.userType and route to Login or straight to
 * Navigation, based on what was loaded.
 */
package com.renlavia.prumobiv2ug;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;

import app.account.AppConstants;
import app.account.DataManager;
import app.calculator.ui.UpdateListener;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    public LinearLayout agentLoginLayout, fscLoginLayout, otherLoginLayout;
    public ImageButton agentLoginIcon, fscLoginIcon, otherLoginIcon;
    public String packageName;
    public DataManager api;
    public SharedPreferences agentInfoPrefs;
    public String agentNo;
    public String agentMobile;
    public String agentName;
    /**
     * Stays 0 when the update-monitor state is 0 or nothing was saved, which sends every agent and
     * FSC tap to Login.
     */
    public int agentVerified;
    public SharedPreferences agentAuthPrefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chose_user);
        agentLoginLayout = findViewById(R.id.agentlogin);
        agentLoginIcon = findViewById(R.id.agentlogin_icon);
        fscLoginLayout = findViewById(R.id.fsclogin);
        fscLoginIcon = findViewById(R.id.fsclogin_icon);
        otherLoginLayout = findViewById(R.id.otherlogin);
        otherLoginIcon = findViewById(R.id.otherlogin_icon);

        agentLoginLayout.setOnClickListener(this);
        agentLoginIcon.setOnClickListener(this);
        fscLoginLayout.setOnClickListener(this);
        fscLoginIcon.setOnClickListener(this);
        otherLoginLayout.setOnClickListener(this);
        otherLoginIcon.setOnClickListener(this);

        animText();

        packageName = getPackageName();
        api = new DataManager(this);

        //check app update
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(this);
        // The check is asynchronous; UpdateListener runs only if the info request succeeds, and a
        // failed request is not handled here.
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        //register listener
        appUpdateInfoTask.addOnSuccessListener(new UpdateListener(this));

        //load saved agent info
        int sdkInt = Build.VERSION.SDK_INT;
        // API 23 and above read this flag from DataManager's encrypted prefs, older versions from
        // plain private prefs.
        SharedPreferences updateMonitorPrefs = sdkInt >= Build.VERSION_CODES.M
                ? api.getEncryptedPrefs("updateone_monitor")
                : getSharedPreferences("updateone_monitor", MODE_PRIVATE);
        // A state of 0, which includes a missing key, clears the three plain preference files with
        // these names and leaves agentNo null and agentVerified 0.
        if (updateMonitorPrefs.getInt("state", 0) == 0) {
            getSharedPreferences("AgentInfo", MODE_PRIVATE).edit().clear().apply();
            getSharedPreferences("AgentAuthCode", MODE_PRIVATE).edit().clear().apply();
            getSharedPreferences("PasswordReset", MODE_PRIVATE).edit().clear().apply();
        } else {
            if (sdkInt >= Build.VERSION_CODES.M) {
                agentInfoPrefs = api.getEncryptedPrefs("AgentInfo");
                agentAuthPrefs = api.getEncryptedPrefs("AgentAuthCode");
                agentNo = agentInfoPrefs.getString("agent_no", null);
                agentMobile = agentInfoPrefs.getString("agent_mobile", null);
            } else {
                agentInfoPrefs = getSharedPreferences("AgentInfo", MODE_PRIVATE);
                agentAuthPrefs = getSharedPreferences("AgentAuthCode", MODE_PRIVATE);
                // Below API 23 the stored number and mobile go through api.decrypt with this key,
                // while agent_name is read as stored on both paths.
                agentNo = api.decrypt(agentInfoPrefs.getString("agent_no", null), "YOUR_SECRET_KEY");
                agentMobile = api.decrypt(agentInfoPrefs.getString("agent_mobile", null), "YOUR_SECRET_KEY");
            }
            agentName = agentInfoPrefs.getString("agent_name", null);
            agentVerified = agentInfoPrefs.getInt("agent_verified", 0);
            agentAuthPrefs.getInt("Verified", 0);
        }
    }

    private void animText() {
        YoYo.with(Techniques.ZoomInDown).duration(1500).delay(200).playOn(findViewById(R.id.apptitletext));
        YoYo.with(Techniques.ZoomInDown).duration(1500).delay(200).playOn(findViewById(R.id.appnavbtnsbar));
    }

    @Override
    public void onClick(View v) {
        // Agent and FSC taps share the same routing and differ only in the userType they set; both
        // record loginType as "Agent".
        if (v == agentLoginLayout || v == agentLoginIcon) {
            AppConstants.userType = "Agent";
            Intent intent;
            // A saved session is used only when agent_verified is above 0 and a number was saved;
            // otherwise the user must log in.
            if (agentVerified > 0) {
                if (agentNo == null) {
                    intent = new Intent(this, Login.class);
                } else {
                    // The saved details are copied into AppConstants so the next screen can read
                    // them, and lastMessage is reset.
                    AppConstants.agentNo = agentNo;
                    AppConstants.agentName = agentName;
                    AppConstants.agentMobile = agentMobile;
                    AppConstants.lastMessage = "";
                    AppConstants.loginType = "Agent";
                    api.fetchAgentStatus(agentNo);
                    // Navigation opens only when AppConstants.loginRequired holds a value other
                    // than "yes". For example "no" skips Login, while null or "yes" sends the user
                    // there.
                    intent = AppConstants.loginRequired == null || AppConstants.loginRequired.equals("yes") ? new Intent(this, Login.class) : new Intent(this, Navigation.class);
                }
            } else {
                intent = new Intent(this, Login.class);
            }
            startActivity(intent);
        }
        if (v == fscLoginLayout || v == fscLoginIcon) {
            AppConstants.userType = "FSC";
            Intent intent;
            if (agentVerified > 0) {
                if (agentNo == null) {
                    intent = new Intent(this, Login.class);
                } else {
                    AppConstants.agentNo = agentNo;
                    AppConstants.agentName = agentName;
                    AppConstants.agentMobile = agentMobile;
                    AppConstants.lastMessage = "";
                    AppConstants.loginType = "Agent";
                    api.fetchAgentStatus(agentNo);
                    intent = AppConstants.loginRequired == null || AppConstants.loginRequired.equals("yes") ? new Intent(this, Login.class) : new Intent(this, Navigation.class);
                }
            } else {
                intent = new Intent(this, Login.class);
            }
            startActivity(intent);
        }
        if (v == otherLoginLayout || v == otherLoginIcon) {
            // Other users skip login entirely; loginType can be set after startActivity because
            // the new screen is only created after this handler returns.
            AppConstants.userType = "Other";
            startActivity(new Intent(this, Navigation.class));
            AppConstants.loginType = "Other";
        }
    }
}
