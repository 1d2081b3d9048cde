package com.weldator.book.bean;

/**
 * Data of the old store page (Api.bookCity); only its type and its Banner type are used.
 */
public class BookCity {

    public static class Banner {
    }
}
