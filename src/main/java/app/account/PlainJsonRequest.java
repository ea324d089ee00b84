package app.account;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * JSON request that sends only a JSON content type, with no authkey header.
 */
public class PlainJsonRequest extends k.b.b.x.g_2 {

    public PlainJsonRequest(DataManager activity, int method, String url, JSONObject jsonObject, k.b.b.q.b_2 listener,
                                    k.b.b.q.a_2 errorListener) {
        super(method, url, jsonObject, listener, errorListener);

    }

    @Override
    public Map<String, String> m() {
        Map<String, String> mMap = new HashMap<>();
        mMap.put("Content-Type", "application/json");
        return mMap;
    }

}
