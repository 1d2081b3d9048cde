/*
 * Shows book search results delivered over EventBus. A sticky SEARCH_RESULT event carries a
 * SearchResultBean; the handler consumes it, stores its keyword and submits its book list to a
 * quick adapter, or reveals the empty view when the list is null or empty. Each row loads a cover,
 * highlights the keyword in the title and labels serial status, and tapping a row opens the detail
 * activity. The handler needs processLogic to have created the views and adapter first.
 */
package com.weldator.book.uiview.book;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.weldator.book.R;
import com.weldator.book.bean.BookBean;
import com.weldator.book.bean.SearchResultBean;
import com.weldator.book.bkreader.StringUtils;
import com.weldator.book.language.LocaleAwareFragment;
import com.weldator.dwewq.event.EventFilterBean;
import com.weldator.dwewq.utils.GlideUtils;
import com.weldator.dwewq.widget.EmptyView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SeachrsultFragment extends LocaleAwareFragment {

    private RecyclerView recyclerView;
    private BaseQuickAdapter<BookBean, QuickViewHolder> mAdapter;
    private LinearLayout lt_empty_view;
    /**
     * Last non-empty search term; onBindViewHolder reads it to decide whether titles are
     * highlighted.
     */
    private String keyword;


    @Override
    public int getLayoutId() {
        return R.layout.frasgment_quit2_csw_serchresult;
    }

    /**
     * Factory that stores pos in the arguments bundle under the key pos.
     */
    public static SeachrsultFragment show(int pos) {
        SeachrsultFragment fragment = new SeachrsultFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pos", pos);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Registering here and unregistering in onDestroyView ties delivery to the view's
        // lifetime; because the subscriber is MAIN_ORDERED, a pending sticky result is queued on
        // the main thread rather than handled inside register.
        EventBus.getDefault().register(this);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void processLogic() {
        // If the view is already wired, return early so a repeat call neither builds a second
        // adapter nor adds another EmptyView to the container.
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            return;
        }
        recyclerView = rootView.findViewById(R.id.recycler);
        lt_empty_view = rootView.findViewById(R.id.lt_empty_view);
        initView();
    }

    @Override
    public void onRetryLoad() {
        super.onRetryLoad();
    }


    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED, sticky = true)
    @SuppressLint("NotifyDataSetChanged")
    public void onEvent(EventFilterBean event) {
        if (("SEARCH_RESULT").equals(event.type)) {
            // Removing the sticky event stops it being redelivered when the fragment registers
            // again, so each search result is shown once.
            EventBus.getDefault().removeStickyEvent(event);
            SearchResultBean value = (SearchResultBean) event.value;
            if (value.getSearch() != null && !value.getSearch().isEmpty()) {
                lt_empty_view.setVisibility(View.GONE);
                // Set before submitList so the rows bound for this list highlight the new term. An
                // empty result leaves keyword unchanged.
                keyword = value.getKeyWorld();
                mAdapter.submitList(value.getSearch());
            } else {
                // The empty view is shown, but the adapter keeps its previous rows.
                lt_empty_view.setVisibility(View.VISIBLE);
            }
            // Runs in both branches so a new result starts at the top.
            recyclerView.scrollToPosition(0);
        }
    }

    private void initView() {
        lt_empty_view.addView(new EmptyView(context));
        mAdapter = new BaseQuickAdapter<BookBean, QuickViewHolder>() {
            @NonNull
            @Override
            public QuickViewHolder onCreateViewHolder(@NonNull Context context, @NonNull ViewGroup viewGroup, int viewType) {
                return new QuickViewHolder(R.layout.list_impression3_booklist_single_layout, viewGroup);
            }

            @Override
            public void onBindViewHolder(@NonNull QuickViewHolder viewHolder, int i, @Nullable BookBean book) {
                if (book == null) {
                    return;
                }
                ImageView ivCover = viewHolder.getView(R.id.iv_cover4);
                TextView tvTitle = viewHolder.getView(R.id.tv_title4);
                TextView tvAuthor = viewHolder.getView(R.id.tv_author4);
                TextView tvIntro = viewHolder.getView(R.id.tv_intro4);
                TextView tvTag1 = viewHolder.getView(R.id.tv_tag1);
                TextView tvTag2 = viewHolder.getView(R.id.tv_tag2);
                String thumb = book.getThumb();
                // An empty thumb falls back to a URL built from the book id; place_kong is the
                // placeholder image.
                GlideUtils.loadImage(ivCover, TextUtils.isEmpty(thumb) ? StringUtils.url(book.getBid()) : thumb,
                        R.mipmap.place_kong);
                if (!TextUtils.isEmpty(keyword)) {
                    tvTitle.setText(StringUtils.highlightText(book.getTitle(), keyword));
                } else {
                    tvTitle.setText(StringUtils.convertCC(book.getTitle()));
                }
                tvAuthor.setText(StringUtils.convertCC(book.getAuthor()));
                tvIntro.setText(StringUtils.convertCC(book.getDescription().trim()));
                tvTag1.setText(StringUtils.convertCC(book.getCatename()));
                // An empty isserial hides the second tag; "1" shows the ongoing label, and any
                // other value, such as "0", shows the finished label.
                if (TextUtils.isEmpty(book.getIsserial())) {
                    tvTag2.setVisibility(View.GONE);
                } else {
                    tvTag2.setVisibility(View.VISIBLE);
                    if (book.getIsserial().equals("1")) {
                        tvTag2.setText(StringUtils.convertCC("连载中"));
                    } else {
                        tvTag2.setText(StringUtils.convertCC("已完结"));
                    }
                }
            }
        };
        // Clicks open the detail activity with the book id and ref set to search; a null item is
        // ignored, and any exception raised while starting it is caught.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            try {
            BookBean item = mAdapter.getItem(position);
            if (item == null) {
                return;
            }
            Intent detailIntent = new Intent(getContext(), bookkdetlAct.class);
            detailIntent.putExtra("bid", item.getBid());
                detailIntent.putExtra("ref", "search");
            requireContext().startActivity(detailIntent);
            } catch (Exception e) {
            }
        });
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Guarded so unregistering is skipped when the fragment is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
