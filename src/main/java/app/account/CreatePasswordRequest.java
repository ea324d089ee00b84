/*
 * Sends a JSON-bodied Volley request whose reply is parsed as a JSONObject and passed to the given
 * listeners, with its headers fixed by getHeaders.
 */
package app.account;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CreatePasswordRequest extends JsonObjectRequest {

    public CreatePasswordRequest(DataManager dataManager, int method, String url, JSONObject jsonObject, Response.Listener listener,
                          Response.ErrorListener errorListener) {
        super (method, url, jsonObject, listener, errorListener);
    }

    /**
     * Replaces the request's headers with a new map of these two entries each time Volley asks for
     * them.
     */
    @Override
    public Map<String, String> getHeaders() {
        //Headers passed with the request
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("authkey", "YOUR_AUTH_KEY");
        return headers;
    }
}
