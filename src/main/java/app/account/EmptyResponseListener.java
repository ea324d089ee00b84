package app.account;

import org.json.JSONObject;

/**
 * Success callback that ignores the reply.
 */
public class EmptyResponseListener implements k.b.b.q.b_2 {

    public EmptyResponseListener(DataManager activity) {

    }


    @Override
    public void a (Object response) {
        // Throws ClassCastException if the reply is not a JSONObject.
        JSONObject result = (JSONObject) response;
        //do nothing...

    }
}
