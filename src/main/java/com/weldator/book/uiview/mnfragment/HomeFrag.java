/*
 * Shows the saved books from BookRepository as a three-column grid, with an edit mode for ticking,
 * deleting and drag-reordering them. processLogic finds the views and sends their clicks to
 * onViewClicked. When Utils.isSetGid() is true it also builds the adapter through initView, and
 * loadData later refills the same datalist when the fragment resumes or becomes visible again. A
 * long press enters edit mode. The delete button, the finish button or a HOME_BACK event leaves
 * it, and each clears isEdit, disables dragging and copies the flag to MainAct.isHomeEdit. While
 * editing, each book's selection lives in its hasCp flag.
 */
package com.weldator.book.uiview.mnfragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.weldator.book.R;
import com.weldator.book.bkreader.ReadActivity;
import com.weldator.book.bkreader.StringUtils;
import com.weldator.book.bkreader.bean.CollBookBean;
import com.weldator.book.bkreader.local.BookRepository;
import com.weldator.book.language.LocaleAwareFragment;
import com.weldator.book.uiview.MainAct;
import com.weldator.book.uiview.book.SeachaAct;
import com.weldator.book.uiview.book.abotusActivity;
import com.weldator.book.uiview.common.WebViewAct;
import com.weldator.book.utils.Utils;
import com.weldator.dwewq.dcxlib.refresh.lomre.SwipeRefreshHelper;
import com.weldator.dwewq.event.EventFilterBean;
import com.weldator.dwewq.utils.GlideUtils;
import com.weldator.dwewq.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("NonConstantResourceId")
public class HomeFrag extends LocaleAwareFragment {
    TextView tv_guanyu;
    TextView tv_xieyi;
    FrameLayout listview_empty;
    FrameLayout ft_book;
    protected SwipeRefreshLayout swipeLayout;
    protected RecyclerView recyclerView;

    RelativeLayout lledit;
    TextView shelf_selectall;
    TextView tvDelete, shelf_submit;

    /**
     * Backing list shared with madapter. processLogic replaces it with the repository's list
     * before initView hands it to the adapter. After that, loadData only clears and refills it in
     * place, so the adapter keeps reading the same object.
     */
    private List<CollBookBean> datalist = new ArrayList<>();
    BaseItemDraggableAdapter<CollBookBean, BaseViewHolder> madapter;
    ItemTouchHelper itemTouchHelper;
    /**
     * True while the shelf is in edit mode. bindItem reads it to show the checkboxes, and the item
     * click listener reads it to stop taps from opening the reader.
     */
    private boolean isEdit = false;
    /**
     * Reset to false each time edit mode is entered, so the first select-all press after that
     * selects every book.
     */
    private boolean isSelectAll = false;
    /**
     * Adapter positions of ticked items, filled by the checkbox listener and cleared on entering
     * edit mode and on select-all. Deletion scans each bean's hasCp flag instead.
     */
    private final Map<Integer, Boolean> mapChecked = new HashMap<>();


    /**
     * Outside edit mode a tap opens the tapped book in ReadActivity. The adapter-level long-click
     * listener returns false, leaving the press unconsumed. This method runs again each time edit
     * mode ends.
     */
    private void initAdapterClick() {
        madapter.setOnItemClickListener((adapter, view, position) -> {
            if (!isEdit) {
                ReadActivity.startActivity(context, datalist.get(position), true);
            }
        });


        madapter.setOnItemLongClickListener((adapter, view, position) -> {
            return false;
        });
    }

    /**
     * Hooks loadData to the pull-to-refresh gesture, then disables the layout, so the gesture
     * cannot start a refresh until swipeLayout is enabled again.
     */
    private void initSwipeRefresh() {
        if (swipeLayout != null) {
            swipeLayout.setColorSchemeColors(Color.rgb(47, 223, 189));

            SwipeRefreshHelper.init(swipeLayout, () -> {
                loadData();
            });

            swipeLayout.setEnabled(false);
        }
    }


