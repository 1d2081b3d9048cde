package com.weldator.book.bean;

import java.util.List;

/**
 * The data of a book list answer (key "books").
 */
public class BookListBean {
    private List<Books> books;

    public List<Books> getBooks() {
        return books;
    }
}
