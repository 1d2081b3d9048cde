/*
 * Robolectric tests for two handlers installed app-wide. One sends an uncaught exception through
 * the default handler and checks that a timestamped line with the exception and its stack lands in
 * crash_log/log under the files dir. It also checks that the same throwable is passed to whatever
 * mDefaultCrashHandler holds. The other points the app's request client at a local HTTP server
 * that always answers code -100. It then checks that the app restarts MainAct in a cleared task,
 * finishes the current activity and clears the gid flag.
 */
package com.weldator.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;
import com.weldator.book.bkreader.FileUtils;
import com.weldator.book.net.RequestClient;
import com.weldator.book.uiview.MainAct;
import com.weldator.book.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

/**
 * App-wide handlers that App.onCreate installs: the crash handler and the logout on code -100.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHandlersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aCrashIsWrittenToTheCrashLogAndPassedOn() throws Exception {
        Throwable[] passedOn = new Throwable[1];
        // Replaces the chained handler with a recorder, so the test can see what the crash handler
        // passes on.
        CrashHandler.getInstance().mDefaultCrashHandler = (t, e) -> passedOn[0] = e;
        Throwable crash = new IllegalStateException("boom in reader");

        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

        String log = FileUtils.readText(new File(app.getFilesDir(), "crash_log/log"));
        // Expects a date and time, two spaces, the exception's toString, a newline, and then the
        // first stack line, which starts with a tab.
        assertTrue(log, Pattern.compile("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d  java.lang.IllegalStateException: boom in reader\n\tat ").matcher(log).find());
        assertSame(crash, passedOn[0]);
    }

    @Test
    public void aServerAnswerWithCodeMinus100LogsTheUserOutToMainAct() throws Exception {
        // A server that answers every request with the logout code.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "{\"code\":-100,\"flag\":\"请重新登录\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The HTTP status is 200; the logout signal is carried only by the JSON code.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String saved = System.getProperty("app.server");
        System.setProperty("app.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        // The request client is reset both before and after app.server is changed, so the client
        // built for this test does not carry over to others.
        RequestClient.setInstanceApiNull();
        try {
            Utils.setGid(true);
            // The categories tab loads its groups at once.
            MainAct main = Robolectric.buildActivity(MainAct.class,
                    new Intent(app, MainAct.class).putExtra("mainPos", MainAct.TAB_SORT)).setup().get();
            Intent[] next = new Intent[1];
            // Polls until an activity start has been recorded, keeping the intent it got.
            TestServer.await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);

            assertEquals(MainAct.class.getName(), next[0].getComponent().getClassName());
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next[0].getFlags());
            assertFalse(next[0].getBooleanExtra("logout", true));
            assertTrue(main.isFinishing());
            assertFalse(Utils.isSetGid());
        } finally {
            if (saved == null) System.clearProperty("app.server"); else System.setProperty("app.server", saved);
            RequestClient.setInstanceApiNull();
            server.stop(0);
        }
    }
}
