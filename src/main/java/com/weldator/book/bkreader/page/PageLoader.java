/*
 * Paginates and draws one book for a PageView. refreshChapterList turns the bean's catalogue into
 * TxtChapters and restores the saved position. openChapter then either splits the cached chapter
 * text into TxtPages with loadPages, or shows a loading state and asks the listener for the
 * missing text. Navigation methods move mCurChapterPos and mCurPagePos and report through
 * OnPageChangeListener. prepareDisplay must supply the view size, because openChapter does nothing
 * while the visible area is zero. drawPage paints the current page with the chapter title, time,
 * battery and page number, and saveRecord writes the position back through BookRepository.
 */
package com.weldator.book.bkreader.page;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.SizeUtils;
import com.weldator.book.R;
import com.weldator.book.bkreader.ReadSettingManager;
import com.weldator.book.bkreader.StringUtils;
import com.weldator.book.bkreader.bean.BookChapterBean;
import com.weldator.book.bkreader.bean.BookRecordBean;
import com.weldator.book.bkreader.bean.CollBookBean;
import com.weldator.book.bkreader.local.BookRepository;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The page engine of one book. It turns the cached text of the current chapter into pages that
 * fit the view, draws them, and asks for chapters that are not cached yet through
 * requestChapters. All calls and callbacks run on the main thread.
 */
public class PageLoader {
    /**
     * Only in STATUS_FINISH does mPageList hold the current chapter's pages. In the other three
     * states drawPage shows a centred tip instead of text, and skipToPage does nothing.
     */
    public static final int STATUS_NONE = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_FINISH = 2;
    public static final int STATUS_ERROR = 3;

    private final PageView mPageView;
    private final Context mContext;
    private final CollBookBean mCollBook;
    private OnPageChangeListener mPageChangeListener;

    private List<TxtChapter> mChapterList = new ArrayList<>();
    private List<TxtPage> mPageList = new ArrayList<>();
    private int mStatus = STATUS_NONE;
    private int mCurChapterPos = 0;
    private int mCurPagePos = 0;
    // The page to show once the current chapter opens; -1 is its last page.
    private int mPendingPagePos = 0;
    // The height left free below the text on the current chapter's last page.
    private int mLastPageRest;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mTextSize;
    private int mTitleSize;
    private int mLineSpace;
    private int mParaSpace;
    private int mTitleSpace;

    /**
     * The margins are 15 dp on each side and 28 dp at top and bottom. The header and footer tips
     * are drawn inside the top and bottom bands.
     */
    private final int mMarginWidth;
    private final int mMarginHeight;
    private int mDisplayWidth;
    private int mDisplayHeight;
    /**
     * These are the display size minus both margins. They bound the text and stay 0 until
     * prepareDisplay runs.
     */
    private int mVisibleWidth;
    private int mVisibleHeight;

    private boolean isNightMode;
    private PageStyle mPageStyle;
    /**
     * Drawn as "<level>%" in the footer; it stays 100 until updateBattery is called.
     */
    private int mBatteryLevel = 100;

    /**
     * Reads page style, night mode and text size from ReadSettingManager so the paints are ready
     * before the first draw. Text layout waits for prepareDisplay.
     */
    public PageLoader(PageView pageView, CollBookBean collBook) {
        mPageView = pageView;
        mContext = pageView.getContext();
        mCollBook = collBook;
        mMarginWidth = SizeUtils.dp2px(15);
        mMarginHeight = SizeUtils.dp2px(28);
        mTipPaint.setTextSize(SizeUtils.sp2px(12));
        mTitlePaint.setTypeface(Typeface.DEFAULT_BOLD);
        ReadSettingManager settings = ReadSettingManager.getInstance();
        mPageStyle = settings.getPageStyle();
        isNightMode = settings.isNightMode();
        setUpTextSize(settings.getTextSize());
        applyColor();
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mPageChangeListener = listener;
    }

