/*
 * Shows the books saved in BookRepository as a three-column grid with an add-book card after them,
 * and lets the user open, reorder, select and delete them. processLogic binds the views and, when
 * Utils.isSetGid() holds, fetches the list and builds the adapter. loadData later refetches into
 * the same datalist instance and switches between the empty view and the grid. A long press enters
 * an edit mode whose bar offers select-all, delete and done, and each way out clears the adapter's
 * edit flag, MainAct.isHomeEdit and the bar. An EventBus HOME_BACK event, subscribed for the
 * view's lifetime, also leaves edit mode.
 */
package com.weldator.book.uiview.mnfragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter4.BaseSingleItemAdapter;
import com.chad.library.adapter4.QuickAdapterHelper;
import com.chad.library.adapter4.dragswipe.QuickDragAndSwipe;
import com.chad.library.adapter4.dragswipe.listener.OnItemDragListener;
import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.weldator.book.R;
import com.weldator.book.bkreader.ReadActivity;
import com.weldator.book.bkreader.StringUtils;
import com.weldator.book.bkreader.bean.CollBookBean;
import com.weldator.book.bkreader.local.BookRepository;
import com.weldator.book.language.LocaleAwareFragment;
import com.weldator.book.uiview.MainAct;
import com.weldator.book.uiview.adapter.HomeFragAdapter;
import com.weldator.book.uiview.book.SeachaAct;
import com.weldator.book.uiview.book.abotusActivity;
import com.weldator.book.uiview.common.WebViewAct;
import com.weldator.book.utils.Utils;
import com.weldator.dwewq.dcxlib.refresh.lomre.SwipeRefreshHelper;
import com.weldator.dwewq.event.EventFilterBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("NonConstantResourceId")
public class BookshelfFrag extends LocaleAwareFragment {
    /**
     * Drags may move items in all four directions, which suits the grid, and no swipe flags are
     * set here. initView binds it to mAdapter as its data callback, and the done button later
     * saves the order the list ends up in.
     */
    private final QuickDragAndSwipe quickDragAndSwipe = new QuickDragAndSwipe().setDragMoveFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
    private FrameLayout listview_empty;
    private FrameLayout ft_book;
    protected SwipeRefreshLayout swipeLayout;
    protected RecyclerView recyclerView;

    private HomeFragAdapter mAdapter;
    /**
     * This is the list passed to the adapter constructor in initView. loadData clears and refills
     * this same instance instead of assigning a new one. Item clicks, delete and done all index
     * into it by adapter position.
     */
    private List<CollBookBean> datalist = new ArrayList<>();
    private TextView shelf_selectall, shelf_submit, tvDelete;
    private RelativeLayout lledit;
    private TextView tv_guanyu, tv_xieyi;

