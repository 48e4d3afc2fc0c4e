/*
 * Stand-in for cn.ymex.webkit.Browser (a browser-kernel helper, not served by Maven Central): the
 * app calls tbs(context) once at start to set up the web kernel; the system WebView needs no setup,
 * so it does nothing.
 */
package cn.ymex.webkit;

import android.content.Context;

public final class Browser {
    private Browser() {
    }

    public static void tbs(Context context) {
    }
}
