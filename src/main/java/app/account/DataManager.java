/*
 * Provides the app's account-side data layer: it keeps agent identity, auth codes and
 * password-reset data in shared preferences, logs sessions and user actions in local SQLite
 * tables, and uploads those records with Volley. From API 23 preferences go through
 * getEncryptedPrefs; older devices use plain preferences and pass selected values through this
 * class's own PBKDF2/AES encrypt. Local rows act as the upload queue: saveUserAction writes a
 * Pending useractions row and stores its id in AppConstants.curActionId, saveQuoteHistory attaches
 * quote figures to that id, and the upload callbacks delete rows only after the server answers
 * success. Network outcomes come back through shared AppConstants fields and toasts, never return
 * values, because every request finishes asynchronously.
 */
package app.account;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import app.database.DatabaseHelper;
import app.net.AppPrefs;
import app.net.CryptoHelper;
import app.net.RequestQueueManager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renlavia.prumobiv2ug.Login;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance holds one Context and one DatabaseHelper; the static helpers take a DataManager
 * argument so they can reach its context, getEncryptedPrefs and encrypt.
 */
public class DataManager {
    public Context context;
    public DatabaseHelper dbHelper;
    /**
     * ensureTable matches the literal table names, so renaming these strings without changing
     * ensureTable would send ensureTable(userLogsTable) to its cur_log_count branch instead.
     */
    public String userLogsTable = "userlogs";
    public String userActionsTable = "useractions";
    /**
     * Subfolder under the app's internal files directory, created on demand by
     * getInternalStorageDir.
     */
    public String filesFolderName = "PruMobiFiles";
    public ConnectivityManager connectivityManager = null;
    public NetworkInfo networkInfo = null;
    /**
     * Read from a JVM system property when one is set, otherwise the built-in default; every
     * request path in this class except lead submission is appended to it.
     */
    public String baseUrl = System.getProperty("backend.url", "http://backend.example");
    /**
     * Lead submissions go to this separate endpoint, also overridable by system property, and not
     * to baseUrl.
     */
    public String leadsUrl = System.getProperty("leads.url", "http://203.0.113.10:8001/leads-uganda/app-leads");
    public CryptoHelper cryptoHelper;
    public Gson gson;

    /**
     * Gson is created here because encrypt and decrypt use it to serialize the salt, IV and
     * ciphertext map.
     */
    public DataManager(Context context){
        this.context = context;
        dbHelper = new DatabaseHelper(this.context);
        cryptoHelper = new CryptoHelper();
        gson = new Gson();
    }

