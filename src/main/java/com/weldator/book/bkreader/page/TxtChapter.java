/*
 * Holds one chapter's book id, title, link and chapter id. The title can be reached both as a
 * public field and through its accessors.
 */
package com.weldator.book.bkreader.page;

/**
 * One catalogue entry as the page engine sees it.
 */
public class TxtChapter {
    public String bookId;
    public String title;
    public String link;
    private String chapterId;

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
