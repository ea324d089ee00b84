package app.net;

import android.content.Context;
import android.text.TextUtils;

import k.b.b.j_2;
import k.b.b.o;
import k.b.b.p;
import k.b.b.x.d_2;
import k.b.b.x.f_2;
import k.b.b.x.n_2;

/**
 * Process-wide holder of one request queue, reached through getInstance so every caller shares the
 * same dispatcher threads.
 */
public class RequestQueueManager {
    /*Used to organize network requests.*/
    public p requestQueue;

    public static RequestQueueManager instance;
    public Context context;

    public String defaultTag = "Not Set";

    public RequestQueueManager(Context context) {
        this.context = context;
        this.requestQueue = getRequestQueue();
    }

    /**
     * Only the context from the first call is stored; contexts passed on later calls are ignored.
     */
    public static synchronized RequestQueueManager getInstance(Context context) {
        if (instance == null) {
            instance = new RequestQueueManager(context);
        }
        return instance;
    }

    /**
     * Builds the queue once, on first use, and returns the same object on every later call.
     */
    public final p getRequestQueue() {
        if(requestQueue == null) {
            //Initialize queue with a disk cache and an HTTP network
            Context appContext = context.getApplicationContext();
            k.b.b.x.b_2 network = new k.b.b.x.b_2(new f_2());
            Context cacheContext = appContext.getApplicationContext();
            n_2 cacheDirSupplier = new n_2(cacheContext);
            p queue = new p(new d_2(cacheDirSupplier), network);

            //Stop any dispatchers that are already running
            k.b.b.d_2 cacheDispatcher = queue.i;
            // Each existing dispatcher gets f set and is interrupted before its slot is
            // overwritten below.
            if (cacheDispatcher != null) {
                cacheDispatcher.f = true;
                cacheDispatcher.interrupt();
            }
            for (j_2 dispatcher : queue.h) {
                if (dispatcher != null) {
                    dispatcher.f = true;
                    dispatcher.interrupt();
                }
            }

            //Start the cache dispatcher and the network dispatchers
            (queue.i = new k.b.b.d_2(queue.c, queue.d, queue.e, queue.g)).start();
            // One network dispatcher is started per slot, so the thread count equals the length of
            // queue.h.
            for (int i = 0; i < queue.h.length; i++) {
                j_2 dispatcher = new j_2(queue.d, queue.f, queue.e, queue.g);
                queue.h[i] = dispatcher;
                dispatcher.start();
            }
            requestQueue = queue;
        }
        return requestQueue;
    }


    public <T> void add(o<T> req, String tag) {
        TextUtils.isEmpty(tag);
        p queue = getRequestQueue();
        // The request is linked, registered in queue.b and numbered before it reaches queue.c or
        // queue.d, so a dispatcher never picks it up without these set.
        req.i = queue;
        synchronized (queue.b) {
            queue.b.add(req);
        }
        // Sequence numbers come from one shared counter, so later requests always get larger
        // values.
        req.h = queue.a.incrementAndGet();
        req.b("add-to-queue");
        queue.a(req, 0);
        // Requests with j_3 false skip queue.c and go straight to queue.d.
        if (!req.j_3) {
            queue.d.add(req);
        } else {
            queue.c.add(req);
        }
    }
}
