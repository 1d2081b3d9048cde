/*
 * Runs the book search screen, which switches among three panels: a start panel with hot keywords
 * and saved history, a live suggestion list, and a pager of result pages. Typing goes through
 * textWatcher, which swaps panels and requests suggestions. Picking a hot word, history row or
 * suggestion, pressing the search key, or tapping the search button sets the shared keyWord field
 * and calls doSearchResult. That method saves keyWord to history, reloads the history list and
 * calls getSearchResult, whose response is posted as a sticky EventBus event for the result page.
 * All three requests build the same signed parameter map and header map before calling
 * RequestClient.
 */
package com.weldator.book.uiview.book;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.weldator.book.R;
import com.weldator.book.bean.SearchResultBean;
import com.weldator.book.bean.TopQueryBean;
import com.weldator.book.bkreader.StringUtils;
import com.weldator.book.bkreader.bean.SearchBean;
import com.weldator.book.bkreader.local.BookRepository;
import com.weldator.book.language.LocaleAwareAppCompatActivity;
import com.weldator.book.net.RequestClient;
import com.weldator.book.utils.Utils;
import com.weldator.dwewq.dcxlib.nestfulllistview.NestFullGridView;
import com.weldator.dwewq.dcxlib.nestfulllistview.NestFullViewAdapter;
import com.weldator.dwewq.dcxlib.nestfulllistview.NestFullViewHolder;
import com.weldator.dwewq.event.EventFilterBean;
import com.weldator.dwewq.event.EventUtils;
import com.weldator.dwewq.network.BaseObserver;
import com.weldator.dwewq.network.ErrorMsgBean;
import com.weldator.dwewq.utils.KeyboardUtils;
import com.weldator.dwewq.widget.ClearEditText;
import com.weldator.dwewq.widget.MyViewPager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("NonConstantResourceId")
public class SeachaAct extends LocaleAwareAppCompatActivity {
    /**
     * Pager pages; each index here must match one entry of titleArray, since BaseStateFmtAdapter
     * reads both lists by the same position.
     */
    private final ArrayList<Fragment> mFmts = new ArrayList<>();
    private final String[] titleArray = new String[]{"全部"};
    /**
     * Hot keywords from getInitData. NestFullViewAdapter holds this same list, so it is refilled
     * in place and nestview.updateUI redraws it.
     */
    private final List<String> searchIndexContentlist = new ArrayList<>();
    LayoutInflater inflater;
    ClearEditText searchEdit;
    RecyclerView searchIndexRvView;
    MyViewPager viewpager;
    RecyclerView searchTipsRvView;
    LinearLayout lt_result;
    NestedScrollView ns_init;
    TextView tv_his_title, tv_remen_title, tv_delete_his;
    TabLayout tabLayout;
    NestFullGridView nestview;
    private BaseQuickAdapter<String, QuickViewHolder> searchTipsAdapter;
    private BaseQuickAdapter<SearchBean, QuickViewHolder> searchIndexAdapter;
    /**
     * Suggestion strings from getInitSearchData; searchTipsAdapter holds this list, so it is
     * cleared and refilled in place.
     */
    private final List<String> searchTipslist = new ArrayList<>();
    private final List<SearchBean> historyList = new ArrayList<>();
    /**
     * The current query, written by textWatcher, the three item click listeners, the editor action
     * and the search button. It is read by both keyword requests, by doSearchResult and by the tip
     * highlighting.
     */
    private String keyWord;
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Trimming makes whitespace-only input such as two spaces count as empty, which
            // returns the screen to the start panel.
            keyWord = s.toString().trim();
            if (TextUtils.isEmpty(keyWord)) {
                ns_init.setVisibility(View.VISIBLE);
                searchTipsRvView.setVisibility(View.GONE);
                lt_result.setVisibility(View.GONE);
                return;
            }
            // Every non-empty change sends a new suggestion request, so typing three characters
            // sends three requests.
            searchTipsRvView.setVisibility(View.VISIBLE);
            ns_init.setVisibility(View.GONE);
            lt_result.setVisibility(View.GONE);
            getInitSearchData();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
    };
    /**
     * Set by doSearchResult and cleared only by the top-left button; it decides whether that
     * button returns to the start panel or finishes. textWatcher does not change it, so after
     * clearing the box a first press still only resets the panels.
     */
    private boolean isShowResult = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // WindowInsets.Type and getInsets(int) exist only from API 30, hence the version check; on
        // older versions the root keeps its own padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            findViewById(R.id.root_layout).setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @NonNull
                @Override
                public WindowInsets onApplyWindowInsets(@NonNull View v, @NonNull WindowInsets insets) {
                    int statusBarHeight = insets.getInsets(WindowInsets.Type.statusBars()).top;
                    int navigationBarHeight = insets.getInsets(WindowInsets.Type.navigationBars()).bottom;
                    // Top padding becomes the status bar height and bottom padding the navigation
                    // bar height, so content is not drawn under either bar; left and right padding
                    // are kept.
                    v.setPadding(v.getPaddingLeft(), statusBarHeight, v.getPaddingRight(), navigationBarHeight);
                    return insets;
                }
            });
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.act_scan1_serch;
    }

    @Override
    public void processLogic() {
        // The views must be bound first, because every init step below and textWatcher dereference
        // these fields.
        ns_init = find(R.id.ns_init);
        searchIndexRvView = find(R.id.recyclerView);
        tv_remen_title = find(R.id.tv_remen_title);
        tv_his_title = find(R.id.tv_his_title);
        tv_delete_his = find(R.id.tv_delete_his);
        searchEdit = find(R.id.search_edit);
        searchTipsRvView = find(R.id.rv_tips);
        lt_result = find(R.id.lt_result);
        viewpager = find(R.id.viewpager);
        tabLayout = find(R.id.tabLayout);
        nestview = find(R.id.nestview);
        inflater = LayoutInflater.from(this);
        // Registered here and unregistered in onDestroy; onEvent receives events only from this
        // point.
        EventBus.getDefault().register(this);

        // All four buttons share onViewClicked, which branches on the clicked view id.
        findViewById(R.id.tv_search).setOnClickListener(this::onViewClicked);
        findViewById(R.id.tv_delete_his).setOnClickListener(this::onViewClicked);
        findViewById(R.id.tv_huan).setOnClickListener(this::onViewClicked);
        findViewById(R.id.top_left).setOnClickListener(this::onViewClicked);
        /*
         * 搜索历史
         */
        initHisView();
        // initHisView ran just before with a null adapter, so this step builds searchIndexAdapter
        // around the already loaded historyList and the history shows on first layout.
        initSearchIndexView();
        // Hot words load asynchronously; the grid stays empty until the response arrives.
        getInitData();
        // textWatcher is attached inside this step, after every view it touches is bound.
        initSearchView();
        initSearchResultView();
        //处理光标显示问题
        searchEdit.setCursorVisible(false);
        // The cursor stays hidden until the first tap on the box.
        searchEdit.setOnClickListener(v -> {
            searchEdit.setCursorVisible(true);
        });
        setPage("search");
    }

    @Override
    public void updateI18Texts() {
        // Each label passes through StringUtils.convertCC, as do hot words, history titles and any
        // text written into the box.
        searchEdit.setHint(StringUtils.convertCC("请输入书名或作者名"));
        tv_remen_title.setText(StringUtils.convertCC("热门搜索"));
        tv_his_title.setText(StringUtils.convertCC("搜索历史"));
        tv_delete_his.setText(StringUtils.convertCC("清空"));
    }

    /**
     * 初始化搜索历史
     */
    @SuppressLint("NotifyDataSetChanged")
    private void initHisView() {
        // The adapter wraps historyList itself, so the list is refilled in place rather than
        // replaced. The first call runs before the adapter exists, hence the null check.
        historyList.clear();
        historyList.addAll(BookRepository.getInstance().getSearchHis());
        if (searchIndexAdapter != null) {
            searchIndexAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 热门搜索的话
     */
    private void initSearchIndexView() {
        // Each row shows the keyword and a 1-based rank; position 0 shows "1".
        nestview.setAdapter(new NestFullViewAdapter<String>(R.layout.list_setting1_item_search_hot, searchIndexContentlist) {
            @Override
            public void onBind(int pos, String s, NestFullViewHolder holder) {
                TextView tname = holder.getView(R.id.tv_keyword);
                TextView tindex = holder.getView(R.id.tv_index);
                tname.setText(StringUtils.convertCC(s));
                tindex.setText(String.format("%s", pos + 1));
                // Ranks 1 to 3 each get their own background color; rank 4 and beyond share one.
                switch (pos) {
                    case 0:
                        tindex.setBackgroundColor(Color.parseColor("#fc0609"));
                        break;
                    case 1:
                        tindex.setBackgroundColor(Color.parseColor("#e5b50d"));
                        break;
                    case 2:
                        tindex.setBackgroundColor(Color.parseColor("#fd9600"));
                        break;
                    default:
                        tindex.setBackgroundColor(Color.parseColor("#c1bfc0"));
                        break;
                }
            }
        });
        nestview.setOnItemClickListener(new NestFullGridView.OnGridItemClickListener() {
            @Override
            public void onItemClick(NestFullGridView parent, View view, int position) {
                // keyWord takes the raw list text before the box is rewritten.
                keyWord = searchIndexContentlist.get(position);
                // setText fires textWatcher, which overwrites keyWord with the trimmed, convertCC
                // form, shows the tips list and starts a suggestion request. doSearchResult(true)
                // then hides the tips list again.
                searchEdit.setText(StringUtils.convertCC(searchIndexContentlist.get(position)));
                doSearchResult(true);
            }

            @Override
            public void onLongItemClick(NestFullGridView parent, View view, int position) {

            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        searchIndexRvView.setLayoutManager(manager);
        (searchIndexAdapter = new BaseQuickAdapter<SearchBean, QuickViewHolder>(historyList) {
            @NonNull
            @Override
            public QuickViewHolder onCreateViewHolder(@NonNull Context context, @NonNull ViewGroup viewGroup, int viewType) {
                return new QuickViewHolder(R.layout.list_full2_item_search_history, viewGroup);
            }

            @Override
            public void onBindViewHolder(@NonNull QuickViewHolder helper, int position, @Nullable SearchBean searchBean) {
                // A null item leaves the row as bound before.
                if (searchBean == null)
                    return;
                helper.setText(R.id.tv_his_name, StringUtils.convertCC(searchBean.getTitle()));
            }
        }).setOnItemClickListener((adapter, view, position) -> {
            // Same order as the hot-word click: keyWord is set, setText fires textWatcher and a
            // suggestion request, then the search hides the tips list.
            keyWord = historyList.get(position).getTitle();
            searchEdit.setText(StringUtils.convertCC(historyList.get(position).getTitle()));
            doSearchResult(true);
        });
        searchIndexRvView.setAdapter(searchIndexAdapter);
    }

    /**
     * 初始化搜索提示
     */
    private void initSearchView() {
        (searchTipsAdapter = new BaseQuickAdapter<String, QuickViewHolder>(searchTipslist) {
            @NonNull
            @Override
            public QuickViewHolder onCreateViewHolder(@NonNull Context context, @NonNull ViewGroup viewGroup, int viewType) {
                return new QuickViewHolder(R.layout.serch_footmark2_product1_tips_item, viewGroup);
            }

            @Override
            public void onBindViewHolder(@NonNull QuickViewHolder helper, int position, @Nullable String tip) {
                TextView textView = helper.getView(R.id.tv_name);
                // The tip is highlighted against keyWord, the text typed so far, at the moment the
                // row is bound.
                textView.setText(StringUtils.highlightText(tip, keyWord));
            }
        }).setOnItemClickListener((adapter, view, position) -> {
            // Same order as the hot-word click; doSearchResult(true) hides the list this row
            // belongs to.
            keyWord = searchTipslist.get(position);
            searchEdit.setText(StringUtils.convertCC(searchTipslist.get(position)));
            doSearchResult(true);
        });
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        searchTipsRvView.setLayoutManager(manager);
        searchTipsRvView.setAdapter(searchTipsAdapter);
        // Each commit from the input method is appended after passing through convertCC, and the
        // caret is moved to the end; false is returned to ClearEditText in both callbacks.
        searchEdit.setOnCommitTextListener(new ClearEditText.OnCommitTextListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public boolean onCommitText(CharSequence text, int newCursorPosition) {
                if (!TextUtils.isEmpty(text)) {
                    if (searchEdit != null) {
                        searchEdit.setText(searchEdit.getText() + StringUtils.convertCC(text.toString()));
                        if (searchEdit.getText() != null) {
                            searchEdit.setSelection(searchEdit.getText().length());
                        }
                    }
                }
                return false;
            }

            @Override
            public boolean onDeleteClick() {
                return false;
            }
        });
        // From here every edit, including the setText calls in the click listeners, runs
        // textWatcher.
        searchEdit.addTextChangedListener(textWatcher);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventFilterBean eventFilterBean) {
        // value is cast to int, so this event must carry an Integer page index; any other type
        // throws ClassCastException.
        if ("SEARCH_MORE_CLICK".equals(eventFilterBean.type)) {
            int position = (int) eventFilterBean.value;
            if (viewpager != null) {
                viewpager.setCurrentItem(position);
            }
        }
    }

    private void initSearchResultView() {
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            // Either the input method's search action or a hardware Enter key starts a search;
            // event is null for plain input-method actions, hence the null check.
            if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                    event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                if (searchEdit != null && searchEdit.getText() != null) {
                    String keyword = searchEdit.getText().toString().trim();
                    // Empty input consumes the action but starts nothing.
                    if (TextUtils.isEmpty(keyword)) {
                        return true;
                    }
                    keyWord = keyword;
                    // hideTips is false here, so the tips list stays visible until
                    // getSearchResult's onComplete or onError hides it.
                    doSearchResult(false);
                    return true;
                }
                return false;
            }
            return false;
        });
        // One result page, matching the single title in titleArray.
        mFmts.add(SeachrsultFragment.show(0));
        viewpager.setAdapter(new BaseStateFmtAdapter(getSupportFragmentManager()));
        viewpager.setOffscreenPageLimit(3);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Tab labels come from getPageTitle, that is from titleArray.
        tabLayout.setupWithViewPager(viewpager);
    }


    /**
     * 做搜索
     */
    private void doSearchResult(boolean hideTips) {
        // Marks the result panel as shown, so the top-left button returns to the start panel
        // instead of finishing.
        isShowResult = true;
        if (searchTipsRvView != null && hideTips)
            searchTipsRvView.setVisibility(View.GONE);
        lt_result.setVisibility(View.VISIBLE);
        // An existing history row for keyWord is reused; when none is found a new SearchBean is
        // created.
        SearchBean searchBeanFromDb = BookRepository.getInstance().getSearchBean(keyWord);
        if (searchBeanFromDb == null) {
            searchBeanFromDb = new SearchBean();
        }
        // _id is set to the current time in milliseconds on every search, for reused and new rows
        // alike.
        searchBeanFromDb.set_id(System.currentTimeMillis());
        searchBeanFromDb.setTitle(keyWord);
        BookRepository.getInstance().saveSearchRecord(searchBeanFromDb);
        // Reloads historyList from the repository so the history panel includes this search.
        initHisView();
        // The record is saved before the request, so the keyword enters history even if the
        // request fails.
        getSearchResult();
    }

    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_delete_his) {
            // Storage is cleared first, then initHisView reloads the now empty list into the
            // adapter.
            BookRepository.getInstance().removeAllSearchHis();
            initHisView();
        } else if (id == R.id.tv_huan) {
            // Fetches a fresh hot-word list with a new timestamp and sign.
            getInitData();
        } else if (id == R.id.top_left) {
            // With results shown, the first press restores the start panel; a press from the start
            // panel closes the screen.
            if (isShowResult) {
                ns_init.setVisibility(View.VISIBLE);
                searchTipsRvView.setVisibility(View.GONE);
                lt_result.setVisibility(View.GONE);
                isShowResult = false;
            } else {
                finish();
            }
        } else if (id == R.id.tv_search) {
            // An empty box shows a toast and sends nothing; otherwise the keyboard is hidden here
            // and again in getSearchResult.
            if (searchEdit != null && searchEdit.getText() != null) {
                String keyword = searchEdit.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    showToast(StringUtils.convertCC("请输入搜索内容"));
                    return;
                }
                keyWord = keyword;
                doSearchResult(false);
                KeyboardUtils.hideKeyboard(this, searchEdit);
            }
        }
    }


    /**
     * 热词的请求
     */
    private void getInitData() {
        // Seconds since the epoch as text: 12_345_678 ms becomes "12345". The same value is sent
        // both as the first API argument and as a map entry.
        String timestamp = (System.currentTimeMillis() / 1000) + "";
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("channel", "store");
        requestMap.put("gid", Utils.getGid());
        requestMap.put("nci", Utils.getNci());
        requestMap.put("nsc", Utils.getNsc());
        requestMap.put("timestamp", timestamp);

        Map<String, String> sigMap = new HashMap<>();
        // The sign is computed from requestMap as it stands here, so a parameter must be put
        // before this line to be covered by it.
        sigMap.put("sign", Utils.getSignValue(requestMap));
        Map<String, String> headMap = Utils.getCustomBaseMap(SeachaAct.this, sigMap);
        RequestClient.getApiInstance().topqueryList2(timestamp, headMap, requestMap)
                .compose(RequestClient.getNoDataExceptionScheduler())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<TopQueryBean>(this, BaseObserver.LOADING_TYPE.VIEW_LOADING, BaseObserver.ERROR_TYPE.VIEW_ERROR) {
                    @Override
                    public void onResult(@NonNull TopQueryBean listBaseResult) {
                        // On success the hot-word list is replaced wholesale, not merged.
                        SeachaAct.this.onSuccess();
                        searchIndexContentlist.clear();
                        searchIndexContentlist.addAll(listBaseResult.getTopquery());
                        nestview.updateUI();
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        // On failure a fixed error code and message go to onReLoadErrorShow;
                        // onRetryLoad then repeats getInitData.
                        ErrorMsgBean errorMsgBean = new ErrorMsgBean();
                        errorMsgBean.setErrorCode(100000);
                        errorMsgBean.setErrorMsg("啊哦，网络开小差啦～");
                        SeachaAct.this.onReLoadErrorShow(errorMsgBean);
                    }
                });
    }

    @Override
    public void onRetryLoad() {
        super.onRetryLoad();
        getInitData();
    }

    /**
     * 搜索提示
     */
    @SuppressLint("NotifyDataSetChanged")
    private void getInitSearchData() {
        // Returns without a request when keyWord is null or empty.
        if (TextUtils.isEmpty(keyWord)) {
            return;
        }
        String timestamp = (System.currentTimeMillis() / 1000) + "";
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("channel", "store");
        requestMap.put("gid", Utils.getGid());
        requestMap.put("nci", Utils.getNci());
        requestMap.put("nsc", Utils.getNsc());
        requestMap.put("timestamp", timestamp);
        // Same parameters as getInitData plus query, the keyword after StringUtils.convertSC; it
        // is added before signing so the sign covers it.
        requestMap.put("query", StringUtils.convertSC(keyWord));

        Map<String, String> sigMap = new HashMap<>();
        sigMap.put("sign", Utils.getSignValue(requestMap));
        Map<String, String> headMap = Utils.getCustomBaseMap(SeachaAct.this, sigMap);
        RequestClient.getApiInstance().extensionList2(timestamp, headMap, requestMap)
                .compose(RequestClient.getNoDataExceptionScheduler())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<TopQueryBean>() {
                    @Override
                    public void onResult(@NonNull TopQueryBean listBaseResult) {
                        SeachaAct.this.onSuccess();
                        searchTipslist.clear();
                        searchTipslist.addAll(listBaseResult.getKeyword());
                        searchTipsAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        // Failure only calls onSuccess; the tips list keeps its previous entries.
                        SeachaAct.this.onSuccess();
                    }
                });
    }

    private void getSearchResult() {
        // Returns without a request when keyWord is null or empty.
        if (TextUtils.isEmpty(keyWord)) {
            return;
        }
        if (searchEdit != null) {
            if (searchEdit.getText() != null) {
                // Puts the caret after the last character before the keyboard is hidden.
                searchEdit.setSelection(searchEdit.getText().toString().length());
            }
            KeyboardUtils.hideKeyboard(this, searchEdit);
        }
        String timestamp = (System.currentTimeMillis() / 1000) + "";
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("channel", "store");
        requestMap.put("gid", Utils.getGid());
        requestMap.put("nci", Utils.getNci());
        requestMap.put("nsc", Utils.getNsc());
        requestMap.put("timestamp", timestamp);
        // The query is built and signed exactly as in getInitSearchData; only the API method
        // differs.
        requestMap.put("query", StringUtils.convertSC(keyWord));

        Map<String, String> sigMap = new HashMap<>();
        sigMap.put("sign", Utils.getSignValue(requestMap));
        Map<String, String> headMap = Utils.getCustomBaseMap(SeachaAct.this, sigMap);
        RequestClient.getApiInstance().searchList2(timestamp, headMap, requestMap)
                .compose(RequestClient.getNoDataExceptionScheduler())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<SearchResultBean>(this) {
                    @Override
                    public void onResult(@NonNull SearchResultBean listBaseResult) {
                        SeachaAct.this.onSuccess();
                        // The result is tagged with keyWord as it reads when the response arrives.
                        listBaseResult.setKeyWorld(keyWord);
                        // Jumps to the first page without animation before the result is
                        // delivered.
                        viewpager.setCurrentItem(0, false);
                        // Posted sticky, so a subscriber that registers after the post still
                        // receives the latest result; each new search replaces it.
                        EventBus.getDefault().postSticky(new EventFilterBean("SEARCH_RESULT", listBaseResult));
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        // Failure hides the tips list but keeps the result panel shown and posts
                        // no event.
                        SeachaAct.this.onSuccess();
                        if (searchTipsRvView != null) {
                            searchTipsRvView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // After a successful response the start panel and tips are both hidden,
                        // leaving only the result panel.
                        if (ns_init != null) {
                            ns_init.setVisibility(View.GONE);
                        }
                        if (searchTipsRvView != null) {
                            searchTipsRvView.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check lets teardown run whether or not processLogic registered this activity.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Serves pages straight from mFmts. getCount and getPageTitle read two separate lists, so
     * adding a fragment to mFmts without a title in titleArray makes getPageTitle throw
     * ArrayIndexOutOfBoundsException.
     */
    public class BaseStateFmtAdapter extends FragmentStatePagerAdapter {
        public BaseStateFmtAdapter(FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return mFmts.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleArray[position];
        }

        @Override
        public int getCount() {
            return mFmts.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Returns the superclass result, which tells the pager to keep existing pages in place
            // on notifyDataSetChanged.
            return super.getItemPosition(object);
        }

    }
}
