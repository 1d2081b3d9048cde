package com.weldator.book.bean;

/**
 * A section title of the old store page; only its type is used (BookCityMultiItem).
 */
public class BookFourTitleBean {
}
