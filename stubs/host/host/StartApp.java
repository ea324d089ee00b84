// The start of the app here: Robolectric is its host. It starts the backend stand-in on 127.0.0.1,
// points the app's address settings at it, puts the device key-store stand-in in place, runs the
// launcher (MainActivity), writes its first screen to target/screens/start.png and prints its texts.
// Run by the README's start command; `mvn test` does not pick it up (its name is no test's).
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.device.AndroidKeyStoreProvider;
import backend.BackendStandIn;
import com.renlavia.prumobiv2ug.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private static BackendStandIn server;

    /**
     * Starts the backend stand-in once (once per Robolectric sandbox: each has its own copy of this
     * class), points backend.url and leads.url at it on every call, installs the key store.
     */
    public static synchronized BackendStandIn startHost() throws IOException {
        if (server == null) {
            server = new BackendStandIn(0);
        }
        System.setProperty("backend.url", server.url());
        System.setProperty("leads.url", server.leadsUrl());
        AndroidKeyStoreProvider.install();
        return server;
    }

    /** Draws the activity's window into target/screens/NAME.png. */
    public static File screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The texts of the shown TextViews under the view, in layout order. */
    public static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    @Test
    public void start() throws IOException {
        System.out.println("Backend stand-in at " + startHost().url());
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen written to " + screenshot(activity, "start"));
        System.out.println("Texts on the start screen: " + texts(activity.getWindow().getDecorView(), new ArrayList<>()));
    }
}
