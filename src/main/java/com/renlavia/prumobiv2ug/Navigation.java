/*
 * Hosts the main screen: a card-styled navigation drawer that swaps ProductsFragment or
 * AboutUsFragment into the frame container, plus session bookkeeping in the local database.
 * onCreate builds the toolbar, drawer and first products screen, then creates the DataManager that
 * insertUserLog and closeUserLog need, so those only work after it. Permission handling runs in a
 * loop: requestMissingPermissions asks for what is missing, and onRequestPermissionsResult either
 * creates the storage folder or shows a dialog whose Allow button calls checkPermissions again.
 * onResume and onPause switch PruMobiApplication.syncEnabled on and off, and onPause also cancels
 * its sync timer.
 */
package com.renlavia.prumobiv2ug;

import android.Manifest;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.galdalio.drawercardbehaviour.CardDrawerLayout;

import app.account.AppConstants;
import app.account.DataManager;
import app.calculator.ui.CancelDialogListener;
import app.calculator.ui.NavigationExitListener;
import app.calculator.ui.SessionActivity;
import app.ui2.AboutUsFragment;
import app.ui2.ProductsFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Navigation extends SessionActivity implements NavigationView.OnNavigationItemSelectedListener
{
    //DB stuff
    public DataManager database;

    //Storage folder
    public File storageDir;

    //Drawer layout
    public CardDrawerLayout drawerLayout;

    //Permissions
    public String[] requiredPermissions = new String[]{ Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE };
    /**
     * Passed to requestPermissions; onRequestPermissionsResult handles only results carrying this
     * code and ignores any other.
     */
    public static final int RequestPermissionCode = 11111;
    /**
     * Subfolder name that createStorageFolder places inside the app's internal files directory.
     */
    public String storageFolderName = "PruMobiFiles";

    /**
     * Replaces whatever fragment is in the frame container, so only one drawer screen shows at a
     * time. Nothing is added to the back stack, so Back reaches onBackPressed instead of the
     * previous screen.
     */
    public void showFragment(Fragment fragment)
    {
        getSupportFragmentManager().beginTransaction().replace(R.id.frame, fragment).commit();
    }

    /**
     * Shows the fragment of the drawer item that was picked, then closes the drawer.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.nav_products:
                showFragment(new ProductsFragment());
                break;
            case R.id.nav_about:
                showFragment(new AboutUsFragment());
                break;
        }
        // An item id that matches neither case still closes the drawer and is reported as handled.
        drawerLayout.closeDrawer(Gravity.START);
        return true;
    }

    /**
     * Builds, shows and returns the dialog so the caller can dismiss it later. With cancelable
     * false the user has to press one of the two buttons; the permission dialogs pass an empty
     * title.
     */
    public final AlertDialog showDialog(String title, String message, String positiveText,
                           DialogInterface.OnClickListener positiveClick, String negativeText,
                           DialogInterface.OnClickListener negativeClick, boolean cancelable)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(Navigation.this);
        builder.setTitle(title);
        builder.setCancelable(cancelable);
        builder.setMessage(message);
        builder.setPositiveButton(positiveText, positiveClick);
        builder.setNegativeButton(negativeText, negativeClick);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        return alertDialog;
    }

    @Override
    public void onBackPressed()
    {
        // Back never closes the activity directly. It asks for confirmation, and because the
        // dialog is not cancelable, tapping outside it or pressing Back again leaves it open. What
        // Yes and No do is up to NavigationExitListener and CancelDialogListener.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.app_name);
        builder.setIcon(R.mipmap.prumobiug);
        builder.setMessage("Sure to Exit PruMobi?");
        builder.setCancelable(false);

        builder.setPositiveButton("Yes", new NavigationExitListener(this));
        builder.setNegativeButton("No", new CancelDialogListener(this));
        builder.create().show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The theme has to be set before super.onCreate and setContentView, or the layout would be
        // inflated with the manifest theme.
        setTheme(R.style.AppTheme_NoActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Hides the toolbar title text; getSupportActionBar is checked because it can return null.
        if(getSupportActionBar() != null) getSupportActionBar().setDisplayShowTitleEnabled(false);

        drawerLayout = findViewById(R.id.drawer_layout);
        // Links the toolbar's drawer icon to the drawer; the two strings describe the open and
        // closed states for accessibility.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        // Card settings of the start drawer, created on first use
        int offsetGravity = drawerLayout.absoluteGravity(Gravity.START);
        // All four lookups below use the START key, so they share one settings object. The first
        // creates it and the rest reuse it, which means later writes to scrimColor and
        // drawerElevation override earlier ones.
        CardDrawerLayout.CardStyle offsetSettings;
        // Finds the START card style in the layout's map, or creates and registers one, so the
        // blocks below all find this same object.
        if (!drawerLayout.cardStyles.containsKey(offsetGravity)) {
            offsetSettings = drawerLayout.new CardStyle();
            drawerLayout.cardStyles.put(offsetGravity, offsetSettings);
        } else {
            offsetSettings = drawerLayout.cardStyles.get(offsetGravity);
        }
        offsetSettings.offsetFactor = 0.9f;
        offsetSettings.scrimColor = Color.TRANSPARENT;
        offsetSettings.drawerElevation = 0f;

        int radiusGravity = drawerLayout.absoluteGravity(Gravity.START);
        CardDrawerLayout.CardStyle radiusSettings;
        if (!drawerLayout.cardStyles.containsKey(radiusGravity)) {
            radiusSettings = drawerLayout.new CardStyle();
            drawerLayout.cardStyles.put(radiusGravity, radiusSettings);
        } else {
            radiusSettings = drawerLayout.cardStyles.get(radiusGravity);
        }
        radiusSettings.radius = 25f;

        int elevationGravity = drawerLayout.absoluteGravity(Gravity.START);
        CardDrawerLayout.CardStyle elevationSettings;
        if (!drawerLayout.cardStyles.containsKey(elevationGravity)) {
            elevationSettings = drawerLayout.new CardStyle();
            drawerLayout.cardStyles.put(elevationGravity, elevationSettings);
        } else {
            elevationSettings = drawerLayout.cardStyles.get(elevationGravity);
        }
        elevationSettings.scrimColor = Color.TRANSPARENT;
        elevationSettings.drawerElevation = 0f;
        elevationSettings.cardElevation = 25f;

        NavigationView navigationView = findViewById(R.id.nav_view);

        int scrimGravity = drawerLayout.absoluteGravity(Gravity.START);
        CardDrawerLayout.CardStyle scrimSettings;
        if (!drawerLayout.cardStyles.containsKey(scrimGravity)) {
            scrimSettings = drawerLayout.new CardStyle();
            drawerLayout.cardStyles.put(scrimGravity, scrimSettings);
        } else {
            scrimSettings = drawerLayout.cardStyles.get(scrimGravity);
        }
        // After this write the single START style holds offsetFactor 0.9, radius 25, cardElevation
        // 25, drawerElevation 0 and a transparent scrim. The repeated scrim and elevation writes
        // set the same values, so their order does not change the result.
        scrimSettings.scrimColor = Color.TRANSPARENT;

        // Sync the toggle indicator with the drawer state
        toggle.syncState();

        navigationView.setNavigationItemSelectedListener(this);
        // The drawer starts closed, and products is the first screen shown.
        drawerLayout.closeDrawer(Gravity.START);

        showFragment(new ProductsFragment());

        //DB stuff
        database = new DataManager(this);

        //Permissions
        if (checkPermissions(this)) { createStorageFolder(); }

        //Log this session activity if user is an agent
        if (AppConstants.userRole.equals("Agent")) insertUserLog(userLogsTable);
        // Cleared for every role, after the optional Agent log has been written. userRole must be
        // non-null by this point, since equals is called on it.
        AppConstants.sessionText = "";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sync is allowed only while this screen is in the foreground; onPause turns the flag off
        // and cancels the timer.
        PruMobiApplication.syncEnabled = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        PruMobiApplication.syncEnabled = false;
        PruMobiApplication.cancelSyncTimer();
    }

    /**
     * Closes every Active log, then opens a new Active log numbered from cur_log_count. On success
     * it stores the new id in AppConstants.currentLogId. If the insert fails or throws
     * SQLiteFullException, it shows an error and finishes the activity.
     */
    public final void insertUserLog(String userLogsTable)
    {
        // The four tables are ensured before getRowCount and the queries, so a fresh install does
        // not query missing tables.
        database.ensureTable(userLogsTable);
        database.ensureTable(userActionsTable);
        database.ensureTable(appleadsTable);
        database.ensureTable(quoteHistoryTable);

        //First close off any previous logs!
        SQLiteDatabase db = null;
        // The row count check skips the Active query when the log table is empty, for example on
        // first use.
        if(database.dbHelper.getRowCount(userLogsTable) != 0)
        {
            Cursor previousLogs = database.dbHelper.queryUserRecords(
                    userLogsTable, "log_status", "", "Active", 0);

            if (previousLogs.getCount() != 0)
            {
                db = database.dbHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("log_status", "Inactive");
                // Switches every Active row to Inactive in one statement. When this succeeds, the
                // row inserted below is the only Active one.
                try{ db.update("userlogs", values, "log_status ='Active'", null); }
                catch (SQLiteFullException e){}
            }
            previousLogs.close();
        }

        //Now insert current log
        String logDate = database.currentTimestamp();
        int newId = 0;

        database.ensureTable("cur_log_count");
        SQLiteDatabase dbWrite = database.dbHelper.getWritableDatabase();
        // Reads the newest counter row (highest id). curId stays 0 when cur_log_count has no rows.
        Cursor csr = dbWrite.rawQuery("SELECT * FROM cur_log_count ORDER BY id DESC LIMIT 1", null);

        int curId = 0;
        if(csr.getCount() != 0)
        {
            csr.moveToFirst();
            curId = csr.getInt(csr.getColumnIndex("count"));
        }
        csr.close();

        //Save new user log
        if(database.dbHelper.updateLogCount("Add"))
        {
            // newId is the stored count plus one only when updateLogCount reports success, so a
            // stored count of 7 gives log_id 8. If the update fails, newId stays 0 and the log is
            // saved with log_id 0.
            curId++;
            newId = curId;
        }

        db = database.dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("log_id", newId);
        values.put("log_date", logDate);
        values.put("log_status", "Active");

        // saved turns false when the insert fails (-1) or throws SQLiteFullException. In that case
        // currentLogId keeps its previous value.
        boolean saved = true;
        try{ saved = db.insert("userlogs", null, values) != -1; }
        catch (SQLiteFullException e){ saved = false; }
        if(saved) AppConstants.currentLogId = newId;

        if(!saved)
        {
            // Html.fromHtml turns the markup into bold red text for the toast. The activity
            // finishes right after, so the message appears over whatever screen comes next.
            Toast.makeText(getApplicationContext(),
                    Html.fromHtml("<font color='#d52b1e'><b>Application Error! Please Re-start!!</b></font>"),
                    Toast.LENGTH_LONG).show();
            Navigation.this.finish();
        }
    }

    /**
     * Marks the latest log as logged out, skipping that step when getLastLogId returns 0 or less.
     * It then closes dbHelper in every case.
     */
    public final void closeUserLog()
    {
        //First close off any previous log!
        database.ensureTable(userLogsTable);

        int previousLogId = database.getLastLogId();
        if(previousLogId > 0) database.markUserLoggedOut(previousLogId);

        database.dbHelper.close();
    }

    //Permission res
    public static boolean checkPermissions(Navigation activity)
    {
        // Returns true only when every required permission is already granted. On false a request
        // has been started and its answer comes later to onRequestPermissionsResult, so the caller
        // cannot assume the storage folder exists yet.
        return activity.requestMissingPermissions();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, final int[] grantResults) {
        switch (requestCode)
        {
            case RequestPermissionCode:
                // Only denied permissions are collected. A result with no denials counts as full
                // success and creates the storage folder, and that includes an empty grant array.
                HashMap<String, Integer> permissionResults = new HashMap<>();
                int deniedCount = 0;

                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        //add Permission name and Permission status value to HashMap
                        permissionResults.put(permissions[i], grantResults[i]);
                        deniedCount++;
                    }
                }

                if (deniedCount == 0 ) { createStorageFolder(); break; }
                else {

                    // Entries are visited in HashMap order. A permission that can still be asked
                    // for shows the Allow/Deny dialog and the loop goes on; a blocked one shows
                    // the Settings dialog and returns at once.
                    for (Map.Entry<String, Integer> entry : permissionResults.entrySet()) {
                        String permissionName = entry.getKey();

                        // shouldShowRequestPermissionRationale is false for a denied permission
                        // once the user has chosen not to be asked again, and then only the system
                        // settings page can grant it.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissionName)) {
                            //Show permissions explanation dialog
                            DialogInterface.OnClickListener allow = new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                            dialog.dismiss();
                                            // Allow runs the whole request again, which asks for
                                            // every permission still missing, not only this one.
                                            checkPermissions(Navigation.this);
                                        } };

                            DialogInterface.OnClickListener deny = new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                            dialog.dismiss();
                                            Navigation.this.finish();
                                        } };

                            showDialog("", "PruMobi requires All Permissions for Basic Functionalities to Work!",
                                    "Allow", allow, "DENY", deny, false);
                        } else {
                            //Permission results have been set to not ask again
                            DialogInterface.OnClickListener gotoPermissions = new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                            dialog.dismiss();
                                            // Opens this app's page in system settings; the
                                            // activity finishes straight after starting it.
                                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                    Uri.fromParts("package", getPackageName(), null));
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                            Navigation.this.finish();
                                            }};

                            DialogInterface.OnClickListener exit = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                            dialog.dismiss();
                                            Navigation.this.finish();
                                    }};

                            showDialog("", "PruMobi will not work Without All Required Permissions. Allow All Permissions" +
                                   " at [Settings] > [Permissions]", "Open Settings", gotoPermissions, "Exit App", exit, false);
                            return;
                        }
                    }
                }
                break;
        }
    }

    /**
     * Collects each required permission that is not yet granted. For example, if INTERNET is
     * granted and the two network-state permissions are not, only those two are requested and
     * false is returned.
     */
    public final boolean requestMissingPermissions()
    {
        List<String> missingPermissions = new ArrayList<>();

        for (String permission: this.requiredPermissions)
        {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
            {
                missingPermissions.add(permission);
            }
        }

        if (!missingPermissions.isEmpty())
        {
            // Request the missing permissions
            ActivityCompat.requestPermissions(
                    this,
                    missingPermissions.toArray(new String[missingPermissions.size()]),
                    RequestPermissionCode);
            return false;
        }
        else return true;
    }

    /**
     * Creates the folder only when it is absent and reuses an existing one. storageDir is assigned
     * either way, so its path is set once this runs.
     */
    public final void createStorageFolder()
    {
        // Get accessor to the back-end directory
        storageDir = new File(getApplicationContext().getFilesDir(), storageFolderName);

        if (!storageDir.exists())
        {
            try {
                // mkdir creates a single level, which is enough here because the app's files
                // directory is the parent.
                storageDir.mkdir();  // Ensure storage folder exists, or create
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("Storage Folder", "Creating folder failed");
            }
        }
    }
}
