/*
 * Shows a paged, pull-to-refresh list of books for one name and gender passed in the launching
 * intent, and opens a book's detail screen on tap. processLogic checks the extras, then initView
 * wires the adapter, the trailing load-more helper and swipe refresh before the first loadData.
 * Swipe refresh, load-more and retry all funnel into loadData. loadData signs the request and
 * either replaces or appends list items based on the shared currPage counter, then sets the
 * trailing load state from whether the response held any books.
 */
package com.weldator.book.uiview.book;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.chad.library.adapter4.QuickAdapterHelper;
import com.chad.library.adapter4.loadState.LoadState;
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter;
import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.weldator.book.R;
import com.weldator.book.bean.BookListBean2;
import com.weldator.book.bean.Books;
import com.weldator.book.bkreader.StringUtils;
import com.weldator.book.language.LocaleAwareAppCompatActivity;
import com.weldator.book.net.RequestClient;
import com.weldator.book.utils.Utils;
import com.weldator.dwewq.dcxlib.refresh.lomre.SwipeRefreshHelper;
import com.weldator.dwewq.network.BaseObserver;
import com.weldator.dwewq.network.basbean.BaseResultBean;
import com.weldator.dwewq.utils.GlideUtils;

import java.util.HashMap;
import java.util.Map;

public class BookMoreListActivity extends LocaleAwareAppCompatActivity {

    protected SwipeRefreshLayout swipeLayout;

    protected RecyclerView recyclerView;
    private BaseQuickAdapter<Books, QuickViewHolder> mAdapter;
    private String name;
    private String gender;
    /**
     * 1 means the first page, where loadData sends start 0 and replaces the list; any larger value
     * only signals an append, since the offset comes from the current item count.
     */
    private int currPage = 1;
    /**
     * Wraps mAdapter with a trailing load-more footer; the RecyclerView is given the helper's
     * adapter rather than mAdapter, and loadData and refresh set its trailing state.
     */
    private QuickAdapterHelper helper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on Android 11 and later, the root layout is padded by the status bar's top inset
        // and the navigation bar's bottom inset each time insets are applied, keeping content
        // clear of system bars; the insets are returned unconsumed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // 获取根布局容器
            View rootView = findViewById(R.id.root_layout);

            // 设置 OnApplyWindowInsetsListener 监听器
            rootView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @NonNull
                @Override
                public WindowInsets onApplyWindowInsets(@NonNull View v, @NonNull WindowInsets insets) {
                    int statusBarHeight = insets.getInsets(WindowInsets.Type.statusBars()).top;
                    int navigBarHeight = insets.getInsets(WindowInsets.Type.navigationBars()).bottom;
                    // 将状态栏高度和底部导航栏高度设置为 padding
                    v.setPadding(v.getPaddingLeft(), statusBarHeight, v.getPaddingRight(), navigBarHeight);

                    return insets;
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_order3_common_list;
    }