    /**
     * True only when an active network exists and reports itself connected; it says nothing about
     * whether the backend answers, so requests can still end in their error listeners.
     */
    public final boolean isNetworkAvailable(){
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public final String currentTimestamp(){
        // Uses the device's default time zone, 24-hour clock and second precision; the fixed-width
        // text goes into action_time and logout_time, so within one time zone those columns sort
        // as strings in time order.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date());
    }

    /**
     * Shows msg as a long toast rendered as bold red HTML; it uses the context argument, not the
     * field, so callers can pass their own Activity.
     */
    public void showMessage(Context context, String msg){
        Toast.makeText(context, Html.fromHtml("<font color='#d52b1e'><b>"+msg+"</b></font>"), Toast.LENGTH_LONG).show();
    }

    /**
     * Returns preferences encrypted with a master key kept in the Android keystore; an empty or
     * null name returns null without touching storage. If creating the key or the encrypted store
     * throws, it falls back to the ordinary private preferences of the same name, so values
     * written then are stored unencrypted.
     */
    public SharedPreferences getEncryptedPrefs(String prefsName){
        SharedPreferences sharedPreferences = null;

        try{
            if(!TextUtils.isEmpty(prefsName)){
                // getOrCreate creates the AES-256-GCM master key only when it does not exist yet,
                // so repeated calls reuse one key under the same alias.
                String masterKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC);

                // Key names are encrypted with deterministic AES-SIV so lookups by name still
                // work, while values use AES-GCM.
                sharedPreferences = EncryptedSharedPreferences.create(prefsName, masterKeyAlias, context,
                        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
            }
        }catch (GeneralSecurityException | IOException e) {
            e.printStackTrace();
            sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }

        return sharedPreferences;
    }

    /**
     * Writes the agent profile into the AgentInfo store; each empty or null argument is skipped
     * and keeps its old value, so callers can update single fields. agent_verified is set to 1
     * only together with a non-empty agent number.
     */
    public static void saveAgentInfo(DataManager dataManager, String agentNo, String agentName, String agentTeam, String agentMobile){
        SharedPreferences sharedPreferences;

        // From API 23 the whole store is encrypted; on older devices plain preferences are used
        // and only the agent number and mobile go through encrypt, while name and team are stored
        // as plain text.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            sharedPreferences = dataManager.getEncryptedPrefs("AgentInfo");
            SharedPreferences.Editor editor = sharedPreferences.edit();

            if(!TextUtils.isEmpty(agentNo)){
                editor.putString("agent_no", agentNo);
                editor.putInt("agent_verified", 1);
            }

            if(!TextUtils.isEmpty(agentName)){
                editor.putString("agent_name", agentName);
            }

            if(!TextUtils.isEmpty(agentTeam)){
                editor.putString("agent_team", agentTeam);
            }

            if(!TextUtils.isEmpty(agentMobile)){
                editor.putString("agent_mobile", agentMobile);
            }

            editor.apply();
        }else{
            SharedPreferences.Editor editor = dataManager.context.getSharedPreferences("AgentInfo", Context.MODE_PRIVATE).edit();

            if(!TextUtils.isEmpty(agentNo)){
                // encrypt draws a fresh salt and IV each call, so saving the same number twice
                // stores different strings; readers must decrypt with the same secret rather than
                // compare stored values.
                editor.putString("agent_no", dataManager.encrypt(agentNo, "YOUR_SECRET_KEY"));
                editor.putInt("agent_verified", 1);
            }

            if(!TextUtils.isEmpty(agentName)){
                editor.putString("agent_name", agentName);
            }

            if(!TextUtils.isEmpty(agentTeam)){
                editor.putString("agent_team", agentTeam);
            }

            if(!TextUtils.isEmpty(agentMobile)){
                editor.putString("agent_mobile", dataManager.encrypt(agentMobile, "YOUR_SECRET_KEY"));
            }

            editor.apply();
        }
    }

    /**
     * Stores agent number, password and auth code under AgentAuthCode and resets Verified to 0, so
     * every new code starts unverified. A non-empty authCheck is used as a key name and set to 1.
     */
    public static boolean saveAgentAuthCode(DataManager dataManager, String agentNo, String agentPass, String authCode, int verificationStatus, String authCheck){
        SharedPreferences sharedPreferences;
        boolean resValid = false;

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            sharedPreferences = dataManager.getEncryptedPrefs("AgentAuthCode");
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("AuthNumber", authCode);
            editor.putString("AgentNumber", agentNo);
            editor.putString("AgentPass", agentPass);
            editor.putInt("Verified", 0);

            if(!TextUtils.isEmpty(authCheck)){
                editor.putInt(authCheck, 1);
            }

            editor.apply();

            // On API 23 and above success is reported unconditionally once apply is queued; apply
            // writes to disk asynchronously and reports no errors.
            resValid = true;
        }else{
            SharedPreferences.Editor editor = dataManager.context.getSharedPreferences("AgentAuthCode", Context.MODE_PRIVATE).edit();
            String eAuthCode = dataManager.encrypt(authCode, "YOUR_SECRET_KEY");
            String eAgentNo = dataManager.encrypt(agentNo, "YOUR_SECRET_KEY");
            String eAgentPass = dataManager.encrypt(agentPass, "YOUR_SECRET_KEY");
            editor.putString("AuthNumber", eAuthCode);
            editor.putString("AgentNumber", eAgentNo);
            editor.putString("AgentPass", eAgentPass);
            editor.putInt("Verified", 0);

            if(!TextUtils.isEmpty(authCheck)){
                editor.putInt(authCheck, 1);
            }

            editor.apply();

            // encrypt returns null only for an empty value or secret, so this test in effect
            // requires all three inputs to be non-empty. The entries are written before the test,
            // and putString with null acts as remove, so a false result leaves those keys deleted.
            if(eAuthCode != null && eAgentNo != null && eAgentPass != null){
                resValid = true;
            }
        }

