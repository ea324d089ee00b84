package app.account;

import android.view.View;
import android.widget.ProgressBar;

import java.io.UnsupportedEncodingException;

import k.b.b.u;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Error callback for password reset: hides the progress bar, then shows the server's "message"
 * when a reply body exists.
 */
public class PasswordResetErrorListener implements k.b.b.q.a_2 {

    public final DataManager activity;
    public final ProgressBar progressBar;

    public PasswordResetErrorListener(DataManager activity, ProgressBar progressBar) {
        this.activity =activity;
        this.progressBar = progressBar;
    }

    @Override
    public void a (u error) {
        error.printStackTrace();
        progressBar.setVisibility(View.GONE);
        k.b.b.l_2 response = error.b;
        // A body is parsed only when a response exists and its a field is non-zero.
        if (response != null && response.a != 0) {
            try {
                // A body that fails to decode or lacks "message" is only logged; no toast is
                // shown.
                String res = new String(response.b,
                        j.h.k.f_2.d1(response.c, "utf-8"));
                JSONObject jsonObject = new JSONObject(res);
                String m = jsonObject.getString("message");
                String message = "Error! "+ m;
                activity.showToast(activity.context, message);
            } catch (UnsupportedEncodingException | JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
