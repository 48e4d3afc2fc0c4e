/*
 * Boots a real launcher activity inside Robolectric against a local backend that answers from the
 * JSON file in stubs/. The backend is opened on the port of CommonLib's server URL, so the app's
 * requests reach it. Main-looper work is pumped for about three seconds, then the visible texts of
 * the window are printed, followed by those of any showing dialog.
 */
package com.talviren.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talviren.backend.BackendStandIn;
import com.talviren.commonlib.base.CommonLib;
import com.talviren.ssczlib.SsczActivity;
import com.talviren.ttzclib.module.gamek3.activity.HomeActivity;

import java.io.File;
import java.net.URI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: `-Dscreen=sscz` opens SsczActivity, anything else HomeActivity, the two launchers of
 * the manifest, under Robolectric through the manifest's Application, against the backend stand-in
 * of stubs/ on the server url of the settings; then prints the texts that the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreen {
    @Test
    public void start() throws Exception {
        // URI.getPort gives -1 when the server URL names no port.
        int port = URI.create(CommonLib.INSTANCE.getBASE_SERVER_URL()).getPort();
        BackendStandIn backend = BackendStandIn.start(port, new File("stubs/com/talviren/backend/backend-data.json"));
        // finally stops the backend even when setup or printing throws.
        try {
            Class<? extends Activity> launcher = "sscz".equals(System.getProperty("screen"))
                    ? SsczActivity.class : HomeActivity.class;
            // setup carries the activity through create, start, resume and visible, so its views
            // are attached and shown.
            Activity activity = Robolectric.buildActivity(launcher).setup().get();
            // For about three seconds of wall-clock time, the main looper is idled every 50 ms.
            // This lets replies delivered from background threads run their main-thread callbacks
            // before anything is printed.
            for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; ) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            System.out.println("== " + launcher.getSimpleName() + " (server " + CommonLib.INSTANCE.getBASE_SERVER_URL() + ")");
            print(activity.getWindow().getDecorView());
            // A dialog has its own window, so its views are not inside the activity's decor view
            // and are printed separately.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("== dialog");
                print(dialog.getWindow().getDecorView());
            }
        } finally {
            backend.stop();
        }
    }

    private static void print(View view) {
        // isShown is false when this view or any parent is hidden, so a hidden subtree is skipped
        // whole.
        if (!view.isShown()) return;
        // Depth-first, in child order; empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