    @Override
    public void processLogic() {
        swipeLayout = find(R.id.swipeLayout);

        recyclerView = find(R.id.recycler);
        // Both extras are sent to the server as name and gid; if either is empty the screen closes
        // before any view setup or request.
        name = getIntent().getStringExtra("TAG_NAME");
        gender = getIntent().getStringExtra("TAG_GENDER");
        String title = getIntent().getStringExtra("TAG_TITLE");
        // The title falls back to a fixed string when the extra is missing, and like all displayed
        // text goes through convertCC.
        if (TextUtils.isEmpty(title)) title = "更多推荐";
        setTopTitle(StringUtils.convertCC(title));

        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(gender)) {
            finish();
            return;
        }
        initView();
        loadData();
    }

    private void initView() {
        mAdapter = new BaseQuickAdapter<Books, QuickViewHolder>() {


            @NonNull
            @Override
            public QuickViewHolder onCreateViewHolder(@NonNull Context context, @NonNull ViewGroup parent, int viewType) {
                return new QuickViewHolder(R.layout.item_product3_bk_book_list_one, parent);
            }


            @Override
            public void onBindViewHolder(@NonNull QuickViewHolder holder, int position, @Nullable Books item) {

                if (item == null){
                    return;
                }

                ImageView top_cover = holder.getView(R.id.top_cover);
                TextView top_title = holder.getView(R.id.top_title);
                TextView top_author = holder.getView(R.id.top_author);
                TextView top_tip = holder.getView(R.id.top_tip);
                TextView tvSubCateMsg = holder.getView(R.id.tvSubCateMsg);
                TextView tv_author4 = holder.getView(R.id.tv_author4);
                //封面
                GlideUtils.loadImage(top_cover, StringUtils.url(item.getBid()), R.mipmap.place_kong);
                // INVISIBLE rather than GONE keeps the row layout unchanged whether or not an
                // author is present.
                if (TextUtils.isEmpty(item.getAu())) {
                    tv_author4.setVisibility(View.INVISIBLE);
                } else {
                    tv_author4.setVisibility(View.VISIBLE);
                    tv_author4.setText(StringUtils.convertCC(item.getAu()));
                }
                top_title.setText(StringUtils.convertCC(item.getTi()));
                //标签
                top_author.setText(StringUtils.convertCC(item.getCn()));
                //内容简介
                top_tip.setText(StringUtils.convertCC(StringUtils.replaceBlank(item.getDe())));
                // The word count is formatted by intChangeStr and suffixed with 字 before
                // conversion.
                tvSubCateMsg.setText(StringUtils.convertCC(StringUtils.intChangeStr(item.getWc()) + "字"));


            }


        }.setOnItemClickListener((adapter, view, position) -> {
            try {

                // Null items are ignored; the detail screen receives the book id and a fixed ref
                // of top.
                Books item = adapter.getItem(position);
                if (item == null) return;
                Intent intent = new Intent(this, bookkdetlAct.class);
                intent.putExtra("bid", item.getBid());
                intent.putExtra("ref", "top");
                startActivity(intent);
            }catch (Exception e){

            }

        });

        helper = new QuickAdapterHelper.Builder(mAdapter).setTrailingLoadStateAdapter(new TrailingLoadStateAdapter.OnTrailingListener() {

            @Override
            public void onLoad() {
                // The 300 ms delay runs before currPage is incremented, and the next request takes
                // its offset from the item count; if recyclerView is null, no load happens.
                if (recyclerView != null)
                    recyclerView.postDelayed(() -> {

                        currPage++;
                        loadData();
                    }, 300);
            }

            @Override
            public void onFailRetry() {
                // Retry reloads the same page without incrementing currPage.
                loadData();
            }

        }).build();
        recyclerView.setAdapter(helper.getAdapter());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        initSwipeRefresh();

    }

    private void initSwipeRefresh() {
        if (swipeLayout != null) {
            swipeLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
            SwipeRefreshHelper.init(swipeLayout, () -> {
                // Refresh clears the footer state and resets to page 1, so loadData sends start 0
                // and replaces the whole list.
                helper.setTrailingLoadState(LoadState.None.INSTANCE);
                currPage = 1;
                loadData();
            });
        }
    }

    private void loadData() {

        String timestamp = System.currentTimeMillis() / 1000 + "";
        Map<String, String> params = new HashMap<>();
        HashMap<String, String> signmap = new HashMap<>();
        params.put("gid", gender);
        params.put("name", name);
        params.put("limit", "20");
        // The offset is the number of items already shown, not page times limit. For example,
        // after loading 20 items and then 20 more, the third request sends start 40; this stays
        // correct even when a page returned fewer than 20.
        params.put("start", currPage == 1 ? "0" : mAdapter.getItems().size() + "");
        params.put("timestamp", timestamp);
        params.put("channel", "store");
        //参加签名参数
        params.put("nci", Utils.getNci());
        params.put("nsc", Utils.getNsc());
        // The signature is computed over every entry in params, so it must come after all of them
        // are put; a parameter added afterwards would not be covered. Only the sign value goes
        // into the base map.
        signmap.put("sign", Utils.getSignValue(params));
        Map<String, String> base = Utils.getCustomBaseMap(this, signmap); //基础参数

        // The full loading view is used only while the list is empty, that is on a first load;
        // bindToLifecycle ties the subscription to this activity's lifecycle.
        RequestClient.getApiInstance().
                moreData(timestamp,  base, params).
                compose(RequestClient.getNoDataExceptionScheduler()).
                compose(bindToLifecycle()).
                subscribe(new BaseObserver<BaseResultBean<BookListBean2>>(this,
                        mAdapter.getItems().isEmpty() ? BaseObserver.LOADING_TYPE.VIEW_LOADING : BaseObserver.LOADING_TYPE.VIEW_NO_LOADING,
                        BaseObserver.ERROR_TYPE.VIEW_ERROR) {

                    @SuppressLint("NotifyDataSetChanged")
                    @Override
                    public void onResult(@NonNull BaseResultBean<BookListBean2> result) {
                        SwipeRefreshHelper.controlRefresh(swipeLayout, false);

                        // Page 1 replaces the whole list with whatever came back; later pages
                        // append only a non-null result.
                        if (currPage == 1) {
                            mAdapter.submitList(result.getData().getBooks());
                        } else if (result.getData().getBooks() != null) {
                            mAdapter.addAll(result.getData().getBooks());
                        }
                        // An empty or null book list marks the end of pagination so the footer
                        // stops triggering onLoad; otherwise further pages may still be requested.
                        if (result.getData().getBooks() == null || result.getData().getBooks().isEmpty()) {
                            helper.setTrailingLoadState(new LoadState.NotLoading(true));
                        } else {

                            helper.setTrailingLoadState(new LoadState.NotLoading(false));
                        }
                    }
                });
    }


}
