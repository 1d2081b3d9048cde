package com.weldator.book.bean;

/**
 * Data of the update check (CustomLogApi.update); nothing reads it.
 */
public class UpdateBean {
}
