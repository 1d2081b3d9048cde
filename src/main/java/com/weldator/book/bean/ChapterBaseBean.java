/*
 * Holds the chapter list answer as plain fields with setters, so the custom deserializer can fill
 * it.
 */
package com.weldator.book.bean;

import com.google.gson.annotations.JsonAdapter;

/**
 * Answer of the chapter list request (keys code, msg, data); ChapterBaseDeserializer reads it.
 */
@JsonAdapter(ChapterBaseDeserializer.class)
public class ChapterBaseBean {
    private int code;
    private String msg;
    /**
     * Null until set, for example when the answer carried no data.
     */
    private ChapterBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ChapterBean getData() {
        return data;
    }

    public void setData(ChapterBean data) {
        this.data = data;
    }
}
