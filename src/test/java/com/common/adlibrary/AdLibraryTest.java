/*
 * Robolectric tests that drive the ad library end to end with TestServer. They cover the ad-config
 * sync and its signed request, per-position unit waterfalls built from JSON kept in shared
 * preferences, and the house (MyAd) banner, native and full-screen units. They also cover click
 * counting with punishment and reporting, the impression repeat-click shutdown, clicks and
 * punishments stored through DbController, and the app-open ad on return from background. Much
 * library state is static, so tests reset it by reflection with setStatic before relying on it.
 */
package com.common.adlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.adlibrary.adsdk.advertising.AdFactory;
import com.common.adlibrary.adsdk.advertising.AdProtector;
import com.common.adlibrary.adsdk.advertising.AppOpenAdHelper;
import com.common.adlibrary.adsdk.advertising.position.AdPosition;
import com.common.adlibrary.adsdk.advertising.position.BannerPosition;
import com.common.adlibrary.database.AdClick;
import com.common.adlibrary.database.DbController;
import com.common.adlibrary.database.Punish;
import com.common.adlibrary.utils.Constant_Ad;
import com.common.adlibrary.utils.SharedPreUtils;
import com.weldator.book.TestServer;
import com.weldator.book.bkreader.ReadActivity;
import com.weldator.book.bkreader.bean.CollBookBean;
import com.weldator.book.uiview.common.SplashActivity;
import com.weldator.book.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The ad library as the app joins it: config sync from the splash, position waterfalls with the
 * house (MyAd) units, click protection and the app-open ad, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AdLibraryTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Runs before every test, so the requests TestServer.params and headers return are the
        // ones that test made.
        TestServer.start();
        TestServer.clear();
    }

    /**
     * Builds one ad-unit JSON object from network, type and id; every other field is fixed, e.g.
     * cs is 100 and nst is 0.
     */
    private static String unit(String network, String type, String id) {
        return "{\"adnetwork\":\"" + network + "\",\"adtype\":\"" + type + "\",\"adid1\":\"" + id
                + "\",\"wr\":true,\"wrc\":true,\"ja\":true,\"nst\":0,\"cs\":100}";
    }

    /**
     * Wraps units into one position object with puni true; e.g. position("x", u) yields
     * {"position":"x","puni":true,"adunits":[u]}.
     */
    private static String position(String code, String... units) {
        return "{\"position\":\"" + code + "\",\"puni\":true,\"adunits\":[" + String.join(",", units) + "]}";
    }

    private SharedPreUtils prefs() {
        return SharedPreUtils.getInstance(app);
    }

    /**
     * Runs the main-looper tasks that fall due within millis of virtual time, which is how the
     * tests move countdowns and delays forward.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Returns the views Robolectric's window manager holds for the activity; full-screen overlays
     * appear here as added windows.
     */
    private static List<View> windows(Activity activity) {
        ShadowWindowManagerImpl wm = Shadow.extract(activity.getWindowManager());
        return wm.getViews();
    }

    /**
     * Lower-case hex MD5 of the UTF-8 bytes, zero-padded to 32 digits so leading zero bytes are
     * kept.
     */
    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, d));
    }

    /**
     * Writes a private static field by reflection, resetting library state that otherwise carries
     * over between tests run in one process.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** The sync the splash starts, as SplashActivity.initAd calls it. */
    private void syncAdConfig() {
        HashMap<String, String> params = new HashMap<>();
        // The _t parameter is the current time in whole seconds.
        params.put("_t", String.valueOf(System.currentTimeMillis() / 1000));
        AdFactory.syncAdConfig(System.getProperty("app.server"), app, "KYReader", app.getPackageName(), "0", "0", params);
        // Waits until the banner position's JSON is stored, taken as the sign that the sync has
        // finished.
        TestServer.await(() -> !prefs().getString("adjsonBanner").isEmpty());
    }

    @Test
    public void splashSyncsTheAdConfig() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // Zeroes all eight protection limits first, so the later assertions can pass only if the
        // sync wrote them.
        Constant_Ad.noticeClicksPerPositionHour = Constant_Ad.noticeClicksPerHour = Constant_Ad.warnClicksPerDay = Constant_Ad.warnNoticesPerDay = 0;
        Constant_Ad.warnClicksPerWeek = Constant_Ad.warnClicksPerTwoWeeks = Constant_Ad.noticeHours = Constant_Ad.repeatClickWarnLevel = 0;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestServer.await(() -> !prefs().getString("adjsonBanner").isEmpty());

        // The signed form: md5 of the sorted form fields and the secret, upper-cased.
        Map<String, String> form = TestServer.params("klss/v3/configpull").get(0);
        // Only these five keys enter the signature, and any key absent from the form is left out;
        // the TreeMap puts them in alphabetical order.
        TreeMap<String, String> signed = new TreeMap<>();
        for (String k : new String[]{"pbv", "channel", "timestamp", "nsc", "nci"}) {
            if (form.get(k) != null) signed.put(k, form.get(k));
        }
        StringBuilder plain = new StringBuilder();
        for (Map.Entry<String, String> e : signed.entrySet()) {
            // With channel=store and timestamp=T only, this builds "channel=store&timestamp=T".
            plain.append(plain.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
        }
        assertEquals(md5(plain + "&secret=YOUR_SIGN_SECRET").toUpperCase(), form.get("sign"));
        assertEquals("store", form.get("channel"));
        Map<String, String> headers = TestServer.headers("klss/v3/configpull");
        assertEquals("KYReader", headers.get("App"));
        assertEquals(form.get("timestamp"), headers.get("Ts"));
        assertNotNull(headers.get("Sign"));

        // stubs/server/data/adconfig.json: puni [3,5,8,3,20,30,1,5], paid 8025677, six positions.
        assertEquals(3, Constant_Ad.noticeClicksPerPositionHour);
        assertEquals(5, Constant_Ad.noticeClicksPerHour);
        assertEquals(8, Constant_Ad.warnClicksPerDay);
        assertEquals(3, Constant_Ad.warnNoticesPerDay);
        assertEquals(20, Constant_Ad.warnClicksPerWeek);
        assertEquals(30, Constant_Ad.warnClicksPerTwoWeeks);
        assertEquals(1, Constant_Ad.noticeHours);
        assertEquals(5, Constant_Ad.repeatClickWarnLevel);
        assertFalse(Constant_Ad.paidIsNull);
        assertEquals("8025677", prefs().getString("pangleid"));
        assertEquals(System.getProperty("app.server"), Constant_Ad.BASE_URL);
        // Each pair maps a preference key to the position code that getInstance's position must
        // report after the sync.
        String[][] keys = {{"adjsonOpenFull", "open_full"}, {"adjsonReaderFull", "reader_full"},
                {"adjsonReaderNative", "reader_native"}, {"adjsonBanner", "reader_banner"},
                {"adJsonAppOpen", "app_open_ad"}, {"adjsonBookDetail", "detail_native"}};
        for (String[] k : keys) {
            assertEquals(k[1], AdFactory.getInstance(splash, k[0]).getAdPositionCode());
        }
        assertTrue(AdFactory.getInstance(splash, "adjsonBanner") instanceof BannerPosition);
        // A key that the sync did not store gives null rather than a position.
        assertNull(AdFactory.getInstance(splash, "adjsonUnknown"));
    }

    @Test
    public void readerBannerFallsBackToTheHouseBannerAtABannersHeight() {
        // The Pangle unit has no id, so its load fails and the waterfall moves on to MyAd.
        prefs().putString("adjsonBanner", position("reader_banner",
                unit("Pangle", "Banner", ""), unit("MyAd", "Banner", "my_banner")));
        CollBookBean book = new CollBookBean();
        book.set_id("10001");
        book.setTitle("星河剑冢");
        Activity shelf = Robolectric.buildActivity(Activity.class).setup().get();
        // The reader is started the way the app starts it, through ReadActivity.startActivity from
        // another activity, and is then built from the captured intent.
        ReadActivity.startActivity(shelf, book, false);
        Intent intent = shadowOf(shelf).getNextStartedActivity();
        ReadActivity reader = Robolectric.buildActivity(ReadActivity.class, intent).setup().get();
        FrameLayout banner = reader.findViewById(com.weldator.book.R.id.ft_banner);
        // Waits until the waterfall has put exactly one view into the banner frame.
        TestServer.await(() -> banner.getChildCount() == 1);
        ImageView house = (ImageView) banner.getChildAt(0);
        assertEquals(R.mipmap.mybannerone, shadowOf(house.getDrawable()).getCreatedFromResId());
        // Lets layout run before the height is read.
        idle(100);
        // The limit is 50 dp in pixels; at density 1.5 that is 75 px.
        assertTrue(house.getHeight() >= 50 * app.getResources().getDisplayMetrics().density);
    }

    @Test
    public void houseAdsShowInTheNativeSlotAndAsTheCountdownOverlay() {
        prefs().putString("adjsonReaderNative", position("reader_native", unit("MyAd", "Native", "my_native")));
        prefs().putString("adjsonReaderFull", position("reader_full", unit("MyAd", "Interstitial", "my_full")));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout slot = new FrameLayout(activity);
        activity.setContentView(slot);

        // The reader's native slot: loaded first, shown when the reader asks.
        AdPosition nativeAd = AdFactory.getInstance(activity, "adjsonReaderNative");
        // After adLoad the position reports ready while the slot still has no child, so loading
        // and showing are separate steps.
        nativeAd.adLoad(activity, slot);
        assertTrue(nativeAd.isReadyToShow());
        assertEquals(0, slot.getChildCount());
        nativeAd.adShow(activity, slot);
        assertEquals(1, slot.getChildCount());
        assertEquals(View.VISIBLE, slot.getVisibility());

        // The full-screen overlay: its close control works only after the 5 s reader countdown.
        AdPosition full = AdFactory.getInstance(activity, "adjsonReaderFull");
        // Full-screen units take no container; adShow adds a window, which is then found as the
        // last one the window manager holds.
        full.adLoad(activity, null);
        assertTrue(full.isReadyToShow());
        full.adShow(activity, null);
        List<View> windows = windows(activity);
        View overlay = windows.get(windows.size() - 1);
        TextView close = overlay.findViewById(R.id.splashClose);
        assertTrue(AdFactory.isIsFullAdShowing());
        // After 1 s the close control still shows the countdown and a click leaves the overlay up.
        // After 6 s in all its text is empty, and a click removes the window and clears the
        // full-ad flag.
        idle(1000);
        assertTrue(close.getText().toString().startsWith("倒计时"));
        close.performClick();
        assertTrue(windows(activity).contains(overlay));
        idle(5000);
        assertEquals("", close.getText().toString());
        close.performClick();
        assertFalse(windows(activity).contains(overlay));
        assertFalse(AdFactory.isIsFullAdShowing());
    }

    @Test
    public void repeatedClicksOnANativeAdArePunishedAndReported() throws Exception {
        // Syncs first, so the protection limits come from the server config rather than from
        // values left by other tests.
        syncAdConfig();
        setStatic(AdProtector.class, "resumeTime", null); // no punishment left from another test
        assertFalse(AdProtector.isPunishing());
        prefs().putString("adjsonBookDetail", position("detail_native", unit("Pangle", "Native", "pangle_native")));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout slot = new FrameLayout(activity);
        activity.setContentView(slot);
        AdPosition detail = AdFactory.getInstance(activity, "adjsonBookDetail");
        detail.adLoad(activity, slot);
        // Waits for the loaded ad view to be placed in the slot; its creative button is what gets
        // clicked.
        TestServer.await(() -> slot.getChildCount() == 1);
        ViewGroup ad = (ViewGroup) slot.getChildAt(0);
        View button = ad.findViewById(R.id.tt_creative_btn);

        // noticeClicksPerPositionHour = 3 clicks at one position within an hour give a notice of noticeHours = 1 hour.
        button.performClick();
        button.performClick();
        assertFalse(AdProtector.isPunishing());
        // The third click reaches the limit; its keep time of 3600 is noticeHours, 1, expressed in
        // seconds.
        button.performClick();
        assertTrue(AdProtector.isPunishing());
        List<Punish> punished = DbController.getInstance(app).getAllPunish();
        Punish punish = punished.get(punished.size() - 1);
        assertEquals(AdProtector.PUNISH_TYPE_NOTICE, punish.getPunish_type());
        assertEquals(3600, punish.getKeep_time());
        assertEquals(0, ad.getChildCount()); // removed from the screen

        // Reports are sent asynchronously, so this waits for one punishment log and for one click
        // log per click.
        TestServer.await(() -> !TestServer.params("ssp/v1/punilog").isEmpty()
                && TestServer.params("ssp/v1/clicklog").size() == 3);
        Map<String, String> punilog = TestServer.params("ssp/v1/punilog").get(0);
        assertEquals("notice", punilog.get("ptype"));
        assertEquals("3600", punilog.get("keep_time"));
        Map<String, String> clicklog = TestServer.params("ssp/v1/clicklog").get(0);
        // The click log carries the unit id as its MD5 hash, not the raw id.
        assertEquals(md5("pangle_native"), clicklog.get("adid1"));
        assertEquals(detail.getImpId(), clicklog.get("imp_id"));
        assertEquals("detail_native", clicklog.get("position"));

        // A punished unit that joins the protection is skipped: the next load falls through.
        detail.adLoad(activity, slot);
        // Gives the fall-through time to run; with no other unit in the position, nothing becomes
        // ready.
        idle(100);
        assertFalse(detail.isReadyToShow());
    }

    @Test
    public void storedClicksTakeTheCallersChangesAndAreFoundByPositionAndNoticesCountForADay() {
        DbController db = DbController.getInstance(app);
        // Inserted with a null id, which the database fills in; the update below reuses that id
        // with a new position.
        AdClick click = new AdClick(null, "a1", "detail_native", "Pangle", "Native", new Date(), null, null, null, null, null);
        db.insertAdClick(click);
        AdClick moved = new AdClick(click.getId(), "a1", "reader_native", "Pangle", "Native", new Date(), null, null, null, null, null);
        db.update(moved);
        // One click found under the new position shows that the update rewrote the stored row.
        assertEquals(1, db.searchByPosAndTime("reader_native").size());

        // Counts are taken before and after rather than checked absolutely, so punishments stored
        // earlier do not affect the check.
        int notices = db.searchTwentyFourHourforNoticeTimes();
        // A notice punishment ending an hour from now counts among the day's notices.
        db.addPunish(new Date(System.currentTimeMillis() + 3_600_000), 3600, AdProtector.PUNISH_TYPE_NOTICE);
        assertEquals(notices + 1, db.searchTwentyFourHourforNoticeTimes());
    }

    @Test
    public void aHouseFullAdStillUpWhenItsScreenIsDestroyedGoesWithIt() throws Exception {
        // Resets fullAdHiddenTime, which full ads in other tests may have set, before this show.
        setStatic(AdFactory.class, "fullAdHiddenTime", 0L);
        prefs().putString("adjsonOpenFull", position("open_full", unit("MyAd", "Interstitial", "my_full")));
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        AdPosition full = AdFactory.getInstance(activity, "adjsonOpenFull");
        full.adLoad(activity, null);
        full.adShow(activity, null);
        assertTrue(AdFactory.isIsFullAdShowing());

        // Destroying the activity while the overlay is up must clear the showing flag and take the
        // overlay's window away.
        controller.pause().stop().destroy();
        assertFalse(AdFactory.isIsFullAdShowing());
        assertTrue(windows(activity).stream().noneMatch(window -> window.findViewById(R.id.splashClose) != null));
    }

    @Test
    public void theSameImpressionClickedUpToTheLimitAsksForAShutdown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Two clicks on imp-a stay below 3, and imp-b starts a count of its own, so only the third
        // imp-b click returns true and stores a warn punishment.
        assertFalse(AdProtector.checkShutdown(activity, "imp-a", "Interstitial", 3));
        assertFalse(AdProtector.checkShutdown(activity, "imp-a", "Interstitial", 3));
        assertFalse(AdProtector.checkShutdown(activity, "imp-b", "Interstitial", 3));
        assertFalse(AdProtector.checkShutdown(activity, "imp-b", "Interstitial", 3));
        assertTrue(AdProtector.checkShutdown(activity, "imp-b", "Interstitial", 3));
        assertEquals(AdProtector.PUNISH_TYPE_WARN, DbController.getInstance(app).getLastPunish().getPunish_type());
        assertFalse(AdProtector.checkShutdown(activity, "imp-c", "Interstitial", 1));
        // The warn is also reported to ssp/v1/punilog.
        TestServer.await(() -> !TestServer.params("ssp/v1/punilog").isEmpty());
    }

    @Test
    public void appOpenAdShowsBehindTheSplashOnReturnFromBackground() throws Exception {
        // Resets the activity counter, the hidden and last-click times and the isCPhone flag, so
        // the return-from-background check starts from a known state.
        setStatic(AdFactory.class, "mActivityCount", 0);
        setStatic(AdFactory.class, "fullAdHiddenTime", 0L);
        setStatic(AdFactory.class, "lastClickAdTime", 0L);
        AdFactory.isCPhone = false;
        // Drops any app-open ad cached by an earlier test.
        AppOpenAdHelper.inst().clearAd();
        prefs().putString("adJsonAppOpen", position("app_open_ad", unit("MyAd", "Interstitial", "my_open")));
        // 41 chapters counted as the reader counts them.
        for (int i = 0; i < 41; i++) {
            Utils.saveReadChapter();
        }

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        // Pausing and stopping the only activity puts the app in the background as the library
        // counts it.
        controller.pause().stop();
        assertTrue(AdFactory.isInBackground());
        // Back after 31 s in the background (the app reads the wall clock).
        setStatic(AdFactory.class, "inBackTime", System.currentTimeMillis() - 31_000);
        controller.restart().resume();

        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // On resume a cover view tagged AppOpenAdHelpersplashTag is put into the decor at once,
        // before the ad's window opens.
        assertNotNull(decor.findViewWithTag("AppOpenAdHelpersplashTag"));
        int windowsBefore = windows(activity).size();
        // After 1 s one more window holds the ad; 0.9 s later the cover has been removed.
        idle(1000);
        assertTrue(AdFactory.isIsFullAdShowing());
        assertEquals(windowsBefore + 1, windows(activity).size());
        idle(900);
        assertNull(decor.findViewWithTag("AppOpenAdHelpersplashTag"));
    }

    @Test
    public void appOpenAdIsNotShownAfterAShortBackgroundStay() throws Exception {
        setStatic(AdFactory.class, "mActivityCount", 0);
        AdFactory.isCPhone = false;
        AppOpenAdHelper.inst().clearAd();
        // Sets qianbashi to 41 directly in the library's preference file, using commit so the
        // value is written before the activity is built.
        app.getSharedPreferences(SharedPreUtils.PREFS_NAME, Context.MODE_PRIVATE).edit().putInt("qianbashi", 41).commit();
        prefs().putString("adJsonAppOpen", position("app_open_ad", unit("MyAd", "Interstitial", "my_open")));

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        controller.pause().stop();
        // A short stay: after 10 s of looper time and a resume, neither the cover view nor a full
        // ad appears, unlike the 31 s stay above.
        idle(10_000);
        controller.restart().resume();
        idle(2000);
        assertNull(((ViewGroup) controller.get().getWindow().getDecorView()).findViewWithTag("AppOpenAdHelpersplashTag"));
        assertFalse(AdFactory.isIsFullAdShowing());
    }
}
