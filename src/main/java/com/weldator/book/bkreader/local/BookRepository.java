/*
 * Keeps one SQLiteOpenHelper over a four-table database and maps beans to rows by hand. Each save
 * builds ContentValues and replaces any row with the same primary key, and each read walks a
 * Cursor into new beans. Chapter texts live outside the database as files under
 * Constant.BOOK_CACHE_PATH(), one folder per book id. Crash logs are files appended under the
 * app's files directory. getInstance hands out one shared repository and rebuilds it whenever
 * App.getInstance() returns a different application.
 */
package com.weldator.book.bkreader.local;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.weldator.book.App;
import com.weldator.book.bkreader.Constant;
import com.weldator.book.bkreader.FileUtils;
import com.weldator.book.bkreader.bean.BookChapterBean;
import com.weldator.book.bkreader.bean.BookRecordBean;
import com.weldator.book.bkreader.bean.CollBookBean;
import com.weldator.book.bkreader.bean.SearchBean;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's local store: shelf books, reading records, catalogs and search history in SQLite;
 * chapter texts and the crash log in files. The "WithAsync" savers write at once.
 */
public class BookRepository {
    /**
     * Renaming a table here makes queries fail on an installed database, since onCreate runs only
     * when the database file is first created and the version stays 1.
     */
    private static final String DB_NAME = "book_reader.db";
    private static final String T_COLL = "coll_book";
    private static final String T_RECORD = "book_record";
    private static final String T_CHAPTER = "book_chapter";
    private static final String T_SEARCH = "search_history";

    private static BookRepository sInstance;
    private final Context context;
    private final SQLiteOpenHelper helper;

