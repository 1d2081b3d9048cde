/*
 * Checks two orderings kept by BookRepository. getCollBooks lists shelved books with the latest
 * lastRead first, and books with the same lastRead come in the order they were saved. getSearchHis
 * keeps one entry per keyword, with the most recently saved first. shelve stores a CollBookBean
 * that has only an id and a lastRead.
 */
package com.weldator.book.bkreader.local;

import static org.junit.Assert.assertEquals;

import com.weldator.book.bkreader.bean.CollBookBean;
import com.weldator.book.bkreader.bean.SearchBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The order rules the shelf and the search history rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class BookRepositoryTest {
    private final BookRepository repo = BookRepository.getInstance();

    private void shelve(String id, String lastRead) {
        CollBookBean book = new CollBookBean();
        book.set_id(id);
        book.setLastRead(lastRead);
        repo.saveCollBook(book);
    }

    private static List<String> ids(List<CollBookBean> books) {
        List<String> ids = new ArrayList<>();
        for (CollBookBean b : books) ids.add(b.get_id());
        return ids;
    }

    @Test
    public void shelfListsTheLastReadFirstAndKeepsTheSavedOrderWithinASecond() {
        shelve("a", "2024-01-01T10:00:00");
        shelve("b", "2024-01-02T10:00:00");
        // The shelf's "finish" re-saves its books in their shown order; two may share a second.
        shelve("c", "2024-01-03T10:00:00");
        // c and d share the same second, so only the order of saving separates them: c, saved
        // first, comes first.
        shelve("d", "2024-01-03T10:00:00");
        assertEquals(List.of("c", "d", "b", "a"), ids(repo.getCollBooks()));

        // Deleting c and saving it again puts it after d, so a tie follows the latest save, not
        // the id.
        repo.deleteCollBook(repo.getCollBook("c"));
        shelve("c", "2024-01-03T10:00:00");
        assertEquals(List.of("d", "c", "b", "a"), ids(repo.getCollBooks()));
    }

    @Test
    public void searchHistoryKeepsOneEntryPerKeywordNewestFirst() {
        for (String[] s : new String[][]{{"剑", "1"}, {"港", "2"}, {"剑", "3"}}) {
            // Reusing the bean found for a keyword makes the third save of 剑 update its entry
            // instead of adding one. That leaves two entries, and 剑, saved last with id 3, comes
            // before 港.
            SearchBean bean = repo.getSearchBean(s[0]);
            if (bean == null) bean = new SearchBean();
            bean.set_id(Long.parseLong(s[1]));
            bean.setTitle(s[0]);
            repo.saveSearchRecord(bean);
        }
        List<SearchBean> his = repo.getSearchHis();
        assertEquals(2, his.size());
        assertEquals("剑", his.get(0).getTitle());
        assertEquals("港", his.get(1).getTitle());
    }
}