    public CollBookBean getCollBook() {
        return mCollBook;
    }

    /**
     * Takes the book's catalogue, restores the saved position and opens it once the view has a
     * size.
     */
    public void refreshChapterList() {
        // Builds a fresh list, so a null catalogue leaves the book with no chapters. openChapter
        // then returns without changing anything.
        List<TxtChapter> chapters = new ArrayList<>();
        if (mCollBook.getBookChapters() != null) {
            for (BookChapterBean bean : mCollBook.getBookChapters()) {
                TxtChapter chapter = new TxtChapter();
                chapter.bookId = bean.getBookId();
                chapter.title = bean.getTitle();
                chapter.link = bean.getLink();
                chapter.setChapterId(bean.getChapterId());
                chapters.add(chapter);
            }
        }
        mChapterList = chapters;
        if (mPageChangeListener != null) {
            mPageChangeListener.onCategoryFinish(mChapterList);
        }
        BookRecordBean record = BookRepository.getInstance().getBookRecord(mCollBook.get_id());
        if (record != null) {
            // Clamps the saved chapter into the catalogue. For example, a saved 40 with 30
            // chapters opens chapter 29. With an empty catalogue the min gives -1, and the max
            // brings it back to 0.
            mCurChapterPos = Math.max(0, Math.min(record.getCurrentChapter(), mChapterList.size() - 1));
            // Only negatives are corrected here. openChapter later caps the page at the chapter's
            // last page, so a saved 12 on a 9-page chapter shows page 8.
            mPendingPagePos = Math.max(0, record.getPagePos());
        }
        openChapter();
    }

    /**
     * Shows the current chapter: paginated when it is cached, else the loading page while it is
     * requested (current chapter first).
     */
    public void openChapter() {
        // With no catalogue or no size this returns early. prepareDisplay calls back here once the
        // size is known, which is how an early refreshChapterList still opens the book.
        if (mChapterList.isEmpty() || mVisibleWidth <= 0 || mVisibleHeight <= 0) {
            return;
        }
        mCurChapterPos = Math.max(0, Math.min(mCurChapterPos, mChapterList.size() - 1));
        TxtChapter chapter = mChapterList.get(mCurChapterPos);
        String body = readChapter(chapter);
        if (body == null) {
            // Clears the old pages so drawPage and saveRecord see an empty chapter while loading.
            // mPendingPagePos is kept, so the saved page, or -1, still applies when openChapter
            // runs again with the text cached.
            mStatus = STATUS_LOADING;
            mPageList = new ArrayList<>();
            mCurPagePos = 0;
            mPageView.invalidate();
            if (mPageChangeListener != null) {
                List<TxtChapter> request = new ArrayList<>();
                request.add(chapter);
                // The next chapter is added only when it is not cached either, so the request
                // holds one or two chapters with the current one first.
                if (mCurChapterPos + 1 < mChapterList.size() && readChapter(mChapterList.get(mCurChapterPos + 1)) == null) {
                    request.add(mChapterList.get(mCurChapterPos + 1));
                }
                // The listener hears the chapter change first, then a page count of 0, then the
                // request.
                mPageChangeListener.onChapterChange(mCurChapterPos);
                mPageChangeListener.onPageCountChange(0);
                mPageChangeListener.requestChapters(request);
            }
            return;
        }
        // Title and body both pass through StringUtils.convertCC before layout, the same
        // conversion drawPage applies to the header title.
        mPageList = loadPages(StringUtils.convertCC(chapter.getTitle()), StringUtils.convertCC(body));
        mStatus = STATUS_FINISH;
        int last = mPageList.size() - 1;
        // A value of -1 picks the last page, and other values are capped at it. loadPages always
        // returns at least one page, so last is never negative.
        mCurPagePos = mPendingPagePos < 0 ? last : Math.min(mPendingPagePos, last);
        // Reset so that a later plain openChapter starts at page 0.
        mPendingPagePos = 0;
        mPageView.invalidate();
        if (mPageChangeListener != null) {
            mPageChangeListener.onChapterChange(mCurChapterPos);
            mPageChangeListener.onPageCountChange(mPageList.size());
            notifyPageChange();
        }
    }

