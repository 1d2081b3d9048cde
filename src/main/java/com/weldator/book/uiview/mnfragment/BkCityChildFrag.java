/*
 * Shows one gender's bookstore feed as a paged grid that mixes several row types. processLogic
 * finds the views once, reads the gender flag from the arguments, builds the adapter, grid and
 * pull-to-refresh, then calls loadData for page 1. loadData sends a signed request for curentPage,
 * and its observer turns the response into BookCityMultiItem rows. Each row's item type picks its
 * layout and, through the span lookup, its width. curentPage is shared state: scrolling to the end
 * increments it, pull-to-refresh resets it to 1, and the result handler replaces the list on page
 * 1 and appends on later pages.
 */
package com.weldator.book.uiview.mnfragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter4.QuickAdapterHelper;
import com.chad.library.adapter4.loadState.LoadState;
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter;
import com.weldator.book.R;
import com.weldator.book.bean.BookBean;
import com.weldator.book.bean.BookCity;
import com.weldator.book.bean.BookCityMultiItem;
import com.weldator.book.bean.BookFourFrameBean;
import com.weldator.book.bean.BookFourTitleBean;
import com.weldator.book.language.LocaleAwareFragment;
import com.weldator.book.net.RequestClient;
import com.weldator.book.uiview.adapter.BkItemAdapter;
import com.weldator.book.utils.Utils;
import com.weldator.dwewq.dcxlib.refresh.lomre.SwipeRefreshHelper;
import com.weldator.dwewq.network.BaseObserver;
import com.weldator.dwewq.network.basbean.BaseResultBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

@Deprecated
public class BkCityChildFrag extends LocaleAwareFragment {
    /**
     * Holds the BookCityMultiItem rows. Its item count decides both the span lookup and whether
     * loadData shows the full loading view.
     */
    private BkItemAdapter mAdapter;
    /**
     * Sent as gid "1" when true and "2" when false, and passed to the adapter.
     */
    private boolean isMale;
    protected SwipeRefreshLayout swipeLayout;//刷新布局
    private QuickAdapterHelper helper;
    protected RecyclerView recyclerView;//列表
    /**
     * One-based page sent with each request. It is 1 for the first load and after a refresh, and
     * each trailing load raises it by one.
     */
    private int curentPage = 1;

    /**
     * Stores the flag under "isMale" in the arguments, so that processLogic can read it back after
     * the fragment is re-created.
     */
    public static BkCityChildFrag show(boolean isMale) {
        BkCityChildFrag bkCityChildFrag = new BkCityChildFrag();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isMale", isMale);
        bkCityChildFrag.setArguments(bundle);
        return bkCityChildFrag;
    }

    @Override public int getLayoutId() {
        return R.layout.citychild_cate3_fragment;
    }

