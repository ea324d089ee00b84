/*
 * Lazily builds one static Volley RequestQueue backed by a disk cache in the app cache directory's
 * volley folder and an HTTP network stack, and starts it. getInstance creates the manager on its
 * first call with the context given then; later calls ignore their context argument. add gives
 * each request a tag, using defaultTag when the tag is null or empty, then enqueues it.
 */
package app.net;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

public class RequestQueueManager {
    /*Used to organize network requests.*/
    public RequestQueue requestQueue;

    public static RequestQueueManager instance;
    public Context context;

    public String defaultTag = "Not Set";

    /**
     * Builds and starts the queue at once through getRequestQueue, so the field is set before any
     * add call.
     */
    public RequestQueueManager(Context context) {
        this.context = context;
        this.requestQueue = getRequestQueue();
    }

    public static synchronized RequestQueueManager getInstance(Context context) {
        if (instance == null) {
            instance = new RequestQueueManager(context);
        }
        return instance;
    }

    public final RequestQueue getRequestQueue() {
        if(requestQueue == null) {
            //Initialize queue with a disk cache and an HTTP network, then start its dispatchers
            requestQueue = new RequestQueue(new DiskBasedCache(new File(context.getApplicationContext().getCacheDir(), "volley")), new BasicNetwork(new HurlStack()));
            requestQueue.start();
        }
        return requestQueue;
    }


    /**
     * Going through getRequestQueue means a null queue field is rebuilt here rather than causing a
     * NullPointerException.
     */
    public <T> void add(Request<T> req, String tag) {
        req.setTag(TextUtils.isEmpty(tag) ? defaultTag : tag);
        getRequestQueue().add(req);
    }
}
