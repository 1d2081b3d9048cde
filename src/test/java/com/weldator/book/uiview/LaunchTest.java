/*
 * Runs the launch flow end to end under Robolectric with storage and phone-state permissions
 * pre-granted. The splash countdown is advanced on the main looper, and the intent it fires
 * decides the next screen. That is GenGuidAct when no gender choice or shelf history exists,
 * otherwise MainAct with a mainPos extra. Shelf progress is seeded through BookRepository, and tab
 * 0 shows BookshelfFrag while tab 1 shows BkCityFrag. The tests also cover the splash full-screen
 * ad reaching MainAct, restoring the shelf from backup files on first launch, and MainAct's back
 * handling in shelf edit mode and its reaction to a tab-change event.
 */
package com.weldator.book.uiview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.common.adlibrary.adsdk.advertising.AdFactory;
import com.common.adlibrary.utils.SharedPreUtils;
import com.common.insight.ReverseSDK;
import com.weldator.book.R;
import com.weldator.book.TestServer;
import com.weldator.book.bkreader.FileUtils;
import com.weldator.book.bkreader.bean.BookRecordBean;
import com.weldator.book.bkreader.bean.CollBookBean;
import com.weldator.book.bkreader.local.BookRepository;
import com.weldator.book.uiview.common.GenGuidAct;
import com.weldator.book.uiview.common.SplashActivity;
import com.weldator.book.uiview.mnfragment.BkCityFrag;
import com.weldator.book.uiview.mnfragment.BookshelfFrag;
import com.weldator.book.uiview.mnfragment.RankFrag;
import com.weldator.book.utils.Utils;
import com.weldator.dwewq.event.EventUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/**
 * From launch to the main screen: SplashActivity (permissions granted) → GenGuidAct on the first
 * launch, or MainAct on the tab that getMainActPos picks; and MainAct's own jobs.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestServer.start();
        // Granting up front keeps the splash from stopping at a permission prompt, so its
        // countdown can reach the next screen.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    /** Starts the splash, lets its countdown run out and returns the screen it opens. */
    private Intent launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Eleven seconds of main-looper time elapse instantly. launch() then requires the splash
        // to be finishing and returns the one activity it started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    private <T> T start(Class<T> type, Intent intent) {
        // The intent's target is checked before building, so a launch that went to the wrong
        // screen fails here rather than at a class cast.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return type.cast(Robolectric.buildActivity(type.asSubclass(android.app.Activity.class), intent).setup().get());
    }

    /** The tab MainAct shows. */
    private Fragment shownTab(MainAct main) {
        // Idling flushes pending fragment transactions before hidden states are read.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                // Fails if a second unhidden fragment turns up, so the result is the single
                // visible tab or null when none is visible.
                assertEquals(null, shown);
                shown = f;
            }
        }
        return shown;
    }

    private void shelfBook(String progress) {
        CollBookBean book = new CollBookBean();
        book.set_id("10001");
        book.setTitle("星河剑冢");
        // Both the book and a reading record with the given progress string are stored under bid
        // 10001. Launch routing reads that progress.
        BookRepository.getInstance().saveCollBook(book);
        BookRecordBean record = new BookRecordBean();
        record.setBookId("10001");
        record.setProgress(progress);
        BookRepository.getInstance().saveBookRecord(record);
    }

    @Test
    public void firstLaunchChoosesGenderThenOpensTheBookCity() {
        // Nothing marks the guide as done in this test, so the splash goes to GenGuidAct.
        GenGuidAct guide = start(GenGuidAct.class, launch());
        // The screen's touches go to the insight library first, which reads the device at the first one.
        guide.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(Build.VERSION.SDK_INT, ReverseSDK.getInstance().userInfoData.VERSION$SDK_INT);
        // Choosing this option sets both the guide flag and the male gender, then opens MainAct on
        // tab 1 flagged as coming from the guide.
        guide.findViewById(R.id.lv_nan).performClick();

        assertTrue(Utils.isSetGid());
        assertTrue(Utils.isMale());
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(1, next.getIntExtra("mainPos", -1));
        assertTrue(next.getBooleanExtra("isFromGuid", false));
        assertTrue(shownTab(start(MainAct.class, next)) instanceof BkCityFrag);
    }

    @Test
    public void secondLaunchWithABookReadPastHalfAPercentOpensTheShelf() {
        // The guide flag is false here, yet the launch still goes to MainAct: a shelved book at
        // progress 0.01 sends it to tab 0.
        Utils.setGid(false);
        shelfBook("0.01");

        Intent next = launch();
        assertEquals(0, next.getIntExtra("mainPos", -1));
        assertTrue(shownTab(start(MainAct.class, next)) instanceof BookshelfFrag);
    }

    @Test
    public void theSplashsOpenFullAdShowsOnceOnTheMainScreen() throws Exception {
        Utils.setGid(true);
        // An open_full ad config is stored where the splash reads it. Its single ad unit has nst
        // 0.
        SharedPreUtils.getInstance(app).putString("adjsonOpenFull",
                "{\"position\":\"open_full\",\"puni\":true,\"adunits\":[{\"adnetwork\":\"MyAd\",\"adtype\":\"Interstitial\","
                        + "\"adid1\":\"my_open_full\",\"wr\":true,\"wrc\":true,\"ja\":true,\"nst\":0,\"cs\":10}]}");
        Field hidden = AdFactory.class.getDeclaredField("fullAdHiddenTime");
        hidden.setAccessible(true);
        // fullAdHiddenTime is a static, so it carries across tests in the same JVM. Reflection
        // resets it before this test runs.
        hidden.set(null, 0L); // no full-screen ad closed by another test

        Intent next = launch();
        // The ad is already loaded when the splash hands over, before MainAct exists.
        assertTrue(Utils.splashAd.isReadyToShow());
        MainAct main = start(MainAct.class, next);
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(main.getWindowManager())).getViews();
        // The ad is found as a window holding a splashClose view among the window manager's views.
        assertTrue(windows.stream().anyMatch(window -> window.findViewById(R.id.splashClose) != null));
        // After MainAct shows the ad it clears Utils.splashAd, so a later MainAct has nothing left
        // to show again.
        assertNull(Utils.splashAd);
    }

    @Test
    public void aBookReadLessThanHalfAPercentStillOpensTheBookCity() {
        Utils.setGid(true);
        shelfBook("0.004");

        // With progress 0.004, below 0.01 in the earlier test, the launch keeps the book city tab
        // 1 even though a book is shelved.
        assertEquals(1, launch().getIntExtra("mainPos", -1));
    }

    @Test
    public void skipLeavesTheSplashAtOnce() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Skip is clicked straight after setup without advancing the clock. One idle is then
        // enough for the splash to finish and start the guide.
        splash.findViewById(R.id.ll_skip).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(splash.isFinishing());
        assertEquals(GenGuidAct.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backupFilesRestoreTheShelfOnTheFirstLaunch() throws Exception {
        File bak = FileUtils.getBakFolder();
        // The book's lastReadChapter is written as a JSON number. The repository later returns it
        // as the string "3".
        FileUtils.writeText(new File(bak, "collbooks.json"),
                "[{\"bid\":\"10002\",\"title\":\"青梅煮酒\",\"author\":\"南风\",\"description\":\"d\",\"thumb\":\"t\",\"lastReadChapter\":3}]", false);
        FileUtils.writeText(new File(bak, "records.json"),
                "[{\"bookId\":\"10002\",\"currentChapter\":3,\"pagePos\":1,\"totalChapterCount\":9,\"progress\":\"0.3\"}]", false);

        // Restoring happens during this first launch. By the time the guide screen exists, both
        // files' contents are in the repository.
        GenGuidAct guide = start(GenGuidAct.class, launch());

        CollBookBean book = BookRepository.getInstance().getCollBook("10002");
        assertEquals("青梅煮酒", book.getTitle());
        assertEquals("3", book.getLastReadChapter());
        assertEquals("0.3", BookRepository.getInstance().getBookRecord("10002").getProgress());
        // Both backup slots read back as empty strings after the restore, so the files are
        // consumed.
        assertEquals("", FileUtils.getBakData(0));
        assertEquals("", FileUtils.getBakData(1));
        guide.findViewById(R.id.lv_nv).performClick();
        // The restored book has progress 0.3, and this pick opens tab 0, not the tab 1 seen after
        // the other guide choice with an empty shelf.
        assertEquals(0, shadowOf(guide).getNextStartedActivity().getIntExtra("mainPos", -1));
    }

    @Test
    public void backOnTheShelfInEditModeLeavesEditModeAndStays() {
        Utils.setGid(true);
        shelfBook("0.5");
        Intent intent = new Intent(app, MainAct.class).putExtra("mainPos", 0);
        MainAct main = start(MainAct.class, intent);
        BookshelfFrag shelf = (BookshelfFrag) shownTab(main);
        RecyclerView grid = shelf.getView().findViewById(R.id.recycler);
        View edit = shelf.getView().findViewById(R.id.rtedit);

        // A long click on the first shelf cell enters edit mode, which both sets
        // MainAct.isHomeEdit and shows the edit bar.
        grid.getChildAt(0).performLongClick();
        assertTrue(main.isHomeEdit);
        assertEquals(View.VISIBLE, edit.getVisibility());

        // In edit mode, back only leaves edit mode: the flag clears, the bar hides, and the
        // activity is not finishing.
        main.onBackPressed();
        assertFalse(main.isHomeEdit);
        assertEquals(View.GONE, edit.getVisibility());
        assertFalse(main.isFinishing());
    }

    @Test
    public void homeTabChangOpensTheRanksOfThatGender() {
        Utils.setGid(true);
        // With no mainPos extra, MainAct shows BkCityFrag.
        MainAct main = start(MainAct.class, new Intent(app, MainAct.class));
        assertTrue(shownTab(main) instanceof BkCityFrag);

        // The event is handled on the main looper, which shownTab idles before it looks. With
        // payload "2" the rank tab is shown with its pager on page 1.
        EventUtils.postEvent("HOME_TAB_CHANG", "2");
        Fragment rank = shownTab(main);
        assertTrue(rank instanceof RankFrag);
        ViewPager pager = rank.getView().findViewById(R.id.viewpager);
        assertNotNull(pager);
        assertEquals(1, pager.getCurrentItem());
    }
}
