package com.weldator.book.bean;

import java.io.Serializable;

/**
 * A book as the search results list it (JSON keys are the field names).
 */
public class BookBean implements Serializable {
    private String bid;
    private String title;
    private String author;
    private String description;
    private String thumb;
    private String catename;
    private String isserial;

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

    public String getCatename() {
        return catename;
    }

    /**
     * "1" = still being written.
     */
    public String getIsserial() {
        return isserial;
    }
}
