package com.weldator.book.bean;

/**
 * One entry of a filter picker: the id sent to the server and the name shown.
 */
public class MyPickerBean {
    private String id;
    private String name;

    public MyPickerBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
