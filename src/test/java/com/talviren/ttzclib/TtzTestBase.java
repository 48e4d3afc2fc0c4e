/*
 * Base for ttzclib tests: before each test it starts a MockWebServer that logs every request and
 * answers it through reply(), and it points CommonLib at that server. Subclasses override reply()
 * to answer by path, using the decoded form fields. After each test it signs the user out and
 * stops the server, so no login or request log carries over. The helpers decode request bodies,
 * find the latest request for a path, bind single adapter rows and advance the main looper.
 */
package com.talviren.ttzclib;

import static org.robolectric.Shadows.shadowOf;
import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.*;
import android.view.*;
import android.widget.TextView;
import com.talviren.TestSupport;
import com.talviren.commonlib.base.*;
import com.talviren.commonlib.weight.recycleview.CommonViewHolder;
import com.talviren.ttzclib.entity.account.UserInfo;
import com.talviren.ttzclib.module.account.UserAccountSupport;
import java.net.URLDecoder;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import okhttp3.mockwebserver.*;
import org.junit.*;
import org.robolectric.RuntimeEnvironment;

/** ttzclib tests: a MockWebServer backend answering through reply(), CommonLib set up on it, nobody signed in. */
public abstract class TtzTestBase {
    protected MockWebServer server;
    protected final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    protected Application app;

    /**
     * By default every request gets a 404; subclasses return answers built with result().
     */
    protected MockResponse reply(RecordedRequest request, Map<String, String> form) {
        return new MockResponse().setResponseCode(404);
    }

    @Before
    public void startBackend() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The request is logged before reply() runs, so it is recorded even if the answer fails.
        server = TestSupport.server(r -> {
            requests.add(r);
            return reply(r, form(r));
        });
        CommonLib.INSTANCE.init(app, new CommonLibModel("测试彩票", server.url("/").toString(), false));
    }

    @After
    public void stopBackend() throws Exception {
        // Signs out so that a login from one test cannot leak into the next.
        UserAccountSupport.INSTANCE.doLoginOut();
        server.shutdown();
    }

    protected static MockResponse result(int code, String msg, String data) {
        return TestSupport.json("{\"code\":" + code + ",\"msg\":\"" + msg + "\",\"data\":" + data + "}");
    }

    protected static void login(String name) {
        // A fixed id and key; only the display name varies between tests.
        UserAccountSupport.INSTANCE.addLoginData(new UserInfo("u-1", "sk-1", name, "", 0, 0, 0, ""));
    }

    /**
     * Returns the last request with exactly this path, since later matches overwrite earlier ones,
     * or null if there is none.
     */
    protected RecordedRequest request(String path) {
        RecordedRequest last = null;
        for (RecordedRequest r : requests) if (r.getPath().equals(path)) last = r;
        return last;
    }

    protected static Map<String, String> form(RecordedRequest r) {
        Map<String, String> map = new HashMap<>();
        // Reads a clone so the recorded body stays unread for later readers; a limit of 2 keeps
        // any "=" inside the value, and pairs without "=" are skipped.
        for (String pair : r.getBody().clone().readUtf8().split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) map.put(kv[0], URLDecoder.decode(kv[1]));
        }
        return map;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Creates and binds one row without laying out a list; the RecyclerView only serves as the
     * parent passed to onCreateViewHolder, with view type 0.
     */
    protected View row(RecyclerView.Adapter<CommonViewHolder> adapter, int position) {
        RecyclerView parent = new RecyclerView(app);
        parent.setLayoutManager(new LinearLayoutManager(app));
        CommonViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
