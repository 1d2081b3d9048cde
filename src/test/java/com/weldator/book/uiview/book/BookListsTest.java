/*
 * Covers the three paged book lists: ranking, category with a word-count filter, and a named
 * section's more list. Each list's RecyclerView holds a ConcatAdapter with the book adapter first
 * and a trailing load-state adapter second. The helpers pull those parts out to read items and
 * drive load-more. Tests wait on TestServer until the expected item count appears. They then check
 * the start offset and filter params the server received, and that a row click opens bookkdetlAct
 * with that book's bid. A missing section name makes the more list close before any request is
 * sent.
 */
package com.weldator.book.uiview.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.altavik.android.widget.filter.FilterView;
import com.chad.library.adapter4.BaseQuickAdapter;
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter;
import com.weldator.basiclib.linkedview.PickerView;
import com.weldator.book.R;
import com.weldator.book.TestServer;
import com.weldator.book.bean.Books;
import com.weldator.book.bean.RankSortBean;
import com.weldator.book.bkreader.StringUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.Map;

/** The paged book lists: ranking list, category list with filters, "more" list. */
@RunWith(RobolectricTestRunner.class)
public class BookListsTest {

    @Before
    public void setUp() {
        TestServer.start();
        TestServer.clear();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Setting the class here lets callers pass intents that carry only extras.
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    private static Intent sortIntent(String id, String title) {
        RankSortBean bean = new RankSortBean();
        bean.setId(id);
        bean.setTitle(title);
        // The lists read their category or ranking id and title from a RankSortBean extra under
        // the sortBean key.
        return new Intent().putExtra("sortBean", bean);
    }

    private static List<? extends RecyclerView.Adapter<? extends RecyclerView.ViewHolder>> parts(Activity activity) {
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // The casts below depend on this order inside the ConcatAdapter: books at index 0, load
        // state at index 1.
        return ((ConcatAdapter) recycler.getAdapter()).getAdapters();
    }

    @SuppressWarnings("unchecked")
    private static BaseQuickAdapter<Books, ?> books(Activity activity) {
        return (BaseQuickAdapter<Books, ?>) parts(activity).get(0);
    }

    private static TrailingLoadStateAdapter<?> trailing(Activity activity) {
        return (TrailingLoadStateAdapter<?>) parts(activity).get(1);
    }

    private static View row(Activity activity, int position) {
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // A short idle lets the recycler lay out, so the view holder for the position exists
        // before it is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void rankingListPagesAndOpensADetail() {
        BklistAct list = start(BklistAct.class, sortIntent("1", "人气榜"));
        TestServer.await(() -> books(list).getItems().size() == 6);
        // The first page is requested with the ranking's id as class_id and a start of 0.
        Map<String, String> first = TestServer.params("k4/fetch/top").get(0);
        assertEquals("1", first.get("class_id"));
        assertEquals("0", first.get("start"));

        // The next page starts after the 6 books shown; an empty page ends the paging.
        TestServer.loadMoreUntilTheEnd(trailing(list));
        // The second request's start equals the six items already shown, and the list stays at
        // six.
        assertEquals("6", TestServer.params("k4/fetch/top").get(1).get("start"));
        assertEquals(6, books(list).getItems().size());

        Books top = books(list).getItem(0);
        View row = row(list, 0);
        assertEquals(StringUtils.convertCC(top.getTi()), ((TextView) row.findViewById(R.id.top_title)).getText().toString());
        row.performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(bookkdetlAct.class.getName(), detail.getComponent().getClassName());
        assertEquals(top.getBid(), detail.getStringExtra("bid"));
        // Rows in the ranking list tag the detail intent with ref "top".
        assertEquals("top", detail.getStringExtra("ref"));
    }

    private static PickerView picker(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof PickerView) return (PickerView) child;
            // Depth-first search in child order, returning the first PickerView found. A matching
            // subtree is searched twice, once to test and once to return.
            if (child instanceof ViewGroup && picker((ViewGroup) child) != null) return picker((ViewGroup) child);
        }
        return null;
    }

    /** The last first-page request; a trailing load-more may reach the server after it. */
    private static Map<String, String> lastFilter() {
        List<Map<String, String>> sent = TestServer.params("k4/fetch/filter");
        // Only first-page requests (start "0") are kept. The last of those reflects the current
        // filter even if a load-more with another start arrived afterwards.
        sent.removeIf(params -> !"0".equals(params.get("start")));
        return sent.get(sent.size() - 1);
    }

    @Test
    public void pickingAWordCountReloadsTheCategoryWithOnlyMatchingBooks() {
        BksorListActivity list = start(BksorListActivity.class, sortIntent("1", "玄幻"));
        TestServer.await(() -> books(list).getItems().size() == 2);
        FilterView filter = list.findViewById(R.id.mfilter1);
        filter.performClick();
        PickerView words = picker(list.mLinkView1);

        // "100万-300万字": only 星河剑冢 (1 326 000 words) of 玄幻's two books.
        words.performItemClick(null, 2, 2);
        // The wait needs both the new request and the narrowed list. The first request carrying
        // wordcount is then checked for category 1, range "100,300" and start 0.
        TestServer.await(() -> lastFilter().containsKey("wordcount") && books(list).getItems().size() == 1);
        Map<String, String> picked = TestServer.params("k4/fetch/filter").stream()
                .filter(sent -> sent.containsKey("wordcount")).findFirst().get();
        assertEquals("1", picked.get("cid"));
        assertEquals("100,300", picked.get("wordcount"));
        assertEquals("0", picked.get("start"));
        assertEquals("10001", books(list).getItem(0).getBid());
        // A picked range marks the filter view as selected.
        assertTrue(filter.isSelected());

        // The first entry has no id: the filter is dropped and no longer highlighted.
        filter.performClick();
        words.performItemClick(null, 0, 0);
        TestServer.await(() -> !lastFilter().containsKey("wordcount") && books(list).getItems().size() == 2);
        assertFalse(filter.isSelected());

        // Loading more past the category's last book ends the paging.
        TestServer.loadMoreUntilTheEnd(trailing(list));
        assertEquals(2, books(list).getItems().size());
    }

    @Test
    public void aFilterWithNoMatchShowsTheEmptyView() {
        BksorListActivity list = start(BksorListActivity.class, sortIntent("1", "玄幻"));
        TestServer.await(() -> books(list).getItems().size() == 2);
        // Position 1 is picked here without opening the filter first. The category's books are
        // replaced by an empty page.
        picker(list.mLinkView1).performItemClick(null, 1, 1);
        TestServer.await(() -> lastFilter().containsKey("wordcount") && books(list).getItems().isEmpty());
        // The adapter reports it would show its empty view for the now-empty item list.
        assertTrue(books(list).displayEmptyView(books(list).getItems()));
    }

    @Test
    public void moreListShowsItsSectionBooksAndEndsWithTheSection() {
        // The section name, gender and title come in as the TAG_NAME, TAG_GENDER and TAG_TITLE
        // extras. The first request sends them as name, gid and start 0.
        BookMoreListActivity more = start(BookMoreListActivity.class, new Intent()
                .putExtra("TAG_NAME", "recommend").putExtra("TAG_GENDER", "1").putExtra("TAG_TITLE", "主编力荐"));
        TestServer.await(() -> !books(more).getItems().isEmpty());
        Map<String, String> sent = TestServer.params("k4/fetch/more").get(0);
        assertEquals("recommend", sent.get("name"));
        assertEquals("1", sent.get("gid"));
        assertEquals("0", sent.get("start"));
        int shown = books(more).getItems().size();

        // The next page starts after the books shown; the section has no more, so the paging ends.
        TestServer.loadMoreUntilTheEnd(trailing(more));
        // The load-more request starts at the count already shown, and nothing is added.
        assertEquals(String.valueOf(shown), TestServer.params("k4/fetch/more").get(1).get("start"));
        assertEquals(shown, books(more).getItems().size());
        Books first = books(more).getItem(0);
        View row = row(more, 0);
        assertEquals(StringUtils.convertCC(first.getTi()), ((TextView) row.findViewById(R.id.top_title)).getText().toString());
        // The word-count line is the count passed through intChangeStr with the 字 suffix, then
        // convertCC.
        assertEquals(StringUtils.convertCC(StringUtils.intChangeStr(first.getWc()) + "字"),
                ((TextView) row.findViewById(R.id.tvSubCateMsg)).getText().toString());
        assertEquals(StringUtils.convertCC("主编力荐"), ((TextView) more.findViewById(R.id.top_title)).getText().toString());
    }

    @Test
    public void moreListWithoutItsSectionNameClosesWithoutARequest() {
        // Without TAG_NAME the activity finishes during setup, and no more-list request is
        // recorded.
        BookMoreListActivity more = start(BookMoreListActivity.class, new Intent().putExtra("TAG_GENDER", "1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(more.isFinishing());
        assertTrue(TestServer.params("k4/fetch/more").isEmpty());
    }
}
