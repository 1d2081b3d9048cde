/*
 * Opens MainAct on a chosen tab and checks each tab against recorded requests: the shelf's edit
 * mode and deletion, the store feed's sections, paging and detail taps, and a rank board's and a
 * category's book lists. Helpers find shown fragments at two levels. tab looks only at the
 * activity's own fragments, while shown searches nested child fragments depth first, since the
 * store, rank and category pages sit inside their tab. Lists built with QuickAdapterHelper are
 * read through their ConcatAdapter: index 0 holds the items and index 1 holds the trailing
 * load-state adapter.
 */
package com.weldator.book.uiview.mnfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.chad.library.adapter4.loadState.LoadState;
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter;
import com.weldator.book.R;
import com.weldator.book.TestServer;
import com.weldator.book.bean.Books;
import com.weldator.book.bean.BookstoreBean;
import com.weldator.book.bkreader.StringUtils;
import com.weldator.book.bkreader.bean.CollBookBean;
import com.weldator.book.bkreader.local.BookRepository;
import com.weldator.book.uiview.MainAct;
import com.weldator.book.uiview.book.BookListFragment;
import com.weldator.book.uiview.book.bookkdetlAct;
import com.weldator.book.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The main screen's tabs, opened through MainAct as the launch opens it, against the server
 * stand-in: the shelf, the store feed, a rank board and a category.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    /**
     * The Robolectric application, used to build the launch intent for MainAct.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestServer.start();
        TestServer.clear();
        // Set before every test. Store feed requests are then expected to carry gid=1, as the feed
        // test asserts.
        Utils.setGid(true);
    }

    private MainAct open(int mainPos) {
        // mainPos selects the tab MainAct opens on, as an intent extra the same way the launch
        // passes it.
        Intent intent = new Intent(app, MainAct.class).putExtra("mainPos", mainPos);
        MainAct main = Robolectric.buildActivity(MainAct.class, intent).setup().get();
        // Runs work posted during setup so the chosen tab's fragment is added before tests look
        // for it.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The child fragment of the given type that shows, searched depth first. */
    private static <T extends Fragment> T shown(Fragment parent, Class<T> type) {
        // Returns the first visible match in depth-first order: a fragment's own children are
        // searched before its later siblings. Null means no match at any depth.
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isVisible()) return type.cast(f);
            T inner = shown(f, type);
            if (inner != null) return inner;
        }
        return null;
    }

    private static <T extends Fragment> T tab(MainAct main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Hidden tab fragments are skipped, so only the tab currently shown matches. Throwing
            // instead of returning null makes a missing tab fail with its type name.
            if (type.isInstance(f) && !f.isHidden()) return type.cast(f);
        }
        throw new AssertionError("tab not shown: " + type.getSimpleName());
    }

    /** The items of the first adapter of a list built with QuickAdapterHelper. */
    @SuppressWarnings("unchecked")
    private static <T> List<T> items(RecyclerView list) {
        // Assumes the RecyclerView's adapter is a ConcatAdapter whose first child is a
        // BaseQuickAdapter. The returned list is the adapter's own, so later changes to it show
        // through.
        return ((BaseQuickAdapter<T, ?>) ((ConcatAdapter) list.getAdapter()).getAdapters().get(0)).getItems();
    }

    private static void shelve(String id, String title) {
        CollBookBean book = new CollBookBean();
        book.set_id(id);
        book.setTitle(title);
        // Saved straight into the repository, so the shelf reads it when the tab opens.
        BookRepository.getInstance().saveCollBook(book);
    }

    private static List<String> shelfIds() {
        List<String> ids = new ArrayList<>();
        // Read fresh from the repository, so it reflects deletions made through the UI.
        for (CollBookBean b : BookRepository.getInstance().getCollBooks()) ids.add(b.get_id());
        return ids;
    }

    /** Whether a request to the path carried key=value. */
    private static boolean asked(String path, String key, String value) {
        // True if any recorded request to the path had exactly that value. Requests with the key
        // missing or another value are skipped.
        for (Map<String, String> p : TestServer.params(path)) {
            if (value.equals(p.get(key))) return true;
        }
        return false;
    }

    /** Loading more past a list's last book ends its paging. */
    private static void loadMorePastTheEnd(RecyclerView list) {
        // Index 1 of the ConcatAdapter is the trailing load-state adapter. The wait until items
        // exist and no load is running keeps load-more from starting before the first page has
        // settled.
        TrailingLoadStateAdapter<?> trailing = (TrailingLoadStateAdapter<?>) ((ConcatAdapter) list.getAdapter()).getAdapters().get(1);
        TestServer.await(() -> !items(list).isEmpty() && trailing.getLoadState() instanceof LoadState.NotLoading);
        TestServer.loadMoreUntilTheEnd(trailing);
    }

    private static void layout(View v) {
        // Measures exactly 1080 by 1920 px and lays out at that size, so the RecyclerView binds
        // holders for visible positions. Without this, findViewHolderForAdapterPosition can return
        // null.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    @Test
    public void theShelfShowsSavedBooksAndDeletesTheCheckedOne() {
        shelve("10001", "星河剑冢");
        shelve("10002", "青梅煮酒");
        MainAct main = open(MainAct.TAB_SHELF);
        BookshelfFrag shelf = tab(main, BookshelfFrag.class);
        RecyclerView grid = shelf.getView().findViewById(R.id.recycler);
        List<CollBookBean> shown = items(grid);
        // shown is the adapter's live list, reused after the deletion below.
        assertEquals(2, shown.size());
        assertEquals(3, grid.getAdapter().getItemCount());  // two books and the add-book cell

        // A long press on a book cell enters edit mode, which MainAct tracks in isHomeEdit.
        grid.getChildAt(0).performLongClick();
        assertTrue(main.isHomeEdit);
        String deleted = shown.get(0).get_id();
        ((CheckBox) grid.getChildAt(0).findViewById(R.id.history_scroll_edit_iv)).setChecked(true);
        // Deletes only the checked book, then leaves edit mode.
        shelf.getView().findViewById(R.id.tvDelete).performClick();

        List<String> left = shelfIds();
        assertEquals(1, left.size());
        assertFalse(left.contains(deleted));
        // The surviving book is now first in the adapter's own list, which shows the list was
        // updated in place.
        assertEquals(left.get(0), shown.get(0).get_id());
        assertFalse(main.isHomeEdit);
        // rtedit is the edit bar, hidden once editing ends.
        assertEquals(View.GONE, shelf.getView().findViewById(R.id.rtedit).getVisibility());
    }

    @Test
    public void selectAllOfALaterEditSessionSelectsEveryBook() {
        shelve("10001", "星河剑冢");
        shelve("10002", "青梅煮酒");
        MainAct main = open(MainAct.TAB_SHELF);
        View shelf = tab(main, BookshelfFrag.class).getView();
        RecyclerView grid = shelf.findViewById(R.id.recycler);

        grid.getChildAt(0).performLongClick();
        shelf.findViewById(R.id.shelf_selectall).performClick();
        // Submitting ends this first session after select-all. The two books are still stored
        // afterwards, so submit deletes nothing.
        shelf.findViewById(R.id.shelf_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shelfIds().size());

        // The second session's select-all must again cover both books, so the delete below removes
        // every one.
        grid.getChildAt(0).performLongClick();
        shelf.findViewById(R.id.shelf_selectall).performClick();
        shelf.findViewById(R.id.tvDelete).performClick();

        assertTrue(shelfIds().isEmpty());
        // With no books left, the empty view shows.
        assertEquals(View.VISIBLE, shelf.findViewById(R.id.listview_empty).getVisibility());
    }

    @Test
    public void deleteWithNothingCheckedKeepsTheBooksAndStaysInEditMode() {
        shelve("10001", "星河剑冢");
        MainAct main = open(MainAct.TAB_SHELF);
        View shelf = tab(main, BookshelfFrag.class).getView();
        RecyclerView grid = shelf.findViewById(R.id.recycler);

        grid.getChildAt(0).performLongClick();
        // Delete with nothing checked removes nothing and keeps the edit bar and edit mode.
        shelf.findViewById(R.id.tvDelete).performClick();

        assertEquals(1, shelfIds().size());
        assertTrue(main.isHomeEdit);
        assertEquals(View.VISIBLE, shelf.findViewById(R.id.rtedit).getVisibility());
    }

    @Test
    public void theShelfShownAgainBeforeAGenderIsChosenStaysEmpty() {
        // Clears the user data before the tab opens.
        Utils.clearUserData();
        MainAct main = open(MainAct.TAB_SHELF);
        // Switching away to tab 1 and back to tab 0 shows the shelf a second time.
        main.setFragmentShow(1);
        main.setFragmentShow(0);
        shadowOf(Looper.getMainLooper()).idle();
        // The shelf's list must still have no adapter after being shown again.
        assertEquals(null, tab(main, BookshelfFrag.class).recyclerView.getAdapter());
    }

    @Test
    public void aCategoryGroupWithoutCategoriesShowsAnEmptyList() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Built from an empty category list and hosted in a plain FragmentActivity, away from
        // MainAct.
        StChildFrag group = StChildFrag.show(new ArrayList<>());
        // commitNow creates the fragment's view at once, so getView is not null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, group).commitNow();
        RecyclerView categories = group.getView().findViewById(R.id.recycler);
        assertEquals(0, categories.getAdapter().getItemCount());
    }

    @Test
    public void theStoreFeedShowsItsSectionsAndATapOpensTheDetail() {
        MainAct main = open(MainAct.TAB_CITY);
        BkCityFrag city = tab(main, BkCityFrag.class);
        // Polls until a visible BookstoreFragment exists inside the city tab and its feed has
        // rows. Both can appear only after the request returns.
        TestServer.await(() -> {
            BookstoreFragment page = shown(city, BookstoreFragment.class);
            return page != null && !items(page.getView().findViewById(R.id.recycler_view)).isEmpty();
        });
        // The feed's request is expected to carry gid=1, following the setGid call in setUp.
        assertTrue(asked("k4/mall/index", "gid", "1"));
        RecyclerView feed = shown(city, BookstoreFragment.class).getView().findViewById(R.id.recycler_view);
        List<BookstoreBean.BookGroup> rows = items(feed);
        List<Integer> types = new ArrayList<>();
        for (BookstoreBean.BookGroup g : rows) types.add(g.getItemType());
        // ranking, 1122, 1111, 1122, then one "guess you like" row per book
        assertEquals(List.of(1, 2, 3, 2, 4, 4, 4, 4), types);

        // Laid out so the holders for positions 0 and 1 exist before their views are read.
        layout(feed);
        View ranking = feed.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("排行榜", ((TextView) ranking.findViewById(R.id.tv_001_title)).getText().toString());
        // The ranking row's first tag shows its label as StringUtils.convertCC converts it.
        assertEquals(StringUtils.convertCC("人气榜"), ((TextView) ((android.view.ViewGroup) ranking.findViewById(R.id.ll_type_parent)).getChildAt(0)).getText().toString());

        Books first = rows.get(1).getBooks().get(0);
        // rl_11_1 is the first book slot of row 1, a type-2 row. Its book is
        // rows.get(1).getBooks().get(0).
        feed.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_11_1).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(bookkdetlAct.class.getName(), detail.getComponent().getClassName());
        assertEquals(first.getBid(), detail.getStringExtra("bid"));
        // ref "mall" marks a detail opened from the store feed.
        assertEquals("mall", detail.getStringExtra("ref"));
    }

    @Test
    public void theStoreFeedPagesOnUntilAShortPage() {
        MainAct main = open(MainAct.TAB_CITY);
        BkCityFrag city = tab(main, BkCityFrag.class);
        TestServer.await(() -> {
            BookstoreFragment page = shown(city, BookstoreFragment.class);
            return page != null && !items(page.getView().findViewById(R.id.recycler_view)).isEmpty();
        });
        RecyclerView feed = shown(city, BookstoreFragment.class).getView().findViewById(R.id.recycler_view);
        List<BookstoreBean.BookGroup> rows = items(feed);

        // Page 2 has 8 books (fewer than 10): its rows are appended and no page 3 is asked for.
        for (int i = 0; i < 3; i++) {
            // Scrolling to the last row and laying out prompts the feed to ask for the next page.
            // The loop repeats so that a third page would be asked for if paging had not stopped.
            feed.scrollToPosition(feed.getAdapter().getItemCount() - 1);
            layout(feed);
            // One second of main-looper time lets any pending load start.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            // The first page gave 8 rows. Page 2's 8 books add 8 "guess you like" rows, for 16 in
            // all.
            TestServer.await(() -> rows.size() == 16);
        }
        for (Map<String, String> p : TestServer.params("k4/mall/index")) {
            // Each gid=1 request must be for page 1 or 2. A page 3 request would fail here, with
            // its page number as the message.
            if ("1".equals(p.get("gid"))) assertTrue(p.get("page"), "1".equals(p.get("page")) || "2".equals(p.get("page")));
        }
        // Row 15, the last, is a type-4 "guess you like" row from page 2.
        assertEquals(4, rows.get(15).getItemType());
    }

    @Test
    public void aRankBoardShowsItsBooks() {
        MainAct main = open(MainAct.TAB_CITY);
        // Switches from the store tab to the rank tab.
        main.findViewById(R.id.tab_rank).performClick();
        RankFrag rank = tab(main, RankFrag.class);
        TestServer.await(() -> {
            BookListFragment list = shown(rank, BookListFragment.class);
            return list != null && !items(list.getView().findViewById(R.id.recycler)).isEmpty();
        });
        // the male page's first board, 热搜榜, is class 5
        assertTrue(asked("k4/fetch/top", "class_id", "5"));
        List<Books> books = items(shown(rank, BookListFragment.class).getView().findViewById(R.id.recycler));
        // Every book id on this board must be at most 10006.
        for (Books b : books) assertTrue(b.getBid(), Integer.parseInt(b.getBid()) <= 10006);
        // Paging this board to its end must stop its trailing loader.
        loadMorePastTheEnd(shown(rank, BookListFragment.class).getView().findViewById(R.id.recycler));

        // Tapping the third board (人气榜) shows its own list.
        RankChildFrag child = shown(rank, RankChildFrag.class);
        RecyclerView boards = child.getView().findViewById(R.id.recycler);
        // Laid out so the holder for position 2 exists before the click.
        layout(boards);
        boards.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Tapping the third board must send a request with class_id 1.
        TestServer.await(() -> asked("k4/fetch/top", "class_id", "1"));
    }

    @Test
    public void aCategoryShowsItsBooks() {
        MainAct main = open(MainAct.TAB_CITY);
        // Switches to the category tab.
        main.findViewById(R.id.tab_sort).performClick();
        SortFrag sort = tab(main, SortFrag.class);
        TestServer.await(() -> {
            BookListFragment list = shown(sort, BookListFragment.class);
            return list != null && !items(list.getView().findViewById(R.id.recycler)).isEmpty();
        });
        assertTrue(asked("k4/fetch/filter", "cid", "1"));  // the male page's first category, 玄幻

        StChildFrag child = shown(sort, StChildFrag.class);
        RecyclerView cates = child.getView().findViewById(R.id.recycler);
        layout(cates);
        // The second category's label is shown as StringUtils.convertCC converts it.
        assertEquals(StringUtils.convertCC("都市"), ((TextView) cates.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvRankGroupName)).getText().toString());
        cates.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Tapping the second category must send a request with cid 2.
        TestServer.await(() -> asked("k4/fetch/filter", "cid", "2"));
        // The list now shown belongs to the second category, and paging it to its end must stop
        // its loader.
        loadMorePastTheEnd(shown(sort, BookListFragment.class).getView().findViewById(R.id.recycler));
    }
}
