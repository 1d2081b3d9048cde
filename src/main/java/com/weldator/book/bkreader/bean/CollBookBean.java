/*
 * Holds one shelf book's metadata as plain strings and makes it Parcelable so it can pass between
 * Android components. The Parcel form carries the nine string fields in a fixed order, while hasCp
 * and bookChapters stay only in the in-memory object. BookRepository maps the same nine fields to
 * table columns.
 */
package com.weldator.book.bkreader.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A book on the shelf (stored by BookRepository). hasCp is the shelf's selection mark in edit mode
 * and is not stored; bookChapters is set by the reader once the catalog has loaded.
 */
public class CollBookBean implements Parcelable {
    private String _id;
    private String title;
    private String author;
    private String shortIntro;
    private String cover;
    private String updated;
    private String lastRead;
    private String lastChapter;
    private String lastReadChapter;
    private boolean hasCp;
    private List<BookChapterBean> bookChapters;

    public CollBookBean() {
    }

    /**
     * Reads the nine strings in exactly the order writeToParcel writes them; changing one side
     * without the other shifts every later field. A bean rebuilt this way has hasCp false and
     * bookChapters null.
     */
    protected CollBookBean(Parcel in) {
        _id = in.readString();
        title = in.readString();
        author = in.readString();
        shortIntro = in.readString();
        cover = in.readString();
        updated = in.readString();
        lastRead = in.readString();
        lastChapter = in.readString();
        lastReadChapter = in.readString();
    }

    /**
     * Writes _id through lastReadChapter only; flags are not used, and hasCp and bookChapters are
     * left out.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(title);
        dest.writeString(author);
        dest.writeString(shortIntro);
        dest.writeString(cover);
        dest.writeString(updated);
        dest.writeString(lastRead);
        dest.writeString(lastChapter);
        dest.writeString(lastReadChapter);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Part of the Parcelable contract: Android looks up this static field by the name CREATOR to
     * rebuild single beans and arrays of them.
     */
    public static final Creator<CollBookBean> CREATOR = new Creator<CollBookBean>() {
        @Override
        public CollBookBean createFromParcel(Parcel in) {
            return new CollBookBean(in);
        }

        @Override
        public CollBookBean[] newArray(int size) {
            return new CollBookBean[size];
        }
    };

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getShortIntro() {
        return shortIntro;
    }

    public void setShortIntro(String shortIntro) {
        this.shortIntro = shortIntro;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public String getLastRead() {
        return lastRead;
    }

    public void setLastRead(String lastRead) {
        this.lastRead = lastRead;
    }

    public String getLastChapter() {
        return lastChapter;
    }

    public void setLastChapter(String lastChapter) {
        this.lastChapter = lastChapter;
    }

    /**
     * The title of the chapter last read (the shelf shows it); a backup restore gives its index.
     */
    public String getLastReadChapter() {
        return lastReadChapter;
    }

    public void setLastReadChapter(String lastReadChapter) {
        this.lastReadChapter = lastReadChapter;
    }

    /**
     * Stores the int as its decimal text, so 12 becomes "12". getLastReadChapter then returns a
     * number string rather than a chapter title.
     */
    public void setLastReadChapter(int lastReadChapter) {
        this.lastReadChapter = String.valueOf(lastReadChapter);
    }

    public boolean isHasCp() {
        return hasCp;
    }

    public void setHasCp(boolean hasCp) {
        this.hasCp = hasCp;
    }

    public List<BookChapterBean> getBookChapters() {
        return bookChapters;
    }

    public void setBookChapters(List<BookChapterBean> bookChapters) {
        this.bookChapters = bookChapters;
    }
}