        return resValid;
    }

    /**
     * Mirrors saveAgentAuthCode for the PasswordReset store: saves reset code, agent number and
     * new password, sets resetVerified to 0 and reset_pass_otp_sent to 1. Example: below API 23
     * with an empty resetNo, the resetNumber key is removed and the method returns false; from API
     * 23 it returns true regardless.
     */
    public static boolean savePasswordReset(DataManager dataManager, String agentNo, String agentPass, String resetNo, int verificationStatus){
        SharedPreferences sharedPreferences;
        boolean resValid = false;

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            sharedPreferences = dataManager.getEncryptedPrefs("PasswordReset");
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("resetNumber", resetNo);
            editor.putString("AgentNumber", agentNo);
            editor.putString("resetPass", agentPass);
            editor.putInt("resetVerified", 0);
            editor.putInt("reset_pass_otp_sent", 1);
            editor.apply();

            resValid = true;
        }else{
            SharedPreferences.Editor editor = dataManager.context.getSharedPreferences("PasswordReset", Context.MODE_PRIVATE).edit();
            String eResetNo = dataManager.encrypt(resetNo, "YOUR_SECRET_KEY");
            String eAgentNo = dataManager.encrypt(agentNo, "YOUR_SECRET_KEY");
            String eAgentPass = dataManager.encrypt(agentPass, "YOUR_SECRET_KEY");
            editor.putString("resetNumber", eResetNo);
            editor.putString("AgentNumber", eAgentNo);
            editor.putString("resetPass", eAgentPass);
            editor.putInt("resetVerified", 0);
            editor.putInt("reset_pass_otp_sent", 1);
            editor.apply();

            if(eResetNo != null && eAgentNo != null && eAgentPass != null){
                resValid = true;
            }
        }

        return resValid;
    }

    /**
     * Only the exact event name "update one" is recognized; it maps to the updateone_monitor
     * store, where state is set to 1. Any other name, or null, leaves prefName null and nothing is
     * written.
     */
    public static void markUpdateOneMonitor(DataManager dataManager, String eventName){
        String prefName = null;

        if(!TextUtils.isEmpty(eventName)){
            prefName = (eventName.equals("update one")) ? "updateone_monitor" : null;

            if(!TextUtils.isEmpty(prefName)){
                SharedPreferences sharedPreferences;

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    sharedPreferences = dataManager.getEncryptedPrefs(prefName);
                }else{
                    sharedPreferences = dataManager.context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
                }

                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("state", 1);
                editor.apply();
            }
        }
    }

    /**
     * Removes every key in the named store with commit, which writes synchronously before
     * returning, so a process kill right afterwards, as in fetchAgentStatus, cannot lose the
     * clear. On API 23 and above the name must be non-empty, since getEncryptedPrefs returns null
     * for an empty name.
     */
    public static void clearPreferences(DataManager dataManager, String prefName){
        SharedPreferences sharedPreferences;

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            sharedPreferences = dataManager.getEncryptedPrefs(prefName);
        }else{
            sharedPreferences = dataManager.context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        }

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear().commit();
    }

    /**
     * Posts agent_no and otp as JSON and reports the outcome only through
     * AppConstants.verifyOtpStatus, set to failed or success when the reply arrives, plus a toast
     * on failure. The method returns before that, and the static field is not reset here, so a
     * value from an earlier call stays visible until the new reply lands.
     */
    public void verifyOtp(String otp, String agentNo){
        String url = baseUrl+"/agentsinfo/verify-otp";

        // Empty inputs fail at once without a request, setting the status synchronously.
        if(TextUtils.isEmpty(otp) || TextUtils.isEmpty(agentNo)){
            AppConstants.verifyOtpStatus = "failed";
            showMessage(context, "OTP code & agent number can not be empty!");
        }else{
            try{
                JSONObject postData = new JSONObject();
                postData.put("agent_no", agentNo);
                postData.put("otp", otp);

                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, postData, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try{
                            boolean success = response.getBoolean("success");
                            String message = response.getString("message");

                            // On a reported failure the server's own message is shown to the user
                            // verbatim.
                            if(!success){
                                AppConstants.verifyOtpStatus = "failed";
                                showMessage(context, message);
                            }else{
                                // The monitor flag is written before the status turns success, and
                                // apply updates the in-memory preferences immediately, so code
                                // that sees success finds updateone_monitor state already 1.
                                markUpdateOneMonitor(DataManager.this, "update one");
                                AppConstants.verifyOtpStatus = "success";
                            }
                        }catch(JSONException e){
                            // A reply missing success or message throws here and counts as
                            // failure, with the exception text shown as the toast.
                            e.printStackTrace();
                            AppConstants.verifyOtpStatus = "failed";
                            showMessage(context, e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();

                        // getErrorMessage turns the Volley error into text that is used as the log
                        // tag; the user only sees a generic message.
                        String errTag = AppPrefs.getErrorMessage(error, context);
                        Log.i(errTag, "DataManagement");

                        AppConstants.verifyOtpStatus = "failed";
                        showMessage(context, "An error occurred!");
                    }
                }){
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        HashMap<String, String> headers = new HashMap<>();
                        headers.put("Content-Type", "application/json");

                        return headers;
                    }
                };

                // Each attempt may wait 20000 ms; Volley's default retry count is 1 and the
                // backoff multiplier 1, so the retry's timeout grows to 40000 ms and an
                // unreachable server can leave the status unset for about 60 seconds.
                jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                RequestQueueManager.getInstance(context).add(jsonObjectRequest, "This Queue");
            }catch(JSONException e){
                e.printStackTrace();
                // Reached only if building the JSON body fails; status and toast mirror the
                // network error path.
                AppConstants.verifyOtpStatus = "failed";
                showMessage(context, "An error occurred!");
            }
        }
    }

    /**
     * Asks the backend whether the agent is still known; the reply body is ignored and only an
     * HTTP 404 error causes any action. Nothing is sent without a network, so an offline device
     * never logs out through this path.
     */
    public void fetchAgentStatus(String agentNo){
        String url = baseUrl+"/agentsinfo/agent-status-ug/"+agentNo;

        if(isNetworkAvailable()){
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>(){
                    @Override
                    public void onResponse(String response){
                        // do nothing
                    }
                },
                new Response.ErrorListener(){
                    @Override
                    public void onErrorResponse(VolleyError error){
                        error.printStackTrace();

                        // A 404 ends the session and clears the stored agent info
                        if(error.networkResponse != null){
                            if(error.networkResponse.statusCode == 404){
                                // ensureTable must run first because getLastLogId queries userlogs
                                // directly and would fail if the table had never been created.
                                ensureTable(userLogsTable);

                                // 0 means userlogs is empty, so there is no session row to close.
                                int id = getLastLogId();

                                if(id > 0){
                                    markUserLoggedOut(id);
                                }

                                clearPreferences(DataManager.this, "AgentInfo");
                                // FLAG_ACTIVITY_NEW_TASK is required because the stored context
                                // may not be an Activity.
                                context.startActivity(new Intent(context, Login.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                // Killing the process and then calling System.exit drop all
                                // in-memory state, including the AppConstants statics; this is why
                                // the logout update and the commit-based clear, both synchronous,
                                // run before it.
                                android.os.Process.killProcess(android.os.Process.myPid());
                                System.exit(1);
                            }
                        }
                    }
                }
            );

            // Same 20000 ms per-attempt retry policy as the other requests.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            RequestQueueManager.getInstance(context).add(stringRequest, "This Queue");
        }
    }

    /**
     * Sends one stored user action with its quote figures to the logs endpoint. actionId, the
     * local useractions row id, is not sent; it is used only on a success reply to delete that row
     * and its quote_history rows, so a failed or unanswered upload leaves both in place.
     */
    public void uploadAgentLog(int actionId, int logId, String agentActivity, int prodId, String prodName, String action, String actTime, String clientName, String quoteName, String quoteRecipient, String sharingApp, String sharingPackage, double sumAssured, double basicPremium, double totalBenefits){
        String url = baseUrl+"/logs/agent-logs/ug";
        JSONObject postData = new JSONObject();

        try{
            // The agent number comes from AppConstants.agentNo at call time, not from the stored
            // row, so it has to be set before uploads start.
            postData.put("agent_no", AppConstants.agentNo);
            // logId goes out as log_code, which ties this action to the session record that
            // uploadLogRecord sends under the same code.
            postData.put("log_code", logId);
            postData.put("agent_activity", agentActivity);
            postData.put("ug_products_id", prodId);
            postData.put("product", prodName);
            postData.put("action", action);
            postData.put("action_time", actTime);
            postData.put("client_name", clientName);
            postData.put("quote_name", quoteName);
            postData.put("quote_recipient", quoteRecipient);
            postData.put("share_app", sharingApp);
            postData.put("app_package", sharingPackage);
            postData.put("sum_assured", sumAssured);
            postData.put("basic_premium", basicPremium);
            postData.put("total_benefits", totalBenefits);

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, postData, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try{
                        boolean success = response.getBoolean("success");

                        if(success){
                            // Deletion follows only a confirmed success; a reply with success
                            // false keeps the local rows.
                            dbHelper.deleteRowById(userActionsTable, actionId);
                            dbHelper.deleteQuoteHistory(actionId);
                        }
                    }catch(JSONException e){
                        // A reply without success lands here and is only logged, so the rows stay.
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();

                    String errTag = AppPrefs.getErrorMessage(error, context);
                    Log.i(errTag, "DataManagement");
                }
            }){
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/json");

                    return headers;
                }
            };

            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            RequestQueueManager.getInstance(context).add(jsonObjectRequest, "This Queue");
        }catch(JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Uploads one session's start and end time from userlogs; rowId is the local row id to delete
     * afterwards and logId the session code sent as log_code.
     */
    public void uploadLogRecord(int rowId, int logId, String startTime, String endTime){
        String url = baseUrl+"/logs/log-record/add/ug";
        JSONObject postData = new JSONObject();

        try{
            postData.put("agent_no", AppConstants.agentNo);
            postData.put("log_code", logId);
            postData.put("session_start", startTime);
            postData.put("session_end", endTime);

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, postData, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try{
                        boolean success = response.getBoolean("success");

                        if(success){
                            int flag = 0;
                            // Going by its column and value arguments, this looks up useractions
                            // rows with log_status Pending and log_id equal to logId; only the
                            // count is needed, so the cursor is closed at once.
                            Cursor cur = dbHelper.queryUserRecords(userActionsTable, "log_status", "log_id", "Pending", logId);
                            int count = cur.getCount();
                            cur.close();

                            // Example: with 0 pending actions left, the log count kept by
                            // DatabaseHelper is decremented and the session row is deleted only if
                            // that succeeds; with 3 pending actions left, the row is deleted and
                            // the count is left untouched.
                            if(count == 0){
                                if(dbHelper.updateLogCount("Subtract")){
                                    flag = 1;
                                }
                            }else{
                                flag = 1;
                            }

                            if(flag != 0){
                                dbHelper.deleteRowById(userLogsTable, rowId);
                            }
                        }
                    }catch(JSONException e){
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();

                    String errTag = AppPrefs.getErrorMessage(error, context);
                    Log.i(errTag, "DataManagement");
                }
            }){
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/json");

                    return headers;
                }
            };

            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            RequestQueueManager.getInstance(context).add(jsonObjectRequest, "This Queue");
        }catch(JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Creates a table only when DatabaseHelper reports it missing, and always returns true, so the
     * result carries no information. The four recognized names get their fixed schemas; every
     * other name creates cur_log_count instead.
     */
    public boolean ensureTable(String tableName){
        if(!dbHelper.tableExists(tableName)){
            if(tableName.equals("userlogs")){
                SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
                String sql = "CREATE TABLE IF NOT EXISTS userlogs(id INTEGER PRIMARY KEY, log_id INTEGER, log_date TEXT, logout_time TEXT, log_status TEXT) ";
                sqLiteDatabase.execSQL(sql);
            }else if(tableName.equals("useractions")){
                SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();

                String sql = "CREATE TABLE IF NOT EXISTS useractions(id INTEGER PRIMARY KEY, log_id INTEGER, activity TEXT, productid INTEGER, product TEXT, user_action TEXT, action_time TEXT, client_name TEXT, quote_name TEXT, quote_recipient TEXT, sharing_app TEXT, sharing_package TEXT, log_status TEXT) ";
                sqLiteDatabase.execSQL(sql);
            }else if(tableName.equals("quote_history")){
                SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
                String sql = "CREATE TABLE IF NOT EXISTS quote_history(id INTEGER PRIMARY KEY, action_id INTEGER, total_sum_assured REAL, basic_premium REAL, total_benefits REAL )";
                sqLiteDatabase.execSQL(sql);
            }else if(tableName.equals("appleads")){
                SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
                String sql = "CREATE TABLE IF NOT EXISTS appleads(id INTEGER PRIMARY KEY, userno TEXT, productid INTEGER, first_name TEXT, last_name TEXT, contacts TEXT, children INTEGER )";
                sqLiteDatabase.execSQL(sql);
            }else{
                SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
                String sql = "CREATE TABLE IF NOT EXISTS cur_log_count(id INTEGER PRIMARY KEY, count INTEGER) ";
                sqLiteDatabase.execSQL(sql);

                // The seed row runs only on the branch where the table check reported the table
                // missing, so normally the counter starts with one row holding count 0.
                sql = "INSERT INTO cur_log_count(count) VALUES (0)";
                sqLiteDatabase.execSQL(sql);
            }
        }

        return true;
    }

    /**
     * Maps four recognized product names, compared case-insensitively, to ids 1 to 4; any other
     * name gives 0, and a null name throws NullPointerException.
     */
    public final int getProductId(String prodName){
        int prodId = 0;

        if(prodName.equalsIgnoreCase("PruLifesaver")){
            prodId = 1;
        }else if(prodName.equalsIgnoreCase("PruEdusave")){
            prodId = 2;
        }else if(prodName.equalsIgnoreCase("PruDollar")){
            prodId = 3;
        }else if(prodName.equalsIgnoreCase("Dashboard")){
            prodId = 4;
        }

        return prodId;
    }

    /**
     * Returns the folder under internal storage, creating it when absent. The File is returned
     * even if mkdir fails, so callers cannot assume it exists; null comes back only if an
     * exception occurs before the File is built.
     */
    public File getInternalStorageDir(){
        File dir = null;

        try{
            dir = new File(context.getFilesDir(), filesFolderName);

            if(!dir.exists()){
                dir.mkdir();
            }
        }catch(Exception e){
            e.printStackTrace();
            Log.e("getInternalStorageDir", "Failed");
        }

        return dir;
    }

    // Result is Base64 of a JSON map holding salt, iv and the AES/CBC ciphertext
    public String encrypt(String data, String mySecret){
        // Returns null for an empty value or secret before any key derivation; saveAgentAuthCode
        // and savePasswordReset use that null to detect missing input.
        if(TextUtils.isEmpty(data) || TextUtils.isEmpty(mySecret))
            return null;

        // getBytes uses the platform default charset, and decrypt rebuilds the String with the
        // same default, so both ends must run with the same setting.
        byte[] message = data.getBytes();

        HashMap<String, byte[]> res = new HashMap<>();

        try{
            SecureRandom saltRandom = new SecureRandom();
            // A fresh 256-byte salt and, below, a 16-byte IV are drawn per call, so encrypting the
            // same text twice gives different output and results cannot be compared or used as
            // lookup keys.
            byte[] salt = new byte[256];
            saltRandom.nextBytes(salt);

            // AES key derived from the secret with PBKDF2
            PBEKeySpec pbeKeySpec = new PBEKeySpec(mySecret.toCharArray(), salt, 1324, 256);
            // PBKDF2 with HMAC-SHA1, 1324 iterations and a 256-bit length yields a 32-byte key,
            // which selects AES-256; decrypt repeats exactly these parameters with the stored salt
            // to rebuild the same key.
            byte[] keyBytes = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(pbeKeySpec).getEncoded();
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");

            SecureRandom ivRandom = new SecureRandom();
            // CBC needs an IV of exactly one AES block, which is 16 bytes.
            byte[] iv = new byte[16];
            ivRandom.nextBytes(iv);
            IvParameterSpec ivSpec = new IvParameterSpec(iv);

            // PKCS7 pads to whole 16-byte blocks: a 10-byte value gives 16 ciphertext bytes, and a
            // 16-byte value gives 32 because a full padding block is added when the length is
            // already a multiple of 16.
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            byte[] encrypted = cipher.doFinal(message);

            res.put("salt", salt);
            res.put("iv", iv);
            res.put("encrypted", encrypted);
        }catch(NoSuchAlgorithmException | InvalidKeySpecException | NoSuchPaddingException | InvalidAlgorithmParameterException | InvalidKeyException | IllegalBlockSizeException | BadPaddingException e){
            // On any of these failures the map stays empty, yet the method still returns an
            // encoded empty JSON object rather than null, so a non-null result does not by itself
            // show that encryption happened.
            e.printStackTrace();
            Log.e("EncryptionError", Objects.requireNonNull(e.getMessage()));
        }

        // Gson writes each byte[] as a JSON array of numbers; Base64 with NO_WRAP keeps the result
        // on one line so it can be stored as a single preference string.
        String jsonStr = gson.toJson(res);

        return Base64.encodeToString(jsonStr.getBytes(), Base64.NO_WRAP);
    }

    /**
     * Reverses encrypt: unwraps the Base64 JSON map, rederives the key from the secret and the
     * stored salt, and decrypts with the stored IV, so the secret must be the one used to encrypt.
     * Returns null for empty arguments or when a cipher step throws; a wrong secret usually
     * surfaces as BadPaddingException.
     */
    public String decrypt(String data, String mySecret){
        if(TextUtils.isEmpty(data) || TextUtils.isEmpty(mySecret))
            return null;

        byte[] b64 = Base64.decode(data, Base64.NO_WRAP);
        String jsonStr = new String(b64);

        // The TypeToken keeps the generic type so Gson parses each number array back into byte[]
        // exactly as encrypt wrote it.
        Type type = new TypeToken<HashMap<String, byte[]>>(){}.getType();
        HashMap<String, byte[]> parts = gson.fromJson(jsonStr, type);

        byte[] raw;

        try{
            byte[] salt = parts.get("salt");
            byte[] iv = parts.get("iv");
            byte[] encrypted = parts.get("encrypted");

            // AES key derived from the secret with PBKDF2
            PBEKeySpec pbeKeySpec = new PBEKeySpec(mySecret.toCharArray(), salt, 1324, 256);
            byte[] keyBytes = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(pbeKeySpec).getEncoded();
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(iv));
            raw = cipher.doFinal(encrypted);
        }catch(NoSuchAlgorithmException | InvalidKeySpecException | NoSuchPaddingException | InvalidKeyException | InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException e){
            e.printStackTrace();
            Log.e("DecryptionError", Objects.requireNonNull(e.getMessage()));
            raw = null;
        }

        return (raw != null) ? new String(raw) : null;
    }

    /**
     * Closes the session row whose id equals logId by stamping the current time as logout_time and
     * setting log_status to Inactive; an id with no row updates nothing. A full disk is swallowed
     * and leaves the row unchanged.
     */
    public void markUserLoggedOut(int logId){
        String logoutTime = currentTimestamp();

        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("logout_time", logoutTime);
        cv.put("log_status", "Inactive");

        try{
            sqLiteDatabase.update("userlogs", cv, "id ='"+logId+"'", null);
        }catch (SQLiteFullException e){
        }
    }

    /**
     * Returns a cursor over every row of the table, or null for an empty name; the caller owns the
     * cursor and must close it.
     */
    public Cursor queryTable(String tableName){
        Cursor cursor = null;

        if(!tableName.isEmpty()){
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String query = "SELECT * FROM "+tableName;
            cursor = db.rawQuery(query, null);
        }

        return cursor;
    }

    /**
     * Reads the row with the highest id in userlogs, taken as the latest session, and returns 0
     * when the table is empty. Auto-assigned INTEGER PRIMARY KEY ids start at 1, so 0 never names
     * a real row; the table must already exist.
     */
    public int getLastLogId(){
        int id = 0;

        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM userlogs ORDER BY id DESC LIMIT 1", null);

        if(cursor.getCount() != 0){
            cursor.moveToFirst();

            id = cursor.getInt(cursor.getColumnIndex("id"));
        }

        cursor.close();

        return id;
    }

    /**
     * Pass-through to DatabaseHelper.queryWhereNotNull; the caller owns the returned cursor and
     * closes it.
     */
    public Cursor queryDb(String tableName, String column, String value, String notNullColumn){
        return dbHelper.queryWhereNotNull(tableName, column, value, notNullColumn);
    }

    /**
     * Records one user action as a Pending useractions row for later upload and returns "Success"
     * or "Error!". Only the Agent role is logged; for any other role nothing is written and
     * "Success" comes back. A successful insert stores the new row id in AppConstants.curActionId,
     * which saveQuoteHistory reads, so this must run first for quote figures to attach to this
     * action.
     */
    public String saveUserAction(String activity, String product, String action, String quoteName, String quoteRecipient, String sharedApp, String sharedPkg){
        String clientName = "", msg = "Success";
        int prodId;

        if(AppConstants.userRole.equals("Agent")){
            // An empty product gets id 4 directly, whereas a non-empty unknown name goes through
            // getProductId and gets 0.
            prodId = (!product.equals("")) ? getProductId(product) : 4;
            boolean logValid = false;

            // These five reference activities carry no client, so the client name is blanked; all
            // others take the shared AppConstants.clientName.
            if(activity.equals("Product Definitions") || activity.equals("General Conditions") || activity.equals("Product Brief") || activity.equals("FAQs") || activity.equals("Calculators")){
                clientName = "";
            }else{
                clientName = AppConstants.clientName;
            }

            // Actions of agent 585 are not recorded
            if(AppConstants.agentNo.equals("585") || AppConstants.agentNo.equalsIgnoreCase("fsc585")){
                return "Error!";
            }else{
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // The session id in AppConstants at call time is stored, so it should already name
                // the current session.
                int logId = AppConstants.currentLogId;
                String time = currentTimestamp();

                ContentValues cv = new ContentValues();
                cv.put("log_id", logId);
                cv.put("activity", activity);
                cv.put("productid", prodId);
                cv.put("product", product);
                cv.put("user_action", action);
                cv.put("action_time", time);
                cv.put("client_name", clientName);
                cv.put("quote_name", quoteName);
                cv.put("quote_recipient", quoteRecipient);
                cv.put("sharing_app", sharedApp);
                cv.put("sharing_package", sharedPkg);
                // Rows start Pending; uploadLogRecord counts the Pending rows of a session before
                // deleting its log row.
                cv.put("log_status", "Pending");

                try {
                    // insert returns -1 on failure, which the rowId > 0 test treats as an error;
                    // curActionId then keeps the id of the previous action.
                    int rowId = (int) db.insert("useractions", null, cv);

                    if (rowId > 0) {
                        AppConstants.curActionId = rowId;
                    }

                    logValid = rowId > 0;
                } catch (SQLiteFullException e) {
                    e.printStackTrace();
                    logValid = false;
                }

                return logValid ? msg : "Error!";
            }
        }

        return msg;
    }

    /**
     * Posts a lead to leadsUrl with fname, lname, code, mnumber and children; leadId, the local
     * appleads row id, is not sent. On a success reply the local row is deleted once a lookup with
     * userNo and leadId finds it still there; otherwise it stays.
     */
    public void submitAppLead(int leadId, String userNo, String firstName, String lastName, String mobileNo, int children){
        JSONObject postData = new JSONObject();

        try{
            postData.put("fname", firstName);
            postData.put("lname", lastName);
            postData.put("code", userNo);
            postData.put("mnumber", mobileNo);
            postData.put("children", children);

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, leadsUrl, postData, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try{
                        boolean success = response.getBoolean("success");

                        if(success){
                            Cursor cursor = dbHelper.queryUserRecords("appleads", "userno", "id", userNo, leadId);

                            if(cursor.getCount() != 0) {
                                dbHelper.deleteRowById("appleads", leadId);
                            }

                            cursor.close();
                        }
                    }catch(JSONException e){
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();

                    String errTag = AppPrefs.getErrorMessage(error, context);
                    Log.i(errTag, "DataManagement");
                }
            }){
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/json");

                    return headers;
                }
            };

            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            RequestQueueManager.getInstance(context).add(jsonObjectRequest, "This Queue");
        }catch(JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Stores quote figures for the action in AppConstants.curActionId, creating quote_history on
     * first use; uploadAgentLog later deletes them by that action id. Nothing is written unless
     * sum assured and basic premium are both above zero, while total benefits may be zero.
     * Example: (500000, 0, 0) writes nothing; (500000, 1200, 0) writes one row.
     */
    public void saveQuoteHistory(double sumAssured, double basicPremium, double totalBenefits){
        ensureTable("quote_history");

        int actionId = AppConstants.curActionId;

        if(sumAssured > 0 && basicPremium > 0){
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            ContentValues cv = new ContentValues();
            cv.put("action_id", actionId);
            cv.put("total_sum_assured", sumAssured);
            cv.put("basic_premium", basicPremium);
            cv.put("total_benefits", totalBenefits);

            try{
                db.insert("quote_history", null, cv);
            }catch (SQLiteFullException e){
                // A full disk drops the quote row, leaving only this log entry.
                Log.i("Database", e.getMessage());
                e.printStackTrace();
            }
        }
    }
}
