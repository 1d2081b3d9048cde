/*
 * Exercises bookkdetlAct against TestServer: loading a book's detail and chapters, logging the
 * view, refreshing recommendations, shelving and opening the reader. It also exercises
 * DeepLinkActivity, which turns a link into a detail or main-screen intent. open() builds the
 * detail screen and waits until both the detail bean and the chapter list have arrived. Assertions
 * then read views, TestServer's recorded params and BookRepository. The failure test uses bid
 * 99999, which the server does not know. It checks that neither button acts when no detail bean
 * was loaded.
 */
package com.weldator.book.uiview.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.weldator.book.R;
import com.weldator.book.TestServer;
import com.weldator.book.bkreader.ReadActivity;
import com.weldator.book.bkreader.StringUtils;
import com.weldator.book.bkreader.local.BookRepository;
import com.weldator.book.bkreader.page.TxtChapter;
import com.weldator.book.uiview.MainAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Book detail (bookkdetlAct) and the deep link that opens it. */
@RunWith(RobolectricTestRunner.class)
public class BookDetailTest {

    @Before
    public void setUp() {
        TestServer.start();
        TestServer.clear();
    }

    private static bookkdetlAct open(Intent intent) {
        bookkdetlAct detail = Robolectric.buildActivity(bookkdetlAct.class,
                intent.setClass(RuntimeEnvironment.getApplication(), bookkdetlAct.class)).setup().get();
        ListView chapters = detail.findViewById(R.id.read_iv_category);
        // The wait covers two requests that finish separately. Checking the detail bean alone
        // could leave the chapter list still empty.
        TestServer.await(() -> detail.detailBean != null && chapters.getAdapter().getCount() > 0);
        return detail;
    }

    private static String text(bookkdetlAct detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsTheBookRefreshesRecommendationsAddsToShelfAndOpensTheReader() {
        bookkdetlAct detail = open(new Intent().putExtra("bid", "10001").putExtra("ref", "top"));
        assertEquals(StringUtils.convertCC("星河剑冢"), text(detail, R.id.detailbook_name));
        assertEquals(StringUtils.convertCC("墨北川"), text(detail, R.id.tv_author));
        assertEquals(StringUtils.convertCC("1326000字"), text(detail, R.id.tv_total_words));
        assertEquals(StringUtils.convertCC("连载中"), text(detail, R.id.tv_price));
        // Two view-log requests arrive for one opening. The first carries the ref extra passed in.
        TestServer.await(() -> TestServer.params("v7/log3/detail").size() == 2);
        assertEquals("top", TestServer.params("v7/log3/detail").get(0).get("ref"));

        // The first recommend request comes from opening the screen. The refresh click must add
        // exactly one more.
        TestServer.await(() -> TestServer.params("k4/fetch/recommend").size() == 1);
        detail.findViewById(R.id.iv_refresh).performClick();
        TestServer.await(() -> TestServer.params("k4/fetch/recommend").size() == 2);

        detail.findViewById(R.id.tv_read_now).performClick();
        assertEquals(ReadActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // Reading does not shelve the book. Only the add button below puts it in the repository,
        // after which its label shows it as added.
        assertNull(BookRepository.getInstance().getCollBook("10001"));
        detail.findViewById(R.id.tv_add_bookshelf).performClick();
        assertEquals("星河剑冢", BookRepository.getInstance().getCollBook("10001").getTitle());
        assertEquals("已加入", text(detail, R.id.tv_add_bookshelf));

        // Chapter ids come from the server's "id" (ChapterBaseDeserializer).
        ListView chapters = detail.findViewById(R.id.read_iv_category);
        // The book's three chapters keep the server ids, so position 1 has id "2".
        assertEquals(3, chapters.getAdapter().getCount());
        assertEquals("2", ((TxtChapter) chapters.getAdapter().getItem(1)).getChapterId());
        detail.findViewById(R.id.newest_chapter_layout).performClick();
        // Choosing position 1 leaves a reader start and a record at chapter index 1, page 0.
        chapters.performItemClick(chapters.getAdapter().getView(1, null, chapters), 1, 1);
        Intent reader = shadowOf(detail).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(1, BookRepository.getInstance().getBookRecord("10001").getCurrentChapter());
        assertEquals(0, BookRepository.getInstance().getBookRecord("10001").getPagePos());
    }

    @Test
    public void deepLinkWithABidOpensThatBookAndPutsItOnTheShelf() {
        // The bid comes from the link's query string, and the detail intent carries it as the bid
        // extra.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://reader-service.example/book?bid=10002"));
        DeepLinkActivity deepLink = Robolectric.buildActivity(DeepLinkActivity.class, link).setup().get();
        Intent next = shadowOf(deepLink).getNextStartedActivity();
        assertEquals(bookkdetlAct.class.getName(), next.getComponent().getClassName());
        assertEquals("10002", next.getStringExtra("bid"));

        open(next);
        // Reaching the detail screen by deep link is enough to shelve the book, without any add
        // click.
        assertEquals("万灵炉", BookRepository.getInstance().getCollBook("10002").getTitle());
    }

    @Test
    public void deepLinkWithoutABidOpensTheMainScreenAndSoDoesBack() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://reader-service.example/store"));
        DeepLinkActivity deepLink = Robolectric.buildActivity(DeepLinkActivity.class, link).setup().get();
        assertEquals(MainAct.class.getName(), shadowOf(deepLink).getNextStartedActivity().getComponent().getClassName());

        // Back from the deep-link screen starts MainAct a second time and finishes the deep-link
        // activity.
        deepLink.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainAct.class.getName(), shadowOf(deepLink).getNextStartedActivity().getComponent().getClassName());
        assertTrue(deepLink.isFinishing());
    }

    @Test
    public void readAndAddDoNothingForABookWhoseDetailFailed() {
        bookkdetlAct detail = Robolectric.buildActivity(bookkdetlAct.class, new Intent(RuntimeEnvironment.getApplication(),
                bookkdetlAct.class).putExtra("bid", "99999")).setup().get();
        // Waiting only for the request to be recorded, then idling, lets the failed response be
        // handled before the clicks.
        TestServer.await(() -> !TestServer.params("k4/fetch/detail").isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.tv_read_now).performClick();
        detail.findViewById(R.id.tv_add_bookshelf).performClick();
        // Neither click starts an activity or stores the book, because no detail bean was loaded.
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertNull(BookRepository.getInstance().getCollBook("99999"));
    }

    @Test
    public void aBookOnTheShelfIsShownAsAdded() {
        bookkdetlAct first = open(new Intent().putExtra("bid", "10003"));
        first.findViewById(R.id.tv_add_bookshelf).performClick();
        assertNotNull(BookRepository.getInstance().getCollBook("10003"));
        // A second detail screen for a shelved bid starts showing the added label once the main
        // looper has run.
        bookkdetlAct again = open(new Intent().putExtra("bid", "10003"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已加入", text(again, R.id.tv_add_bookshelf));
    }
}
