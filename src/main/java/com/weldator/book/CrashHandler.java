/*
 * Catches uncaught exceptions on any thread, writes a timestamped stack trace through
 * BookRepository.saveCrashLog(), and then lets the process end. init() must run early because it
 * captures the previous default handler that uncaughtException() later chains to.
 */
package com.weldator.book;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.weldator.book.bkreader.local.BookRepository;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public Context context;
    public Thread.UncaughtExceptionHandler mDefaultCrashHandler;
    public static final CrashHandler instance = new CrashHandler();

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        // The earlier handler is read before this one is installed; in the reverse order it would
        // chain to itself.
        this.mDefaultCrashHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        this.context = context;
    }

    @Override // java.lang.Thread.UncaughtExceptionHandler
    public void uncaughtException(Thread thread, Throwable ex) {
        long currentTimeMillis = System.currentTimeMillis();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String format = simpleDateFormat.format(new Date(currentTimeMillis));
        String stackTraceInfo = getStackTraceInfo(ex);
        BookRepository.getInstance().saveCrashLog("crash_log", "log", format + "  " + stackTraceInfo);
        ex.printStackTrace();
        // With a previous handler, that handler takes over; only without one does this code wait
        // two seconds and kill its own process.
        if (this.mDefaultCrashHandler != null) {
            this.mDefaultCrashHandler.uncaughtException(thread, ex);
            return;
        }
        LogUtils.e("222");
        try {
            Thread.sleep(2000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Prints the stack trace into an in-memory writer and returns it as text; an Exception while
     * printing yields an empty string, and an Error is rethrown after the writer is closed.
     */
    public final String getStackTraceInfo(Throwable throwable) {
        PrintWriter pw = null;
        try {
            try {
                StringWriter writer = new StringWriter();
                pw = new PrintWriter(writer);
                throwable.printStackTrace(pw);
                pw.close();
                return writer.toString();
            } catch (Exception e) {
                if (pw != null) {
                    pw.close();
                    return "";
                }
                return "";
            }
        } catch (Throwable th) {
            if (pw != null) {
                pw.close();
            }
            throw th;
        }
    }
}
