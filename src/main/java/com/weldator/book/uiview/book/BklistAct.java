/*
 * Shows a paged list of books for the category passed in as the sortBean extra, loading pages of
 * 20 from the topData endpoint with pull-to-refresh and load-more at the list end. processLogic
 * finds the views, reads the extra, builds the adapter and its load-state helper, then requests
 * the first page. currentPage is shared state: refresh resets it to 1, the trailing loader
 * increments it, and loadData and its result handler read it to choose the start offset and
 * whether to replace or append items. Tapping a book opens bookkdetlAct with its id.
 */
package com.weldator.book.uiview.book;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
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
import com.weldator.book.bean.RankSortBean;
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

public class BklistAct  extends LocaleAwareAppCompatActivity {

    private BaseQuickAdapter<Books, QuickViewHolder> mAdapter;

    protected RecyclerView recyclerView;
    protected SwipeRefreshLayout swipeLayout;

    private QuickAdapterHelper helper;
    /**
     * 1 marks the first page; any other value only means results are appended, since the offset
     * sent is derived from the current item count.
     */
    private int currentPage=1;
    private RankSortBean sortBean;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // WindowInsets.Type exists only from API 30, so older devices skip this listener and keep
        // the layout's own padding.
        if(Build.VERSION.SDK_INT>=30){
            findViewById(R.id.root_layout).setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @NonNull
                @Override
                public WindowInsets onApplyWindowInsets(@NonNull View v, @NonNull WindowInsets insets) {
                    int statusBarHeight = insets.getInsets(WindowInsets.Type.statusBars()).top;
                    int bottomInset = insets.getInsets(WindowInsets.Type.navigationBars()).bottom;
                    // Pads the root by the status bar height on top and the navigation bar height
                    // at the bottom so content stays clear of system bars; left and right padding
                    // are kept.
                    v.setPadding(v.getPaddingLeft(), statusBarHeight, v.getPaddingRight(), bottomInset);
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
        // sortBean supplies both the screen title and the class_id sent on every request; the
        // title is set only when the extra is present.
        sortBean=(RankSortBean)getIntent().getSerializableExtra("sortBean");
        if(sortBean!=null){
            setTopTitle(sortBean.getTitle());
        }
        initView();
        loadData();
    }

    private void initView() {
        (mAdapter=new BaseQuickAdapter<Books, QuickViewHolder>() {
            @NonNull
            @Override
            public QuickViewHolder onCreateViewHolder(@NonNull Context context, @NonNull ViewGroup viewGroup, int i) {
                return new QuickViewHolder(R.layout.item_product3_bk_book_list_one,viewGroup);
            }

            @Override
            public void onBindViewHolder(@NonNull QuickViewHolder holder, int position, @Nullable Books item) {
                if(item==null){
                    return;
                }
                ImageView  top_cover= holder.getView(R.id.top_cover);
                TextView  top_title= holder.getView(R.id.top_title);
                TextView  top_author= holder.getView(R.id.top_author);
                TextView  top_tip= holder.getView(R.id.top_tip);
                TextView  tvSubCateMsg= holder.getView(R.id.tvSubCateMsg);
                GlideUtils.loadImage(top_cover, StringUtils.url(item.getBid()), R.mipmap.place_kong);
                top_title.setText(StringUtils.convertCC(item.getTi()));
                top_author.setText(StringUtils.convertCC(item.getAu()));
                top_tip.setText(StringUtils.convertCC(StringUtils.replaceBlank(item.getDe())));
                tvSubCateMsg.setText(StringUtils.convertCC(item.getCn()));
            }
        }).setOnItemClickListener((baseQuickAdapter, view, i) -> {
            // Any exception while opening the detail screen is swallowed, and a null item does
            // nothing.
            try{
                Books item=baseQuickAdapter.getItem(i);
                if(item==null){return;}
                Intent intent=new Intent(this,bookkdetlAct.class);
                intent.putExtra("bid", item.getBid());
                intent.putExtra("ref", "top");
                startActivity(intent);
            }catch (Exception ignored){}

        });


        // Wraps mAdapter with a trailing load-state footer; the RecyclerView gets the helper's
        // combined adapter, not mAdapter itself.
        helper=new QuickAdapterHelper.Builder(mAdapter).setTrailingLoadStateAdapter(new TrailingLoadStateAdapter.OnTrailingListener() {
            @Override
            public void onLoad() {
                if(recyclerView!=null){
                    // The next page is requested 300 ms after the list end is reached; only the
                    // page counter moves here, the actual offset is derived in loadData.
                    recyclerView.postDelayed(() -> {
                        currentPage++;
                        loadData();
                    },300);
                }
            }

            @Override
            public void onFailRetry() {
                // Retries without changing currentPage, so the same offset is requested again.
                loadData();
            }
        }).build();
        recyclerView.setAdapter(helper.getAdapter());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        initSwipeRefresh();
    }

    private void initSwipeRefresh() {
        if(swipeLayout!=null){
            swipeLayout.setColorSchemeColors(Color.rgb(47, 223, 189));

            SwipeRefreshHelper.init(swipeLayout, () -> {
                // Resets the footer to None before reloading so an earlier end-of-list state does
                // not stop load-more after the refresh.
                helper.setTrailingLoadState(LoadState.None.INSTANCE);
                currentPage = 1;
                loadData();
            });

        }


    }
    private void loadData() {
        // Seconds since the epoch, sent both as a query parameter and as the first argument to
        // topData.
        String timestamp= System.currentTimeMillis()/1000+"";
        Map<String, String> params = new HashMap<>();
        params.put("channel", "store");
        params.put("limit", "20");
        params.put("nci", Utils.getNci());
        params.put("nsc", Utils.getNsc());
        params.put("class_id", sortBean.getId());
        // Offset paging: page one starts at 0, later pages at the number of items already shown;
        // after two full pages of 20 the next request sends start 40.
        params.put("start",currentPage==1?"0":mAdapter.getItems().size()+"");
        params.put("timestamp", timestamp);
        Map<String, String> signMap = new HashMap<>();
        // The sign is computed over the query parameters, so it must follow every put into params;
        // it travels in the headers built by getCustomBaseMap.
        signMap.put("sign", Utils.getSignValue(params));

        Map<String, String> headerMap =Utils.getCustomBaseMap(this, signMap);
        // bindToLifecycle ties the request to this activity's lifecycle before the result observer
        // subscribes.
        RequestClient.getApiInstance().topData(timestamp,headerMap,params).compose(RequestClient.getNoDataExceptionScheduler()).compose(bindToLifecycle()).subscribe(new BaseObserver<BaseResultBean<BookListBean2>>(this) {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onResult(@NonNull BaseResultBean<BookListBean2> result) {
                // Stops the refresh spinner on every delivered result, first page or later.
                SwipeRefreshHelper.controlRefresh(swipeLayout,false);

                if (currentPage == 1){
                    // Page one replaces the whole list, which also drops stale items after a
                    // pull-to-refresh; later pages append only when the server returned a list.
                    mAdapter.submitList(result.getData().getBooks());
                }else if (result.getData().getBooks() != null){
                    mAdapter.addAll(result.getData().getBooks());
                }

                if(result.getData().getBooks()==null||result.getData().getBooks().isEmpty()){
                    //最后一页
                    helper.setTrailingLoadState(new LoadState.NotLoading(true));
                }else{
                    // A non-empty page keeps load-more enabled, so reaching the end again triggers
                    // onLoad.
                    helper.setTrailingLoadState(new LoadState.NotLoading(false));
                }

            }
        });

    }


}
