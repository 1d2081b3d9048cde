package com.weldator.book.bkreader.bean;

/**
 * Where a book was left: chapter index, page in that chapter, chapter count and progress, a
 * fraction 0..1 kept as a String. Also parsed from the backup JSON (keys = field names).
 */
public class BookRecordBean {
    private String bookId;
    private int currentChapter;
    private int pagePos;
    private int totalChapterCount;
    private String progress;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public int getCurrentChapter() {
        return currentChapter;
    }

    public void setCurrentChapter(int currentChapter) {
        this.currentChapter = currentChapter;
    }

    public int getPagePos() {
        return pagePos;
    }

    public void setPagePos(int pagePos) {
        this.pagePos = pagePos;
    }

    public int getTotalChapterCount() {
        return totalChapterCount;
    }

    public void setTotalChapterCount(int totalChapterCount) {
        this.totalChapterCount = totalChapterCount;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }
}
