/*
 * Builds the bookstore home list from BookGroup rows, choosing each row's layout from the group's
 * item type: an empty placeholder, a ranking block with tabs, two featured books plus a grid, a
 * nested vertical list, or a single-book entry. The ranking block takes its content from
 * rankGroups, set through setRankGroups, rather than from its own row, and shows the tab at
 * currRankIndex, which a tab click changes before refreshing that row. Each ranking tab keeps its
 * own child Bookstore5555Adapter, created on first display and reused afterwards. Every book tap
 * funnels into startBookDetailActivity.
 */
package com.weldator.book.uiview.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter4.BaseMultiItemAdapter;
import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.weldator.book.R;
import com.weldator.book.bean.Books;
import com.weldator.book.bean.BookstoreBean;
import com.weldator.book.bkreader.StringUtils;
import com.weldator.book.uiview.book.BookMoreListActivity;
import com.weldator.book.uiview.book.bookkdetlAct;
import com.weldator.book.utils.DebounceClickListener;
import com.weldator.book.utils.SimpleLinearLayoutManager;
import com.weldator.book.utils.ToastUtils;
import com.weldator.book.widgets.StartLinearSnapHelper;
import com.weldator.dwewq.event.EventUtils;
import com.weldator.dwewq.utils.GlideUtils;

import java.lang.reflect.Field;
import java.util.List;

public class BookstoreAdapter extends BaseMultiItemAdapter<BookstoreBean.BookGroup> {

    /**
     * There is one snap helper for the whole adapter; each ranking bind attaches it to that row's
     * list, and androidx moves it off any list it was attached to before.
     */
    private final StartLinearSnapHelper linearSnapHelper = new StartLinearSnapHelper();
    /**
     * Groups behind the ranking tabs, set through setRankGroups and kept apart from the adapter's
     * own item list.
     */
    private List<BookstoreBean.BookGroup> rankGroups;
    /**
     * Child adapters are keyed by ranking tab index, so switching back to a tab reuses its adapter
     * and its click listener.
     */
    private final SparseArray<Bookstore5555Adapter> rankAdapters = new SparseArray<>();
    /**
     * Sent with the "more" actions; setRankGroups replaces it only with a non-null value.
     */
    private String gender = "1";