    /**
     * false re-reads and re-paginates the current chapter (after a new convert type or text
     * size) and stays on the same page.
     */
    public void openChapter(boolean isReset) {
        // The page index is kept, not the text position. If re-pagination leaves fewer pages,
        // openChapter caps it: page 14 of a chapter that now has 10 pages becomes page 9.
        mPendingPagePos = isReset ? 0 : mCurPagePos;
        openChapter();
    }

    public void chapterError() {
        // Only the state and the drawing change; the page list and positions stay as they were,
        // and a later openChapter reads the chapter again.
        mStatus = STATUS_ERROR;
        mPageView.invalidate();
    }

    public int getPageStatus() {
        return mStatus;
    }

    public int getChapterPos() {
        return mCurChapterPos;
    }

    public int getPagePos() {
        return mCurPagePos;
    }

    public void skipToPage(int pos) {
        if (mStatus != STATUS_FINISH) {
            return;
        }
        // Clamped into the page list; for example, 7 on a 5-page chapter shows page 4.
        mCurPagePos = Math.max(0, Math.min(pos, mPageList.size() - 1));
        mPageView.invalidate();
        notifyPageChange();
    }

    public void skipToChapter(int pos) {
        // Out-of-range positions are ignored, and a valid one always opens at page 0.
        if (pos < 0 || pos >= mChapterList.size()) {
            return;
        }
        mCurChapterPos = pos;
        mPendingPagePos = 0;
        openChapter();
    }

    public boolean skipPreChapter() {
        if (mCurChapterPos <= 0) {
            return false;
        }
        skipToChapter(mCurChapterPos - 1);
        return true;
    }

    public boolean skipNextChapter() {
        if (mCurChapterPos + 1 >= mChapterList.size()) {
            return false;
        }
        skipToChapter(mCurChapterPos + 1);
        return true;
    }

    /**
     * The next page, or the first page of the next chapter from a chapter's last page.
     */
    public boolean skipToNextPage() {
        // While loading or after an error there are no pages to step through, so the call goes
        // straight to the next chapter.
        if (mStatus == STATUS_FINISH && mCurPagePos < mPageList.size() - 1) {
            skipToPage(mCurPagePos + 1);
            return true;
        }
        return skipNextChapter();
    }

    /**
     * The previous page, or the last page of the previous chapter from a chapter's first page.
     */
    public boolean skipToPrePage() {
        if (mStatus == STATUS_FINISH && mCurPagePos > 0) {
            skipToPage(mCurPagePos - 1);
            return true;
        }
        if (mCurChapterPos <= 0) {
            return false;
        }
        // This path avoids skipToChapter, which would reset the pending page to 0. The -1 makes
        // openChapter land on the last page once the chapter's pages exist.
        mCurChapterPos--;
        mPendingPagePos = -1;
        openChapter();
        return true;
    }

    /**
     * Whether the next chapter's text is at hand, so skipNextChapter shows it at once.
     */
    public boolean hasNextPageList() {
        // Checks by reading the chapter's whole cached file through BookRepository, so each call
        // costs a full disk read.
        return mCurChapterPos + 1 < mChapterList.size() && readChapter(mChapterList.get(mCurChapterPos + 1)) != null;
    }

    public void preLoadNextChapter() {
        // Requests at most the one next chapter, and only when it has no cached text.
        if (mPageChangeListener == null || mCurChapterPos + 1 >= mChapterList.size()) {
            return;
        }
        TxtChapter next = mChapterList.get(mCurChapterPos + 1);
        if (readChapter(next) == null) {
            List<TxtChapter> request = new ArrayList<>();
            request.add(next);
            mPageChangeListener.requestChapters(request);
        }
    }

