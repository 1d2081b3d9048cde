/*
 * Shows one gender's bookstore feed as a paged vertical list. show(isMale) stores the gender in
 * the arguments, and processLogic reads it once, builds the adapter with a trailing load-more
 * footer and requests page 1. loadData signs the request parameters and calls loadBookstore for
 * page 1 or loadBookstore2 for later pages, each with its own observer. The page-1 observer
 * reshapes the returned groups before submitList replaces the list, while later pages append
 * one-book rows and stop paging when fewer than 10 books arrive. currPage is the shared cursor:
 * load-more raises it and pull-to-refresh resets it to 1.
 */
package com.weldator.book.uiview.mnfragment;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter4.QuickAdapterHelper;
import com.chad.library.adapter4.loadState.LoadState;
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter;
import com.weldator.book.R;
import com.weldator.book.bean.Books;
import com.weldator.book.bean.BookstoreBean;
import com.weldator.book.bean.BookstoreBean2;
import com.weldator.book.language.LocaleAwareFragment;
import com.weldator.book.net.RequestClient;
import com.weldator.book.uiview.adapter.BookstoreAdapter;
import com.weldator.book.utils.StoreFeedVersion;
import com.weldator.book.utils.Utils;
import com.weldator.dwewq.dcxlib.refresh.lomre.SwipeRefreshHelper;
import com.weldator.dwewq.network.BaseObserver;
import com.weldator.dwewq.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class BookstoreFragment extends LocaleAwareFragment {
    /**
     * Stays false if the fragment has no arguments, while an argument Bundle without the key
     * yields true.
     */
    private boolean isMale;
    private BookstoreAdapter mAdapter;
    protected SwipeRefreshLayout swipeLayout;
    protected RecyclerView recyclerView;
    private QuickAdapterHelper helper;
    /**
     * A value of 1 makes loadData use the first-page request and observer. Any larger value takes
     * the append path.
     */
    private int currPage = 1;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bookstore;
    }

    @Override
    public void processLogic() {
        // If the list already has an adapter, returns early, so the adapter, footer and first
        // request are not built twice.
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            return;
        }
        swipeLayout = find(R.id.swipeLayout);
        recyclerView = find(R.id.recycler_view);
        if (getArguments() != null) {
            isMale = getArguments().getBoolean("isMale", true);
        }
        initView();
        loadData();
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void updateI18Texts() {
        // Only redraws the existing rows; nothing is refetched.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRetryLoad() {
        loadData();
    }

    private void initView() {
        mAdapter = new BookstoreAdapter();
        // The trailing listener drives paging. onLoad raises currPage and fetches after a 300 ms
        // delay, while onFailRetry refetches the current page without raising it.
        helper = new QuickAdapterHelper.Builder(mAdapter)
                .setTrailingLoadStateAdapter(new TrailingLoadStateAdapter.OnTrailingListener() {
                    @Override
                    public void onLoad() {
                        // With no recyclerView, no page is requested and currPage stays the same.
                        if (recyclerView != null) {
                            recyclerView.postDelayed(() -> {
                                currPage = currPage + 1;
                                loadData();
                            }, 300);
                        }
                    }

                    @Override
                    public void onFailRetry() {
                        loadData();
                    }
                })
                .build();
        recyclerView.setAdapter(helper.getAdapter());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        initSwipeRefresh();
    }

    private void initSwipeRefresh() {
        // A pull resets the footer state and the page cursor before refetching, so the response
        // goes through getFirstObserver and replaces the whole list.
        SwipeRefreshHelper.init(swipeLayout, () -> {
            helper.setTrailingLoadState(LoadState.None.INSTANCE);
            currPage = 1;
            loadData();
        });
    }

    @SuppressLint("CheckResult")
    private void loadData() {
        // Whole seconds as text; for example, 12345678 ms gives "12345". The same value is sent as
        // a parameter and as the call's first argument.
        String timeStamp = "" + (System.currentTimeMillis() / 1000);
        // The version that an earlier response stored for this gender.
        String v = isMale ? PreferenceUtil.getString("SP_BOOKSTORE_V_BOY") : PreferenceUtil.getString("SP_BOOKSTORE_V_GIRL");
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("channel", "store");
        // gid is "1" for male and "2" otherwise. The same code is passed to setRankGroups.
        paramMap.put("gid", isMale ? "1" : "2");
        paramMap.put("nci", Utils.getNci());
        paramMap.put("nsc", Utils.getNsc());
        paramMap.put("page", "" + currPage);
        paramMap.put("timestamp", timeStamp);
        paramMap.put("v", v);
        paramMap.put("mk", StoreFeedVersion.getMaleVersion());
        paramMap.put("fk", StoreFeedVersion.getFemaleVersion());

        Map<String, String> bodyMap = new HashMap<>();
        // Computed from paramMap once all its entries are set. bodyMap with the sign then feeds
        // the header map.
        bodyMap.put("sign", Utils.getSignValue(paramMap));
        Map<String, String> headMap = Utils.getCustomBaseMap(context, bodyMap);

        // Page 1 and later pages use different endpoints and response types, hence the two
        // observers.
        if (currPage == 1) {
            RequestClient.getApiInstance().loadBookstore(timeStamp, headMap, paramMap)
                    .compose(RequestClient.getNoDataExceptionScheduler())
                    .compose(bindToLifecycle())
                    .subscribe(getFirstObserver());
        } else {
            RequestClient.getApiInstance().loadBookstore2(timeStamp, headMap, paramMap)
                    .compose(RequestClient.getNoDataExceptionScheduler())
                    .compose(bindToLifecycle())
                    .subscribe(getXObserver());
        }
    }

    @NonNull
    private BaseObserver<BookstoreBean> getFirstObserver() {
        // The loading type is fixed when the observer is created. It is VIEW_LOADING only while
        // the adapter has no items, as on first open, and VIEW_NO_LOADING for a refresh over an
        // existing list.
        return new BaseObserver<BookstoreBean>(BookstoreFragment.this, mAdapter.getItems().isEmpty() ?
                BaseObserver.LOADING_TYPE.VIEW_LOADING : BaseObserver.LOADING_TYPE.VIEW_NO_LOADING,
                BaseObserver.ERROR_TYPE.VIEW_ERROR) {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onResult(@NonNull BookstoreBean bookstoreBean) {
                // Stores the returned version under the gender's key, the same key loadData reads
                // for the next request's v.
                if (isMale) {
                    PreferenceUtil.putString("SP_BOOKSTORE_V_BOY", bookstoreBean.getV());
                } else {
                    PreferenceUtil.putString("SP_BOOKSTORE_V_GIRL", bookstoreBean.getV());
                }
                StoreFeedVersion.saveVersion(isMale, bookstoreBean.getV());
                // SP_IS_READER is only ever set to 1 here, never back to 0, while SP_IS_FB is
                // overwritten on each page-1 response.
                if (bookstoreBean.getIr()) {
                    Utils.sendFbLogToIsReader();
                    PreferenceUtil.putInt("SP_IS_READER", 1);
                }
                PreferenceUtil.putInt("SP_IS_FB", bookstoreBean.getFir() ? 1 : 0);
                // With no data the refresh indicator stops and the method returns before the list
                // and the trailing state are updated.
                if (bookstoreBean.getData() == null) {
                    SwipeRefreshHelper.controlRefresh(swipeLayout, false);
                    return;
                }
                List<BookstoreBean.BookGroup> groupList = bookstoreBean.getData();
                // Groups of item type 1 are split off and given to the adapter through
                // setRankGroups. The rest are written back into the same list that getData
                // returned.
                List<BookstoreBean.BookGroup> rankGroupList = groupList.stream()
                        .filter(bookGroup -> bookGroup.getItemType() == 1)
                        .collect(Collectors.toList());
                List<BookstoreBean.BookGroup> filteredList = groupList.stream()
                        .filter(bookGroup -> bookGroup.getItemType() != 1)
                        .collect(Collectors.toList());
                groupList.clear();
                groupList.addAll(filteredList);

                // A group of type "5555" goes in at index 0, ahead of all remaining groups.
                BookstoreBean.BookGroup marker = new BookstoreBean.BookGroup();
                marker.setType("5555");
                groupList.add(0, marker);
                mAdapter.setRankGroups(rankGroupList, -1, isMale ? "1" : "2");

                // Each item-type-4 group is removed and its books spread into one-book "x" groups
                // added at the end, with firstX marking the first book of each source group. For
                // example, a type-4 group with 3 books becomes three "x" groups whose firstX
                // values are true, false, false.
                List<BookstoreBean.BookGroup> group4List = groupList.stream()
                        .filter(g -> g.getItemType() == 4)
                        .collect(Collectors.toList());
                groupList.removeIf(g -> g.getItemType() == 4);

                for (int i = 0; i < group4List.size(); i++) {
                    if (group4List.get(i).getItemType() == 4) {
                        // 获取group4List中的第i个BookGroup
                        for (int j = 0; j < group4List.get(i).getBooks().size(); j++) {
                            BookstoreBean.BookGroup bookGroup = new BookstoreBean.BookGroup(); // 创建新的BookGroup对象
                            bookGroup.setType("x");

                            bookGroup.setFirstX(j == 0);

                            ArrayList<Books> booksList = new ArrayList<>(); // 创建新的ArrayList对象来存储单本书Books
                            booksList.add(group4List.get(i).getBooks().get(j)); // 将单本书Books添加到新的ArrayList中
                            bookGroup.setBooks(booksList); // 将新的ArrayList设置为bookGroup的books属性值

                            groupList.add(bookGroup);
                        }
                    }
                }
                // Replaces the whole list, then marks the footer as able to load more.
                mAdapter.submitList(groupList);
                SwipeRefreshHelper.controlRefresh(swipeLayout, false);
                BookstoreFragment.this.onSuccess();
                helper.setTrailingLoadState(new LoadState.NotLoading(false));
            }
        };
    }

    @NonNull
    private BaseObserver<BookstoreBean2> getXObserver() {
        return new BaseObserver<BookstoreBean2>(BookstoreFragment.this, mAdapter.getItems().isEmpty() ?
                BaseObserver.LOADING_TYPE.VIEW_LOADING : BaseObserver.LOADING_TYPE.VIEW_NO_LOADING,
                BaseObserver.ERROR_TYPE.VIEW_ERROR) {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onResult(@NonNull BookstoreBean2 bookstoreBean) {
                // Later pages update only the preference key; StoreFeedVersion is updated on page
                // 1 alone.
                if (isMale) {
                    PreferenceUtil.putString("SP_BOOKSTORE_V_BOY", bookstoreBean.getV());
                } else {
                    PreferenceUtil.putString("SP_BOOKSTORE_V_GIRL", bookstoreBean.getV());
                }
                // A missing book list ends paging.
                if (bookstoreBean.getData() == null || bookstoreBean.getData().getBooks() == null) {
                    helper.setTrailingLoadState(new LoadState.NotLoading(true));
                    return;
                }

                // Each returned book becomes its own "x" group, the same row shape page 1 builds
                // from type-4 groups, but setFirstX is not called.
                List<BookstoreBean.BookGroup> groupList = new ArrayList<>();
                for (int i = 0; i < bookstoreBean.getData().getBooks().size(); i++) {
                    BookstoreBean.BookGroup bookGroup = new BookstoreBean.BookGroup(); // 创建新的BookGroup对象
                    bookGroup.setType("x");

                    ArrayList<Books> booksList = new ArrayList<>(); // 创建新的ArrayList对象来存储单本书Books
                    booksList.add(bookstoreBean.getData().getBooks().get(i)); // 将单本书Books添加到新的ArrayList中
                    bookGroup.setBooks(booksList); // 将新的ArrayList设置为bookGroup的books属性值

                    groupList.add(bookGroup);
                }

                int positionStart = mAdapter.getItemCount();
                mAdapter.notifyItemRangeChanged(positionStart, 1);
                // Appends after the existing rows instead of replacing them.
                mAdapter.addAll(groupList);
                SwipeRefreshHelper.controlRefresh(swipeLayout, false);
                BookstoreFragment.this.onSuccess();
                // A page of at least 10 books keeps paging open. For example, 7 books set
                // NotLoading(true), which stops load-more until a pull-to-refresh resets the
                // state.
                if (bookstoreBean.getData() != null && bookstoreBean.getData().getBooks() != null
                        && bookstoreBean.getData().getBooks().size() >= 10) {
                    helper.setTrailingLoadState(new LoadState.NotLoading(false));
                } else {
                    helper.setTrailingLoadState(new LoadState.NotLoading(true));
                }
            }
        };
    }

    @NonNull
    public static BookstoreFragment show(boolean isMale) {
        BookstoreFragment fragment = new BookstoreFragment();
        Bundle args = new Bundle();
        args.putBoolean("isMale", isMale);
        fragment.setArguments(args);
        return fragment;
    }
}
