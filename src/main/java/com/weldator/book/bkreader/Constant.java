package com.weldator.book.bkreader;

import com.weldator.book.App;

import java.io.File;

/**
 * Paths of the reader's local files.
 */
public class Constant {

    /**
     * Folder of the downloaded chapter texts, one sub-folder per book; ends with a separator.
     */
    public static String BOOK_CACHE_PATH() {
        return App.getInstance().getCacheDir().getAbsolutePath() + File.separator + "book_cache" + File.separator;
    }
}