    public void updateTime() {
        mPageView.invalidate();
    }

    public void updateBattery(int level) {
        mBatteryLevel = level;
        mPageView.invalidate();
    }

    public void setNightMode(boolean nightMode) {
        isNightMode = nightMode;
        // Saved to ReadSettingManager first so the next PageLoader starts with the same mode. All
        // three paints are then recoloured.
        ReadSettingManager.getInstance().setNightMode(nightMode);
        applyColor();
        mPageView.invalidate();
    }

    public void setPageStyle(PageStyle pageStyle) {
        mPageStyle = pageStyle;
        ReadSettingManager.getInstance().setPageStyle(pageStyle);
        applyColor();
        mPageView.invalidate();
    }

    /**
     * Text size in sp; the current chapter is paginated again.
     */
    public void setTextSize(int textSize) {
        ReadSettingManager.getInstance().setTextSize(textSize);
        setUpTextSize(textSize);
        // Only a paginated chapter is laid out again now. While loading, the new size takes effect
        // when the text opens.
        if (mStatus == STATUS_FINISH) {
            openChapter(false);
        }
    }

    /**
     * Stores chapter, page and progress (a fraction 0..1 as a String), and the chapter title as
     * the book's last read chapter.
     */
    public void saveRecord() {
        if (mChapterList.isEmpty()) {
            return;
        }
        int size = mChapterList.size();
        // The share of the chapter read counts the current page as done: page index 1 of 4 gives
        // (1 + 1) / 4 = 0.5. While loading there are no pages, so it is 0.
        float inChapter = mPageList.isEmpty() ? 0 : (mCurPagePos + 1f) / mPageList.size();
        BookRecordBean record = new BookRecordBean();
        record.setBookId(mCollBook.get_id());
        record.setCurrentChapter(mCurChapterPos);
        record.setPagePos(mCurPagePos);
        record.setTotalChapterCount(size);
        // Whole-book fraction: chapter index 3 of 10 with 0.5 of the chapter read gives (3 + 0.5)
        // / 10 = 0.35. The min caps the result at 1.
        record.setProgress(String.valueOf(Math.min(1f, (mCurChapterPos + inChapter) / size)));
        BookRepository.getInstance().saveBookRecord(record);

        mCollBook.setLastReadChapter(mChapterList.get(mCurChapterPos).getTitle());
        // The shelf row is rewritten only when the book is already on the shelf, so reading an
        // unshelved book does not add it.
        if (BookRepository.getInstance().getCollBook(mCollBook.get_id()) != null) {
            BookRepository.getInstance().saveCollBook(mCollBook);
        }
    }

    public void saveNetRecord() {
        saveRecord();
    }

    /**
     * Whether the current chapter's last page leaves a third of the page free below its text,
     * room for the native ad shown there.
     */
    public boolean isShowNativeAd() {
        // For example, a visible height of 1800 px needs at least 600 px free. mLastPageRest comes
        // from the latest loadPages call, which lays out only the current chapter.
        return mStatus == STATUS_FINISH && mLastPageRest >= mVisibleHeight / 3;
    }

    public void closeBook() {
        // Dropping the listener first stops every further callback from this loader.
        mPageChangeListener = null;
        mChapterList = new ArrayList<>();
        mPageList = new ArrayList<>();
        mStatus = STATUS_NONE;
    }

    /**
     * Called with the view size. A paginated chapter is laid out again at the same page, a book
     * not yet opened is opened, and a loading or failed chapter is left as it is.
     */
    void prepareDisplay(int w, int h) {
        mDisplayWidth = w;
        mDisplayHeight = h;
        mVisibleWidth = w - mMarginWidth * 2;
        mVisibleHeight = h - mMarginHeight * 2;
        if (mStatus == STATUS_FINISH) {
            openChapter(false);
        } else if (mStatus == STATUS_NONE) {
            openChapter();
        }
    }

