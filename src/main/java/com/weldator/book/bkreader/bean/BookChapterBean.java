/*
 * Mutable holder for one catalog entry. link can be read but has no setter here, so it stays null
 * unless filled some other way.
 */
package com.weldator.book.bkreader.bean;

/**
 * One catalog entry of a book; id is the 16-character MD5 of chapterId + bookId.
 */
public class BookChapterBean {
    /**
     * Not computed here; setId stores whatever it is given. Because it mixes in bookId, the same
     * chapterId under two books gives different ids.
     */
    private String id;
    private String chapterId;
    private String bookId;
    private String title;
    private String link;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }
}
