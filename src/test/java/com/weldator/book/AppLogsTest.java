package com.weldator.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.weldator.book.bkreader.SharedPreUtil;
import com.weldator.book.uiview.book.abotusActivity;
import com.weldator.book.uiview.common.GenGuidAct;
import com.weldator.book.utils.Constants;
import com.weldator.book.utils.Utils;
import com.weldator.dwewq.utils.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The app's open/active/close logs (AppForeBackStatusCallback, registered by App.onCreate) and the
 * Facebook retention event App posts 2 s after start.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLogsTest {
    @Before
    public void setUp() {
        TestServer.start();
        // The callback is one instance for the whole sandbox: forget activities other tests left started.
        AppForeBackStatusCallback.getInstance().activityCount = 0;
    }

    /** The requests to a log path sent by this test's install (each test has its own uuid). */
    private static List<Map<String, String>> mine(String path) {
        List<Map<String, String>> list = new ArrayList<>();
        // TestServer.params returns the requests of every sandbox, oldest first. Matching on
        // Utils.getUUID drops requests that other tests sent. A request without a uuid gives null
        // here, so equals is false and it is dropped.
        for (Map<String, String> p : TestServer.params(path)) {
            if (Utils.getUUID().equals(p.get("uuid"))) list.add(p);
        }
        return list;
    }

    private static List<String> acts() {
        List<String> acts = new ArrayList<>();
        // For example, a full run gives ["open", "active", "close"].
        for (Map<String, String> p : mine("v7/log3/active")) acts.add(p.get("act"));
        return acts;
    }

    @Test
    public void startingAndStoppingTheAppsActivitiesSendsOpenAndClose() {
        // The first launch ends at the gender guide.
        ActivityController<GenGuidAct> guide = Robolectric.buildActivity(GenGuidAct.class).setup();
        // No FIR_TIME is preset here, so the launch sends a firstopen request as well as the open
        // log.
        TestServer.await(() -> acts().contains("open") && !mine("v7/log3/firstopen").isEmpty());
        // Runs the active-log task directly instead of waiting for its timer, which produces the
        // single "active" entry.
        AppForeBackStatusCallback.getInstance().newActiveLogTask().run();
        TestServer.await(() -> acts().contains("active"));
        // Stopping the only started activity brings the count back to zero, which sends "close".
        guide.pause().stop();
        TestServer.await(() -> acts().contains("close"));

        // Comparing the exact list also proves that no log was sent twice.
        assertEquals(Arrays.asList("open", "active", "close"), acts());
        String firTime = PreferenceUtil.getString(Constants.FIR_TIME);
        assertEquals(firTime, mine("v7/log3/firstopen").get(0).get("first_open_time"));
        assertEquals(firTime, mine("v7/log3/active").get(0).get("first_open_time"));
        assertEquals("", mine("v7/log3/active").get(0).get("first_open_deeplink"));
        // Once close has been sent, the active-log timer is cleared.
        assertEquals(null, AppForeBackStatusCallback.getInstance().activeLogTimer);
    }

    @Test
    public void aLaterStartSendsNoFirstOpenAndCloseWaitsForTheLastActivity() {
        // A preset FIR_TIME makes this a later start: no firstopen is sent, and the stored value
        // is passed on unchanged as first_open_time.
        PreferenceUtil.putString(Constants.FIR_TIME, "1700000000");
        ActivityController<abotusActivity> first = Robolectric.buildActivity(abotusActivity.class).setup();
        ActivityController<abotusActivity> second = Robolectric.buildActivity(abotusActivity.class).setup();
        // The second activity is still started, so stopping the first sends no close; only the
        // last stop does.
        first.pause().stop();
        TestServer.await(() -> acts().contains("open"));
        second.pause().stop();
        TestServer.await(() -> acts().contains("close"));

        assertEquals(Arrays.asList("open", "close"), acts());
        assertEquals("1700000000", mine("v7/log3/active").get(0).get("first_open_time"));
        assertTrue(mine("v7/log3/firstopen").isEmpty());
    }

    @Test
    public void theSecondDayAfterTheFirstOpenSendsTheFacebookEventOnce() {
        // App.onCreate started the Facebook SDK (no gender chosen yet) and posted the sends.
        PreferenceUtil.putString(Constants.FIR_TIME, (System.currentTimeMillis() / 1000 - 25 * 3600) + "");
        // Advancing the looper clock 2 s runs the sends that App.onCreate posted, and they read
        // the FIR_TIME set above.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertTrue(SharedPreUtil.getInstance().getBoolean(Constants.SP_LOG_001, false));
        // Only SP_LOG_001 is set; SP_LOG_002 stays false.
        assertFalse(SharedPreUtil.getInstance().getBoolean(Constants.SP_LOG_002, false));
    }
}
