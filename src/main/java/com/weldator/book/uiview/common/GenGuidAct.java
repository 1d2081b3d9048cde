/*
 * Gender choice screen that opens the main screen once a choice is made. On setup it wires both
 * option rows to one click handler and sends a log request. It restores bookshelf and
 * reading-record data from backup files into the repository when the repository is empty, then
 * stores two preference flags. A tap records the choice through Utils.setGid, restyles the options
 * so only the tapped one looks selected, and opens MainAct with a start tab based on saved reading
 * progress. Every touch is also handed to ReverseSDK before normal dispatch.
 */
package com.weldator.book.uiview.common;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.common.insight.ReverseSDK;
import com.weldator.book.R;
import com.weldator.book.bkreader.FileUtils;
import com.weldator.book.bkreader.SharedPreUtil;
import com.weldator.book.bkreader.StringUtils;
import com.weldator.book.bkreader.bean.BookRecordBean;
import com.weldator.book.bkreader.bean.CollBakBean;
import com.weldator.book.bkreader.bean.CollBookBean;
import com.weldator.book.bkreader.local.BookRepository;
import com.weldator.book.net.RequestClient;
import com.weldator.book.uiview.MainAct;
import com.weldator.book.utils.Utils;
import com.weldator.dwewq.baseModule.BaseActivity;
import com.weldator.dwewq.network.SimpleObserver;
import com.weldator.dwewq.utils.DateUtils;
import com.weldator.dwewq.utils.LogUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GenGuidAct extends BaseActivity {
    private CheckBox cb_nv;
    private CheckBox cb_nan;
    private FrameLayout fl_nan;
    private FrameLayout fl_nv;

    /**
     * Time of the last tap on an option; onViewClicked uses it to drop taps less than a second
     * apart.
     */
    private long lastClickTime = 0L;

    @Override
    public int getLayoutId() {
        return R.layout.act_html3_gender_guide;
    }

    @Override
    public void processLogic() {

        fl_nan = find(R.id.fl_nan);
        fl_nv = find(R.id.fl_nv);

        cb_nv = find(R.id.cb_nv);
        cb_nan = find(R.id.cb_nan);
        findViewById(R.id.lv_nv).setOnClickListener(this::onViewClicked);
        findViewById(R.id.lv_nan).setOnClickListener(this::onViewClicked);
        sendPermissionLog();
        // Any failure inside initBakData is caught there, so the two flags below are still stored.
        initBakData();
        SharedPreUtil.getInstance().putBoolean("issex", true);
        SharedPreUtil.getInstance().putBoolean("islao", true);

    }

    /**
     * The two lists are restored independently. Each is filled from its backup JSON only when its
     * repository list is null or empty and the JSON is non-empty, so existing data is not
     * overwritten. getBakData(0) is read as collected books and getBakData(1) as reading records.
     * Any exception, such as malformed JSON, skips every later step, including the backup
     * deletion.
     */
    private void initBakData() {
        String collBooksJson = "";
        String recordsJson = "";
        try {
            collBooksJson = FileUtils.getBakData(0);
            recordsJson = FileUtils.getBakData(1);
            List<CollBookBean> collBookBeanList = BookRepository.getInstance().getCollBooks();
            List<BookRecordBean> bookRecordBeanList = BookRepository.getInstance().getBookRecordList();
            if ((collBookBeanList == null || collBookBeanList.isEmpty())) {
                if (!TextUtils.isEmpty(collBooksJson)) {
                    List<CollBookBean> collBooks = new ArrayList<>();
                    List<CollBakBean> bakList = StringUtils.getGson().fromJson(collBooksJson, new TypeToken<List<CollBakBean>>() {
                    }.getType());
                    // Each backup entry becomes a CollBookBean with its id, title, author,
                    // description, cover and last read chapter copied. The update and last-read
                    // times are stamped with the current time rather than taken from the backup.
                    for (int i = 0; i < bakList.size(); i++) {
                        CollBookBean bookBean = new CollBookBean();
                        String bId = bakList.get(i).getBid();
                        String title = bakList.get(i).getTitle();
                        String author = bakList.get(i).getAuthor();
                        String description = bakList.get(i).getDescription();
                        String cover = bakList.get(i).getThumb();
                        String updateNew = DateUtils.getTimeInterval(new Date(System.currentTimeMillis()));
                        String lastRead = StringUtils.dateConvert(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss");
                        int lastChapterIndex = bakList.get(i).getLastReadChapter();
                        bookBean.set_id(bId);
                        bookBean.setTitle(title);
                        bookBean.setAuthor(author);
                        bookBean.setShortIntro(description);
                        bookBean.setCover(cover);
                        bookBean.setUpdated(updateNew);
                        bookBean.setLastRead(lastRead);
                        bookBean.setLastReadChapter(lastChapterIndex);
                        collBooks.add(bookBean);

                    }

                    BookRepository.getInstance().saveCollBooks(collBooks);
                }
            }

            if ((bookRecordBeanList == null || bookRecordBeanList.size() == 0)) {

                if (!TextUtils.isEmpty(recordsJson)) {
                    List<BookRecordBean> bookRecords = StringUtils.getGson().fromJson(recordsJson, new TypeToken<List<BookRecordBean>>() {
                    }.getType());
                    for (int i = 0; i < bookRecords.size(); i++) {
                    }
                    // Records are saved just as Gson parsed them, since the backup JSON is read
                    // directly as BookRecordBean.
                    BookRepository.getInstance().saveBookRecords(bookRecords);
                }
            }
            // Backups are deleted after a pass with no exception, whether or not anything was
            // restored.
            FileUtils.deleteBakData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the MainAct tab: it returns 0 as soon as any collected book has a record whose
     * progress parses to at least 0.005, and 1 otherwise. For example, progress "0.3" gives 0,
     * while only "0.001" or unparseable values give 1. Entries that throw, such as a null book id
     * or non-numeric progress, are skipped by the inner catch.
     */
    private int getMainActPos() {
        try {
            List<CollBookBean> collBookBeanList = BookRepository.getInstance().getCollBooks();
            List<BookRecordBean> bookRecordBeanList = BookRepository.getInstance().getBookRecordList();
            if (collBookBeanList != null && bookRecordBeanList != null) {
                for (int i = 0; i < collBookBeanList.size(); i++) {
                    String bookId = collBookBeanList.get(i).get_id();
                    for (int p = 0; p < bookRecordBeanList.size(); p++) {
                        try {
                            if (bookId.equals(bookRecordBeanList.get(p).getBookId())) {
                                float progress = Float.parseFloat(bookRecordBeanList.get(p).getProgress());
                                LogUtils.e("=======progress=====" + progress);
                                if (progress >= 0.005f) {
                                    return 0;
                                }
                            }
                        } catch (Exception e) {

                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }

    public void onViewClicked(View view) {
        // Taps within 1000 ms of the previous one are ignored. Each ignored tap also resets the
        // time, so rapid repeated taps keep being dropped until the user waits a full second.
        if ((System.currentTimeMillis() - lastClickTime) < 1000) {
            lastClickTime = System.currentTimeMillis();
            return;
        }
        lastClickTime = System.currentTimeMillis();
        int viewId = view.getId();
        // lv_nv stores false and lv_nan stores true through Utils.setGid. The tapped option gets
        // dark text and its own accent tint, and the other option is greyed out.
        if (viewId == R.id.lv_nv) {
            Utils.setGid(false);
            cb_nv.setChecked(true);
            cb_nv.setTextColor(Color.parseColor("#333333"));
            cb_nv.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#F0B1A8")));
            fl_nv.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#F0B1A8")));

            cb_nan.setChecked(false);
            cb_nan.setTextColor(Color.parseColor("#b8b8b8"));
            cb_nan.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#b8b8b8")));
            fl_nan.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#b8b8b8")));

        } else if (viewId == R.id.lv_nan) {
            Utils.setGid(true);
            cb_nan.setChecked(true);
            cb_nan.setTextColor(Color.parseColor("#333333"));
            cb_nan.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#40BD8E")));
            fl_nan.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#40BD8E")));

            cb_nv.setChecked(false);
            cb_nv.setTextColor(Color.parseColor("#b8b8b8"));
            cb_nv.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#b8b8b8")));
            fl_nv.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#b8b8b8")));

        }
        // Navigation follows the choice right away, with no separate confirm step.
        startMainActivity();

    }

    private void startMainActivity() {
        Intent intent = new Intent(this, MainAct.class);
        // CLEAR_TOP together with finish keeps the guide from staying behind MainAct. isFromGuid
        // is set to true for MainAct to read.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("mainPos", getMainActPos());
        intent.putExtra("isFromGuid", true);
        startActivity(intent);
        this.finish();
    }

    /**
     * Fire-and-forget request: the result goes to a SimpleObserver, and nothing in this class
     * waits on it.
     */
    private void sendPermissionLog() {
        RequestClient.getApiInstance()
                .sendPermissionLog("KYReader", "gender")
                .compose(RequestClient.getNoDataExceptionScheduler())
                .subscribe(new SimpleObserver());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch event is passed to ReverseSDK first, and the result of the normal dispatch is
        // still returned.
        ReverseSDK.getInstance().addMotionEvent(GenGuidAct.this, ev);
        return super.dispatchTouchEvent(ev);
    }
}
