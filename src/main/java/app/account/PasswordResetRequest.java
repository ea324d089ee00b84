package app.account;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * JSON request for password reset; every call sends the same fixed headers.
 */
public class PasswordResetRequest extends k.b.b.x.g_2 {

    public PasswordResetRequest(DataManager activity, int method, String url, JSONObject jsonObject, k.b.b.q.b_2 response,
                                k.b.b.q.a_2 error) {
        super (method, url, jsonObject, response, error);
    }

    @Override
    public Map<String, String> m() {
        //Headers passed with the request
        Map<String, String> mMap = new HashMap<>();
        // Sends a JSON content type plus the authkey header with each request.
        mMap.put("Content-Type", "application/json");
        mMap.put("authkey", "YOUR_AUTH_KEY");
        return mMap;
    }
}
