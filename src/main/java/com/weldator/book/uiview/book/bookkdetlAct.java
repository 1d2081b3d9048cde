/*
 * Shows the detail screen for one book, chosen by the "bid" intent extra. It starts three signed
 * requests together, for the book detail, its chapter list and a recommendation list, and fills
 * the header views, a chapter drawer and a RecyclerView from them. processLogic binds the views
 * and reads the intent before any request starts, because every request puts bid into its
 * parameters. detailBean stays null until the detail response arrives, and the read button, the
 * shelf button and the chapter drawer do nothing until then. Shelf state lives in BookRepository,
 * and picking a chapter writes a reading record there before ReadActivity opens.
 */
package com.weldator.book.uiview.book;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter4.BaseQuickAdapter;
import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.weldator.book.App;
import com.weldator.book.R;
import com.weldator.book.bean.BookDetailBean;
import com.weldator.book.bean.BookListBean;
import com.weldator.book.bean.Books;
import com.weldator.book.bean.ChapterBaseBean;
import com.weldator.book.bean.ChapterBean;
import com.weldator.book.bkreader.MD5Utils;
import com.weldator.book.bkreader.ReadActivity;
import com.weldator.book.bkreader.SharedPreUtil;
import com.weldator.book.bkreader.StringUtils;
import com.weldator.book.bkreader.adapter.CategoryAdapter;
import com.weldator.book.bkreader.bean.BookChapterBean;
import com.weldator.book.bkreader.bean.BookRecordBean;
import com.weldator.book.bkreader.bean.CollBookBean;
import com.weldator.book.bkreader.local.BookRepository;
import com.weldator.book.bkreader.page.TxtChapter;
import com.weldator.book.language.LocaleAwareAppCompatActivity;
import com.weldator.book.net.RequestClient;
import com.weldator.book.utils.ToastUtils;
import com.weldator.book.utils.Utils;
import com.weldator.dwewq.network.BaseObserver;
import com.weldator.dwewq.network.ExceptionHandle;
import com.weldator.dwewq.network.basbean.BaseResultBean;
import com.weldator.dwewq.utils.GlideUtils;
import com.weldator.dwewq.utils.StatusBarUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen activity whose setup runs in processLogic; getLayoutId supplies the layout and
 * updateI18Texts re-converts the shown text.
 */
@SuppressLint("NonConstantResourceId")
public class bookkdetlAct extends LocaleAwareAppCompatActivity {

    protected TextView tv_title;
    /**
     * Declared as Object, so it is only assigned here; its click listener is attached through
     * findViewById.
     */
    protected Object tv_more_title;
    DrawerLayout mDlSlide;
    ListView mLvCategory;
    private CategoryAdapter mCategoryAdapter;
    /**
     * Chapters in server order, so a drawer row position is also the chapter index stored in a
     * reading record; it is replaced by a new list on each successful chapter load.
     */
    List<TxtChapter> chapterList = new ArrayList<>();
    TextView tv_mulutitle;
    private BaseQuickAdapter<Books, QuickViewHolder> mAdapter;
    protected ImageView iv_cover;
    protected TextView book_name;
    protected TextView tv_author;
    protected TextView tv_classify;
    protected RecyclerView recyclerView;
    protected TextView tv_total_words;
    protected TextView tv_update_time;
    protected ImageView iv_refresh;
    protected TextView expandable_text;
    protected TextView tv_price;
    protected TextView tv_newest_chapter;
    protected TextView add_shelf_tv;
    protected TextView free_trials_tv;
    /**
     * Null until loadData succeeds; each action that needs the book's CollBookBean checks it
     * first.
     */
    BookDetailBean detailBean;