    private void initView() {
        OnItemDragListener listener = new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
                LogUtils.e("from===" + from + "==to====" + to);
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                LogUtils.e("onItemDragEnd===" + datalist.get(0).getTitle());
            }
        };

        // Items bind through convert, which delegates to bindItem, and an add-book footer tile is
        // appended below.
        madapter = new BaseItemDraggableAdapter<CollBookBean, BaseViewHolder>(R.layout.item_sort1_bk_shelf_normal, datalist) {

            protected void bindItem(BaseViewHolder helper, CollBookBean item) {
                TextView tv_chapter = helper.getView(R.id.tv_bk_shelf_chapter_info);
                TextView tv_title = helper.getView(R.id.tv_title);
                ImageView cover = helper.getView(R.id.history_scroll_iv);
                CheckBox mbox = helper.getView(R.id.history_scroll_edit_iv);
                GlideUtils.loadImage(cover, item.getCover(), R.mipmap.place_kong);
                tv_title.setText(StringUtils.convertCC(item.getTitle()));
                // An empty last-read chapter shows a fixed placeholder text instead. Like every
                // text shown here, it passes through StringUtils.convertCC.
                tv_chapter.setText(StringUtils.convertCC(TextUtils.isEmpty(item.getLastReadChapter()) ? "未开始阅读" : ("" + item.getLastReadChapter())));
                // Detach the recycled view's old listener so setChecked does not update the previously bound item
                mbox.setOnCheckedChangeListener(null);
                if (isEdit) {
                    mbox.setVisibility(View.VISIBLE);
                    // The checkbox mirrors the bean's hasCp flag, so a selection survives view
                    // recycling and notifyDataSetChanged.
                    mbox.setChecked(item.isHasCp());
                } else {
                    mbox.setVisibility(View.GONE);
                }
                // The listener is attached after setChecked, so the programmatic check above does
                // not call onCheckedChanged.
                mbox.setOnCheckedChangeListener((buttonView, isChecked) -> onCheckedChanged(item, helper, buttonView, isChecked));

                helper.itemView.setOnLongClickListener(view -> onItemLongClick(view));

            }

            // Stores the selection on the bean itself, which is what the delete action later
            // scans.
            private void onCheckedChanged(CollBookBean bean, BaseViewHolder helper, CompoundButton buttonView, boolean isChecked) {
                bean.setHasCp(isChecked);
                if (isChecked) {
                    mapChecked.put(helper.getAdapterPosition(), true);
                } else {
                    mapChecked.remove(helper.getAdapterPosition());
                }
            }

            // Only the first long press enters edit mode; while already editing it returns false.
            // It resets every selection, enables dragging through the shared itemTouchHelper,
            // shows the edit bar and delete button, and rebinds all items so their checkboxes
            // appear.
            private boolean onItemLongClick(View view) {
                if (!isEdit) {
                    mapChecked.clear();
                    isSelectAll = false;
                    //拖拽
                    isEdit = true;
                    // itemTouchHelper is assigned only after this adapter is constructed, and it
                    // has a value by the time a long press can reach this line.
                    madapter.enableDragItem(itemTouchHelper, 0, true);
                    if (getActivity() != null) {
                        ((MainAct) getActivity()).isHomeEdit = isEdit;
                    }
                    for (int i = 0; i < datalist.size(); i++) {
                        datalist.get(i).setHasCp(false);
                    }
                    lledit.setVisibility(View.VISIBLE);
                    tvDelete.setVisibility(View.VISIBLE);
                    madapter.notifyDataSetChanged();
                    return true;
                }
                return false;
            }

            @Override
            protected void convert(BaseViewHolder helper, CollBookBean item) {
                bindItem(helper, item);
            }
        };
        initAdapterClick();

        // Dragging moves items within madapter's data, which is datalist. The finish button later
        // saves datalist in its current order.
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(madapter);
        itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        madapter.setOnItemDragListener(listener);
        // Footer tile that switches MainAct to the city tab, the same action as the add-book
        // button.
        View bookView = getLayoutInflater().inflate(R.layout.item_click3_bk_shelf_add_book, null);
        bookView.setOnClickListener(v -> {
            ((MainAct) requireActivity()).setFragmentShow(MainAct.TAB_CITY);
        });
        madapter.addFooterView(bookView);


        recyclerView.setAdapter(madapter);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));

        initSwipeRefresh();

    }

    @SuppressLint("NotifyDataSetChanged")
    private void loadData() {
        datalist.clear();
        datalist.addAll(BookRepository.getInstance().getCollBooks());
        SwipeRefreshHelper.controlRefresh(swipeLayout, false);
        madapter.notifyDataSetChanged();
        if (datalist != null && datalist.size() != 0) {
            listview_empty.setVisibility(View.GONE);
            ft_book.setVisibility(View.VISIBLE);
        } else {
            listview_empty.setVisibility(View.VISIBLE);
            ft_book.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.shelf_upload3_text1_fragment;
    }


    @Override
    public void onDestroyView() {
        // Pairs with the registration in onViewCreated, so each new view registers once and stops
        // receiving events once its view is destroyed.
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("NotifyDataSetChanged")
    public void onEvent(EventFilterBean eventFilterBean) {
        // HOME_BACK leaves edit mode without deleting anything or saving the new order. Any other
        // event type is ignored.
        if ("HOME_BACK".equals(eventFilterBean.type)) {
            isEdit = false;
            madapter.disableDragItem();
            initAdapterClick();
            madapter.notifyDataSetChanged();
            lledit.setVisibility(View.GONE);
            tvDelete.setVisibility(View.GONE);
            if (getActivity() != null) {
                ((MainAct) getActivity()).isHomeEdit = isEdit;
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The fragment is shown and hidden rather than recreated, so the shelf is reloaded each
        // time it becomes visible, once it has been built.
        if (!hidden && madapter != null) {
            loadData();
        }
    }

    private boolean isFirstResume = true;

    @Override
    public void onResume() {
        super.onResume();
        // With the flag unset, madapter was never built, so nothing is reloaded. The first resume
        // only clears isFirstResume, and later resumes reload the shelf.
        if (!Utils.isSetGid()) return;
        if (isFirstResume) {
            isFirstResume = false;
        } else {
            loadData();
        }
    }

    public void onViewClicked(View view) {
        // Single click handler for the header, footer-link and edit-bar views wired in
        // processLogic, chosen by view id.
        int id = view.getId();
        if (id == R.id.tv_guanyu) {
            startActivity(new Intent(context, abotusActivity.class));
        } else if (id == R.id.tv_xieyi) {
            WebViewAct.show(context, StringUtils.convertCC("用户协议"), "", 10);
        } else if (id == R.id.tv_addbook) {
            ((MainAct) requireActivity()).setFragmentShow(MainAct.TAB_CITY);
        } else if (id == R.id.actionbar_search_layout) {
            startActivity(new Intent(context, SeachaAct.class));
        } else if (id == R.id.tvDelete) {
            //  表示是否成功
            boolean hasSelected = false;

            // Deletes each bean whose hasCp is set directly from the repository. loadData then
            // rebuilds datalist, but only if at least one book was removed; otherwise a toast
            // prompts the user to select books.
            for (int i = 0; i < datalist.size(); i++) {
                if (datalist.get(i).isHasCp() == true) {
                    BookRepository.getInstance().deleteCollBook(datalist.get(i));
                    hasSelected = true;
                }
            }
            if (hasSelected) {
                isEdit = false;
                if (getActivity() != null) {
                    ((MainAct) getActivity()).isHomeEdit = isEdit;
                }
                madapter.disableDragItem();
                initAdapterClick();
                lledit.setVisibility(View.GONE);
                tvDelete.setVisibility(View.GONE);
                loadData();
            } else {
                showToast(StringUtils.convertCC("请选择需要删除的书本"));
            }
        } else if (id == R.id.shelf_selectall) {
            //全选
            mapChecked.clear();
            // Flips between selecting and clearing all. The first press after entering edit mode
            // sets every hasCp to true, and the next sets them all to false.
            isSelectAll = !isSelectAll;
            for (int i = 0; i < datalist.size(); i++) {
                datalist.get(i).setHasCp(isSelectAll);
            }
            madapter.notifyDataSetChanged();
        } else if (id == R.id.shelf_submit) {
            //排序好了
            isEdit = false;
            if (getActivity() != null) {
                ((MainAct) getActivity()).isHomeEdit = isEdit;
            }
            madapter.disableDragItem();
            initAdapterClick();
            madapter.notifyDataSetChanged();
            // Gives each book a lastRead stamp of now + 10 - i milliseconds, so the stamps descend
            // along the list: with three books at time T they are T+10, T+9 and T+8. Each book is
            // deleted and then saved again through BookRepository.
            for (int i = 0; i < datalist.size(); i++) {
                BookRepository.getInstance().deleteCollBook(datalist.get(i));
                datalist.get(i).setLastRead(StringUtils.dateConvert(System.currentTimeMillis() + 10 - i,
                        "yyyy-MM-dd'T'HH:mm:ss"));
                BookRepository.getInstance().saveCollBook(datalist.get(i));
            }

            lledit.setVisibility(View.GONE);
            tvDelete.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Registers for HOME_BACK events for the lifetime of this view; onDestroyView unregisters.
        EventBus.getDefault().register(this);
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    protected void processLogic() {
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

        // When Utils.isSetGid() is false, no data is loaded and madapter is never built. onResume
        // and updateI18Texts check the same flag before touching it.
        if (!Utils.isSetGid()) return;
        // Replaces datalist with the repository's list before initView passes it to the adapter.
        // The null check only affects which placeholder is shown.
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

    @SuppressLint("NotifyDataSetChanged")
    @Override
    protected void updateI18Texts() {
        // Reapplies convertCC to the edit-bar labels and the two footer links' current text, then
        // rebinds items so titles and chapters are converted again. Any exception is swallowed,
        // which ends the update at the failing step.
        try {
            if (!Utils.isSetGid()) return;
            shelf_selectall.setText(StringUtils.convertCC("全选"));
            tvDelete.setText(StringUtils.convertCC("删除"));
            shelf_submit.setText(StringUtils.convertCC("完成"));
            // getText is cast to String, so styled text here would throw, and the catch below
            // would end the update.
            tv_xieyi.setText(StringUtils.convertCC((String) tv_xieyi.getText()));
            tv_guanyu.setText(StringUtils.convertCC((String) tv_guanyu.getText()));
            madapter.notifyDataSetChanged();
        } catch (Exception e) {
        }

    }


}
