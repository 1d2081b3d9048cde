/*
 * Runs the book reading screen for the book passed in the launching intent. It builds a page
 * loader from the page view, then wires the top and bottom menus, the chapter catalog drawer, the
 * settings dialog and volume-key paging around it. The presenter loads the catalog and chapter
 * text, and its results come back through showCategory, finishChapter and errorChapter to drive
 * the page loader. Page-loader callbacks update catalog selection and the page seek bar, and
 * decide when interstitial and native ads load or show. A broadcast receiver, a brightness
 * observer and a 5-second timer keep the clock, battery, script conversion, brightness, banner and
 * read time current. processLogic fixes the setup order.
 */
package com.weldator.book.bkreader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.common.adlibrary.adsdk.advertising.AdFactory;
import com.common.adlibrary.adsdk.advertising.position.AdPosition;
import com.common.adlibrary.utils.Constant_Ad;
import com.weldator.book.App;
import com.weldator.book.R;
import com.weldator.book.bkreader.adapter.CategoryAdapter;
import com.weldator.book.bkreader.bean.BookChapterBean;
import com.weldator.book.bkreader.bean.CollBookBean;
import com.weldator.book.bkreader.local.BookRepository;
import com.weldator.book.bkreader.page.PageLoader;
import com.weldator.book.bkreader.page.PageView;
import com.weldator.book.bkreader.page.TxtChapter;
import com.weldator.book.bkreader.presenter.ReadPresenter;
import com.weldator.book.bkreader.presenter.contract.ReadContract;
import com.weldator.book.uiview.book.FeedbackActivity;
import com.weldator.book.utils.BrightnessUtils;
import com.weldator.book.utils.Utils;
import com.weldator.book.widgets.ReadSettingDialog;
import com.weldator.dwewq.utils.LogUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * View side of ReadContract. Setup runs in processLogic, and most fields stay null until initData
 * and initWidget have run.
 */
@SuppressLint("NonConstantResourceId,SourceLockedOrientationActivity")
public class ReadActivity extends BaseMVPActivity<ReadContract.Presenter> implements ReadContract.View {
    private static final String TAG = "ReadActivity";
    /**
     * Message codes for mHandler. The first scrolls the catalog to the current chapter; the second
     * opens the current chapter once its content has arrived.
     */
    private static final int WHAT_CATEGORY = 1;
    private static final int WHAT_CHAPTER = 2;
    /**
     * Request code checked in onActivityResult to reapply the full-screen setting after the
     * settings screen returns.
     */
    public static final int REQUEST_MORE_SETTING = 1;

