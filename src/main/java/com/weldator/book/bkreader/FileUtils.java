package com.weldator.book.bkreader;

import com.weldator.book.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Local files: the chapter cache, the crash log and the shelf backup that an earlier install left
 * in the app's folder (PathUtils: files dir + app file name), restored with the app's data
 * (0 = shelf books, 1 = reading records, both JSON).
 */
public class FileUtils {
    private static final String[] BAK_NAMES = {"collbooks.json", "records.json"};

    public static File getBakFolder() {
        return new File(App.getInstance().getFilesDir(), App.getInstance().getAppFileName() + File.separator + "bak");
    }

    /**
     * The backup's JSON text, or "" when there is none.
     */
    public static String getBakData(int type) {
        File file = new File(getBakFolder(), BAK_NAMES[type]);
        if (!file.isFile()) {
            return "";
        }
        try {
            return readText(file);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void deleteBakData() {
        for (String name : BAK_NAMES) {
            deleteFile(new File(getBakFolder(), name).getAbsolutePath());
        }
    }

    /**
     * Deletes a file or a whole folder; a missing path is fine.
     */
    public static void deleteFile(String path) {
        deleteFile(new File(path));
    }

    private static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    public static String readText(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[(int) file.length()];
            int off = 0;
            int n;
            while (off < buf.length && (n = in.read(buf, off, buf.length - off)) > 0) {
                off += n;
            }
            return new String(buf, 0, off, StandardCharsets.UTF_8);
        }
    }

    public static void writeText(File file, String text, boolean append) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file, append)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }
}