    private BookRepository(Context context) {
        this.context = context;
        // onUpgrade is empty at version 1, so edits to these CREATE statements reach only devices
        // that have no database file yet.
        this.helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + T_COLL + " (_id TEXT PRIMARY KEY, title TEXT, author TEXT, shortIntro TEXT, cover TEXT,"
                        + " updated TEXT, lastRead TEXT, lastChapter TEXT, lastReadChapter TEXT)");
                // bookId is the key, so each book has at most one reading record and every save
                // overwrites the previous one.
                db.execSQL("CREATE TABLE " + T_RECORD + " (bookId TEXT PRIMARY KEY, currentChapter INTEGER, pagePos INTEGER,"
                        + " totalChapterCount INTEGER, progress TEXT)");
                db.execSQL("CREATE TABLE " + T_CHAPTER + " (id TEXT PRIMARY KEY, chapterId TEXT, bookId TEXT, title TEXT)");
                // The keyword is the key, so searching the same word twice leaves one row whose
                // _id comes from the later save; getSearchHis sorts on that _id.
                db.execSQL("CREATE TABLE " + T_SEARCH + " (title TEXT PRIMARY KEY, _id INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * The check compares the stored context with the current application by identity. When they
     * differ, a new helper is made over the same database file name and the old instance is
     * dropped.
     */
    public static synchronized BookRepository getInstance() {
        // Bound to the running application (a new one in each test).
        if (sInstance == null || sInstance.context != App.getInstance()) {
            sInstance = new BookRepository(App.getInstance());
        }
        return sInstance;
    }

    // ---- shelf ----

    /**
     * A new list on every call, most recently read first (equal times keep their saving order).
     */
    public List<CollBookBean> getCollBooks() {
        List<CollBookBean> list = new ArrayList<>();
        // lastRead is a TEXT column, so the order is by text value, and rows with a null lastRead
        // come last. REPLACE deletes and reinserts a row, so a resaved book gets a new, larger
        // rowid and moves behind others with the same lastRead.
        try (Cursor c = helper.getReadableDatabase().query(T_COLL, null, null, null, null, null, "lastRead DESC, rowid ASC")) {
            while (c.moveToNext()) {
                list.add(readCollBook(c));
            }
        }
        return list;
    }

    public CollBookBean getCollBook(String bookId) {
        // Returns null when no shelf row has this id; PageLoader.saveRecord uses that null to tell
        // whether the book is on the shelf.
        try (Cursor c = helper.getReadableDatabase().query(T_COLL, null, "_id = ?", new String[]{bookId}, null, null, null)) {
            return c.moveToFirst() ? readCollBook(c) : null;
        }
    }

    public void saveCollBook(CollBookBean bean) {
        // Because of REPLACE, saving a bean with an existing _id overwrites every column,
        // including those left null in the bean.
        helper.getWritableDatabase().insertWithOnConflict(T_COLL, null, collValues(bean), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void saveCollBookWithAsync(CollBookBean bean) {
        saveCollBook(bean);
    }

    public void saveCollBooks(List<CollBookBean> beans) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // One transaction for the whole list. If any insert throws, endTransaction runs without
        // setTransactionSuccessful and every row of the batch is rolled back.
        db.beginTransaction();
        try {
            for (CollBookBean bean : beans) {
                db.insertWithOnConflict(T_COLL, null, collValues(bean), SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void deleteCollBook(CollBookBean bean) {
        // Deletes only the shelf row; the book's reading record, catalog rows and cached chapter
        // files stay in place.
        helper.getWritableDatabase().delete(T_COLL, "_id = ?", new String[]{bean.get_id()});
    }

    /**
     * Column names match the nine Parcel fields; hasCp and bookChapters have no column.
     */
    private static ContentValues collValues(CollBookBean bean) {
        ContentValues v = new ContentValues();
        v.put("_id", bean.get_id());
        v.put("title", bean.getTitle());
        v.put("author", bean.getAuthor());
        v.put("shortIntro", bean.getShortIntro());
        v.put("cover", bean.getCover());
        v.put("updated", bean.getUpdated());
        v.put("lastRead", bean.getLastRead());
        v.put("lastChapter", bean.getLastChapter());
        v.put("lastReadChapter", bean.getLastReadChapter());
        return v;
    }

    /**
     * Each column is looked up by name, so the table's column order does not matter. A renamed
     * column throws IllegalArgumentException here instead of reading the wrong value.
     */
    private static CollBookBean readCollBook(Cursor c) {
        CollBookBean bean = new CollBookBean();
        bean.set_id(c.getString(c.getColumnIndexOrThrow("_id")));
        bean.setTitle(c.getString(c.getColumnIndexOrThrow("title")));
        bean.setAuthor(c.getString(c.getColumnIndexOrThrow("author")));
        bean.setShortIntro(c.getString(c.getColumnIndexOrThrow("shortIntro")));
        bean.setCover(c.getString(c.getColumnIndexOrThrow("cover")));
        bean.setUpdated(c.getString(c.getColumnIndexOrThrow("updated")));
        bean.setLastRead(c.getString(c.getColumnIndexOrThrow("lastRead")));
        bean.setLastChapter(c.getString(c.getColumnIndexOrThrow("lastChapter")));
        bean.setLastReadChapter(c.getString(c.getColumnIndexOrThrow("lastReadChapter")));
        return bean;
    }

    // ---- reading records ----

    public BookRecordBean getBookRecord(String bookId) {
        try (Cursor c = helper.getReadableDatabase().query(T_RECORD, null, "bookId = ?", new String[]{bookId}, null, null, null)) {
            return c.moveToFirst() ? readRecord(c) : null;
        }
    }

    public List<BookRecordBean> getBookRecordList() {
        List<BookRecordBean> list = new ArrayList<>();
        // No ORDER BY, so the list comes in whatever order SQLite returns the rows.
        try (Cursor c = helper.getReadableDatabase().query(T_RECORD, null, null, null, null, null, null)) {
            while (c.moveToNext()) {
                list.add(readRecord(c));
            }
        }
        return list;
    }

    public void saveBookRecord(BookRecordBean bean) {
        ContentValues v = new ContentValues();
        v.put("bookId", bean.getBookId());
        v.put("currentChapter", bean.getCurrentChapter());
        v.put("pagePos", bean.getPagePos());
        v.put("totalChapterCount", bean.getTotalChapterCount());
        v.put("progress", bean.getProgress());
        helper.getWritableDatabase().insertWithOnConflict(T_RECORD, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Each record is written on its own with no shared transaction, so a failure part way through
     * leaves the earlier records saved.
     */
    public void saveBookRecords(List<BookRecordBean> beans) {
        for (BookRecordBean bean : beans) {
            saveBookRecord(bean);
        }
    }

    private static BookRecordBean readRecord(Cursor c) {
        BookRecordBean bean = new BookRecordBean();
        bean.setBookId(c.getString(c.getColumnIndexOrThrow("bookId")));
        bean.setCurrentChapter(c.getInt(c.getColumnIndexOrThrow("currentChapter")));
        bean.setPagePos(c.getInt(c.getColumnIndexOrThrow("pagePos")));
        bean.setTotalChapterCount(c.getInt(c.getColumnIndexOrThrow("totalChapterCount")));
        bean.setProgress(c.getString(c.getColumnIndexOrThrow("progress")));
        return bean;
    }

    // ---- catalogs and chapter texts ----

    public void saveBookChaptersWithAsync(List<BookChapterBean> beans) {
        // All chapters are written in one transaction, replacing rows with the same id; an
        // exception from any insert rolls the whole batch back.
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (BookChapterBean bean : beans) {
                ContentValues v = new ContentValues();
                v.put("id", bean.getId());
                v.put("chapterId", bean.getChapterId());
                v.put("bookId", bean.getBookId());
                v.put("title", bean.getTitle());
                db.insertWithOnConflict(T_CHAPTER, null, v, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Stores a chapter's text as Constant.BOOK_CACHE_PATH()/bookId/fileName.
     */
    public void saveChapterInfo(String bookId, String fileName, String content) {
        // An IOException is only printed, so the caller is not told. getChapterInfo then finds no
        // readable file and the chapter counts as not cached.
        try {
            FileUtils.writeText(getChapterFile(bookId, fileName), content, false);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The text saveChapterInfo stored, or null when it isn't cached.
     */
    public String getChapterInfo(String bookId, String fileName) {
        File file = getChapterFile(bookId, fileName);
        // isFile is false both for a missing path and for a directory, so both count as not cached
        // without any read attempt.
        if (!file.isFile()) {
            return null;
        }
        try {
            return FileUtils.readText(file);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static File getChapterFile(String bookId, String fileName) {
        // The book id is joined to BOOK_CACHE_PATH() by plain string concatenation, with no
        // separator added here. For example, "/x/cache/" with id "b1" and name "cc_5" gives
        // /x/cache/b1/cc_5.
        return new File(Constant.BOOK_CACHE_PATH() + bookId, fileName);
    }

    // ---- search history ----

    /**
     * The newest search first.
     */
    public List<SearchBean> getSearchHis() {
        List<SearchBean> list = new ArrayList<>();
        // _id DESC puts the largest _id first. saveSearchRecord replaces a repeated keyword's _id,
        // which moves that keyword to its new place in this order.
        try (Cursor c = helper.getReadableDatabase().query(T_SEARCH, null, null, null, null, null, "_id DESC")) {
            while (c.moveToNext()) {
                list.add(readSearch(c));
            }
        }
        return list;
    }

    public SearchBean getSearchBean(String title) {
        try (Cursor c = helper.getReadableDatabase().query(T_SEARCH, null, "title = ?", new String[]{title}, null, null, null)) {
            return c.moveToFirst() ? readSearch(c) : null;
        }
    }

    public void saveSearchRecord(SearchBean bean) {
        ContentValues v = new ContentValues();
        v.put("title", bean.getTitle());
        v.put("_id", bean.get_id());
        helper.getWritableDatabase().insertWithOnConflict(T_SEARCH, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void removeAllSearchHis() {
        // No where-clause, so every history row is deleted.
        helper.getWritableDatabase().delete(T_SEARCH, null, null);
    }

    private static SearchBean readSearch(Cursor c) {
        SearchBean bean = new SearchBean();
        bean.set_id(c.getLong(c.getColumnIndexOrThrow("_id")));
        bean.setTitle(c.getString(c.getColumnIndexOrThrow("title")));
        return bean;
    }

    // ---- crash log ----

    /**
     * Appends text to the file name in the folder dir of the app's files.
     */
    public void saveCrashLog(String dir, String name, String text) {
        try {
            // A newline is added after the text, so each call adds one line to the file. The dir
            // path is resolved inside getFilesDir().
            FileUtils.writeText(new File(new File(context.getFilesDir(), dir), name), text + "\n", true);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