    // 接收电池信息、时间更新和繁简切换的广播
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        // Runs on the main thread. ACTION_TIME_TICK arrives once a minute, and
        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current level at once.
        @Override
        public void onReceive(Context context, Intent intent) {
            // Drops broadcasts that arrive once the activity is ending or after onDestroy has
            // cleared the page loader.
            if (mPageLoader == null || isFinishing() || isDestroyed() || intent == null || intent.getAction() == null){
                return;
            }
            String action = intent.getAction();
            switch (action) {
                case Intent.ACTION_TIME_TICK:
                    mPageLoader.updateTime();
                    break;
                case Intent.ACTION_BATTERY_CHANGED:
                    // Passes the raw level extra, defaulting to 0 when absent. It is not divided
                    // by EXTRA_SCALE.
                    int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                    mPageLoader.updateBattery(level);
                    break;
                case FANJIAN_CHANGE:
                    // The work is posted and runs later, so the lifecycle is checked again inside.
                    // The steps are the same as the tv_right click handler: refresh the locale,
                    // relabel the views, then have the page loader reopen the chapter so its text
                    // is laid out again.
                    mHandler.post(() -> {
                        LogUtils.e("========FANJIAN_CHANGE=====");
                        if (isFinishing() || isDestroyed()){
                            return;
                        }
                        Utils.updateI18(ReadActivity.this);
                        ReadActivity.this.updateI18Texts();
                        if (mPageLoader != null) {
                            mPageLoader.openChapter(false);
                        }
                    });
                    break;
            }
        }
    };

    /**
     * The three settings URIs that mBrightObserver registers for. onChange tells them apart by
     * matching the URI it receives.
     */
    private final Uri BRIGHTNESS_MODE_URI = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE);
    private final Uri BRIGHTNESS_URI = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
    private final Uri BRIGHTNESS_ADJ_URI = Settings.System.getUriFor("screen_auto_brightness_adj");
    public static final String EXTRA_COLL_BOOK = "extra_coll_book";
    public static final String EXTRA_IS_COLLECTED = "extra_is_collected";

    private static final String FANJIAN_CHANGE = "FANJIAN_CHANGE";

    // 亮度观察者
    private final ContentObserver mBrightObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            // The single-argument callback forwards a null URI, which matches none of the three
            // URIs and falls through to the last log-only branch.
            this.onChange(selfChange, null);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange);
            // Changes this app made itself are ignored.
            if (selfChange) return;
            // Acts only when the settings dialog reports follow-system. Otherwise the window keeps
            // the brightness that initWidget applied from saved settings.
            if (mSettingDialog.isBrightFollowSystem()) {
                if (BRIGHTNESS_MODE_URI.equals(uri)) {
                    Log.d(TAG, "亮度模式改变");
                } else if (BRIGHTNESS_URI.equals(uri) && !BrightnessUtils.isAutoBrightness(ReadActivity.this)) {
                    Log.d(TAG, "亮度模式为手动模式 值改变");
                    // In manual mode, copies the new system brightness value into this window.
                    BrightnessUtils.setBrightness(ReadActivity.this, BrightnessUtils.getScreenBrightness(ReadActivity.this));
                } else if (BRIGHTNESS_ADJ_URI.equals(uri) && BrightnessUtils.isAutoBrightness(ReadActivity.this)) {
                    Log.d(TAG, "亮度模式为自动模式 值改变");
                    // In auto mode, an adjustment change resets the window through
                    // setDefaultBrightness instead of copying a value.
                    BrightnessUtils.setDefaultBrightness(ReadActivity.this);
                } else {
                    Log.d(TAG, "亮度调整 其他");
                }
            }
        }
    };

    /**
     * Counts chapter changes seen by this activity instance. It sets the interstitial cadence in
     * onChapterChange.
     */
    private int readChapterCount = 0;
    /**
     * Holds at most one delayed native-ad task in adRunnable. onChapterChange cancels it so an ad
     * meant for one chapter is not shown on the next.
     */
    private final Handler adHandler = new Handler(Looper.getMainLooper());

    private Runnable adRunnable = null;
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Messages can still arrive after the activity ends, and onDestroy nulls mPageLoader,
            // so both are checked before acting.
            if (isFinishing() || isDestroyed()){
                return;
            }
            if (mPageLoader == null){
                return;
            }
            switch (msg.what) {
                case WHAT_CATEGORY:
                    if (mLvCategory != null){
                        mLvCategory.setSelection(mPageLoader.getChapterPos());
                    }
                    break;
                case WHAT_CHAPTER:
                    // Sent by finishChapter only while the loader is in STATUS_LOADING, so the
                    // chapter opens once its text is available.
                    mPageLoader.openChapter();
                    break;
            }
        }
    };

    private CollBookBean mCollBook;
    /**
     * Set in initData. onPause saves the reading record only when it is true.
     */
    private boolean isCollected = false;
    private boolean isNightMode = false;
    private boolean isFullScreen = false;

    // 亮度观察者是否已注册
    private boolean isRegistered = false;

    /**
     * Book id used for presenter calls, the cache file path and the feedback screen.
     */
    private String mBookId = "";

    private CategoryAdapter mCategoryAdapter;

    private PageLoader mPageLoader;

    private ReadSettingDialog mSettingDialog;

     TextView tv_feedback;
     ListView mLvCategory;
     DrawerLayout mDlSlide;

     LinearLayout mAblTopMenu;
     FrameLayout top_view;
     ImageView top_left;

     LinearLayout mLlBottomMenu;
     TextView top_title;
     TextView tv_right, tv_message, btn_cancel, btn_confirm;
     PageView mPvPage;
     TextView mTvPageTip;
     SeekBar mSbChapterProgress;

     TextView mTvPreChapter;
     TextView mTvNextChapter;
     TextView mTvCategory;
     TextView mTvNightMode;

     TextView mTvSetting;
     /**
      * The four menu animations are built once, lazily, by initMenuAnim. A null mTopInAnim means
      * none is loaded yet.
      */
     private Animation mTopInAnim;

     private Animation mTopOutAnim;

     private Animation mBottomInAnim;

     private Animation mBottomOutAnim;

     TextView tv_jiazai;

     LinearLayout lt_dia;

     RelativeLayout ral_add_bookshelf_bg;

     ImageView close_add_shelf_dialog;

    TextView tv_mulutitle;
     /**
      * Container that the native ad loads into and shows in. It is hidden on every page turn and
      * chapter change.
      */
     FrameLayout tv_clastad;
    private FrameLayout flBanner;
    private AdPosition adPositionNative = null;
    private AdPosition adPositionFull = null;

    private AdPosition adPositionBanner = null;
    /**
     * Created in onResume, then cancelled and nulled in onPause. A cancelled java.util.Timer
     * rejects new schedules, so resuming needs a fresh Timer.
     */
    private Timer adTimer;

    /**
     * Returns a new task each time, because a TimerTask that has been scheduled once cannot be
     * scheduled again. The task runs on the timer thread and hops to the UI thread. The run at
     * delay 0 only refreshes the banner; each later run also adds 5, matching the 5000 ms period.
     * Example: pausing 12 s after resume gives runs at 0, 5 and 10 s, adding 10.
     */
    private TimerTask getNewTimeTask(){
        return new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> {
                    refreshBanner();
                    if (!isFirstTimer) {
                        Utils.addReadTime(5);
                    } else {
                        isFirstTimer = false;
                    }
                });
            }
        };
    }

    /**
     * Does nothing when paidIsNull. Otherwise it loads into flBanner if a banner position exists,
     * and creates one if not, so loading starts on the next tick. Exceptions are swallowed so a
     * tick cannot fail on the UI thread.
     */
    private void refreshBanner() {
        try {
            if (Constant_Ad.paidIsNull){
                return;
            }
            if (adPositionBanner != null){
                adPositionBanner.adLoad(ReadActivity.this, flBanner);
            }else {
                adPositionBanner = AdFactory.getInstance(ReadActivity.this, "adjsonBanner");
            }
        }catch (Exception ignored){
        }
    }

    /**
     * initData reads the book back with getParcelableExtra, so the bean must travel as a
     * Parcelable.
     */
    public static void startActivity(Context context, CollBookBean collBook, boolean isCollected) {
        context.startActivity(new Intent(context, ReadActivity.class)
                .putExtra(EXTRA_IS_COLLECTED, isCollected)
                .putExtra(EXTRA_COLL_BOOK, collBook));
    }

    @Override
    public int getLayoutId() {
        return R.layout.actdo_read3_read;
    }

    @Override
    public ReadContract.Presenter bindPresenter() {
        return new ReadPresenter(this);
    }


    /**
     * Relabels the screen after a script switch. The bottom buttons reload their strings from
     * resources under the updated locale, and the other views run their current text or the book
     * title through convertCC. Needs the views, mCollBook and mCategoryAdapter from initData and
     * initWidget; only the bottom-button block checks for null.
     */
    public void updateI18Texts() {
        if (mTvPreChapter != null) {
            mTvPreChapter.setText(getString(R.string.readsett6));
            mTvNextChapter.setText(getString(R.string.readsett7));
            mTvCategory.setText(getString(R.string.readsett8));
            mTvNightMode.setText(getString(R.string.readsett9));
            mTvSetting.setText(getString(R.string.readsett10));
        }
        tv_jiazai.setText(StringUtils.convertCC((String) tv_jiazai.getText()));
        top_title.setText(StringUtils.convertCC(mCollBook.getTitle()));
        tv_right.setText(StringUtils.convertCC(tv_right.getText().toString()));
        tv_feedback.setText(StringUtils.convertCC(tv_feedback.getText().toString()));
        tv_mulutitle.setText(StringUtils.convertCC(mCollBook.getTitle()));
        mCategoryAdapter.notifyDataSetChanged();

    }

    /**
     * A missing book extra makes the get_id call throw. isCollected becomes true whenever
     * getCollBooks returns a non-null value.
     */
    public void initData() {
        //获取页面参数
        mCollBook = getIntent().getParcelableExtra(EXTRA_COLL_BOOK);
        isCollected = BookRepository.getInstance().getCollBooks() != null;
        isNightMode = ReadSettingManager.getInstance().isNightMode();
        // 获取是否全屏
        isFullScreen = ReadSettingManager.getInstance().isFullScreen();
        mBookId = mCollBook.get_id();
    }

    /**
     * Creates the native, full-screen and banner ad positions from their config keys. Because this
     * runs in initWidget, the first timer tick finds the banner position and loads it.
     */
    private void initAd() {
            adPositionNative = AdFactory.getInstance(ReadActivity.this, "adjsonReaderNative");
            adPositionFull = AdFactory.getInstance(ReadActivity.this, "adjsonReaderFull");
            adPositionBanner = AdFactory.getInstance(ReadActivity.this, "adjsonBanner");

    }

    /**
     * Steps depend on order. The cached file is deleted first, then the views are found and the
     * page loader is built. ReadSettingDialog needs that loader, and toggleNightMode needs the
     * views. toggleNightMode runs before initAd, so it only tints flBanner; the banner ad is
     * tinted at the end of this method.
     */
    @SuppressLint({"WrongConstant", "UnspecifiedRegisterReceiverFlag"})
    public void initWidget() {
        try {
            FileUtils.deleteFile(Constant.BOOK_CACHE_PATH() + mBookId);
        } catch (Exception ignored) {
        }
        //获取控件
        tv_jiazai = find(R.id.tv_jiazai);
        lt_dia = find(R.id.lt_dia);
        ral_add_bookshelf_bg = find(R.id.ral_add_bookshelf_bg);
        close_add_shelf_dialog = find(R.id.close_add_shelf_dialog);
        tv_message = find(R.id.tv_message);
        btn_cancel = find(R.id.close_book_shelf);
        btn_confirm = find(R.id.add_book_shelf);
        mDlSlide = find(R.id.read_dl_slide);
        top_view = find(R.id.top_view);
        mAblTopMenu = find(R.id.read_abl_top_menu);
        top_left = find(R.id.top_left);
        top_title = find(R.id.top_title);
        tv_feedback = find(R.id.tv_feedback);
        tv_right = find(R.id.tv_right);
        mPvPage = find(R.id.read_pv_page);

        mTvPageTip = find(R.id.read_tv_page_tip);
        mLlBottomMenu = find(R.id.read_ll_bottom_menu);
        mTvPreChapter = find(R.id.read_tv_pre_chapter);
        mSbChapterProgress = find(R.id.read_sb_chapter_progress);

        mTvNextChapter = find(R.id.read_tv_next_chapter);
        mTvCategory = find(R.id.read_tv_category);
        mTvNightMode = find(R.id.read_tv_night_mode);
        mTvSetting = find(R.id.read_tv_setting);

        mLvCategory = find(R.id.read_iv_category);
        tv_mulutitle = find(R.id.tv_mulutitle);
        tv_clastad = find(R.id.tv_clastad);
        flBanner = findViewById(R.id.ft_banner);

        // Members with paidIsNull never see the banner, and refreshBanner returns early for them
        // as well.
        if (Constant_Ad.paidIsNull){
            flBanner.setVisibility(View.GONE);
        }else {
            flBanner.setVisibility(View.VISIBLE);
        }
        tv_jiazai.setText(StringUtils.convertCC((String) tv_jiazai.getText()));

        mPageLoader = mPvPage.getPageLoader(mCollBook);
        // Locking the drawer closed blocks swipe gestures, so only the catalog button opens it
        // through openDrawer.
        mDlSlide.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mDlSlide.setFocusableInTouchMode(false);

        mSettingDialog = new ReadSettingDialog(this, mPageLoader);

        setUpAdapter();

        // 夜间模式按钮的状态
        toggleNightMode();

        //注册广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction(FANJIAN_CHANGE);
        ContextCompat.registerReceiver(this, mReceiver, intentFilter, ContextCompat.RECEIVER_EXPORTED);

        //初始化屏幕亮度

        if (ReadSettingManager.getInstance().isBrightnessAuto()) {
            BrightnessUtils.setDefaultBrightness(this);
        } else {
            BrightnessUtils.setBrightness(this, ReadSettingManager.getInstance().getBrightness());
        }
        // Deferred until the page view has been posted, so the window exists when the system bars
        // are hidden and keep-screen-on is set.
        mPvPage.post(() -> {
            try {
                hideSystemBar();
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } catch (Exception ignored) {
            }
        });
        initTopMenu();
        initBottomMenu();
        initAd();
        if (adPositionBanner != null) {
            // Uses the same colour choice as toggleNightMode: a fixed night colour, or the page
            // style's background by day.
            int bgColor = isNightMode ? R.color.nd_bg_n : ReadSettingManager.getInstance().getPageStyle().getBgColor();
            adPositionBanner.updateBannerBgColor(ScreenUtils.pressColor(bgColor));
        }
    }

    // 顶部菜单
    private void initTopMenu() {
        // The back arrow takes the same path as a back press with nothing open: the add-to-shelf
        // prompt, or exit.
        findViewById(R.id.top_left).setOnClickListener(v -> {
            doExit();
        });
        top_title.setText(mCollBook.getTitle());
        tv_mulutitle.setText(mCollBook.getTitle());
        // The label text depends on the saved convert type. The tv_right handler flips the type
        // between 0 and 1 and swaps the label to the other text.
        if (ReadSettingManager.getInstance().getConvertType() == 0) {
            tv_right.setText(StringUtils.convertCC("切换简体"));

        } else {
            tv_right.setText(StringUtils.convertCC("切换繁体"));
        }
        tv_feedback.setOnClickListener(v -> {
            try {
                Intent intent = new Intent(ReadActivity.this, FeedbackActivity.class);
                intent.putExtra("bid", mBookId);
                // Chapter positions are 0-based and the feedback screen gets them 1-based:
                // position 0 is sent as chapter_id 1. If the chapter list is not loaded yet, the
                // lookup throws and the catch shows a retry toast.
                int chapterPos = mPageLoader.getChapterPos();
                intent.putExtra("chapter_id", chapterPos + 1);
                intent.putExtra("title", mCollBook.getBookChapters().get(chapterPos).getTitle());
                startActivity(intent);
            } catch (Exception ignored) {
                ToastUtils.showShort(StringUtils.convertCC("加载中，请重试！"));
            }
        });
        // Saves the flipped type along with locale type 1, then runs the same refresh steps as the
        // FANJIAN_CHANGE broadcast.
        tv_right.setOnClickListener(v -> {
            int convertType;
            if (ReadSettingManager.getInstance().getConvertType() == 0) {
                tv_right.setText(StringUtils.convertCC("切换繁体"));
                convertType = 1;

            } else {
                tv_right.setText(StringUtils.convertCC("切换简体"));
                convertType = 0;

            }
            tv_feedback.setText(StringUtils.convertCC(tv_feedback.getText().toString()));
            ReadSettingManager.getInstance().setConvertType(convertType);

            ReadSettingManager.getInstance().saveLocaleType(1);
            Utils.updateI18(ReadActivity.this);
            updateI18Texts();
            mPageLoader.openChapter(false);

        });
        // Tapping the overlay outside the dialog box closes the prompt. doExit gives the dialog
        // box an empty click listener so taps inside it are consumed and do not reach this one.
        lt_dia.setOnClickListener(view -> lt_dia.setVisibility(View.GONE));

    }

    // 底部菜单
    private void initBottomMenu() {
        //判断是否全屏
        if (ReadSettingManager.getInstance().isFullScreen()) {
            // In full screen the bottom menu is lifted by the navigation bar height; otherwise its
            // margin is 0. onActivityResult calls this again when the setting changes.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)
                    mLlBottomMenu.getLayoutParams();
            layoutParams.bottomMargin = ScreenUtils.getNavigationBarHeight();
            mLlBottomMenu.setLayoutParams(layoutParams);
        } else {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)
                    mLlBottomMenu.getLayoutParams();
            layoutParams.bottomMargin = 0;
            mLlBottomMenu.setLayoutParams(layoutParams);
        }

    }

    /**
     * Applies the colours for isNightMode and relabels the mode button, with its icon, to offer
     * the other mode. It then tints the banner: nd_bg_n at night, the page style's background by
     * day. The page loader itself is switched by the caller.
     */
    private void toggleNightMode() {
        int bgc = R.color.nd_bg_n;
        if (isNightMode) {
            top_view.setBackgroundResource(R.color.brmbkbg);
            top_left.setImageTintList(ColorStateList.valueOf(color(R.color.nd_fon_n)));
            top_title.setTextColor(color(R.color.nd_fon_n));
            tv_feedback.setTextColor(color(R.color.nch2d));
            tv_right.setTextColor(color(com.weldator.basicres.R.color.primColor22));
            mLlBottomMenu.setBackgroundResource(R.color.brmbkbg);
            mTvPreChapter.setTextColor(color(R.color.nd_fon_n));
            mTvNextChapter.setTextColor(color(R.color.nd_fon_n));
            mTvCategory.setTextColor(color(R.color.nd_fon_n));
            mTvNightMode.setTextColor(color(R.color.nd_fon_n));
            mTvSetting.setTextColor(color(R.color.nd_fon_n));
            mTvNightMode.setText(getResources().getString(R.string.mode_day));
            Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.bk_arraw_light);
            mTvNightMode.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        } else {
            top_view.setBackgroundResource(com.common.adlibrary.R.color.white);
            top_left.setImageTintList(null);
            top_title.setTextColor(color(com.weldator.basicres.R.color.depColor));
            tv_feedback.setTextColor(color(com.weldator.basicres.R.color.maindeeplColor));
            tv_right.setTextColor(color(com.weldator.basicres.R.color.primColor));
            mLlBottomMenu.setBackgroundResource(com.common.adlibrary.R.color.white);
            mTvPreChapter.setTextColor(color(com.weldator.basicres.R.color.depColor));
            mTvNextChapter.setTextColor(color(com.weldator.basicres.R.color.depColor));
            mTvCategory.setTextColor(color(com.weldator.basicres.R.color.depColor));
            mTvNightMode.setTextColor(color(com.weldator.basicres.R.color.depColor));
            mTvSetting.setTextColor(color(com.weldator.basicres.R.color.depColor));
            mTvNightMode.setText(getResources().getString(R.string.mode_night));
            Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.bk_arraw_night);
            mTvNightMode.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            bgc = ReadSettingManager.getInstance().getPageStyle().getBgColor();
        }
        pressColor4BannerView(bgc);
    }


    /**
     * Runs the colour through ScreenUtils.pressColor and applies it to the container and the ad.
     * Each is null-checked because this can run before initAd has created the banner.
     */
    public void pressColor4BannerView(int bgc){
        try {
            int bgColor = ScreenUtils.pressColor(bgc);
            if (flBanner != null) {
                flBanner.setBackgroundColor(bgColor);
            }
            if (adPositionBanner != null) {
                adPositionBanner.updateBannerBgColor(bgColor);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns black when the resource cannot be resolved, so a missing colour does not stop the
     * restyling.
     */
    private int color(@ColorRes int colorId) {
        try {
            return ContextCompat.getColor(this, colorId);
        } catch (Exception e) {
            return Color.BLACK;
        }
    }

    /**
     * The list position of each catalog item is used directly as the chapter index by the item
     * click handler.
     */
    private void setUpAdapter() {
        mCategoryAdapter = new CategoryAdapter();
        mLvCategory.setAdapter(mCategoryAdapter);
        mLvCategory.setFastScrollEnabled(true);
    }

    /**
     * 注册亮度观察者
     */
    private void registerBrightObserver() {
        // isRegistered keeps repeated onStart calls from registering twice. The unregister call
        // before registering also clears any earlier registration. Descendant URIs are not
        // observed.
        try {
            if (mBrightObserver != null) {
                if (isRegistered) return;
                final ContentResolver resolver = getContentResolver();
                resolver.unregisterContentObserver(mBrightObserver);
                resolver.registerContentObserver(BRIGHTNESS_MODE_URI,
                        false, mBrightObserver);
                resolver.registerContentObserver(BRIGHTNESS_URI,
                        false, mBrightObserver);
                resolver.registerContentObserver(BRIGHTNESS_ADJ_URI,
                        false, mBrightObserver);
                isRegistered = true;
            }
        } catch (Throwable throwable) {
            LogUtils.e(TAG, "register mBrightObserver error! " + throwable);
        }
    }

    /**
     * 解注册
     */
    private void unregisterBrightObserver() {
        // Paired with onStart and onStop, so the observer is active only while the activity is
        // visible.
        try {
            if (mBrightObserver != null) {
                if (!isRegistered) return;
                getContentResolver().unregisterContentObserver(
                        mBrightObserver);
                isRegistered = false;
            }
        } catch (Throwable throwable) {
            LogUtils.e(TAG, "unregister BrightnessObserver error! " + throwable);
        }
    }

    /**
     * Needs mPageLoader, mCategoryAdapter and the views set in initWidget.
     */
    @SuppressLint("WrongConstant")
    public void initClick() {
        mPageLoader.setOnPageChangeListener(new PageLoader.OnPageChangeListener() {
            // The adapter's current selection doubles as the last chapter seen, so a repeated
            // report for the same chapter returns before any counters move.
            @Override
            public void onChapterChange(int pos) {


                if (pos == mCategoryAdapter.getCurrentSelected()) {
                    return;
                }
                mCategoryAdapter.setChapter(pos);
                if (adRunnable != null) {
                    adHandler.removeCallbacks(adRunnable);
                    adRunnable = null;
                }
                tv_clastad.setVisibility(View.GONE);

                // Saves the network record on chapter positions 0, 10, 20 and so on.
                if (mPageLoader != null && (mPageLoader.getChapterPos() % 10) == 0) {
                    mPageLoader.saveNetRecord();
                }
                // The global read-chapter count used below is read after saveReadChapter, so it
                // includes this chapter.
                readChapterCount++;

                Utils.saveReadChapter();

                // Eligibility depends on the device type. For isCPhone, both the global and the
                // session counts must be at least 2. Otherwise the global count must be at least
                // 30 and the session count at least 4. Example: non-CPhone, 35 global and 4 this
                // session, so eligible.
                boolean showAd = AdFactory.isCPhone ? (Utils.getNowReadChapter() >= 2 && readChapterCount >= 2) : (Utils.getNowReadChapter() >= 30 && readChapterCount >= 4);
                showAd = showAd && !Constant_Ad.paidIsNull;
                if (showAd) {
                    try {
                        // For isCPhone, odd session counts load (3, 5, 7 once eligible). Otherwise
                        // every fourth count loads, and only when pos is 20 or more. The 180000 ms
                        // (3 minute) gap since the last load applies only to non-CPhone devices.
                        // Example: count 8, pos 25, last load 4 minutes ago, so it loads.
                        if ((AdFactory.isCPhone ? readChapterCount % 2 == 1 : readChapterCount % 4 == 0) && (pos + 1 > 20 || AdFactory.isCPhone)) {
                            if (((System.currentTimeMillis() - App.readAdLoadTime) >= 180000) || AdFactory.isCPhone) {
                                if (adPositionFull != null) {
                                    App.readAdLoadTime = System.currentTimeMillis();
                                    adPositionFull.adLoad(ReadActivity.this, null);
                                }

                                // Styles the loading overlay to match the current theme before it
                                // may be shown.
                                if (isNightMode) {
                                    tv_jiazai.setBackgroundResource(R.color.brmbkbg);
                                    tv_jiazai.setTextColor(color(R.color.nd_fon_n));
                                } else {
                                    tv_jiazai.setBackgroundResource(com.weldator.basicres.R.color.bgcommenColor);
                                    tv_jiazai.setTextColor(color(com.weldator.basicres.R.color.depColor));
                                }
                            }
                        }
                        // Runs whether or not a load started above, so an ad loaded on an earlier
                        // chapter can show now. The overlay appears, the ad shows after 1000 ms,
                        // and the overlay hides at 1500 ms.
                        if (adPositionFull != null && adPositionFull.isReadyToShow() && adPositionFull.canShowAd4ReaderFull()) {
                            tv_jiazai.setVisibility(View.VISIBLE);

                            mHandler.postDelayed(() -> {
                                tv_jiazai.setVisibility(View.GONE);
                            }, 1500);

                            mHandler.postDelayed(() -> {
                                if (null != adPositionFull) {
                                    adPositionFull.adShow(ReadActivity.this, null);
                                }
                            }, 1000);
                        } else {
                            tv_jiazai.setVisibility(View.GONE);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                ///  显示 文本广告
                if (Utils.getNowReadChapter() > 40 && mPageLoader.isShowNativeAd() && !Constant_Ad.paidIsNull) {
                    if (isDestroyed()){
                        return;
                    }
                    runOnUiThread(() -> {
                        if (adPositionNative != null && tv_clastad != null) {
                            adPositionNative.adLoad(ReadActivity.this, tv_clastad);
                        }
                    });
                }
            }

            @Override
            public synchronized void requestChapters(List<TxtChapter> requestChapters) {
                mPresenter.loadChapter(mBookId, requestChapters);

                // 目录定位到当前章节
                mHandler.sendEmptyMessage(WHAT_CATEGORY);
                // 隐藏提示
                mTvPageTip.setVisibility(View.GONE);
            }

            @Override
            public void onCategoryFinish(List<TxtChapter> chapters) {
                for (TxtChapter chapter : chapters) {
                    chapter.setTitle(StringUtils.convertCC(chapter.getTitle()));

                }
                mCategoryAdapter.refreshItems(chapters);
            }

            @Override
            public void onPageCountChange(int count) {
                // Progress is a 0-based page index, so max is count minus 1, floored at 0 for an
                // empty chapter. Example: 12 pages give progress 0 to 11.
                mSbChapterProgress.setMax(Math.max(0, count - 1));
                mSbChapterProgress.setProgress(0);
                // 如果处于加载或错误状态，那么就冻结使用
                mSbChapterProgress.setEnabled(!(mPageLoader.getPageStatus() == PageLoader.STATUS_LOADING || mPageLoader.getPageStatus() == PageLoader.STATUS_ERROR));
                if (!mPageLoader.isShowNativeAd()) {
                    tv_clastad.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageChange(int pos) {
                // Posting the progress lets it apply after the page count update sets the new max.
                tv_clastad.setVisibility(View.GONE);
                mSbChapterProgress.post(() -> mSbChapterProgress.setProgress(pos));
            }

            @Override
            public void loadLastChapterAd() {
                ///  显示 文本广告
                if (Utils.getNowReadChapter() > 40 && mPageLoader.isShowNativeAd() && !Constant_Ad.paidIsNull) {
                    // Keeps at most one pending native-ad task. A new request replaces the old
                    // one, and the task clears adRunnable itself when it runs.
                    if (adRunnable != null) {
                        adHandler.removeCallbacks(adRunnable);
                    }
                    adRunnable = () -> runOnUiThread(() -> {
                        adRunnable = null;
                        if (tv_clastad == null) {
                            return;
                        }
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        tv_clastad.setVisibility(View.VISIBLE);
                        try {
                            if (adPositionNative != null) {
                                adPositionNative.adShow(ReadActivity.this, tv_clastad);
                            }
                        } catch (Exception e) {
                        }
                    });
                    adHandler.postDelayed(adRunnable, 200);
                } else {
                    tv_clastad.setVisibility(View.GONE);
                }
            }
        });

        mSbChapterProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // The tip appears only while the bottom menu is open and shows the 1-based page over
            // the total. Example: progress 4 with max 11 shows 5/12.
            @SuppressLint("SetTextI18n")
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mLlBottomMenu.getVisibility() == View.VISIBLE) {
                    mTvPageTip.setText(progress + 1 + "/" + (mSbChapterProgress.getMax() + 1));
                    mTvPageTip.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (mSbChapterProgress != null && mPageLoader != null) {
                    int pageProgress = mSbChapterProgress.getProgress();
                    // Skips only when the chosen page differs from the current one.
                    if (pageProgress != mPageLoader.getPagePos()) {
                        mPageLoader.skipToPage(pageProgress);
                    }
                }
                // 隐藏提醒
                if (mTvPageTip != null) {
                    mTvPageTip.setVisibility(View.GONE);
                }
            }
        });

        mPvPage.setTouchListener(new PageView.TouchListener() {
            // Returns false when a menu or the dialog was just closed, so that touch goes to
            // closing it rather than to paging. Otherwise it returns true.
            @Override
            public boolean onTouch() {
                return !hideReadMenu();
            }

            @Override
            public void center() {
                toggleMenu(true);
            }

            @Override
            public void prePage() {
            }

            @Override
            public void nextPage() {
            }

            @Override
            public void cancel() {
            }
        });

        // The drawer closes before the jump, and the list position is used as the chapter index.
        mLvCategory.setOnItemClickListener((parent, itemView, position, id) -> {
            mDlSlide.closeDrawer(Gravity.START);
            mPageLoader.skipToChapter(position);
        });

        // The catalog is scrolled before the drawer opens, and only when it has items. toggleMenu
        // closes the menus because the button sits inside them.
        mTvCategory.setOnClickListener(v -> {
            //移动到指定位置
            if (mCategoryAdapter.getCount() > 0) {
                mLvCategory.setSelection(mPageLoader.getChapterPos());
            }
            // 切换菜单
            toggleMenu(true);
            // 打开侧滑动栏
            mDlSlide.openDrawer(Gravity.START);
        });

        // Passing false closes the menus without hiding the system bars before the dialog opens.
        mTvSetting.setOnClickListener(v -> {
            toggleMenu(false);
            mSettingDialog.show(isNightMode);
        });

        // skipPreChapter reports whether it moved. The catalog selection follows only on success.
        mTvPreChapter.setOnClickListener(v -> {
            if (mPageLoader.skipPreChapter()) {
                mCategoryAdapter.setChapter(mPageLoader.getChapterPos());
            }
        });

        // Preloading is requested first. If the next chapter's pages are not ready, a wait toast
        // is shown and no skip happens.
        mTvNextChapter.setOnClickListener(v -> {
            if (mPageLoader == null) return;
            // 预下载下一章节
            mPageLoader.preLoadNextChapter();

            if (mPageLoader.hasNextPageList()) {
                if (mPageLoader.skipNextChapter()) {
                    mCategoryAdapter.setChapter(mPageLoader.getChapterPos());
                }
            } else {
                ToastUtils.showShort(StringUtils.convertCC("加载中，请稍后……"));
            }
        });

        // The flag, the page loader and the menu colours are switched together so they stay in
        // sync.
        mTvNightMode.setOnClickListener(v -> {
            isNightMode = !isNightMode;
            mPageLoader.setNightMode(isNightMode);
            toggleNightMode();
        });
    }

    /**
     * 隐藏阅读界面的菜单显示
     *
     * @return 是否隐藏成功
     */
    private boolean hideReadMenu() {
        // The system bars are hidden on every call. Open menus take priority over the dialog, and
        // only one is closed per call.
        hideSystemBar();
        if (mAblTopMenu != null && mAblTopMenu.getVisibility() == View.VISIBLE) {
            toggleMenu(true);
            return true;
        } else if (mSettingDialog != null && mSettingDialog.isShowing()) {
            mSettingDialog.dismiss();
            return true;
        }
        return false;
    }

    /**
     * Only the navigation bar comes back, and only in full screen. The status bar stays hidden.
     */
    private void showSystemBar() {
        //显示
        if (isFullScreen) {
            SystemBarUtils.showUnStableNavBar(this);
        }
    }

    /**
     * toggleMenu pairs this with showSystemBar. The status bar is always hidden here, and the
     * navigation bar only in full screen.
     */
    private void hideSystemBar() {
        // 与 {toggleMenu} 中的配套。
        SystemBarUtils.hideStableStatusBar(this);
        if (isFullScreen) {
            SystemBarUtils.hideStableNavBar(this);
        }
    }

    /**
     * 使菜单栏显示或隐藏
     */
    private void toggleMenu(boolean hideStatusBar) {
        // Visibility of the top menu decides the direction. The out animations start before the
        // views go GONE. hideStatusBar matters only when closing.
        initMenuAnim();
        if (mAblTopMenu.getVisibility() == View.VISIBLE) {
            // 关闭
            mAblTopMenu.startAnimation(mTopOutAnim);
            mLlBottomMenu.startAnimation(mBottomOutAnim);
            mAblTopMenu.setVisibility(View.GONE);
            mLlBottomMenu.setVisibility(View.GONE);
            mTvPageTip.setVisibility(View.GONE);

            if (hideStatusBar) {
                hideSystemBar();
            }
        } else {
            mAblTopMenu.setVisibility(View.VISIBLE);
            mLlBottomMenu.setVisibility(View.VISIBLE);
            mAblTopMenu.startAnimation(mTopInAnim);
            mLlBottomMenu.startAnimation(mBottomInAnim);

            showSystemBar();
        }
    }

    /**
     * The out animations are cut to 200 ms whatever the resources specify.
     */
    private void initMenuAnim() {
        if (mTopInAnim != null) return;

        mTopInAnim = AnimationUtils.loadAnimation(this, R.anim.sd_top_in);
        mTopOutAnim = AnimationUtils.loadAnimation(this, R.anim.sd_top_out);
        mBottomInAnim = AnimationUtils.loadAnimation(this, R.anim.rd_bottom_in);
        mBottomOutAnim = AnimationUtils.loadAnimation(this, R.anim.rd_bottom_out);
        // 退出的速度要快
        mTopOutAnim.setDuration(200);
        mBottomOutAnim.setDuration(200);
    }

    /**
     * The catalog load is the last step. Its result returns through showCategory.
     */
    @Override
    public void processLogic() {
        // initData must come before initWidget, and initWidget before initClick and updateI18Texts,
        // since each uses fields the one before it set.
        initData();
        initWidget();
        initClick();
        super.processLogic();
        updateI18Texts();
        mPresenter.loadCategory(mBookId);
    }

    /**
     * Stores the chapters on the loader's book, tells the loader the list is ready, then saves it
     * asynchronously.
     */
    @Override
    public void showCategory(List<BookChapterBean> bookChapters) {
        mPageLoader.getCollBook().setBookChapters(bookChapters);

        //通知目录加载完成
        mPageLoader.refreshChapterList();
        //存储目录
        BookRepository.getInstance()
                .saveBookChaptersWithAsync(bookChapters);
    }

    /**
     * Opens the chapter only if the loader is still waiting in STATUS_LOADING. In every case the
     * catalog is redrawn.
     */
    @Override
    public void finishChapter() {
        if (mPageLoader != null && mPageLoader.getPageStatus() == PageLoader.STATUS_LOADING) {
            mHandler.sendEmptyMessage(WHAT_CHAPTER);
        }

        if (mCategoryAdapter != null) {
            mCategoryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Errors are passed on only while the loader is still loading.
     */
    @Override
    public void errorChapter() {
        if (mPageLoader != null && mPageLoader.getPageStatus() == PageLoader.STATUS_LOADING) {
            mPageLoader.chapterError();
        }
    }

    @Override
    public void complete() {
    }

    @Override
    public void showError() {
    }

    /**
     * Dismissal order is the menus, then the settings dialog, then the catalog drawer; only when
     * none applies does it exit.
     */
    @SuppressLint({"WrongConstant", "MissingSuperCall"})
    @Override
    public void onBackPressed() {
        // In full screen an open menu is not collapsed. The tap falls through to doExit.
        if (mAblTopMenu.getVisibility() == View.VISIBLE) {
            // 非全屏下才收缩，全屏下直接退出
            if (!ReadSettingManager.getInstance().isFullScreen()) {
                toggleMenu(true);
                return;
            }
        } else if (mSettingDialog.isShowing()) {
            mSettingDialog.dismiss();
            return;
        } else if (mDlSlide.isDrawerOpen(Gravity.START)) {
            mDlSlide.closeDrawer(Gravity.START);
            return;
        }
        doExit();
    }

    /**
     * When the book is not on the shelf, the prompt offers three paths. Cancel exits without
     * saving, and the close icon only hides the prompt. Confirm stamps lastRead with the current
     * time, saves the book asynchronously, then exits. The listeners are set again on every call.
     */
    private void doExit() {
        // 书架中没有这本书时提示加入书架
        if (BookRepository.getInstance().getCollBook(mCollBook.get_id()) == null) {
            lt_dia.setVisibility(View.VISIBLE);
            tv_message.setText(StringUtils.convertCC("加入书架,下次找书更方便"));
            btn_cancel.setText(StringUtils.convertCC("取消"));
            btn_confirm.setText(StringUtils.convertCC("加入书架"));
            btn_cancel.setOnClickListener(v -> {
                exit();
            });
            ral_add_bookshelf_bg.setOnClickListener(v -> {
            });
            close_add_shelf_dialog.setOnClickListener(view -> lt_dia.setVisibility(View.GONE));
            btn_confirm.setOnClickListener(v -> {
                mCollBook.setLastRead(StringUtils.dateConvert(System.currentTimeMillis(),
                        "yyyy-MM-dd'T'HH:mm:ss"));
                BookRepository.getInstance()
                        .saveCollBookWithAsync(mCollBook);
                exit();
            });


        } else {
            exit();
        }
    }

    /**
     * Sets RESULT_OK with an empty intent. It then calls the base back handling directly, skipping
     * this class's override, and finishes. On API 27 and above it also requests sensor portrait.
     */
    private void exit() {
        setResult(Activity.RESULT_OK, new Intent());
        super.onBackPressed();
        finish();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    /**
     * Registers the brightness observer each time the activity becomes visible; onStop undoes it.
     */
    @Override
    public void onStart() {
        super.onStart();
        registerBrightObserver();
    }
    /**
     * Reset in each onResume so the immediate first tick after resuming adds no read time.
     */
    boolean isFirstTimer = true;

    /**
     * Schedules a fresh task at delay 0 every 5000 ms. Portrait is forced on every API level
     * except 26.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (adTimer == null) {
                adTimer = new Timer();
            }
            isFirstTimer = true;
            adTimer.schedule(getNewTimeTask(), 0, 5000);
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    //设置为竖屏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The record is saved only when isCollected. Cancelling the timer stops ticks and read time
     * while paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            if (isCollected) {
                mPageLoader.saveRecord();
            }
            if (adTimer != null) {
                adTimer.cancel();
                adTimer = null;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Paired with registerBrightObserver in onStart.
     */
    @Override
    public void onStop() {
        super.onStop();
        unregisterBrightObserver();
    }

    /**
     * Releases what initWidget and initAd set up: the receiver, pending handler messages, the page
     * loader and the three ad positions. The cache file is then deleted again. The catch covers
     * unregisterReceiver, which throws IllegalArgumentException if the receiver was never
     * registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (mReceiver != null) unregisterReceiver(mReceiver);
            mHandler.removeCallbacksAndMessages(null);
            if (mPageLoader != null) {
                mPageLoader.closeBook();
                mPageLoader = null;
            }
            if (adPositionFull != null) {
                adPositionFull.clear();
                adPositionFull = null;
            }
            if (adPositionNative != null) {
                adPositionNative.clear();
                adPositionNative = null;
            }
            if (adPositionBanner != null) {
                adPositionBanner.clear();
                adPositionBanner = null;
            }
            FileUtils.deleteFile(Constant.BOOK_CACHE_PATH() + mBookId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Volume keys page only when the setting is on. The loader's result is returned as-is, so
     * false leaves the key unconsumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isVolumeTurnPage = ReadSettingManager.getInstance().isVolumeTurnPage();

        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (isVolumeTurnPage) {
                    return mPageLoader.skipToNextPage();
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (isVolumeTurnPage) {
                    return mPageLoader.skipToPrePage();
                }
                break;
            default:
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The status bar is hidden again whatever the request. For REQUEST_MORE_SETTING, the bottom
     * margin is recomputed only if full screen changed, and the navigation bar is set to match.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SystemBarUtils.hideStableStatusBar(this);
        switch (requestCode) {
            case REQUEST_MORE_SETTING:
                boolean fullScreen = ReadSettingManager.getInstance().isFullScreen();

                if (isFullScreen != fullScreen) {
                    isFullScreen = fullScreen;
                    initBottomMenu();
                }
                if (isFullScreen) {
                    SystemBarUtils.hideStableNavBar(ReadActivity.this);
                } else {
                    SystemBarUtils.showStableNavBar(ReadActivity.this);
                }
                break;
            default:
        }

    }
}
