package com.weldator.book;

import static org.junit.Assert.fail;

import android.os.Looper;

import com.chad.library.adapter4.loadState.LoadState;
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter;
import com.weldator.book.net.RequestClient;

import org.robolectric.Shadows;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Test helper: starts the server stand-in (stubs/server, stubs.server.AppServer) once per JVM on a
 * free port and points the app at it (system property app.server). The server is loaded through
 * the system class loader, so every Robolectric sandbox talks to the same one and sees the same
 * recorded requests.
 */
public final class TestServer {
    private static Object server;

    /** Starts the server if needed and makes the app's Api use it. Call it in @Before. */
    public static synchronized void start() {
        try {
            if (server == null) {
                server = ClassLoader.getSystemClassLoader().loadClass("stubs.server.AppServer").getMethod("shared").invoke(null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // An Api built earlier in this sandbox may still hold the shipped base URL.
        RequestClient.setInstanceApiNull();
    }

    /** Every recorded request: {String path, Map params (query + form), Map headers}. */
    @SuppressWarnings("unchecked")
    private static List<Object[]> all() {
        try {
            return (List<Object[]>) server.getClass().getField("requests").get(server);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The params (query and form, merged) of the requests to a path such as "k4/fetch/detail", oldest first. */
    @SuppressWarnings("unchecked")
    public static List<Map<String, String>> params(String path) {
        List<Map<String, String>> list = new ArrayList<>();
        synchronized (all()) {
            for (Object[] r : all()) {
                if (path.equals(r[0])) list.add((Map<String, String>) r[1]);
            }
        }
        return list;
    }

    /** The headers of the last request to the path, or null. */
    @SuppressWarnings("unchecked")
    public static Map<String, String> headers(String path) {
        Map<String, String> last = null;
        synchronized (all()) {
            for (Object[] r : all()) {
                if (path.equals(r[0])) last = (Map<String, String>) r[2];
            }
        }
        return last;
    }

    /** Forgets the recorded requests. */
    public static void clear() {
        all().clear();
    }

    /** Loads a list's next page (the screens ask for it 300 ms after the trigger) and waits until its paging has ended. */
    public static void loadMoreUntilTheEnd(TrailingLoadStateAdapter<?> trailing) {
        trailing.invokeLoadMore();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        await(() -> trailing.getLoadState() instanceof LoadState.NotLoading
                && ((LoadState.NotLoading) trailing.getLoadState()).getEndOfPaginationReached());
    }

    /** Runs the main looper and waits (up to 10 s) until done is true; requests run on Rx io threads. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