    private String bid;
    /**
     * Intent flag that defaults to false; when it is true, a successful detail load also saves the
     * book to the shelf.
     */
    private boolean isAutoAdd;
    /**
     * Source tag from the intent, sent unchanged in both open logs.
     */
    private String ref;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //处理导航栏漏出去的问题
        if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.R){
            // Only on API 30 and above; the listener sets the root's top padding to the status bar
            // inset and its bottom padding to the navigation bar inset, keeping the side padding,
            // so a 24 px status bar and a 48 px navigation bar give padding 24 at the top and 48
            // at the bottom.
            View rootView = findViewById(R.id.root_layout);
            rootView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener(){
                @NonNull
                @Override
                public WindowInsets onApplyWindowInsets(@NonNull View view, @NonNull WindowInsets windowInsets) {
                    int navigationBarHeight = windowInsets.getInsets(WindowInsets.Type.navigationBars()).bottom;
                    int statusBarHeight = windowInsets.getInsets(WindowInsets.Type.statusBars()).top;
                    view.setPadding(view.getPaddingLeft(),statusBarHeight,view.getPaddingRight(),navigationBarHeight);
                    // The insets are returned unchanged, so they are not marked consumed.
                    return windowInsets;
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_login3_bk_detail;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void updateI18Texts() {
        tv_mulutitle.setText(StringUtils.convertCC(tv_mulutitle.getText().toString()));
        book_name.setText(StringUtils.convertCC(book_name.getText().toString()));
        tv_title.setText(StringUtils.convertCC(tv_title.getText().toString()));
        tv_classify.setText(StringUtils.convertCC(tv_classify.getText().toString()));
        tv_total_words.setText(StringUtils.convertCC(tv_total_words.getText().toString()));
        tv_update_time.setText(StringUtils.convertCC(tv_update_time.getText().toString()));
        tv_author.setText(StringUtils.convertCC(tv_author.getText().toString()));
        expandable_text.setText(StringUtils.convertCC(expandable_text.getText().toString()));
        tv_price.setText(StringUtils.convertCC(tv_price.getText().toString()));
        tv_newest_chapter.setText(StringUtils.convertCC(tv_newest_chapter.getText().toString()));
        add_shelf_tv.setText(StringUtils.convertCC(add_shelf_tv.getText().toString()));
        free_trials_tv.setText(StringUtils.convertCC(free_trials_tv.getText().toString()));
        // Rebinding the rows re-applies convertCC inside onBindViewHolder, so the recommendations
        // follow the same conversion as the header.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void processLogic() {
        // 顶部沉浸式
        StatusBarUtil.setTranslucentForImageView(this, 1, null);
        StatusBarUtil.setLightMode(this);
        // Views must be bound before initView and loadData, which use them directly.
        book_name = find(R.id.detailbook_name);
        tv_author = find(R.id.tv_author);
        tv_classify = find(R.id.tv_classify);
        tv_total_words = find(R.id.tv_total_words);
        tv_update_time = find(R.id.tv_update_time);
        iv_cover = find(R.id.iv_cover);
        expandable_text = find(R.id.expandable_text);
        tv_price = find(R.id.tv_price);
        tv_newest_chapter = find(R.id.tv_newest_chapter);
        add_shelf_tv = find(R.id.tv_add_bookshelf);
        free_trials_tv = find(R.id.tv_read_now);
        tv_title = find(R.id.tv_title);
        tv_more_title = find(R.id.tv_more_title);
        iv_refresh = find(R.id.iv_refresh);
        recyclerView = find(R.id.my_recycler_view);
        mDlSlide = find(R.id.read_dl_slide);
        mLvCategory = find(R.id.read_iv_category);
        tv_mulutitle = find(R.id.tv_mulutitle);
        add_shelf_tv.setOnClickListener(this::onViewClicked);
        findViewById(R.id.iv_base_back).setOnClickListener(this::onViewClicked);
        findViewById(R.id.tv_read_now).setOnClickListener(this::onViewClicked);

        findViewById(R.id.iv_refresh).setOnClickListener(this::onViewClicked);
        findViewById(R.id.tv_more_title).setOnClickListener(this::onViewClicked);
        findViewById(R.id.newest_chapter_layout).setOnClickListener(this::onViewClicked);
        // bid has to be read before loadData, loadRecData and loadCategory, which is called from
        // initView, because each of them puts it into its signed parameters.
        bid = getIntent().getStringExtra("bid");
        isAutoAdd = getIntent().getBooleanExtra("isAutoAdd",false);
        ref = getIntent().getStringExtra("ref");
        setPage("detail");
        setBid(bid);
        // initView also starts the chapter request, so the chapter, detail and recommendation
        // requests all run at the same time, and their results can arrive in any order.
        initView();
        loadData();
        loadRecData();

        // Sets the initial label from the stored shelf entry; onResume repeats this check from the
        // repository.
        mCollBookBean = BookRepository.getInstance().getCollBook(bid);
        if (mCollBookBean != null) {
            add_shelf_tv.setText("已加入");
            add_shelf_tv.setTextColor(Color.parseColor("#C3CED9"));
        }

        // Sends the open log without waiting for anything: errors are swallowed, and a result is
        // only written to the log.
        RequestClient.getApiInstance().postOpenBookDetailLog(bid, "", ref, System.currentTimeMillis() / 1000 + "", Utils.getNsc(), Utils.getNci(), Utils.getCustomBaseMap(App.getInstance(), new HashMap<String, String>()))
                .compose(RequestClient.getNoDataExceptionScheduler())
                .subscribe(new BaseObserver<BaseResultBean<Object>>() {
                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onResult(@NonNull BaseResultBean<Object> objectBaseResultBean) {
                        LogUtils.e("sssss  " + objectBaseResultBean);
                    }
                });

    }

    private void initView() {

        // Recommendation rows: the cover comes from a URL built out of the book's bid, a missing
        // author hides its row, and the second tag shows a serial or finished label depending on
        // whether getIs() equals 1.
        mAdapter = new BaseQuickAdapter<Books, QuickViewHolder>() {

            @NonNull
            @Override
            public QuickViewHolder onCreateViewHolder(@NonNull Context context, @NonNull ViewGroup parent, int viewType) {
                return new QuickViewHolder(R.layout.list_impression3_booklist_single_layout, parent);
            }

            @Override
            public void onBindViewHolder(@NonNull QuickViewHolder viewHolder, int position, @Nullable Books item) {
                if (item == null) {
                    return;
                }
                ImageView ivCover = viewHolder.getView(R.id.iv_cover4);
                TextView tvTitle = viewHolder.getView(R.id.tv_title4);
                TextView tvAuthor = viewHolder.getView(R.id.tv_author4);
                TextView tvIntro = viewHolder.getView(R.id.tv_intro4);
                TextView tvTag1 = viewHolder.getView(R.id.tv_tag1);
                TextView tvTag2 = viewHolder.getView(R.id.tv_tag2);
                GlideUtils.loadImage(ivCover, StringUtils.url(item.getBid()), R.mipmap.place_kong);
                tvTitle.setText(StringUtils.convertCC(item.getTi()));
                if (TextUtils.isEmpty(item.getAu())) {
                    tvAuthor.setVisibility(View.GONE);
                } else {
                    tvAuthor.setVisibility(View.VISIBLE);
                    tvAuthor.setText(StringUtils.convertCC(item.getAu()));
                }
                // Blank characters are stripped from the description by replaceBlank before
                // conversion.
                tvIntro.setText(StringUtils.convertCC(StringUtils.replaceBlank(item.getDe())));
                tvTag1.setText(StringUtils.convertCC(item.getCn()));
                if (item.getIs() == 1) {
                    tvTag2.setText(StringUtils.convertCC("连载中"));
                } else {
                    tvTag2.setText(StringUtils.convertCC("已完结"));
                }
            }
        };
        // Opening a recommendation starts a new instance of this same screen with its own bid and
        // a fixed ref; isAutoAdd is not passed, so it defaults to false there.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            try {
                Books item = adapter.getItem(position);
                if (item == null) {
                    return;
                }
                Intent intent = new Intent(this, bookkdetlAct.class);
                intent.putExtra("bid", item.getBid());
                intent.putExtra("ref", "detail_recommend_search");
                startActivity(intent);
            } catch (Exception e) {

            }

        });
        // The adapter is created before setLeftDrawable and loadCategory, so recommendations that
        // arrive early already have an adapter to go to.
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        setLeftDrawable();
        loadCategory();
    }

    /**
     * 初始化左侧抽屉
     */
    @SuppressLint("WrongConstant")
    private void setLeftDrawable() {

        //禁止手势滑出抽屉
        mDlSlide.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // Combined with the locked-closed mode, the drawer only opens through the newest-chapter
        // click in onViewClicked.
        mDlSlide.setFocusableInTouchMode(false);
        mCategoryAdapter = new CategoryAdapter();
        mLvCategory.setAdapter(mCategoryAdapter);
        mLvCategory.setFastScrollEnabled(true);
        // Picking a chapter does nothing until the book detail has loaded, because the reader
        // needs detailBean's CollBookBean.
        mLvCategory.setOnItemClickListener((parent, view, position, id) -> {
            mDlSlide.closeDrawer(Gravity.START);
            if (detailBean != null) {
                // An existing record keeps its stored total count and only gets a new chapter and
                // page. A new record takes its total from chapterList, so with 120 chapters
                // loaded, tapping row 5 saves total 120, chapter 5 and page 0.
                BookRecordBean bookRecordBean = BookRepository.getInstance().getBookRecord(bid);
                if (bookRecordBean == null) {
                    bookRecordBean = new BookRecordBean();
                    bookRecordBean.setBookId(detailBean.getBid());
                    bookRecordBean.setTotalChapterCount(chapterList.size());
                }
                bookRecordBean.setCurrentChapter(position);
                // Page 0 makes the reader start at the first page of the chosen chapter.
                bookRecordBean.setPagePos(0);
                BookRepository.getInstance().saveBookRecord(bookRecordBean);
                mCategoryAdapter.setChapter(position);
                ReadActivity.startActivity(bookkdetlAct.this, detailBean.getCollBookBean(), false);
            }
        });
    }

    public void loadCategory() {
        // Timestamp in whole seconds as a string, for example 12345678 ms becomes "12345"; the
        // same value is passed both as the timestamp parameter and as the first request argument.
        String timeCurrent = System.currentTimeMillis() / 1000 + "";
        Map<String, String> params2 = new HashMap<>();
        params2.put("bid", bid);
        params2.put("channel", "store");
        params2.put("gid", Utils.getGid());
        params2.put("nci", Utils.getNci());
        params2.put("nsc", Utils.getNsc());
        params2.put("timestamp", timeCurrent);

        Map<String, String> head2 = new HashMap<>();
        // The sign is computed from params2 as it stands here, so any parameter added after this
        // line is not covered by it.
        head2.put("sign", Utils.getSignValue(params2));
        Map<String, String> headers = Utils.getCustomBaseMap(this, head2);
        // observeOn comes before flatMap, so the response check below runs on the main thread.
        RequestClient.getApiInstance().chapterList2(timeCurrent, headers, params2)
                .compose(upstream -> upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).flatMap(new Function<ChapterBaseBean, ObservableSource<ChapterBaseBean>>() {
                            @Override
                            public ObservableSource<ChapterBaseBean> apply(ChapterBaseBean bean) throws Throwable {
                                // A reply that is not code 200, or that has null data, becomes a
                                // ServerException carrying code 100200 and the server message, so
                                // onResult can rely on getData() being non-null.
                                if (!(bean.getCode() == 200 && bean.getData() != null)) {
                                    return Observable.create(emitter -> emitter.onError(new ExceptionHandle.ServerException(100200, bean.getMsg())));
                                }
                                return Observable.just(bean);
                            }
                        })
                )
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<ChapterBaseBean>() {
                    @Override
                    public void onResult(@NonNull ChapterBaseBean chapterBase) {
                        List<BookChapterBean> chapters = new ArrayList<>();
                        List<ChapterBean.Chapter> data = chapterBase.getData().getChapters();


                        for (ChapterBean.Chapter chapter : data) {
                            BookChapterBean bean = new BookChapterBean();
                            // The local chapter id is the MD5Utils.strToMd5By16 hash of the
                            // chapter id concatenated with bid, so the same chapter always maps to
                            // the same id.
                            bean.setId(MD5Utils.strToMd5By16(chapter.getChapterId() + bid));
                            bean.setChapterId(chapter.getChapterId());
                            bean.setBookId(chapter.getBookId());
                            bean.setTitle(chapter.getTitle());
                            chapters.add(bean);
                        }
                        chapterList.clear();
                        // The new list replaces the old one, and its size is what the drawer click
                        // stores as the total chapter count for a new reading record.
                        chapterList = convertTxtChapter(chapters);
                        mCategoryAdapter.refreshItems(chapterList);
                        // The first chapter is marked as selected; a drawer click later moves the
                        // mark to the row that was tapped.
                        mCategoryAdapter.setChapter(0);
                    }


                });
    }


    /**
     * Keeps the input order and copies book id, title, link and chapter id into each TxtChapter;
     * an empty input gives an empty list.
     */
    private List<TxtChapter> convertTxtChapter(List<BookChapterBean> bookChapters) {
        List<TxtChapter> txtChapters = new ArrayList<>(bookChapters.size());
        for (BookChapterBean bean : bookChapters) {
            TxtChapter chapter = new TxtChapter();
            chapter.bookId = bean.getBookId();
            chapter.title = bean.getTitle();
            chapter.link = bean.getLink();
            chapter.setChapterId(bean.getChapterId());
            txtChapters.add(chapter);
        }
        return txtChapters;
    }

    /**
     * Called again by the refresh and more-title clicks, and each reply replaces the whole list.
     */
    private void loadRecData() {
        String timeCurrent = System.currentTimeMillis() / 1000 + "";

        Map<String, String> params = new HashMap<>();
        params.put("channel", "store");
        params.put("nci", Utils.getNci());
        params.put("nsc", Utils.getNsc());
        params.put("bid", bid);
        params.put("timestamp", timeCurrent);

        Map<String, String> head = new HashMap<>();
        head.put("sign", Utils.getSignValue(params));
        Map<String, String> headers = Utils.getCustomBaseMap(this, head);
        RequestClient.getApiInstance().recommendList(timeCurrent, headers, params)
                .compose(RequestClient.getNoDataExceptionScheduler())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<BaseResultBean<BookListBean>>() {
                    @Override
                    public void onResult(@NonNull BaseResultBean<BookListBean> result) {
                        // A null book list is submitted as null, which empties the list instead of
                        // keeping the old rows.
                        if (result.getData().getBooks() != null) {
                            mAdapter.submitList(result.getData().getBooks());
                        } else {
                            mAdapter.submitList(null);
                        }

                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the shelf state from the repository each time the screen comes to the foreground,
        // so the label matches what is stored now rather than the cached mCollBookBean.
        if (BookRepository.getInstance().getCollBook(bid) != null) {
            add_shelf_tv.setText(StringUtils.convertCC("已加入"));
            add_shelf_tv.setText("已加入");
            add_shelf_tv.setTextColor(Color.parseColor("#C3CED9"));
        } else {
            add_shelf_tv.setText(StringUtils.convertCC("加入书架"));
            // Not-on-shelf state: the add label, shown in the shared depColor resource color.
            add_shelf_tv.setTextColor(getResources().getColor(com.weldator.basicres.R.color.depColor));

        }
    }

    /**
     * @param view 标签选中
     */
    @SuppressLint("WrongConstant")
    private void onViewClicked(View view) {
        // Dispatch by view id for the listeners attached in processLogic.
        switch (view.getId()) {
            case R.id.newest_chapter_layout:
                // The only way the chapter drawer opens, since gestures are locked in
                // setLeftDrawable.
                mDlSlide.openDrawer(Gravity.START);
                break;
            case R.id.tv_read_now:
                // Until the detail has loaded there is no book to open.
                if (detailBean != null) {
                    ReadActivity.startActivity(bookkdetlAct.this, detailBean.getCollBookBean(), false);
                }
                break;
            case R.id.iv_base_back:
                finish();
                break;
            case R.id.tv_more_title:
            // Both controls reload the recommendation list with a fresh timestamp and sign.
            case R.id.iv_refresh:
                loadRecData();
                break;
            case R.id.tv_add_bookshelf:
                // The repository is checked again at click time instead of trusting the cached
                // mCollBookBean. A book already on the shelf only produces the toast, and before
                // the detail has loaded nothing is added.
                mCollBookBean = BookRepository.getInstance().getCollBook(bid);
                if (mCollBookBean != null) {
                    showToast(StringUtils.convertCC("已加入书架"));
                } else if (detailBean != null) {
                    mCollBookBean = detailBean.getCollBookBean();
                    BookRepository.getInstance().saveCollBook(mCollBookBean);
                    add_shelf_tv.setText(StringUtils.convertCC("已加入"));
                    add_shelf_tv.setText("已加入");
                    add_shelf_tv.setTextColor(Color.parseColor("#C3CED9"));
                    showToast(StringUtils.convertCC("已加入书架"));
                }

                break;
        }
    }


    CollBookBean mCollBookBean;

    /**
     * Fills the header from the detail response and sets detailBean, which unblocks reading,
     * adding to the shelf and the chapter drawer. This observer is built with the view loading and
     * view error types.
     */
    private void loadData() {
        String timeCurrent = System.currentTimeMillis() / 1000 + "";
        Map<String, String> params = new HashMap<>();
        params.put("channel", "store");
        params.put("nci", Utils.getNci());
        params.put("nsc", Utils.getNsc());
        params.put("bid", bid);
        params.put("timestamp", timeCurrent);

        Map<String, String> head = new HashMap<>();
        head.put("sign", Utils.getSignValue(params));
        Map<String, String> headers = Utils.getCustomBaseMap(this, head);
        RequestClient.getApiInstance().bookDetail2(timeCurrent, headers, params)
                .compose(RequestClient.getNoDataExceptionScheduler())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<BaseResultBean<BookDetailBean>>(this,
                        BaseObserver.LOADING_TYPE.VIEW_LOADING,
                        BaseObserver.ERROR_TYPE.VIEW_ERROR) {
                    @Override
                    public void onResult(@NonNull BaseResultBean<BookDetailBean> result) {
                        // A second open log is sent only after the detail has loaded successfully.
                        saveLog();
                        detailBean = result.getData();
                        String thumb = result.getData().getThumb();
                        // An empty thumb falls back to the URL that StringUtils.url builds from
                        // the book's bid, the same source the recommendation covers use.
                        if (TextUtils.isEmpty(thumb)) {
                            thumb = StringUtils.url(result.getData().getBid());
                        }
                        GlideUtils.loadImage(iv_cover, thumb, R.mipmap.place_kong);
                        book_name.setText(StringUtils.convertCC(result.getData().getTitle()));
                        tv_mulutitle.setText(StringUtils.convertCC(result.getData().getTitle()));
                        tv_author.setText(StringUtils.convertCC(result.getData().getAuthor()));
                        tv_classify.setText(StringUtils.convertCC(result.getData().getCatename()));
                        tv_total_words.setText(StringUtils.convertCC(result.getData().getWordcount() + "字"));
                        expandable_text.setText(StringUtils.convertCC(result.getData().getDescription()));
                        tv_update_time.setText(StringUtils.convertCC(Utils.formatChineseDate(result.getData().getUpdated()) + "更新"));
                        tv_newest_chapter.setText(StringUtils.convertCC(result.getData().getLastchaptertitle()));
                        // An empty isserial hides the label; "1" shows the serial label; any other
                        // value, such as "0", shows the finished label.
                        if (TextUtils.isEmpty(result.getData().getIsserial())) {
                            tv_price.setVisibility(View.GONE);
                        } else if (result.getData().getIsserial().equals("1")) {
                            tv_price.setText(StringUtils.convertCC("连载中"));
                        } else {
                            tv_price.setText(StringUtils.convertCC("已完结"));
                        }
                        // The fields above were already converted one by one; this call converts
                        // all shown text again and rebinds the recommendation rows.
                        updateI18Texts();
                        SharedPreUtil.getInstance().putBoolean("isDetail", false);
                        // When the intent asked for it, the book from this response is saved to
                        // the shelf and the label switches to the added state, with two toasts.
                        if (isAutoAdd) {
                            ToastUtils.showShort(StringUtils.convertCC("自动加入书架"));
                            mCollBookBean = detailBean.getCollBookBean();
                            BookRepository.getInstance().saveCollBook(mCollBookBean);
                            add_shelf_tv.setText(StringUtils.convertCC("已加入"));
                            add_shelf_tv.setTextColor(Color.parseColor("#C3CED9"));
                            showToast(StringUtils.convertCC("已加入书架"));
                        }
                    }
                });
    }

    /**
     * Builds act, bid, cid and ref into a map, merges it with the common values through
     * getCustomBaseMap and sends the result as headers; the result and any error are ignored.
     */
    public void saveLog() {
        Map<String, String> params = new HashMap<>();
        params.put("act", "open");
        params.put("bid", bid);
        // cid is sent as an empty string because this log is about the book as a whole, not a
        // chapter.
        params.put("cid", "");
        params.put("ref", ref);
        Map<String, String> headers = Utils.getCustomBaseMap(App.getInstance(), params);
        RequestClient.getApiInstance().logdetailReader(headers)
                .compose(RequestClient.getNoDataExceptionScheduler())
                .subscribe(new BaseObserver<BaseResultBean<Object>>() {
                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onResult(@NonNull BaseResultBean<Object> objectBaseResultBean) {

                    }
                });
    }

}
