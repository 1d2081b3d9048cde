/*
 * Holds one book's chapter list as mutable fields, with Chapter as the nested per-entry type.
 * Title and sid can be written but have no getters here, and a chapter's time and isvip are
 * likewise write-only.
 */
package com.weldator.book.bean;

import java.util.List;

/**
 * A book's chapter list (keys bid, title, sid, chapters).
 */
public class ChapterBean {
    private String bid;
    private String title;
    private String sid;
    /**
     * Null until setChapters is called; the list keeps the order it was given in.
     */
    private List<Chapter> chapters;

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public List<Chapter> getChapters() {
        return chapters;
    }

    public void setChapters(List<Chapter> chapters) {
        this.chapters = chapters;
    }

    /**
     * One chapter (keys id, title, time, isvip); bookId comes from the list's bid.
     */
    public static class Chapter {
        /**
         * Stored under this name although the JSON key is id; only chapterId, title and bookId can
         * be read back.
         */
        private String chapterId;
        private String title;
        private long time;
        private boolean isvip;
        /**
         * Kept on each chapter, so a Chapter taken out of its list still names its book.
         */
        private String bookId;

        public String getChapterId() {
            return chapterId;
        }

        public void setChapterId(String chapterId) {
            this.chapterId = chapterId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public void setIsvip(boolean isvip) {
            this.isvip = isvip;
        }

        public String getBookId() {
            return bookId;
        }

        public void setBookId(String bookId) {
            this.bookId = bookId;
        }
    }
}
