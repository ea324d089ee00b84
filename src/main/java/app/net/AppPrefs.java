/*
 * Static fields carry calculator inputs, results and the chosen product between screens. One
 * helper turns a Volley error into a short label.
 */
package app.net;

import android.content.Context;

import com.android.volley.VolleyError;

/**
 * Calculator inputs and results shared between a calculator and its quote views, and the product
 * chosen in the menus.
 */
public class AppPrefs {
    public static String selectedProduct = "";
    public static String hasInput = "";
    public static String inputType = "";
    public static double inputValue;
    public static double netPremium;
    public static double paymentAmount;
    public static double sumAssured;

    /**
     * A short text for a Volley error, used as a log tag: the HTTP status when a reply came,
     * otherwise the error's class name (e.g. "HTTP 404", "TimeoutError").
     */
    public static String getErrorMessage(VolleyError error, Context context) {
        // Volley sets networkResponse only when the server answered. A timeout or a lost
        // connection falls through to the class name.
        if (error.networkResponse != null) {
            return "HTTP " + error.networkResponse.statusCode;
        }
        return error.getClass().getSimpleName();
    }
}