    @Override public void processLogic() {
        // Once the list has an adapter, the fragment is already set up, so a repeated call would
        // build a second adapter and send another page-1 request.
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            return;
        }
        swipeLayout = find(R.id.swipeLayout);//刷新布局
        recyclerView = find(R.id.recycler);//列表
        if (getArguments() != null) {
            // Defaults to true when the key is missing. With no arguments at all, the field keeps
            // its false default.
            isMale = getArguments().getBoolean("isMale", true);
        }
        // initView has to run first, because loadData reads mAdapter's items and the result
        // handler writes to helper.
        initView();
        loadData();
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override public void updateI18Texts() {
        if (mAdapter != null){
            // Rebinds every visible row, so that text shown from the rows is drawn again after a
            // locale change.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override public void onShow() {       super.onShow();
    }

    @Override public void onRetryLoad() { super.onRetryLoad();
        // Reloads whatever page curentPage currently points at.
        loadData();
    }

    @Override public void onHiddenChanged(boolean hidden) { super.onHiddenChanged(hidden);
    }

    //首次进入加载有简单loadding,下拉刷新和加载更多加载状态由独立控制
    private void initView() {
        mAdapter = new BkItemAdapter();
        mAdapter.setIsMale(isMale);
        mAdapter.setRef("mall");
        mAdapter.setPage("mall");
        // Wraps mAdapter with a trailing load-state footer. The footer calls onLoad when the list
        // is scrolled to its end, and onFailRetry when the user retries a failed load.
        helper = new QuickAdapterHelper.Builder(mAdapter).setTrailingLoadStateAdapter(new TrailingLoadStateAdapter.OnTrailingListener() {
            @Override public void onLoad() {
                //load when scrolled
                if (recyclerView != null) recyclerView.postDelayed(() -> {
                    curentPage++;
                    loadData();
                }, 300);
            }

            @Override public void onFailRetry() {
                // Retries without touching curentPage, so the page that failed is requested again.
                loadData();
            }
        }).build();

        // The helper's combined adapter must be attached, not mAdapter, or the trailing footer
        // never appears and paging never starts.
        recyclerView.setAdapter(helper.getAdapter());

        recyclerView.setLayoutManager(getGridLayoutManager());
        initSwipeRefresh();
    }

    @NonNull private GridLayoutManager getGridLayoutManager() {
        // The grid has six spans. Type 3 takes 2 spans (three per row), types 5 and 7 take 3 spans
        // (two per row), and every other type takes the full width.
        GridLayoutManager gridLayoutManager =new GridLayoutManager(context, 6);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override public int getSpanSize(int position) {
                // 判断每个位置的Item布局占的比例
                if (mAdapter.getItems().size() > position) {
                    if (Objects.requireNonNull(mAdapter.getItem(position)).getItemType() == 3) {
                        return 2;
                    }
                }
                if (mAdapter.getItems().size() > position) {
                    if (Objects.requireNonNull(mAdapter.getItem(position)).getItemType() == 5 || Objects.requireNonNull(mAdapter.getItem(position)).getItemType() == 7) {
                        return 3;
                    }
                }
                return 6;
            }
        });
        return gridLayoutManager;
    }

    private void initSwipeRefresh() {
        if (swipeLayout != null) {
            swipeLayout.setColorSchemeColors(Color.rgb(47, 223, 189));

            SwipeRefreshHelper.init(swipeLayout, () -> {
                // The trailing state is reset before page 1 is reloaded, so that an earlier
                // end-of-list or error state stops blocking further paging.
                helper.setTrailingLoadState(LoadState.None.INSTANCE);
                curentPage = 1;
                loadData();
            });
        }
    }

    @SuppressLint("CheckResult")
    private void loadData() {
        Map<String, String> cMap = new HashMap<>();
        cMap.put("channel", "store");
        // Example: a female feed sends gid "2" with page "1" and the current time in seconds.
        cMap.put("gid", isMale?"1":"2");
        cMap.put("nci", Utils.getNci());
        cMap.put("nsc", Utils.getNsc());
        cMap.put("page", curentPage + "");
        // The same seconds value goes both into the signed parameters and as the first argument of
        // bookCity.
        String nowtime = System.currentTimeMillis() / 1000 + "";
        cMap.put("timestamp", nowtime);
        Map<String, String> sign = new HashMap<>();
        // The signature is computed over cMap, which is complete at this point. Any parameter
        // added to cMap later would not be covered by it.
        sign.put("sign", Utils.getSignValue(cMap));
        Map<String, String> map = Utils.getCustomBaseMap(context, sign);
        RequestClient.getApiInstance().bookCity(nowtime, map, cMap)
                .compose(RequestClient.getNoDataExceptionScheduler()).compose(bindToLifecycle()).subscribe(new BaseObserver<BaseResultBean<BookCity>>(this, mAdapter.getItems().isEmpty() ? BaseObserver.LOADING_TYPE.VIEW_LOADING : BaseObserver.LOADING_TYPE.VIEW_NO_LOADING, BaseObserver.ERROR_TYPE.VIEW_ERROR) {
                    @Override
                    public void onResult(@NonNull BaseResultBean<BookCity> result) {
                        // Stops the pull-to-refresh spinner, whether this result came from a
                        // refresh or from a trailing load.
                        SwipeRefreshHelper.controlRefresh(swipeLayout, false);
                        BkCityChildFrag.this.onSuccess();
                        List<BookCityMultiItem> list = new ArrayList<>();
                        // The banner row (type 1) is built only on page 1 and only when the banner
                        // list is non-empty.
                        if (curentPage == 1 && result.getData().getBanner() != null && !result.getData().getBanner().isEmpty()) {
                            BookCityMultiItem listBean = new BookCityMultiItem(1);
                            listBean.setBannerList(result.getData().getBanner());
                            list.add(listBean);
                        }
                        //推荐
                        if (curentPage == 1 && result.getData().getRecommend() != null) {
                            for (int i = 0; i < result.getData().getRecommend().size(); i++) {
                                BookCityMultiItem listBean = new BookCityMultiItem(2);
                                listBean.setBookbean(result.getData().getRecommend().get(i));
                                list.add(listBean);
                            }
                        }
                        if (result.getData().getFrame() != null) {
                            for (int i = 0; i < result.getData().getFrame().size(); i++) {
                                // On page 1, each frame gets a type 4 header row first, even when
                                // its books are null.
                                if (curentPage <= 1) {list.add(getMultiItem(result, i));}
                                // This null check governs the whole if/else chain below, so a
                                // frame without books adds no book rows.
                                if (result.getData().getFrame().get(i).getBooks()!=null)
                                if (i == 0 && curentPage == 1) {
                                    for (int j = 0; j < result.getData().getFrame().get(i).getBooks().size(); j++) {
                                        BookCityMultiItem listBean = new BookCityMultiItem(3);
                                        listBean.setBookbean(result.getData().getFrame().get(i).getBooks().get(j));
                                        listBean.getBookbean().setHotPos(j);
                                        list.add(listBean);
                                    }
                                } else if (i == 3 && curentPage == 1) {
                                    for (int j = 0; j < result.getData().getFrame().get(i).getBooks().size(); j++) {
                                        BookCityMultiItem listBean = new BookCityMultiItem(7);
                                        result.getData().getFrame().get(i).getBooks().get(j).setTopPos(j+1);
                                        listBean.setBookbean(result.getData().getFrame().get(i).getBooks().get(j));
                                        list.add(listBean);
                                    }
                                } else if (i == 2 && curentPage == 1) {
                                    for (int j = 0; j < result.getData().getFrame().get(i).getBooks().size(); j++) {
                                        BookCityMultiItem listBean = new BookCityMultiItem(5);
                                        listBean.setBookbean(result.getData().getFrame().get(i).getBooks().get(j));
                                        list.add(listBean);
                                    }
                                } else if (i == 1 && curentPage == 1) {
                                    for (int j = 0; j < result.getData().getFrame().get(i).getBooks().size(); j++) {
                                        list.add(getBookCityMultiItem(result, j, i));
                                    }
                                } else if (i == 6 || i == 8 || curentPage > 1) {
                                    for (int j = 0; j < result.getData().getFrame().get(i).getBooks().size(); j++) {
                                        BookCityMultiItem listBean = new BookCityMultiItem(8);
                                        listBean.setBookbean(result.getData().getFrame().get(i).getBooks().get(j));
                                        list.add(listBean);
                                    }
                                } else {
                                    // The remaining page-1 frames choose by type: "1-1" gives type
                                    // 3 rows, and any other value gives type 8 rows.
                                    if (result.getData().getFrame().get(i).getType().equals("1-1")) {
                                        for (int j = 0; j < result.getData().getFrame().get(i).getBooks().size(); j++) {
                                            BookCityMultiItem listBean = new BookCityMultiItem(3);
                                            listBean.setBookbean(result.getData().getFrame().get(i).getBooks().get(j));
                                            list.add(listBean);
                                        }
                                    } else {
                                        for (int j = 0; j < result.getData().getFrame().get(i).getBooks().size(); j++) {
                                            BookCityMultiItem listBean = new BookCityMultiItem(8);
                                            listBean.setBookbean(result.getData().getFrame().get(i).getBooks().get(j));
                                            list.add(listBean);
                                        }
                                    }
                                }
                            }
                        }
                        // Page 1 replaces the whole list, which is how a refresh clears old rows.
                        // Later pages append.
                        if (curentPage == 1) {
                            mAdapter.submitList(list);
                        } else {
                            mAdapter.addAll(list);
                        }
                        // Paging ends when there is no frame, or when the first frame has no
                        // books. Otherwise the footer can trigger the next page.
                        if (result.getData().getFrame()==null || result.getData().getFrame().isEmpty() || result.getData().getFrame().get(0).getBooks()==null || result.getData().getFrame().get(0).getBooks().isEmpty()) {
                            helper.setTrailingLoadState(new LoadState.NotLoading(true));
                        }else {
                            helper.setTrailingLoadState(new LoadState.NotLoading(false));
                        }

                    }

                    // For frame 1: the book at index j = 0 becomes a full-width type 8 row, and
                    // every later book becomes a type 3 row.
                    @NonNull public final BookCityMultiItem getBookCityMultiItem(@NonNull BaseResultBean<BookCity> result, int j, int i) {
                        BookCityMultiItem multiItem;
                        if (j == 0) {
                            multiItem = new BookCityMultiItem(8);
                        }else {
                            multiItem = new BookCityMultiItem(3);
                        }
                        multiItem.setBookbean(result.getData().getFrame().get(i).getBooks().get(j));
                        return multiItem;
                    }

                    // Builds the type 4 header for frame i from that frame's name and title.
                    @NonNull public final BookCityMultiItem getMultiItem(BaseResultBean<BookCity> result, int i) {
                        BookCityMultiItem listBean = new BookCityMultiItem(4);
                        BookFourTitleBean bean = new BookFourTitleBean();
                        bean.setName(result.getData().getFrame().get(i).getName());
                        bean.setTitle(result.getData().getFrame().get(i).getTitle());
                        // Frames 0 to 3, and any index above 7, get an empty description. Frames 4
                        // to 7 get "更多".
                        switch (i) {
                            case 0:
                                bean.setDesc("");
                                break;
                            case 1:
                                bean.setDesc("");
                                break;
                            case 2:
                                bean.setDesc("");
                                break;
                            case 3:
                                bean.setDesc("");
                                break;
                            case 4:
                                bean.setDesc("更多");
                                // The category id comes from the frame's first book and the
                                // category name from the frame title, and both are set only when
                                // the frame has books.
                                if (result.getData().getFrame().get(i).getBooks() != null && !result.getData().getFrame().get(i).getBooks().isEmpty()) {
                                    bean.setCateid(result.getData().getFrame().get(i).getBooks().get(0).getCateid());
                                    bean.setCatename(result.getData().getFrame().get(i).getTitle());
                                }
                                break;
                            case 5:
                                bean.setDesc("更多");
                                if (result.getData().getFrame().get(i).getBooks() != null && !result.getData().getFrame().get(i).getBooks().isEmpty()) {
                                    bean.setCateid(result.getData().getFrame().get(i).getBooks().get(0).getCateid());
                                    bean.setCatename(result.getData().getFrame().get(i).getTitle());
                                }
                                break;
                            case 6:
                                bean.setDesc("更多");
                                if (result.getData().getFrame().get(i).getBooks() != null && !result.getData().getFrame().get(i).getBooks().isEmpty()) {
                                    bean.setCateid(result.getData().getFrame().get(i).getBooks().get(0).getCateid());
                                    bean.setCatename(result.getData().getFrame().get(i).getTitle());
                                }
                                break;
                            case 7:
                                bean.setDesc("更多");
                                if (result.getData().getFrame().get(i).getBooks() != null && !result.getData().getFrame().get(i).getBooks().isEmpty()) {
                                    bean.setCateid(result.getData().getFrame().get(i).getBooks().get(0).getCateid());
                                    bean.setCatename(result.getData().getFrame().get(i).getTitle());
                                }
                                break;
                            default:
                                bean.setDesc("");
                        }
                        listBean.setForTitleBean(bean);
                        return listBean;
                    }
                })
        ;
    }
}