    /**
     * Index of the selected ranking tab; setRankGroups does not reset it, and an index past the
     * list's end hides the ranking body.
     */
    private int currRankIndex = 0;

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Change animations are off so the tab switch, which notifies this row as changed, redraws
        // without a fade.
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator == null) {
            return;
        }
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        animator.setChangeDuration(0);
    }

    public BookstoreAdapter() {

        // Type 0 inflates an empty layout and binds nothing, so such groups take up only that
        // layout's space.
        this.addItemType(0, new OnMultiItem<BookstoreBean.BookGroup, RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreate(@NonNull Context context, @NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_empty, parent, false);
                return new QuickViewHolder(view);
            }

            @Override
            public void onBind(@NonNull RecyclerView.ViewHolder holder, int position, @Nullable BookstoreBean.BookGroup bookGroup) {

            }
        });

        // 排行榜
        this.addItemType(1, new OnMultiItem<BookstoreBean.BookGroup, QuickViewHolder>() {
            @NonNull
            @Override
            public QuickViewHolder onCreate(@NonNull Context context, @NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_store_5555, parent, false);
                return new QuickViewHolder(view);
            }

            @Override
            public void onBind(@NonNull QuickViewHolder holder, int position, @Nullable BookstoreBean.BookGroup bookGroup) {
                // The row's own group is ignored; the content comes from rankGroups and
                // currRankIndex.
                init5555ItemView(holder, position);
            }
        });

        // 类别推荐（两大两小）
        this.addItemType(2, new OnMultiItem<BookstoreBean.BookGroup, QuickViewHolder>() {
            @NonNull
            @Override
            public QuickViewHolder onCreate(@NonNull Context context, @NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_store_1122, parent, false);
                return new QuickViewHolder(view);
            }

            @Override
            public void onBind(@NonNull QuickViewHolder holder, int position, @Nullable BookstoreBean.BookGroup bookGroup) {
                init1122ItemView(holder, bookGroup);
            }
        });

        // 书城推荐
        this.addItemType(3, new OnMultiItem<BookstoreBean.BookGroup, QuickViewHolder>() {
            @NonNull
            @Override
            public QuickViewHolder onCreate(@NonNull Context context, @NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_store_1111, parent, false);
                return new QuickViewHolder(view);
            }

            @Override
            public void onBind(@NonNull QuickViewHolder holder, int position, @Nullable BookstoreBean.BookGroup bookGroup) {
                init1111ItemView(holder, bookGroup);
            }
        });

        // 猜你喜欢
        this.addItemType(4, new OnMultiItem<BookstoreBean.BookGroup, QuickViewHolder>() {
            @NonNull
            @Override
            public QuickViewHolder onCreate(@NonNull Context context, @NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_store_x, parent, false);
                return new QuickViewHolder(view);
            }

            @Override
            public void onBind(@NonNull QuickViewHolder holder, int position, @Nullable BookstoreBean.BookGroup bookGroup) {
                initXItemView(holder, bookGroup, position);
            }
        });

        // Each group's getItemType() selects which of the factories registered above builds and
        // binds its row.
        this.onItemViewType((position, list) -> list.get(position).getItemType());
    }

    private void initXItemView(QuickViewHolder holder, BookstoreBean.BookGroup bookGroup, int position) {
        // A group with no books hides the whole entry container and stops.
        if (bookGroup == null || bookGroup.getBooks() == null || bookGroup.getBooks().isEmpty()) {
            holder.setGone(R.id.fl_container_32, true);
            return;
        }

        Books bookBean = bookGroup.getBooks().get(0);
        if (bookBean == null) {
            return;
        }

        // Only a group flagged as the first of its kind shows the divider and section heading, so
        // consecutive entries read as one section.
        if (bookGroup.isFirstX()) {
            holder.setGone(R.id.view_line, false);
            holder.setGone(R.id.tv_group_name, false);
            holder.setText(R.id.tv_group_name, StringUtils.convertCC("猜你喜欢"));
        } else {
            holder.setGone(R.id.tv_group_name, true);
            holder.setGone(R.id.view_line, true);
        }

        holder.setGone(R.id.fl_container_32, false);
        View container_32 = holder.getView(R.id.fl_container_32);
        // The book id is captured from this bind, and DebounceClickListener wraps the tap.
        container_32.setOnClickListener(new DebounceClickListener(view -> startBookDetailActivity(bookBean.getBid())));

        // Only the adapter's last row uses the drawable background; every other row is plain
        // white.
        if (getItemCount() - 1 == position) {
            container_32.setBackgroundResource(R.drawable.bg__white4);
        } else {
            container_32.setBackgroundColor(Color.WHITE);
        }

        GlideUtils.loadImage(holder.getView(R.id.iv_book_cover), StringUtils.url(bookBean.getBid()), R.mipmap.place_kong);
        holder.setText(R.id.tv_book_name, StringUtils.convertCC(bookBean.getTi()));
        holder.setText(R.id.tv_book_desc, StringUtils.convertCC(StringUtils.replaceBlank(bookBean.getDe())));
        // The info line joins getCn() with the word count as formatted by intChangeStr, followed
        // by a fixed suffix.
        holder.setText(R.id.tv_book_time_count, StringUtils.convertCC(bookBean.getCn() + " | " + StringUtils.intChangeStr(bookBean.getWc()) + "字"));
        // With no author, the author view is hidden instead of leaving an empty line.
        if (TextUtils.isEmpty(bookBean.getAu())) {
            holder.setGone(R.id.tv_author4, true);
        } else {
            holder.setGone(R.id.tv_author4, false);
            holder.setText(R.id.tv_author4, StringUtils.convertCC(bookBean.getAu()));
        }
    }

    private void init1111ItemView(QuickViewHolder holder, BookstoreBean.BookGroup bookGroup) {
        if (bookGroup == null) {
            holder.setGone(R.id.ll_parent, true);
            return;
        }
        holder.setGone(R.id.ll_parent, false);
        if (TextUtils.isEmpty(bookGroup.getTitle())) {
            holder.setGone(R.id.tv_group_name, true);
        } else {
            holder.setText(R.id.tv_group_name, bookGroup.getTitle());
            holder.setGone(R.id.tv_group_name, false);
        }

        RecyclerView recycler_view = holder.getView(R.id.recycler_view);
        // Vertical scrolling is disabled on the nested list, so it does not scroll on its own
        // inside the outer list.
        recycler_view.setLayoutManager(new SimpleLinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recycler_view.setHasFixedSize(true);
        recycler_view.setItemAnimator(null);

        // A new child adapter holding this group's book list is built on each bind.
        Bookstore1111Adapter recommendChildAdapter = new Bookstore1111Adapter(bookGroup.getBooks());
        recommendChildAdapter.setOnItemClickListener((adapter, view1, position) -> {
            Books bookBean = adapter.getItem(position);
            if (bookBean == null) {
                return;
            }
            startBookDetailActivity(bookBean.getBid());
        });
        recycler_view.setAdapter(recommendChildAdapter);
    }

    private void init1122ItemView(QuickViewHolder holder, BookstoreBean.BookGroup bookGroup) {
        if (bookGroup == null) {
            holder.setGone(R.id.ll_parent, true);
            return;
        }
        holder.setGone(R.id.ll_parent, false);

        holder.setText(R.id.tv_group_name, bookGroup.getTitle());
        // The first book fills the first featured slot, the second fills the next, and any from
        // index 2 onward go to the grid: with 6 books, the grid gets 4.
        List<Books> books = bookGroup.getBooks();
        if (books == null || books.isEmpty()) {
            holder.setGone(R.id.rl_11_1, true);
        } else {
            GlideUtils.loadImage(holder.getView(R.id.iv_11_1), StringUtils.url(books.get(0).getBid()), R.mipmap.place_kong);
            holder.setText(R.id.tv_title_11_1, StringUtils.convertCC(books.get(0).getTi()));
            holder.setText(R.id.tv_desc_11_1, StringUtils.convertCC(StringUtils.replaceBlank(books.get(0).getDe())));
            holder.setText(R.id.tv_book_time_count_1, StringUtils.convertCC(books.get(0).getCn() + " | " + StringUtils.intChangeStr(books.get(0).getWc()) + "字"));
            if (TextUtils.isEmpty(books.get(0).getAu())) {
                holder.setGone(R.id.tv_author4_1, true);
            } else {
                holder.setGone(R.id.tv_author4_1, false);
                holder.setText(R.id.tv_author4_1, StringUtils.convertCC(books.get(0).getAu()));
            }
            holder.getView(R.id.rl_11_1).setOnClickListener(new DebounceClickListener(view -> {
                if (books.get(0) == null) {
                    return;
                }
                startBookDetailActivity(books.get(0).getBid());
            }));
            holder.setGone(R.id.rl_11_1, false);
        }

        // Fewer than two books hides the second slot, so one book shows only the first.
        if (books == null || books.size() <= 1) {
            holder.setGone(R.id.rl_11_2, true);
        } else {
            GlideUtils.loadImage(holder.getView(R.id.iv_11_2), StringUtils.url(books.get(1).getBid()), R.mipmap.place_kong);
            holder.setText(R.id.tv_title_11_2, StringUtils.convertCC(books.get(1).getTi()));

            holder.setText(R.id.tv_desc_11_2, StringUtils.convertCC(StringUtils.convertCC(StringUtils.replaceBlank(books.get(1).getDe()))));
            holder.setText(R.id.tv_book_time_count_2, StringUtils.convertCC(books.get(1).getCn() + " | " + StringUtils.intChangeStr(books.get(1).getWc()) + "字"));
            if (TextUtils.isEmpty(books.get(1).getAu())) {
                holder.setGone(R.id.tv_author4_2, true);
            } else {
                holder.setGone(R.id.tv_author4_2, false);
                holder.setText(R.id.tv_author4_2, StringUtils.convertCC(books.get(1).getAu()));
            }
            holder.getView(R.id.rl_11_2).setOnClickListener(new DebounceClickListener(view -> {
                if (books.get(1) == null) {
                    return;
                }
                startBookDetailActivity(books.get(1).getBid());
            }));
            holder.setGone(R.id.rl_11_2, false);
        }

        GridView gridView = holder.getView(R.id.gridView);
        // With two or fewer books the grid is hidden; otherwise it gets a view of the books from
        // index 2 to the end.
        if (books == null || books.size() <= 2) {
            gridView.setVisibility(View.GONE);
        } else {
            Bookstore1122Adapter child1122Adapter = new Bookstore1122Adapter(getContext(), books.subList(2, books.size()));
            gridView.setAdapter(child1122Adapter);
            gridView.setOnItemClickListener((parent, itemChild, position1, id) -> {
                // A grid item opens the detail screen only if it is a Books; anything else is
                // ignored.
                if (!(parent.getAdapter().getItem(position1) instanceof Books)) {
                    return;
                }
                startBookDetailActivity(((Books) parent.getAdapter().getItem(position1)).getBid());
            });
            gridView.setVisibility(View.VISIBLE);
        }

        // The list screen receives the group's name and title plus the current gender value.
        holder.getView(R.id.ll_more).setOnClickListener(new DebounceClickListener(view -> {
            Intent intent = new Intent(getContext(), BookMoreListActivity.class);
            intent.putExtra("TAG_NAME", bookGroup.getName());
            intent.putExtra("TAG_GENDER", gender);
            intent.putExtra("TAG_TITLE", bookGroup.getTitle());
            getContext().startActivity(intent);
        }));
    }

    private void init5555ItemView(QuickViewHolder holder, int position) {
        holder.setText(R.id.tv_001_title, StringUtils.convertCC("排行榜"));
        LinearLayout ll_type_parent = holder.getView(R.id.ll_type_parent);
        // Tab labels are set from rankGroups by index, but only where the tab container has a
        // TextView child at that index; extra groups or extra tabs are left as they are.
        for (int i = 0; i < rankGroups.size(); i++) {
            BookstoreBean.BookGroup bookGroup = rankGroups.get(i);
            if (bookGroup != null && ll_type_parent.getChildCount() > i && ll_type_parent.getChildAt(i) instanceof TextView) {
                ((TextView)ll_type_parent.getChildAt(i)).setText(StringUtils.convertCC(bookGroup.getTitle()));
            }
        }
        for (int i = 0; i < ll_type_parent.getChildCount(); i++) {
            if (ll_type_parent.getChildAt(i) instanceof TextView) {
                final int tabIndex = i;
                // Tapping a tab records its index and refreshes this row, which rebinds it and
                // shows that tab's books; position is the one captured when this bind ran.
                ll_type_parent.getChildAt(i).setOnClickListener(new DebounceClickListener(view -> {
                    currRankIndex = tabIndex;
                    notifyItemRangeChanged(position, 1);
                }));
                // The selected tab gets the selected background and darker text; all others get
                // the unselected look.
                if (currRankIndex == i) {
                    ll_type_parent.getChildAt(i).setBackgroundResource(R.drawable.bg_selected);
                    ((TextView) ll_type_parent.getChildAt(i)).setTextColor(Color.parseColor("#333333"));
                } else {
                    ll_type_parent.getChildAt(i).setBackgroundResource(R.drawable.bg_unselect);
                    ((TextView) ll_type_parent.getChildAt(i)).setTextColor(Color.parseColor("#666666"));
                }
            }
        }

        TextView tv_more = holder.getView(R.id.tv_more);
        // The label's current text is run through convertCC on each bind.
        holder.setText(R.id.tv_more, StringUtils.convertCC(tv_more.getText().toString()));
        holder.getView(R.id.ll_more).setOnClickListener(new DebounceClickListener(view -> {
            // On the ranking row, "more" posts an event carrying gender instead of opening a list
            // screen.
            EventUtils.postEvent("HOME_TAB_CHANG", gender);
        }));

        RecyclerView recycler_view_44 = holder.getView(R.id.recycler_view_44);

        recycler_view_44.setPadding(0, 0, 0,0);
        // Four rows are laid out in a horizontal staggered grid, so books fill four lines and
        // scroll sideways.
        recycler_view_44.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.HORIZONTAL));
        recycler_view_44.setHasFixedSize(true);
        recycler_view_44.setItemAnimator(null);

        // Sets RecyclerView's private mMaxFlingVelocity to 4000 by reflection to cap how fast the
        // list flings; any failure is swallowed and the default limit stays.
        try {
            Field field = recycler_view_44.getClass().getDeclaredField("mMaxFlingVelocity");
            field.setAccessible(true);
            field.set(recycler_view_44, 4000);
        } catch (Exception ignored) {
        }

        // A missing list, or a selected index past its end, hides the ranking body.
        if (rankGroups == null || rankGroups.size() <= currRankIndex) {
            holder.setGone(R.id.fl_type_body, true);
            return;
        }

        List<Books> books = rankGroups.get(currRankIndex).getBooks();
        // The view cache holds at least 8 items or the whole list: 20 books keep 20 views, while 5
        // books or none keep 8.
        recycler_view_44.setItemViewCacheSize(Math.max(8, books == null ? 0 : books.size()));
        // A tab's child adapter and its click listener are created only the first time that tab is
        // shown.
        if (rankAdapters.get(currRankIndex) == null) {
            rankAdapters.put(currRankIndex, new Bookstore5555Adapter());
            rankAdapters.get(currRankIndex).setOnItemClickListener((adapter1, view, position1) -> {
                Books bookBean = adapter1.getItem(position1);
                if (bookBean == null) {
                    return;
                }
                startBookDetailActivity(bookBean.getBid());
            });
        }
        // The adapter is swapped only when the tab changed, so rebinding the same tab leaves the
        // current adapter in place.
        if (recycler_view_44.getAdapter() != rankAdapters.get(currRankIndex)) {
            recycler_view_44.setAdapter(rankAdapters.get(currRankIndex));
        }
        // The list is submitted on every bind, so data from a new setRankGroups call reaches the
        // child adapter.
        rankAdapters.get(currRankIndex).submitList(books);
        linearSnapHelper.attachToRecyclerView(recycler_view_44);

        holder.setGone(R.id.fl_type_body, false);
    }

    /**
     * Stores the ranking groups and refreshes the row at position with payload 1; a negative
     * position only stores the list. A null gender keeps the previous value.
     */
    public void setRankGroups(List<BookstoreBean.BookGroup> rankGroups, int position, String gender) {
        this.rankGroups = rankGroups;
        if (position >= 0) {
            notifyItemChanged(position, 1);
        }
        if (gender != null) {
            this.gender = gender;
        }
    }

    /**
     * Any exception while starting the detail screen is caught and shown as a short toast instead.
     */
    private void startBookDetailActivity(String bId) {
        try {
            Intent intent = new Intent(getContext(), bookkdetlAct.class);
            // The detail screen gets the book id and a fixed "mall" ref value.
            intent.putExtra("bid", bId);
            intent.putExtra("ref", "mall");
            getContext().startActivity(intent);
        } catch (Exception exception) {
            ToastUtils.showShort(StringUtils.convertCC("当前数据异常，请重试!"));
        }
    }
}
