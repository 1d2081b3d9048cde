/*
 * Drives the search screen under Robolectric. A keyword typed into the box or picked from the hot
 * words is sent as the query of a klsr/v1/search request, the matching books fill the result
 * fragment's list, and the keyword is saved to the search history that BookRepository keeps. The
 * helpers look up the result fragment only after advancing the main looper, so tests can poll them
 * inside TestServer.await until the answer has come back. Each test starts from a fresh activity
 * after TestServer.clear, which the checks on recorded requests rely on.
 */
package com.weldator.book.uiview.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.weldator.book.R;
import com.weldator.book.TestServer;
import com.weldator.book.bean.BookBean;
import com.weldator.book.bkreader.StringUtils;
import com.weldator.book.bkreader.bean.SearchBean;
import com.weldator.book.bkreader.local.BookRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Search (SeachaAct with its SeachrsultFragment). */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Built anew for each test by setUp. It holds the box, the search button, and the hot-word and
     * history views.
     */
    private SeachaAct search;

    @Before
    public void setUp() {
        TestServer.start();
        TestServer.clear();
        // setup() runs create, start and resume, so the views can be found right away.
        search = Robolectric.buildActivity(SeachaAct.class).setup().get();
    }

    private View result() {
        // Advances the main looper's clock by 100 ms so that posted work, such as showing the
        // result fragment, runs before the lookup. Null means no SeachrsultFragment has a view
        // yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (Fragment f : search.getSupportFragmentManager().getFragments()) {
            if (f instanceof SeachrsultFragment && f.getView() != null) return f.getView();
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private List<BookBean> results() {
        View view = result();
        // An empty list rather than null keeps size and isEmpty checks inside await conditions
        // from throwing before the result page shows.
        if (view == null) return new ArrayList<>();
        RecyclerView recycler = view.findViewById(R.id.recycler);
        return ((BaseQuickAdapter<BookBean, ?>) recycler.getAdapter()).getItems();
    }

    private static List<String> history() {
        List<String> titles = new ArrayList<>();
        // Read from the repository on each call, so it reflects saves and the clear button at
        // once.
        for (SearchBean bean : BookRepository.getInstance().getSearchHis()) titles.add(bean.getTitle());
        return titles;
    }

    @Test
    public void searchListsMatchingBooksAndSavesTheKeyword() throws InterruptedException {
        // Frames wait for the clock, so the answer is back before the hidden result page is laid out.
        ShadowChoreographer.setPaused(true);
        EditText edit = search.findViewById(R.id.search_edit);
        edit.setText("星");
        search.findViewById(R.id.tv_search).performClick();
        // The sleep gives the request time to finish off the main thread, and idle() then runs the
        // callbacks it posted.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        TestServer.await(() -> results().size() == 2);
        assertEquals("星", TestServer.params("klsr/v1/search").get(0).get("query"));
        List<String> bids = new ArrayList<>();
        for (BookBean book : results()) bids.add(book.getBid());
        // Checked with contains, so the order in which the two books arrive does not matter.
        assertTrue(bids.contains("10001") && bids.contains("10012"));
        assertTrue(history().contains("星"));

        RecyclerView recycler = result().findViewById(R.id.recycler);
        recycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(search).getNextStartedActivity();
        // The intent's bid must match whichever book sits at position 0, and ref must be "search".
        assertEquals(results().get(0).getBid(), detail.getStringExtra("bid"));
        assertEquals("search", detail.getStringExtra("ref"));
    }

    @Test
    public void styledTextTheKeyboardCommitsIsTypedIn() {
        EditText edit = search.findViewById(R.id.search_edit);
        edit.onCreateInputConnection(new EditorInfo()).commitText(new SpannableString("星河"), 1);
        // The box must show the committed text as StringUtils.convertCC converts it, reduced from
        // the styled CharSequence to plain text.
        assertEquals(StringUtils.convertCC("星河"), edit.getText().toString());
    }

    @Test
    public void anEmptySearchShowsTheToastAndSendsNothing() {
        search.findViewById(R.id.tv_search).performClick();
        assertEquals(StringUtils.convertCC("请输入搜索内容"), ShadowToast.getTextOfLatestToast());
        // An empty request list under the path means the empty keyword was stopped before any
        // request was sent.
        assertTrue(TestServer.params("klsr/v1/search").isEmpty());
    }

    @Test
    public void aSearchWithNoMatchShowsTheEmptyView() {
        EditText edit = search.findViewById(R.id.search_edit);
        edit.setText("无此书");
        // The keyboard's search action must start a search just as the button does.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestServer.await(() -> result() != null && result().findViewById(R.id.lt_empty_view).getVisibility() == View.VISIBLE);
        assertTrue(results().isEmpty());
    }

    @Test
    public void aHotWordSearchesItAndTheHistoryClears() {
        ViewGroup hotWords = search.findViewById(R.id.nestview);
        TestServer.await(() -> hotWords.getChildCount() > 0);
        ((ViewGroup) hotWords.getChildAt(0)).getChildAt(0).performClick();
        // The tapped word is the newest history entry. convertSC of that entry is what both the
        // query and the first result's title must equal.
        String word = StringUtils.convertSC(history().get(0));
        TestServer.await(() -> !results().isEmpty());
        assertEquals(word, TestServer.params("klsr/v1/search").get(0).get("query"));
        assertEquals(word, results().get(0).getTitle());

        search.findViewById(R.id.tv_delete_his).performClick();
        // The clear button must empty the stored history with no looper step in between.
        assertTrue(history().isEmpty());
    }
}
