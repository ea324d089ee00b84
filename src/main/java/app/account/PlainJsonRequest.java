/*
 * Sends a JSON-bodied Volley request that delivers a JSONObject reply, with only a Content-Type
 * header and no authkey, unlike the other request classes here.
 */
package app.account;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PlainJsonRequest extends JsonObjectRequest {

    public PlainJsonRequest(DataManager dataManager, int method, String url, JSONObject jsonObject, Response.Listener listener,
                                    Response.ErrorListener errorListener) {
        super(method, url, jsonObject, listener, errorListener);

    }

    /**
     * Each call returns a new map with the single JSON content type.
     */
    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        return headers;
    }

}
