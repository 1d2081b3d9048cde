/*
 * Shows a left-hand list of five ranking categories for one gender and, beside it, the book list
 * of the selected category. processLogic builds the RankSortBean rows and a parallel list of
 * BookListFragment pages in the same order. initView then attaches the adapter, and onItemClick(0)
 * selects the first row. Each tap swaps the child fragment shown in R.id.fragment_rank and resets
 * the select flag on every row, so exactly one row is drawn as selected. The gender is read from
 * the "isMale" argument set by show.
 */
package com.weldator.book.uiview.mnfragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.weldator.book.R;
import com.weldator.book.bean.RankSortBean;
import com.weldator.book.bkreader.StringUtils;
import com.weldator.book.language.LocaleAwareFragment;
import com.weldator.book.uiview.book.BookListFragment;

import java.util.ArrayList;
import java.util.List;

public class RankChildFrag extends LocaleAwareFragment {
    /**
     * Row data for the list. The adapter reads this same list, so select flag changes show up
     * after a notify.
     */
    private final List<RankSortBean> dataList = new ArrayList<>();
    /**
     * One BookListFragment per row, at the same index as its RankSortBean in dataList.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private boolean isMale;
    private BaseQuickAdapter<RankSortBean, QuickViewHolder> mAdapter;

    protected RecyclerView recyclerView;

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void updateI18Texts() {
        // mAdapter is null until initView runs, so a locale change before processLogic skips the
        // refresh. Rebinding passes each title through convertCC again, so the rows follow the
        // current conversion.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Keeps the flag in the arguments bundle rather than a field, so processLogic and isMale both
     * read it from there.
     */
    public static RankChildFrag show(boolean isMale) {
        RankChildFrag frag = new RankChildFrag();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isMale", isMale);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public int getLayoutId() {
        return R.layout.rankchild_configure2_fragment;
    }

    @Override
    public void processLogic() {
        // Skips the rebuild when the view, its adapter and the fragment list are already set up.
        // This stops repeated calls from adding a second set of rows and fragments.
        if (recyclerView != null && recyclerView.getAdapter() != null && !fragments.isEmpty()) return;

        recyclerView = find(R.id.recycler);
        // Missing arguments and a missing key both count as male.
        isMale = getArguments() == null || getArguments().getBoolean("isMale", true);

        RankSortBean rankSortBean0 = new RankSortBean();
        // Female ids are the male ids plus six. For example, pos 5 gives id "5" for male and "11"
        // for female. In every row, pos equals the male id.
        rankSortBean0.setId(isMale ? "5" : "11");
        rankSortBean0.setTitle(StringUtils.convertCC("热搜榜"));
        rankSortBean0.setMale(this.isMale);
        rankSortBean0.setPos(5);

        RankSortBean rankSortBean1 = new RankSortBean();
        rankSortBean1.setId(isMale ? "6" : "12");
        rankSortBean1.setTitle(StringUtils.convertCC("留存榜"));
        rankSortBean1.setMale(this.isMale);
        rankSortBean1.setPos(6);

        RankSortBean rankSortBean2 = new RankSortBean();
        rankSortBean2.setId(isMale ? "1" : "7");
        rankSortBean2.setTitle(StringUtils.convertCC("人气榜"));
        rankSortBean2.setMale(this.isMale);
        rankSortBean2.setPos(1);

        RankSortBean rankSortBean3 = new RankSortBean();
        rankSortBean3.setId(isMale ? "3" : "9");
        rankSortBean3.setTitle(StringUtils.convertCC("好评榜"));
        rankSortBean3.setMale(this.isMale);
        rankSortBean3.setPos(3);

        RankSortBean rankSortBean4 = new RankSortBean();
        rankSortBean4.setId(isMale ? "4" : "10");
        rankSortBean4.setTitle(StringUtils.convertCC("飙升榜"));
        rankSortBean4.setMale(this.isMale);
        rankSortBean4.setPos(4);

        // The order of these adds is the row order, and fragments below is built in the same order,
        // so row i always opens fragments.get(i).
        dataList.add(rankSortBean0);
        dataList.add(rankSortBean1);
        dataList.add(rankSortBean2);
        dataList.add(rankSortBean3);
        dataList.add(rankSortBean4);

        for (int index = 0; index < dataList.size(); index++) {
            // The false flag is passed to BookListFragment as given; its meaning is defined there.
            BookListFragment bookListFragment = BookListFragment.newInstance(dataList.get(index),false);
            fragments.add(bookListFragment);
        }
        // The adapter must exist before the first selection, because onItemClick ends with
        // mAdapter.notifyDataSetChanged().
        initView();
        onItemClick(0);
    }

