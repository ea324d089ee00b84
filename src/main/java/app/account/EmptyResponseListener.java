/*
 * Receives a Volley success reply and ignores it; the reply is first cast to JSONObject, so a
 * reply of any other type throws ClassCastException.
 */
package app.account;

import com.android.volley.Response;

import org.json.JSONObject;

public class EmptyResponseListener implements Response.Listener {

    public EmptyResponseListener(DataManager dataManager) {

    }


    @Override
    public void onResponse(Object response) {
        JSONObject result = (JSONObject) response;
        //do nothing...

    }
}
