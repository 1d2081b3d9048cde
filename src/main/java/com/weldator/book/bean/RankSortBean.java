package com.weldator.book.bean;

import java.io.Serializable;

/**
 * A rank board or a category as the left lists show it; id is the board id or the category id.
 */
public class RankSortBean implements Serializable {
    private String id;
    private String title;
    private boolean male;
    private int pos;
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMale(boolean male) {
        this.male = male;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
