package app.account;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * JSON request for password creation; every call sends the same fixed headers.
 */
public class CreatePasswordRequest extends JsonObjectRequest {

    public CreatePasswordRequest(DataManager activity, int method, String url, JSONObject jsonObject, Response.Listener response,
                          Response.ErrorListener error) {
        super (method, url, jsonObject, response, error);
    }

    @Override
    public Map<String, String> getHeaders() {
        //Headers passed with the request
        Map<String, String> mMap = new HashMap<>();
        // Sends a JSON content type plus the authkey header with each request.
        mMap.put("Content-Type", "application/json");
        mMap.put("authkey", "YOUR_AUTH_KEY");
        return mMap;
    }
}
