/*
 * Shares a generated PDF through a chosen app and, along the way, may record the client as a sales
 * lead. shareDocument reads the agent and new-client details from static AppConstants fields. For
 * non-surrender shares by an agent whose number is not "585" or "fsc585", it posts the lead to
 * dm.leadsUrl when the network is up, or stores it in the local appleads table if no matching row
 * exists. It then builds a FileProvider URI for the PDF in internal storage and points the
 * caller's intent at the given package. It starts that intent only from an Activity context, and
 * only then does it record the app name and package in AppConstants.
 */
package share;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import app.account.AppConstants;
import app.account.DataManager;
import app.account.EmptyResponseListener;
import app.account.ErrorLogListener;
import app.account.PlainJsonRequest;
import app.net.RequestQueueManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class PdfShareHelper{
    /**
     * Used to build the DataManager, to resolve the FileProvider URI and, when it is an Activity,
     * to start the share.
     */
    public Context context;

    public PdfShareHelper(Context context){
        this.context = context;
    }

    /**
     * Matches "name" or "phone" ignoring case and returns the agent's stored name or mobile; any
     * other label gives null.
     */
    public String getContactDetail(String label) {
        String detailValue = null;
        if (label.equalsIgnoreCase("name")) {
            detailValue = AppConstants.agentName;
        }
        if (label.equalsIgnoreCase("phone")) {
            detailValue = AppConstants.agentMobile;
        }
        return detailValue;
    }

    public void shareDocument(Dialog dialog, String fileName, String shareType, Intent shareIntent, String sharePackage, String appName) {

        // sharePackageName is cleared first and set again only when the share activity actually
        // starts.
        AppConstants.sharePackageName = "";
        // Example: fileName "Q123" is stored as "Q123.pdf".
        AppConstants.sharedFileName = fileName + ".pdf";

        // The dialog is closed before any lead work or network call.
        dialog.dismiss();
        DataManager dm = new DataManager(context);

        // Any case of "surr" skips lead recording, but the PDF is still shared.
        if (!shareType.equalsIgnoreCase("surr")) {
            if (AppConstants.userRole.equals("Agent")) {

                String agentNo = AppConstants.agentNo;
                // The product id is always looked up for "PruEdusave", whatever shareType is;
                // it is used only by the offline insert.
                int productId = dm.getProductId("PruEdusave");

                if (agentNo.equals("585") || agentNo.equalsIgnoreCase("fsc585")) {
                    // no lead is recorded for these user numbers
                } else {
                    String fname, lname, contacts, children;
                    fname = AppConstants.newClientFirstName;
                    lname = AppConstants.newClientLastName;
                    contacts = AppConstants.newClientContacts;
                    children = AppConstants.newClientChildrenCount;
                    // Online path: the lead is posted only if all five values are non-empty;
                    // otherwise the share goes ahead with no lead sent.
                    if (dm.isNetworkAvailable()) {
                        if (!agentNo.isEmpty()) {
                            if (!fname.isEmpty()) {
                                if (!lname.isEmpty()) {
                                    if (!contacts.isEmpty()) {
                                        if (!children.isEmpty()) {
                                            JSONObject lead = new JSONObject();
                                            try {
                                                lead.put("fname", fname);
                                                lead.put("lname", lname);
                                                lead.put("code", agentNo);
                                                lead.put("mnumber", contacts);
                                                lead.put("children", children);
                                                // The reply is ignored through
                                                // EmptyResponseListener, and failures reach
                                                // ErrorLogListener; neither delays the share below.
                                                Request<JSONObject> askpaulRequest = new PlainJsonRequest(dm, Request.Method.POST, dm.leadsUrl, lead, new EmptyResponseListener(dm), new ErrorLogListener(dm));
                                                // Each attempt may wait up to 20000 ms, using
                                                // Volley's default retry count and backoff.
                                                askpaulRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                                                RequestQueueManager.getInstance(dm.context).add(askpaulRequest, "This Queue");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // Runs first so the query below does not fail on a missing table.
                        dm.ensureTable("appleads");


                        // Offline path: TextUtils.isEmpty treats null as empty, so any null or
                        // empty value means no row is stored.
                        if (!TextUtils.isEmpty(agentNo) && !TextUtils.isEmpty(fname) && !TextUtils.isEmpty(lname)
                                && !TextUtils.isEmpty(contacts) && !TextUtils.isEmpty(children)) {
                            // A children value that is not a plain integer is stored as 0, and the
                            // share below still runs.
                            int childrenInt = 0;
                            try {
                                childrenInt = Integer.parseInt(children);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            SQLiteDatabase db = dm.dbHelper.getReadableDatabase();

                            // Duplicates are matched on agent, first name, last name and contacts
                            // only, so the same client is stored once however many children or
                            // products are given.
                            Cursor cursor = db.rawQuery("SELECT * FROM appleads WHERE userno=? AND first_name=? AND last_name=? AND contacts=?",
                                    new String[]{agentNo, fname, lname, contacts});
                            if (cursor.getCount() <= 0) {
                                //adding to database
                                dm.dbHelper.getWritableDatabase();
                                //creating values
                                ContentValues applicationValues = new ContentValues();
                                applicationValues.put("userno", agentNo);
                                applicationValues.put("productid", productId);
                                applicationValues.put("first_name", fname);
                                applicationValues.put("last_name", lname);
                                applicationValues.put("contacts", contacts);
                                applicationValues.put("children", childrenInt);

                                try {
                                    // A full database is only logged; the share itself is not
                                    // affected.
                                    db.insert("appleads", null, applicationValues);
                                } catch (SQLiteFullException e) {
                                    e.printStackTrace();
                                }
                            }
                            // The cursor is closed whether or not a row was inserted.
                            cursor.close();
                        }
                    }//networkAvailable
                }
            }//isAgent
        }//isSurrender
        // Example: fileName "Q123" gives <internal dir>/Q123.pdf, the file the caller is expected to
        // have written.
        File fileLocation = new File(dm.getInternalStorageDir() + "/" + fileName + ".pdf");
        // getUriForFile needs this authority to match a provider declared for the app, and the
        // file must sit inside one of that provider's configured paths.
        Uri fileUri = FileProvider.getUriForFile(context, "com.renlavia.prumobiv2ug.provider", fileLocation);
        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        // Lets the receiving app read the content URI without storage permission.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Restricts the intent to the chosen app, so no chooser appears.
        shareIntent.setPackage(sharePackage);
        // With a non-Activity context nothing is launched, and shareAppName and sharePackageName
        // keep their earlier values.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(shareIntent, 1);
            AppConstants.shareAppName = appName;
            AppConstants.sharePackageName = sharePackage;
        }
    }
}
