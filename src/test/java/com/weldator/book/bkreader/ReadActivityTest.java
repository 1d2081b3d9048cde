package com.weldator.book.bkreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;


import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.weldator.book.R;
import com.weldator.book.TestServer;
import com.weldator.book.bkreader.bean.BookRecordBean;
import com.weldator.book.bkreader.bean.CollBookBean;
import com.weldator.book.bkreader.local.BookRepository;
import com.weldator.book.bkreader.page.PageLoader;
import com.weldator.book.bkreader.adapter.PageStyleAdapter;
import com.weldator.book.bkreader.page.PageStyle;
import com.weldator.book.bkreader.page.PageView;
import com.weldator.book.uiview.book.FeedbackActivity;
import com.weldator.book.uiview.book.MSettingtAc;

import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;

/**
 * The reader as the shelf and the detail screen open it (ReadActivity.startActivity), against the
 * server stand-in: book 10001 has three short chapters.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ReadActivityTest {
    /**
     * Kept so that tearDown can close whatever reader the test opened.
     */
    private ActivityController<ReadActivity> controller;
    private ReadActivity activity;
    private PageView pageView;
    /**
     * The loader the page view already uses, read after setup; open assigns it again on every
     * call.
     */
    private PageLoader loader;

    @Before
    public void setUp() {
        TestServer.start();
        // The server is shared by all sandboxes, so clearing here makes index 0 of
        // TestServer.params the first request of this test.
        TestServer.clear();
    }

    /** Takes the reader a test opened through the rest of its life, which disposes its in-flight loads. */
    @After
    public void tearDown() {
        // controller stays null for tests that never call open, such as the short-feedback test.
        if (controller != null) controller.close();
    }

    private void open() {
        CollBookBean book = new CollBookBean();
        book.set_id("10001");
        book.setTitle("星河剑冢");
        // A bare sender activity means the intent checked is exactly the one startActivity built,
        // taken from the shadow's list of started activities.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ReadActivity.startActivity(from, book, false);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // setup takes the reader through create, start and resume, which begins the catalogue and
        // chapter loads.
        controller = Robolectric.buildActivity(ReadActivity.class, intent).setup();
        activity = controller.get();
        pageView = activity.findViewById(R.id.read_pv_page);
        loader = pageView.getPageLoader(null);
        awaitPage();
    }

    /** Runs the main looper, its clock included (the presenter delays each load), until the page is open. */
    private void awaitPage() {
        // The wall-clock limit is 10 s; after that the assertion fails with "page not loaded".
        long end = System.currentTimeMillis() + 10_000;
        while (loader.getPageStatus() != PageLoader.STATUS_FINISH) {
            assertTrue("page not loaded", System.currentTimeMillis() < end);
            // idleFor moves the looper clock forward 50 ms, so loads the presenter delayed can
            // fire. The sleep gives the background requests time to return.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** All the text the page view draws. */
    private String pageText() {
        // Needs the page view laid out: a zero width or height makes createBitmap throw. Under
        // LEGACY graphics the canvas is a ShadowLegacyCanvas that records each drawText call.
        Canvas canvas = new Canvas(Bitmap.createBitmap(pageView.getWidth(), pageView.getHeight(), Bitmap.Config.ARGB_8888));
        pageView.draw(canvas);
        ShadowLegacyCanvas shadow = Shadow.extract(canvas);
        StringBuilder text = new StringBuilder();
        // Texts are joined in draw order with no separators.
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            text.append(shadow.getDrawnTextEvent(i).text);
        }
        return text.toString();
    }

    /**
     * As the tests use it, 0.9 of the width turns forward, 0.1 turns back and 0.5 opens the menu.
     * On a 1080-pixel-wide view, 0.9 gives x = 972.
     */
    private void tap(float xFraction) {
        float x = pageView.getWidth() * xFraction;
        float y = pageView.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down, then an up at the same point 50 ms later, makes a tap with no movement.
        pageView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        pageView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void opensCatalogueAndShowsFirstChapterText() {
        open();
        ListView category = activity.findViewById(R.id.read_iv_category);
        assertEquals(3, category.getAdapter().getCount());
        assertEquals(0, loader.getChapterPos());
        String text = pageText();
        assertTrue(text, text.contains(StringUtils.convertCC("山村的冬天来得早")));
        // Chapter position 0 is requested as chapterid "1"; in the reopening test, position 2 is
        // requested as "3".
        assertEquals("klbo/book/content", "1", TestServer.params("klbo/book/content").get(0).get("chapterid"));
    }

    @Test
    public void turnsPagesAndPastChapterEndIntoNextChapter() {
        ReadSettingManager.getInstance().setTextSize(60);
        open();
        assertTrue(((SeekBar) activity.findViewById(R.id.read_sb_chapter_progress)).getMax() > 0);
        // One tap on the right turns a page inside chapter 0, since size 60 makes it longer than
        // one page.
        tap(0.9f);
        assertEquals(0, loader.getChapterPos());
        assertEquals(1, loader.getPagePos());
        int guard = 0;
        // The guard caps the loop at 20 taps, so a chapter that never ends fails the next
        // assertion instead of looping forever. awaitPage is needed because crossing into a new
        // chapter loads its content.
        while (loader.getChapterPos() == 0 && guard++ < 20) {
            tap(0.9f);
            awaitPage();
        }
        assertEquals(1, loader.getChapterPos());
        assertEquals(0, loader.getPagePos());
        assertTrue(pageText().contains(StringUtils.convertCC("第二章 剑中星河")));
        // Turning back from the first page of chapter 1 lands on the last page of chapter 0, hence
        // a page position above 0.
        tap(0.1f);
        awaitPage();
        assertEquals(0, loader.getChapterPos());
        assertTrue(loader.getPagePos() > 0);
    }

    @Test
    public void catalogueRowJumpsToChapter() {
        open();
        ListView category = activity.findViewById(R.id.read_iv_category);
        // The row view comes from the adapter, and position and id are both 2.
        category.performItemClick(category.getAdapter().getView(2, null, category), 2, 2);
        awaitPage();
        assertEquals(2, loader.getChapterPos());
        assertTrue(pageText().contains(StringUtils.convertCC("村长没有多问")));
    }

    @Test
    public void seekBarJumpsToPage() {
        ReadSettingManager.getInstance().setTextSize(60);
        open();
        SeekBar seekBar = activity.findViewById(R.id.read_sb_chapter_progress);
        int last = seekBar.getMax();
        assertTrue(last > 0);
        // setProgress alone does not call onStopTrackingTouch, so the test calls the listener
        // itself, as lifting a finger would. The page position then equals the progress.
        seekBar.setProgress(last);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertEquals(last, loader.getPagePos());
    }

    @Test
    public void nightModeRecoloursAndPersists() {
        open();
        TextView night = activity.findViewById(R.id.read_tv_night_mode);
        night.performClick();
        assertTrue(ReadSettingManager.getInstance().isNightMode());
        // In night mode the button offers day mode, so its label reads mode_day.
        assertEquals(activity.getString(R.string.mode_day), night.getText().toString());
        assertEquals(activity.getColor(R.color.brmbkbg), bottomMenuColor());
        // The second open replaces controller, activity, pageView and loader, so the colour is
        // read from the new reader, which got the setting from ReadSettingManager.
        controller.pause().stop().destroy();

        open();
        assertEquals(activity.getColor(R.color.brmbkbg), bottomMenuColor());
    }

    private int bottomMenuColor() {
        // Assumes the bottom menu's background is a ColorDrawable; any other drawable makes the
        // cast throw.
        return ((ColorDrawable) activity.findViewById(R.id.read_ll_bottom_menu).getBackground()).getColor();
    }

    @Test
    public void switchingScriptReRendersSamePage() {
        ReadSettingManager.getInstance().setTextSize(60);
        open();
        tap(0.9f);
        int page = loader.getPagePos();
        // Convert type 0 is set first, so the first click moves it to 1 and the second back to 0.
        ReadSettingManager.getInstance().setConvertType(0);
        TextView toggle = activity.findViewById(R.id.tv_right);

        toggle.performClick();
        assertEquals(1, ReadSettingManager.getInstance().getConvertType());
        assertEquals(page, loader.getPagePos());
        String simplified = pageText();
        toggle.performClick();
        assertEquals(0, ReadSettingManager.getInstance().getConvertType());
        assertEquals(page, loader.getPagePos());
        String traditional = pageText();
        // The two renderings differ, and running convertCC over the type-1 text gives the type-0
        // text, while the page position stays the same.
        assertFalse(simplified.equals(traditional));
        assertEquals(StringUtils.convertCC(simplified), traditional);
    }

    @Test
    public void leavingSavesRecordAndOffersToAddTheBook() {
        open();
        // Moves to chapter 1 before leaving, so the saved record has something to check.
        loader.skipToChapter(1);
        awaitPage();
        // The book is not on the shelf, so going back shows the lt_dia offer instead of finishing.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lt_dia).getVisibility());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.add_book_shelf).performClick();
        assertTrue(activity.isFinishing());
        assertNotNull(BookRepository.getInstance().getCollBook("10001"));
        // The record is read only after pause.
        controller.pause();

        BookRecordBean record = BookRepository.getInstance().getBookRecord("10001");
        assertEquals(1, record.getCurrentChapter());
        // Progress is stored as a String; for chapter 1 of 3 it must parse to a value in (0.5, 1].
        float progress = Float.parseFloat(record.getProgress());
        assertTrue(progress > 0.5f && progress <= 1f);
    }

    @Test
    public void reopeningRestoresTheSavedChapter() {
        // A record saved before open makes the reader start at chapter 2, which is requested as
        // chapterid "3".
        BookRecordBean record = new BookRecordBean();
        record.setBookId("10001");
        record.setCurrentChapter(2);
        BookRepository.getInstance().saveBookRecord(record);
        open();
        assertEquals(2, loader.getChapterPos());
        assertEquals("3", TestServer.params("klbo/book/content").get(0).get("chapterid"));
    }

    @Test
    public void leavingABookOnTheShelfAsksNothing() {
        CollBookBean onShelf = new CollBookBean();
        onShelf.set_id("10001");
        onShelf.setTitle("星河剑冢");
        // Once the book is on the shelf, going back finishes directly and lt_dia stays GONE.
        BookRepository.getInstance().saveCollBook(onShelf);
        open();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(View.GONE, activity.findViewById(R.id.lt_dia).getVisibility());
    }

    @Test
    public void volumeKeysTurnPagesOnlyWhenEnabled() {
        ReadSettingManager.getInstance().setTextSize(60);
        open();
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN);
        // With volume turning off, the key leaves the page at 0. The setting changed next takes
        // effect without reopening, because it is read when the key arrives.
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, down);
        assertEquals(0, loader.getPagePos());
        ReadSettingManager.getInstance().setVolumeTurnPage(true);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, down));
        assertEquals(1, loader.getPagePos());
    }

    @Test
    public void menuTapClosesBeforeTurning() {
        open();
        // A centre tap opens the top menu. The right tap after it only closes the menu, so chapter
        // 0 is kept.
        tap(0.5f);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.read_abl_top_menu).getVisibility());
        tap(0.9f);
        assertEquals(View.GONE, activity.findViewById(R.id.read_abl_top_menu).getVisibility());
        assertEquals(0, loader.getChapterPos());
    }

    @Test
    public void feedbackFromReaderReachesServer() {
        open();
        activity.findViewById(R.id.tv_feedback).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("第一章有错别字请修正");
        feedback.findViewById(R.id.btn_feedback_commit).performClick();
        TextView warning = feedback.findViewById(R.id.tv_feedback_waring);
        // The success text appears only after the server's reply is handled on the main looper.
        TestServer.await(() -> warning.getText().toString().equals(StringUtils.convertCC("反馈成功")));
        Map<String, String> sent = TestServer.params("v2/others/fd.api").get(0);
        assertEquals("第一章有错别字请修正", sent.get("content"));
        assertEquals("10001", sent.get("bid"));
        assertEquals("1", sent.get("chapter_id"));
        assertEquals("第一章 断剑", sent.get("title"));
    }

    @Test
    public void feedbackUnderSixCharactersIsRefused() {
        // Built directly, with no reader needed; chapter_id is put as an int.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class)
                .putExtra("bid", "10001").putExtra("chapter_id", 1).putExtra("title", "第一章 断剑");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("12345");
        feedback.findViewById(R.id.btn_feedback_commit).performClick();
        TextView warning = feedback.findViewById(R.id.tv_feedback_waring);
        assertEquals(StringUtils.convertCC("文字太少无法描述您的建议~"), warning.getText().toString());
        // Runs any posted work first, so an empty request list really means nothing was sent.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestServer.params("v2/others/fd.api").isEmpty());
    }

    @Test
    public void moreSettingsTogglesPersist() {
        open();
        activity.findViewById(R.id.read_tv_setting).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.read_setting_tv_more).performClick();
        // The more-settings button starts MSettingtAc for a result with REQUEST_MORE_SETTING.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ReadActivity.REQUEST_MORE_SETTING, started.requestCode);

        MSettingtAc settings = Robolectric.buildActivity(MSettingtAc.class, started.intent).setup().get();
        // Each row click flips its setting. A second screen built from the same intent shows both
        // switches checked, so the values were stored.
        settings.findViewById(R.id.more_setting_rl_volume).performClick();
        settings.findViewById(R.id.more_setting_rl_full_screen).performClick();
        assertTrue(ReadSettingManager.getInstance().isVolumeTurnPage());
        assertTrue(ReadSettingManager.getInstance().isFullScreen());
        MSettingtAc again = Robolectric.buildActivity(MSettingtAc.class, started.intent).setup().get();
        assertTrue(((SwitchCompat) again.findViewById(R.id.more_setting_sc_volume)).isChecked());
        assertTrue(((SwitchCompat) again.findViewById(R.id.more_setting_sc_full_screen)).isChecked());

        // The spinner's rows are [traditional, simplified]: row 1 stores convert type 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ((Spinner) again.findViewById(R.id.more_setting_sc_convert_type)).setSelection(1);
        // Delivers the spinner's selection callback, which stores the convert type.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ReadSettingManager.getInstance().getConvertType());

        // Hands the settings result back to the reader, which then lays out its bottom menu with a
        // bottom margin equal to ScreenUtils.getNavigationBarHeight().
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)
                activity.findViewById(R.id.read_ll_bottom_menu).getLayoutParams();
        assertEquals(ScreenUtils.getNavigationBarHeight(), params.bottomMargin);
    }

    @Test
    public void pageStylePickerMovesTheCheckAndRepaints() {
        open();
        activity.findViewById(R.id.read_tv_setting).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Lets the dialog's RecyclerView lay out its rows; findViewHolderForAdapterPosition
        // returns null for rows that are not bound.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView styles = dialog.findViewById(R.id.read_setting_rv_bg);
        // Position 2 selects PageStyle.BG_2.
        styles.findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PageStyle.BG_2, ReadSettingManager.getInstance().getPageStyle());
        assertEquals(View.VISIBLE, checkMark(styles, 2));
        assertEquals(View.GONE, checkMark(styles, 0));
        int banner = ((ColorDrawable) activity.findViewById(R.id.ft_banner).getBackground()).getColor();
        // The banner takes the pressColor of read_bg_2, not the raw colour.
        assertEquals(ScreenUtils.pressColor(R.color.read_bg_2), banner);

        ((PageStyleAdapter) styles.getAdapter()).setCurrentChecked(PageStyle.BG_4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, checkMark(styles, 4));
        assertEquals(View.GONE, checkMark(styles, 2));
    }

    private int checkMark(RecyclerView styles, int pos) {
        // The row must be bound, or the holder is null and this throws.
        return styles.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.read_bg_select).getVisibility();
    }
}