    private String readChapter(TxtChapter chapter) {
        // Cached chapter files are named "cc_" plus the chapter id inside the book's folder. A
        // null result means the text is not cached yet.
        return BookRepository.getInstance().getChapterInfo(mCollBook.get_id(), "cc_" + chapter.getChapterId());
    }

    private void notifyPageChange() {
        if (mPageChangeListener == null) {
            return;
        }
        mPageChangeListener.onPageChange(mCurPagePos);
        // Reaching the last page also asks for the end-of-chapter ad, so a one-page chapter
        // triggers it as soon as it opens.
        if (mCurPagePos == mPageList.size() - 1) {
            mPageChangeListener.loadLastChapterAd();
        }
    }

    private void setUpTextSize(int textSizeSp) {
        // Every other size scales with the text size. At 40 px text the title is 40 px plus
        // sp2px(4), lines get 20 px between them, and paragraphs end with 40 px more.
        mTextSize = SizeUtils.sp2px(textSizeSp);
        mTitleSize = mTextSize + SizeUtils.sp2px(4);
        mLineSpace = mTextSize / 2;
        mParaSpace = mTextSize;
        mTitleSpace = mTitleSize;
        mTextPaint.setTextSize(mTextSize);
        mTitlePaint.setTextSize(mTitleSize);
    }

    private void applyColor() {
        // Night mode uses its own text colour and ignores the page style's.
        int textColor = ContextCompat.getColor(mContext, isNightMode ? R.color.nd_fon_n : mPageStyle.getFontColor());
        mTextPaint.setColor(textColor);
        mTitlePaint.setColor(textColor);
        mTipPaint.setColor(textColor);
    }

    /**
     * Lines are broken to the visible width; a line that ends a paragraph ends with '\n'. The
     * title's lines come first on the first page.
     */
    private List<TxtPage> loadPages(String title, String body) {
        List<TxtPage> pages = new ArrayList<>();
        TxtPage page = new TxtPage();
        // rest tracks the height left on the page being filled. A line is placed while rest is at
        // least its font height, and the spacing subtracted afterwards may push rest below zero.
        int rest = mVisibleHeight;
        List<String> paragraphs = new ArrayList<>();
        // The title is the first paragraph and gets no indent. An empty title yields no lines,
        // because the loop below skips empty text.
        paragraphs.add(title.trim());
        // Blank lines are dropped, and each kept paragraph is indented with two U+3000 ideographic
        // spaces.
        for (String para : body.split("\n")) {
            para = para.trim();
            if (!para.isEmpty()) {
                paragraphs.add("\u3000\u3000" + para);
            }
        }
        for (int i = 0; i < paragraphs.size(); i++) {
            boolean isTitle = i == 0;
            Paint paint = isTitle ? mTitlePaint : mTextPaint;
            int size = isTitle ? mTitleSize : mTextSize;
            String text = paragraphs.get(i);
            while (!text.isEmpty()) {
                // A new page starts when the next line's font height no longer fits. The isEmpty
                // check keeps at least one line on every page, so a tiny visible height still
                // makes progress.
                if (rest < size && !page.lines.isEmpty()) {
                    pages.add(page);
                    page = new TxtPage();
                    rest = mVisibleHeight;
                }
                // breakText gives how many characters fit in the visible width. Forcing at least 1
                // keeps the loop moving even when a single character is too wide.
                int count = paint.breakText(text, true, mVisibleWidth, null);
                count = Math.max(1, Math.min(count, text.length()));
                String line = text.substring(0, count);
                text = text.substring(count);
                // Title lines take no line spacing. For example, with 40 px text a body line costs
                // 40 + 20 = 60 px, and the last line of its paragraph another 40 px.
                rest -= size + (isTitle ? 0 : mLineSpace);
                if (text.isEmpty()) {
                    // The trailing '\n' marks a paragraph end for drawPage, which strips it and
                    // adds the paragraph gap.
                    line += "\n";
                    rest -= isTitle ? mTitleSpace : mParaSpace;
                }
                page.lines.add(line);
                if (isTitle) {
                    page.titleLines++;
                }
            }
        }
        // The unfinished page is kept when it has lines, and an empty chapter still gets one blank
        // page.
        if (!page.lines.isEmpty() || pages.isEmpty()) {
            pages.add(page);
        }
        mLastPageRest = rest;
        return pages;
    }