    /**
     * Flipped by each select-all press. The long-press callback resets it to false.
     */
    private boolean isSelectAll = false;
    /**
     * Lets onResume skip its first call, because processLogic has just loaded the list.
     */
    private boolean isFirstResume = true;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Registered before the base call. onDestroyView unregisters, so each view creation pairs
        // with one removal and EventBus never sees the same subscriber registered twice.
        EventBus.getDefault().register(this);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.shelf_upload3_text1_fragment;
    }

    @Override
    public void processLogic() {
        tv_xieyi = find(R.id.tv_xieyi);
        tv_guanyu = find(R.id.tv_guanyu);
        shelf_selectall = find(R.id.shelf_selectall);
        tvDelete = find(R.id.tvDelete);
        shelf_submit = find(R.id.shelf_submit);
        lledit = find(R.id.rtedit);
        swipeLayout = find(R.id.swipeLayout);
        recyclerView = find(R.id.recycler);
        listview_empty = find(R.id.listview_empty);
        ft_book = find(R.id.ft_book);

        find(R.id.actionbar_search_layout).setOnClickListener(this::onViewClicked);
        find(R.id.shelf_selectall).setOnClickListener(this::onViewClicked);
        find(R.id.shelf_submit).setOnClickListener(this::onViewClicked);
        find(R.id.tv_addbook).setOnClickListener(this::onViewClicked);
        find(R.id.tvDelete).setOnClickListener(this::onViewClicked);
        find(R.id.tv_guanyu).setOnClickListener(this::onViewClicked);
        find(R.id.tv_xieyi).setOnClickListener(this::onViewClicked);
        // Without this flag no list or adapter is built. updateI18Texts and onResume check the same
        // flag before touching them.
        if (!Utils.isSetGid()) {
            return;
        }
        // Assigned before initView so the adapter is built on the repository's list rather than
        // the field's initial empty one.
        datalist = BookRepository.getInstance().getCollBooks();
        if (datalist == null || datalist.isEmpty()) {
            listview_empty.setVisibility(View.VISIBLE);
            ft_book.setVisibility(View.GONE);
        } else {
            listview_empty.setVisibility(View.GONE);
            ft_book.setVisibility(View.VISIBLE);
        }
        initView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("NotifyDataSetChanged")
    public void onEvent(EventFilterBean bean) {
        // Only HOME_BACK is handled. It leaves edit mode the way the done button does, but without
        // saving the order.
        if ("HOME_BACK".equals(bean.type)) {
            mAdapter.setEdit(false);
            initAdapterClick();
            mAdapter.notifyDataSetChanged();
            lledit.setVisibility(View.GONE);
            tvDelete.setVisibility(View.GONE);
            if (getActivity() != null){
                ((MainAct)getActivity()).isHomeEdit = false;
            }
        }
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void updateI18Texts() {
        // Any exception, including one from the String casts of the two TextViews' text, is
        // swallowed, and the texts not yet set stay as they were.
        try {
            if (!Utils.isSetGid()) {
                return;
            }
            shelf_selectall.setText(StringUtils.convertCC("全选"));
            tvDelete.setText(StringUtils.convertCC("删除"));
            shelf_submit.setText(StringUtils.convertCC("完成"));
            // Converts the text the view shows right now, so the result depends on what it already
            // holds.
            tv_xieyi.setText(StringUtils.convertCC((String) tv_xieyi.getText()));
            tv_guanyu.setText(StringUtils.convertCC((String) tv_guanyu.getText()));
            mAdapter.notifyDataSetChanged();
        } catch (Exception ignored) {
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_guanyu) {
            startActivity(new Intent(context, abotusActivity.class));
        } else if (id == R.id.tv_xieyi) {
            WebViewAct.show(context, StringUtils.convertCC("用户协议"), "", 10);
        } else if (id == R.id.tv_addbook) {
            ((MainAct) requireActivity()).setFragmentShow(MainAct.TAB_CITY);
        } else if (id == R.id.actionbar_search_layout) {//搜索
            startActivity(new Intent(context, SeachaAct.class));
        } else if (id == R.id.tvDelete) {//删除
            // Each book whose isHasCp flag is set is deleted from the repository at once. datalist
            // is not edited here; loadData at the end refetches it. If no book is flagged, the
            // toast shows and edit mode stays on.
            boolean hasSelected = false;
            for (int i = 0; i < datalist.size(); i++) {
                if (datalist.get(i).isHasCp()) {
                    BookRepository.getInstance().deleteCollBook(datalist.get(i));
                    hasSelected = true;
                }
            }
            if (!hasSelected) {
                showToast(StringUtils.convertCC("请选择需要删除的书本"));
                return;
            }
            mAdapter.setEdit(false);
            if (getActivity() != null) {
                ((MainAct) getActivity()).isHomeEdit = false;
            }
            initAdapterClick();
            lledit.setVisibility(View.GONE);
            tvDelete.setVisibility(View.GONE);
            loadData();
        } else if (id == R.id.shelf_selectall) {
            mAdapter.clearCheckedBox();
            // isSelectAll is reset when edit mode starts, so the first press selects all.
            isSelectAll = !isSelectAll;
            // Sets every book to the same flag. For example, the first press after a long press
            // marks all books and the second press clears them all.
            for (int i = 0; i < datalist.size(); i++) {
                datalist.get(i).setHasCp(isSelectAll);
            }
            mAdapter.notifyDataSetChanged();
        } else if (id == R.id.shelf_submit) {
            mAdapter.setEdit(false);
            if (getActivity() != null) {
                ((MainAct) getActivity()).isHomeEdit = false;
            }
            initAdapterClick();
            mAdapter.notifyDataSetChanged();

            // Gives each book a fresh lastRead taken from the current list order: position i gets
            // the current time plus 10 minus i milliseconds, so three books get offsets of +10, +9
            // and +8 ms before formatting. Each book is deleted and then saved again with that
            // value.
            for (int i = 0; i < datalist.size(); i++) {
                BookRepository.getInstance().deleteCollBook(datalist.get(i));
                String convertNow = StringUtils.dateConvert(System.currentTimeMillis() + 10 - i, "yyyy-MM-dd'T'HH:mm:ss");
                datalist.get(i).setLastRead(convertNow);
                BookRepository.getInstance().saveCollBook(datalist.get(i));
            }
            lledit.setVisibility(View.GONE);
            tvDelete.setVisibility(View.GONE);
        }
    }


    /**
     * Builds mAdapter on datalist, attaches drag support, adds a trailing add-book card and
     * installs the result in a three-column grid.
     */
    private void initView() {
        // All three callbacks are empty. The listener only fills the setItemDragListener slot.
        OnItemDragListener itemDragListener = new OnItemDragListener() {
            @Override
            public void onItemDragStart(@Nullable RecyclerView.ViewHolder viewHolder, int i) {

            }

            @Override
            public void onItemDragMoving(@NonNull RecyclerView.ViewHolder viewHolder, int i, @NonNull RecyclerView.ViewHolder viewHolder1, int i1) {

            }

            @Override
            public void onItemDragEnd(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

            }
        };
        mAdapter = new HomeFragAdapter(datalist);
        initAdapterClick();
        quickDragAndSwipe.attachToRecyclerView(recyclerView).setDataCallback(mAdapter)
                .setItemDragListener(itemDragListener);

        QuickAdapterHelper helper = new QuickAdapterHelper.Builder(mAdapter).build();
        // Single-item adapter placed after the book list, so the add-book card follows the last
        // book. Clicking it switches MainAct to TAB_CITY, like tv_addbook does.
        helper.addAfterAdapter(new BaseSingleItemAdapter<Object, QuickViewHolder>() {
            @Override
            public void onBindViewHolder(@NonNull QuickViewHolder holder, @Nullable Object data) {

            }

            @NonNull
            @Override
            public QuickViewHolder onCreateViewHolder(@NonNull Context context, @NonNull ViewGroup parent, int viewType) {
                return new QuickViewHolder(R.layout.item_click3_bk_shelf_add_book, parent);
            }
        }.setOnItemClickListener((adapter, view, position) -> {
            ((MainAct) requireActivity()).setFragmentShow(MainAct.TAB_CITY);
        }));
        // The helper's combined adapter is installed, not mAdapter alone, so the card is part of
        // the list.
        recyclerView.setAdapter(helper.getAdapter());
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        initSwipeRefresh();
    }

    /**
     * Sets mAdapter's long-press callback and click listeners. It runs in initView and again after
     * each way out of edit mode.
     */
    private void initAdapterClick() {
        // Long press reveals the edit bar and the delete button, and starts a fresh select-all.
        mAdapter.setOnLongCallback(() -> {
            isSelectAll = false;
            if (lledit != null) {
                lledit.setVisibility(View.VISIBLE);
            }
            if (tvDelete != null) {
                tvDelete.setVisibility(View.VISIBLE);
            }
        });
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (!mAdapter.isEdit()) {
                // In edit mode a click does nothing here.
                ReadActivity.startActivity(context, datalist.get(position), true);
            }
        });
        // Returns false, so the long click is not consumed by this listener.
        mAdapter.setOnItemLongClickListener((adapter, view, position) -> false);
    }

    /**
     * Pull-to-refresh is wired to loadData but disabled right after setup, so only the calls in
     * code refetch.
     */
    private void initSwipeRefresh() {
        if (swipeLayout != null) {
            swipeLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
            SwipeRefreshHelper.init(swipeLayout, this::loadData);
            swipeLayout.setEnabled(false);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private void loadData() {
        // Refills in place so the adapter, built on this same list, shows the new books.
        // notifyDataSetChanged then redraws every row.
        datalist.clear();
        datalist.addAll(BookRepository.getInstance().getCollBooks());
        // Stops any refresh indicator, even though pull-to-refresh is disabled.
        SwipeRefreshHelper.controlRefresh(swipeLayout, false);
        mAdapter.notifyDataSetChanged();
        if (datalist == null || datalist.isEmpty()) {
            listview_empty.setVisibility(View.VISIBLE);
            ft_book.setVisibility(View.GONE);

        } else {
            listview_empty.setVisibility(View.GONE);
            ft_book.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!Utils.isSetGid()) {
            return;
        }
        if (isFirstResume) {
            isFirstResume = false;
        } else {
            loadData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again after hide/show also refetches, once the list has been built.
        if (!hidden && mAdapter != null) {
            loadData();
        }
    }
}
