package com.weldator.book.bkreader.bean;

/**
 * A shelf book as an earlier install backed it up (JSON keys = field names).
 */
public class CollBakBean {
    private String bid;
    private String title;
    private String author;
    private String description;
    private String thumb;
    private int lastReadChapter;

    public String getBid() {
        return bid;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getDescription() {
        return description;
    }

    public String getThumb() {
        return thumb;
    }

    public int getLastReadChapter() {
        return lastReadChapter;
    }
}