    void drawPage(Canvas canvas) {
        canvas.drawColor(ContextCompat.getColor(mContext, isNightMode ? R.color.nd_bg_n : mPageStyle.getBgColor()));
        float tipSize = mTipPaint.getTextSize();
        if (!mChapterList.isEmpty()) {
            canvas.drawText(StringUtils.convertCC(mChapterList.get(mCurChapterPos).getTitle()),
                    mMarginWidth, (mMarginHeight + tipSize) / 2, mTipPaint);
        }
        // Baseline for the footer tips inside the bottom margin band: the time is drawn at the
        // left and the battery right-aligned by its measured width.
        float tipY = mDisplayHeight - (mMarginHeight - tipSize) / 2;
        canvas.drawText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()), mMarginWidth, tipY, mTipPaint);
        String battery = mBatteryLevel + "%";
        canvas.drawText(battery, mDisplayWidth - mMarginWidth - mTipPaint.measureText(battery), tipY, mTipPaint);

        // Without finished pages only the header, time and battery are drawn, plus a centred tip;
        // STATUS_NONE draws an empty string.
        if (mStatus != STATUS_FINISH) {
            String tip = mStatus == STATUS_ERROR ? "加载失败" : mStatus == STATUS_LOADING ? "正在拼命加载中..." : "";
            tip = StringUtils.convertCC(tip);
            canvas.drawText(tip, (mDisplayWidth - mTextPaint.measureText(tip)) / 2, mDisplayHeight / 2f, mTextPaint);
            return;
        }
        // The page number is 1-based, so index 2 of 12 pages shows "3/12".
        String pageTip = (mCurPagePos + 1) + "/" + mPageList.size();
        canvas.drawText(pageTip, (mDisplayWidth - mTipPaint.measureText(pageTip)) / 2, tipY, mTipPaint);

        TxtPage page = mPageList.get(mCurPagePos);
        // Uses the same sizes and spacing as loadPages, so lines land where they were measured.
        // top is advanced by the font height before each drawText, because drawText takes a
        // baseline.
        float top = mMarginHeight;
        for (int i = 0; i < page.lines.size(); i++) {
            // The first titleLines lines of a page use the title paint; only a chapter's first
            // page has any.
            boolean isTitle = i < page.titleLines;
            String line = page.lines.get(i);
            boolean paraEnd = line.endsWith("\n");
            top += isTitle ? mTitleSize : mTextSize;
            canvas.drawText(paraEnd ? line.substring(0, line.length() - 1) : line, mMarginWidth, top,
                    isTitle ? mTitlePaint : mTextPaint);
            top += isTitle ? 0 : mLineSpace;
            if (paraEnd) {
                top += isTitle ? mTitleSpace : mParaSpace;
            }
        }
    }

    /**
     * onCategoryFinish comes once per refreshChapterList, before any chapter opens. onPageChange
     * and loadLastChapterAd fire whenever openChapter or skipToPage shows a page, and the ad call
     * comes only on the last page.
     */
    public interface OnPageChangeListener {
        void onChapterChange(int pos);

        void requestChapters(List<TxtChapter> requestChapters);

        void onCategoryFinish(List<TxtChapter> chapters);

        void onPageCountChange(int count);

        void onPageChange(int pos);

        void loadLastChapterAd();
    }
}