    private void initView() {
        BaseQuickAdapter<RankSortBean, QuickViewHolder> homeSortLeftAdapter = new BaseQuickAdapter<RankSortBean, QuickViewHolder>(dataList) {
            @NonNull
            @Override
            public QuickViewHolder onCreateViewHolder(@NonNull Context context, @NonNull ViewGroup parent, int viewType) {
                return new QuickViewHolder(R.layout.item_record1_cdsort_left, parent);
            }

            @Override
            public void onBindViewHolder(@NonNull QuickViewHolder holder, int position, @Nullable RankSortBean item) {
                LinearLayout ltView = holder.getView(R.id.lt_view);
                TextView tvRankGroupName = holder.getView(R.id.tvRankGroupName);
                tvRankGroupName.getPaint().setFakeBoldText(true);
                ImageView ivLineTop = holder.getView(R.id.iv_line_top);
                ImageView ivLine = holder.getView(R.id.iv_line);
                ImageView ivLineBottom = holder.getView(R.id.iv_line_Bottom);
                View vLine = holder.getView(R.id.v_line);

                // A selected row gets a white background, shows its top and bottom lines and
                // v_line, hides the middle line, and uses a red title. Unselected rows reverse the
                // line visibility and use a grey background and grey text.
                if (item != null && item.isSelect()) {
                    ltView.setBackgroundColor(Color.parseColor("#ffffff"));
                    ivLineTop.setVisibility(View.VISIBLE);
                    ivLine.setVisibility(View.GONE);
                    ivLineBottom.setVisibility(View.VISIBLE);
                    vLine.setVisibility(View.VISIBLE);
                    tvRankGroupName.setTextColor(Color.parseColor("#ee2947"));
                } else {
                    ltView.setBackgroundColor(Color.parseColor("#f8f8f6"));
                    ivLine.setVisibility(View.VISIBLE);
                    ivLineTop.setVisibility(View.INVISIBLE);
                    ivLineBottom.setVisibility(View.INVISIBLE);
                    vLine.setVisibility(View.INVISIBLE);
                    tvRankGroupName.setTextColor(Color.parseColor("#676767"));
                }
                // A null item falls back to the app name, and both cases go through convertCC.
                tvRankGroupName.setText(StringUtils.convertCC(item != null ? item.getTitle() : getString(R.string.app_name)));
            }
        };

        // i is the adapter position, which is also the index into dataList and fragments.
        homeSortLeftAdapter.setOnItemClickListener((baseQuickAdapter, view1, i) -> {
            onItemClick(i);
        });
        mAdapter = homeSortLeftAdapter;
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    @SuppressLint("NotifyDataSetChanged")
    private void onItemClick(int position) {
        // position must be 0 to 4, or fragments.get throws. replace removes whatever child is in
        // the container, so only one BookListFragment is attached at a time.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_rank, fragments.get(position));
        ft.commit();

        // Clears the flag on every other row, so an earlier selection does not stay highlighted.
        for (int index = 0; index < dataList.size(); index++) {
            RankSortBean sectionBean = dataList.get(index);
            sectionBean.setSelect(index == position);
        }

        // Redraws all rows because two of them change: the old selection and the new one.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Read from the arguments, so it is right before processLogic has run.
     */
    public boolean isMale() {
        return getArguments() == null || getArguments().getBoolean("isMale", true);
    }
}
