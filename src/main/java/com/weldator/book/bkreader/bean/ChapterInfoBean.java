package com.weldator.book.bkreader.bean;

/**
 * A chapter's text as klbo/book/content answers it (keys chapterid, body).
 */
public class ChapterInfoBean {
    private String chapterid;
    private String body;

    public String getChapterid() {
        return chapterid;
    }

    public String getBody() {
        return body;
    }
}
