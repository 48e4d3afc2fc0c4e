/*
 * Helpers for the Robolectric tests. idleUntil alternates real sleeps with main-looper idling, so
 * background results can post back and be processed. server returns a started MockWebServer whose
 * replies come from a function of each request, and json builds a reply with a JSON content type.
 * forgetFileProviderRoots resets a static FileProvider cache between tests.
 */
package com.talviren;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.content.FileProvider;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Shared by the tests: the main looper idled until a condition holds, and a MockWebServer backend. */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * The condition is checked before each wait, so one that already holds returns at once without
     * idling.
     */
    public static void idleUntil(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            // Fails the test through an assertion once 10 seconds have passed without the
            // condition holding.
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            try {
                // The 20 ms sleeps give background threads real time, and idle then runs whatever
                // they posted to the main thread.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of a checked exception.
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** FileProvider keeps each authority's roots for the whole run, while every test has its own folders. */
    public static void forgetFileProviderRoots() throws ReflectiveOperationException {
        // Reaches FileProvider's private static cache by reflection, because it has no public
        // reset.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** A started server whose every reply is computed from the request. */
    public static MockWebServer server(Function<RecordedRequest, MockResponse> replies) throws IOException {
        MockWebServer server = new MockWebServer();
        // The dispatcher runs on the server's own thread once per request, so the replies function
        // must not touch the main looper.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return replies.apply(request);
            }
        });
        // start binds a free local port; use server.url to get addresses on it.
        server.start();
        return server;
    }

    public static MockResponse json(String body) {
        return new MockResponse().addHeader("Content-Type", "application/json").setBody(body);
    }
}
