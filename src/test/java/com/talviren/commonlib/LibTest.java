/*
 * Robolectric tests for commonlib. They cover an OkDownload download driving NumProgressDialog
 * through ApkDownLoadListener and then its install intent, and LibLoggingInterceptor leaving text
 * and binary bodies intact. They also cover the small Kotlin extensions, CommonLib.init with its
 * crash logging, and CacheUtils expiry, the AES round trip and DateUtils conversions. Tests that
 * change global state (the default exception handler, the default time zone) restore it in
 * finally.
 */
package com.talviren.commonlib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.liulishuo.okdownload.*;
import com.talviren.TestSupport;
import com.talviren.commonlib.base.*;
import com.talviren.commonlib.http.manager.LibLoggingInterceptor;
import com.talviren.commonlib.kotlin.*;
import com.talviren.commonlib.utils.*;
import com.talviren.commonlib.web.ApkDownLoadListener;
import com.talviren.commonlib.weight.dialog.NumProgressDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.*;

import okhttp3.*;
import okhttp3.mockwebserver.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class LibTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** A download's progress fills the dialog; its action button then installs the file. */
    @Test
    public void progressDialogFollowsDownloadThenInstalls() throws Exception {
        // 4096 zero bytes serve as the file, and the HEAD reply reports the same length.
        byte[] apk = new byte[4096];
        // HEAD requests get only the length; any other request gets the bytes.
        MockWebServer server = TestSupport.server(r -> "HEAD".equals(r.getMethod())
                ? new MockResponse().setHeader("Content-Length", apk.length)
                : new MockResponse().setBody(new okio.Buffer().write(apk)));
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // Registers OkDownload's content provider so the library has a context inside the test.
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        File dir = activity.getExternalCacheDir();
        // Makes the file system report space for the cache directory that receives the download.
        ShadowStatFs.registerStats(dir, 1000, 1000, 1000);
        NumProgressDialog dialog = new NumProgressDialog(activity, true, R.style.BaseDialogTheme);
        NumberProgressBar bar = dialog.findViewById(R.id.numberProgressBar);
        android.widget.Button action = dialog.findViewById(R.id.btnAction);
        // The action button stays hidden until the download completes.
        assertEquals(View.GONE, action.getVisibility());

        new DownloadTask.Builder(server.url("/app.apk").toString(), dir).setFilename("app.apk").build()
                .enqueue(new ApkDownLoadListener(activity, dialog));
        // Waits on the button rather than on the progress bar, because the button appears only at
        // completion.
        TestSupport.idleUntil(() -> action.getVisibility() == View.VISIBLE);
        server.shutdown();
        assertEquals(100, bar.getProgress());
        // The button reads "install" once the file is complete.
        assertEquals("安装", action.getText().toString());

        // Another test may already have cached this authority's roots with other folders, so they
        // are cleared before a content URI is built.
        TestSupport.forgetFileProviderRoots();
        action.performClick();
        // The click should have started exactly this install intent.
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file is handed over through the app's own FileProvider authority, which is the
        // package name plus ".fileprovider".
        assertEquals(app.getPackageName() + ".fileprovider", install.getData().getAuthority());
    }

    /** Requests and responses pass the logging interceptor whole. */
    @Test
    public void loggingInterceptorKeepsBodies() throws Exception {
        // /img answers with bytes that are not valid UTF-8. Every other path echoes the request
        // body back inside JSON, which shows the interceptor left the request body readable.
        MockWebServer server = TestSupport.server(r -> r.getPath().equals("/img") ? new MockResponse().setBody(new okio.Buffer().write(new byte[]{-1, 0}))
                : TestSupport.json("{\"got\":\"" + r.getBody().readUtf8() + "\"}"));
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new LibLoggingInterceptor()).build();
        Response post = client.newCall(new Request.Builder().url(server.url("/p"))
                .post(RequestBody.create(MediaType.parse("text/plain"), "hello")).build()).execute();
        // The response keeps its JSON content type after passing the interceptor.
        assertEquals("json", post.body().contentType().subtype());
        assertEquals("{\"got\":\"hello\"}", post.body().string());
        // The binary body arrives byte for byte, even though it is not text.
        assertArrayEquals(new byte[]{-1, 0}, client.newCall(new Request.Builder().url(server.url("/img")).build()).execute().body().bytes());
        server.shutdown();
    }

    /** String.times, log functions return their receiver, toast. */
    @Test
    public void smallExtensions() {
        // times repeats the receiver: "ab" three times gives "ababab", and zero times gives "".
        assertEquals("ababab", StringExtentionKt.times("ab", 3));
        assertEquals("", StringExtentionKt.times("ab", 0));
        Object o = new Object();
        // The log helpers return their receiver, so they can sit inside an expression chain.
        assertSame(o, LogExtentionKt.logd(o, "m", true));
        assertSame(o, LogExtentionKt.logi(o, () -> "lazy"));
        // CommonLib's context is set before toast is called.
        CommonLib.INSTANCE.setCtx(app);
        StringExtentionKt.toast("你好");
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
    }

    /** Init fills CommonLib; version code from the package; crashes logged in SDCARD_PRIVATE_LOG. */
    @Test
    public void commonLibInit() throws Exception {
        // Sets version code 7 in the package manager so that init reads it from there.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 7;
        List<Throwable> seen = new ArrayList<>();
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        // The handler installed here records throwables and is in place before init. It stands for
        // whatever handler existed earlier.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> seen.add(e));
        try {
            CommonLib lib = CommonLib.INSTANCE;
            lib.init(app, new CommonLibModel("彩票", "http://backend.test/", true));
            assertEquals("彩票", lib.getAPP_NAME());
            assertEquals("http://backend.test/", lib.getBASE_SERVER_URL());
            assertTrue(lib.getIS_IN_THE_STATION());
            assertEquals(7, lib.getAPP_VERSION_CODE());

            Throwable boom = new IllegalStateException("boom");
            // Calls the installed handler directly, so no thread has to die.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), boom);
            File[] logs = new File(ConstantsUtils.INSTANCE.getSDCARD_PRIVATE_LOG()).listFiles();
            // The first file in the private log folder must contain the exception's message.
            assertTrue(new String(Files.readAllBytes(logs[0].toPath()), "UTF-8").contains("boom"));
            // The same throwable also reaches the handler that was in place before init.
            assertSame(boom, seen.get(0));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(old);
        }
    }

    /** Rules: cache expiry, AES round trip, date conversions (local zone; bad text is 0). */
    @Test
    public void cacheAesAndDateRules() throws Exception {
        CacheUtils c = CacheUtils.INSTANCE;
        // Lifetimes in ms: 60 000, 1, and 0, where 0 never expires.
        c.setCache(app, "long", "{\"a\":1}", 60_000);
        c.setCache(app, "short", "x", 1);
        c.setCache(app, "ever", "y", 0);
        // 10 ms is well past the 1 ms lifetime, but far inside 60 000.
        Thread.sleep(10);
        assertEquals("{\"a\":1}", c.getCache(app, "long"));
        assertNull(c.getCache(app, "short"));
        assertEquals("y", c.getCache(app, "ever"));

        AESUtils aes = AESUtils.INSTANCE;
        String key = "AES_KEY_PLACEHOLDER", secret = aes.encrypt(key, "uid-42");
        // Decrypting with the same key returns the original text.
        assertEquals("uid-42", aes.decrypt(key, secret));
        // A different key must not yield the original text.
        assertNotEquals("uid-42", aes.decrypt("other", secret));
        // Empty input and input that is not Base64 both give "" rather than an exception.
        assertEquals("", aes.decrypt(key, ""));
        assertEquals("", aes.decrypt(key, "not base64 ~"));

        TimeZone zone = TimeZone.getDefault();
        // A fixed zone makes the expectations exact. 90000 s is one day and one hour after the
        // epoch, which is 01:00 UTC on 1970-01-02, or 09:00 at GMT+08:00.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
        try {
            DateUtils d = DateUtils.INSTANCE;
            assertEquals("1970-01-02 09:00", d.int2Str(90000, "yyyy-MM-dd HH:mm"));
            assertEquals(90000, d.str2int("1970-01-02 09:00:00", "yyyy-MM-dd HH:mm:ss"));
            // Text that does not fit the pattern converts to 0.
            assertEquals(0, d.str2int("yesterday", "yyyy-MM-dd HH:mm:ss"));
            // Compared in seconds, with a 2-second allowance for the time between the two reads.
            assertEquals(System.currentTimeMillis() / 1000, d.getCurrentTimeMillis10(), 2);
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
