/*
 * Uploads locally stored session data when a user role is set and the device reports a connected
 * network, then closes the database helper and stops. onHandleIntent runs on IntentService's
 * worker thread and handles three tables in order: Inactive userlogs rows go to uploadLogRecord,
 * Pending useractions rows go to uploadAgentLog with their matching quote_history figures, and
 * every appleads row goes to submitAppLead. Each branch, including no role, no ConnectivityManager
 * or no connection, ends in closeAndStop.
 */
package com.renlavia.prumobiv2ug;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.account.AppConstants;
import app.account.DataManager;

public class PostDataBackgroundService extends IntentService
{
    //Database and network fields
    public String userLogsTable = "userlogs", userActionsTable = "useractions",
    quoteHistoryTable = "quote_history", appleadsTable = "appleads";
    public DataManager database = new DataManager(this);
    /**
     * Filled in on each run of onHandleIntent, which is the only place they are read.
     */
    public ConnectivityManager connectivityManager = null;
    public NetworkInfo networkInfo = null;


    /**
     * Closes the database helper and asks for the service to stop. IntentService also stops on its
     * own once onHandleIntent returns with no intents queued.
     */
    public final void closeAndStop()
    {
        database.dbHelper.close();
        System.out.println("Done Submitting User Logs...Closing Service!");
        stopService(new Intent(PostDataBackgroundService.this, PostDataBackgroundService.class));
        System.out.println("Service Closed!");
    }

    @Override
    public void onHandleIntent(Intent intent)
    {
        System.out.println("Service started");
        // An empty userRole skips every upload and goes straight to closeAndStop. userRole must be
        // non-null here.
        if(!AppConstants.userRole.equals(""))
        {
            System.out.println("Service task running");

            // Try to get connectivity manager
            connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

            // Make sure we got it
            if (connectivityManager != null)
            {
                // See what the active network info is
                networkInfo = connectivityManager.getActiveNetworkInfo();

                // Check if we have network
                if (networkInfo != null && networkInfo.isConnected())
                {
                    System.out.println("Submitting User Log Records!");

                    // Inactive rows are sessions that Navigation.insertUserLog has already closed.
                    // The current Active session waits for a later run.
                    Cursor logs = database.dbHelper.queryUserRecords(
                            userLogsTable, "log_status", "", "Inactive", 0);
                    if(logs.getCount() != 0)
                    {
                        logs.moveToFirst();

                        for(int l = 0; l < logs.getCount(); l++)
                        {
                            while(!logs.isAfterLast())
                            {
                                int rowId = logs.getInt(logs.getColumnIndex("id"));
                                int logId = logs.getInt(logs.getColumnIndex("log_id"));
                                String logDate = logs.getString(logs.getColumnIndex("log_date"));
                                String logoutTime = logs.getString(logs.getColumnIndex("logout_time"));

                                // This loop does not change log_status itself, so whether the row
                                // is sent again next run depends on uploadLogRecord.
                                database.uploadLogRecord(rowId, logId, logDate, logoutTime);

                                logs.moveToNext();
                            }
                        }
                    }
                    logs.close();

                    //Get latest entries with pending status from log activities
                    Cursor logActivities = database.queryDb(
                            userActionsTable, "log_status", "Pending", "activity");

                    if(logActivities.getCount() != 0)
                    {
                        logActivities.moveToFirst();

                        for(int l = 0; l < logActivities.getCount(); l++)
                        {
                            while(!logActivities.isAfterLast())
                            {
                                int actionId = logActivities.getInt(logActivities.getColumnIndex("id"));
                                int logId = logActivities.getInt(logActivities.getColumnIndex("log_id"));

                                String activity = logActivities.getString(logActivities.getColumnIndex("activity"));
                                int productId = logActivities.getInt(logActivities.getColumnIndex("productid"));
                                String product = logActivities.getString(logActivities.getColumnIndex("product"));

                                String userAction = logActivities.getString(logActivities.getColumnIndex("user_action"));
                                String timestamp = logActivities.getString(logActivities.getColumnIndex("action_time"));

                                String clientName = logActivities.getString(logActivities.getColumnIndex("client_name"));
                                String quoteName = logActivities.getString(logActivities.getColumnIndex("quote_name"));
                                String quoteRecipient = logActivities.getString(logActivities.getColumnIndex("quote_recipient"));

                                String sharingApp = logActivities.getString(logActivities.getColumnIndex("sharing_app"));
                                String sharingPackage = logActivities.getString(logActivities.getColumnIndex("sharing_package"));

                                // The totals default to 0, so an action with no quote_history row
                                // uploads 0, 0, 0. When several rows share the action_id, only the
                                // first is used.
                                double totalSumAssured = 0, basicPremium = 0, totalBenefits = 0;
                                Cursor quoteHistory = database.queryDb(
                                        quoteHistoryTable, "action_id", String.valueOf(actionId), "total_sum_assured");
                                if(quoteHistory.getCount() != 0)
                                {
                                    quoteHistory.moveToFirst();

                                    totalSumAssured = quoteHistory.getDouble(
                                            quoteHistory.getColumnIndex("total_sum_assured"));
                                    basicPremium = quoteHistory.getDouble(
                                            quoteHistory.getColumnIndex("basic_premium"));
                                    totalBenefits = quoteHistory.getDouble(
                                            quoteHistory.getColumnIndex("total_benefits"));
                                }
                                quoteHistory.close();

                                database.uploadAgentLog(actionId, logId, activity, productId, product, userAction,
                                        timestamp, clientName, quoteName, quoteRecipient, sharingApp, sharingPackage,
                                        totalSumAssured, basicPremium, totalBenefits);

                                logActivities.moveToNext();
                            }
                        }
                    }
                    logActivities.close();

                    // Every lead row is read, with no status filter. This method deletes nothing,
                    // so a lead stays in the table unless submitAppLead removes it.
                    Cursor leadsCursor = database.queryTable(appleadsTable);
                    if(leadsCursor.getCount() != 0)
                    {
                        leadsCursor.moveToFirst();

                        for(int l = 0; l < leadsCursor.getCount(); l++)
                        {
                            while(!leadsCursor.isAfterLast())
                            {
                                int leadId = leadsCursor.getInt(leadsCursor.getColumnIndex("id"));

                                String userId = leadsCursor.getString(leadsCursor.getColumnIndex("userno"));
                                int productId = leadsCursor.getInt(leadsCursor.getColumnIndex("productid"));

                                String firstname = leadsCursor.getString(leadsCursor.getColumnIndex("first_name"));
                                String surname = leadsCursor.getString(leadsCursor.getColumnIndex("last_name"));
                                String contacts = leadsCursor.getString(leadsCursor.getColumnIndex("contacts"));
                                int kids = leadsCursor.getInt(leadsCursor.getColumnIndex("children"));

                                database.submitAppLead(leadId, userId, firstname, surname, contacts, kids);

                                leadsCursor.moveToNext();
                            }
                        }
                    }
                    leadsCursor.close();

                    // Reached after all three uploads. Each cursor is closed before the helper is.
                    closeAndStop();

                } else {
                    closeAndStop();
                }
            } else {
                closeAndStop();
            }
        }else{
            closeAndStop();
        }
    }

    /**
     * IntentService takes a worker thread name through super, and the system needs this
     * no-argument constructor to create the service.
     */
    public PostDataBackgroundService() { super("PostDataBackgroundService"); }
}
