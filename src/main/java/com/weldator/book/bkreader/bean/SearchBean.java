package com.weldator.book.bkreader.bean;

/**
 * A search history entry: the keyword and the time (ms) it was last searched.
 */
public class SearchBean {
    private Long _id;
    private String title;

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
