package com.weldator.book.bean;

import java.util.List;

/**
 * The data of a paged book list answer (top, filter, more) (key "books").
 */
public class BookListBean2 {
    private List<Books> books;

    public List<Books> getBooks() {
        return books;
    }
}
