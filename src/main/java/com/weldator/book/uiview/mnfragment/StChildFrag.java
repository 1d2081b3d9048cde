/*
 * Shows a category list on the left and, in a child container, a book list for the chosen
 * category. processLogic reads the serialized categories from the arguments and turns each into a
 * RankSortBean in datalist. It then builds a BookListFragment for the first entry, after which
 * initView places that fragment and builds the adapter, and onItemClick(0, false) marks the first
 * row. Tapping a row flips the isSelect flags in datalist, which the adapter reads when it
 * rebinds. The tap also asks the existing listFragment to load that category rather than replacing
 * the fragment.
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
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.weldator.book.R;
import com.weldator.book.bean.RankSortBean;
import com.weldator.book.bean.SortBean;
import com.weldator.book.bkreader.StringUtils;
import com.weldator.book.language.LocaleAwareFragment;
import com.weldator.book.uiview.book.BookListFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜
 */
public class StChildFrag extends LocaleAwareFragment {

    /**
     * Final and passed straight to the adapter, so it must be cleared and refilled in place, never
     * reassigned; each entry's isSelect flag is the only record of which row is chosen.
     */
    private final List<RankSortBean> datalist = new ArrayList<>();
    private BookListFragment listFragment = null;
    BaseQuickAdapter mAdapter;
    private List<SortBean.Cate> cateList = new ArrayList<>();

    private RecyclerView recyclerView;

    /**
     * The cast succeeds only if the list passed in is Serializable at runtime, for example an
     * ArrayList; any other List type throws ClassCastException here.
     */
    public static StChildFrag show(List<SortBean.Cate> catList) {
        StChildFrag fragment = new StChildFrag();
        Bundle args = new Bundle();
        args.putSerializable("catList", (Serializable) catList);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Rebinding every row reruns onBindViewHolder, so all titles go through StringUtils.convertCC
     * again; before initView has built the adapter this does nothing.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void updateI18Texts() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.rankchild_configure2_fragment;
    }

    @Override
    public void processLogic() {

        // recyclerView is only set after an earlier run, and its adapter only after initView, so a
        // repeated call returns here without refilling datalist or adding the child fragment
        // twice.
        if (recyclerView != null) {
            if (recyclerView.getAdapter() != null) {
                return;
            }
        }

        recyclerView = find(R.id.recycler);

        // 检查是否有传递参数
        if (getArguments() != null) {
            // If the arguments hold no list under this key, cateList becomes null, the loop below
            // throws, and the catch leaves datalist empty.
            cateList = (List<SortBean.Cate>) getArguments().getSerializable("catList");
        }
        try {

            datalist.clear();

            // For two categories with cids 5 and 9, datalist ends as two beans with ids 5 and 9
            // and their names as titles, in the same order as cateList.
            for (int i = 0; i < cateList.size(); i++) {

                RankSortBean rankSortBean = new RankSortBean();
                rankSortBean.setId(cateList.get(i).getCid());
                rankSortBean.setTitle(cateList.get(i).getName()
                );
                datalist.add(rankSortBean);
            }

            // The child list fragment is seeded with the first category, which matches the row
            // selected by onItemClick(0, false) below.
            listFragment = BookListFragment.newInstance(datalist.get(0), true);

        } catch (Exception e) {
            // An empty or missing category list ends here with listFragment still null, and the
            // code below still builds an empty left list.
            e.printStackTrace();
        }

        initView();

        // Passing false only marks the first row as selected, with no reload of the child list.
        onItemClick(0, false);

    }

    @Override
    public void onRetryLoad() {
        super.onRetryLoad();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    /**
     * Must run before onItemClick, which needs mAdapter and listFragment set.
     */
    private void initView() {

        // 使用 FragmentTransaction 事务进行 Fragment 切换
        // A group without categories has no first category, so no list fragment is put in.
        if (listFragment != null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // replace puts listFragment into the fragment_rank container, removing whatever was
            // there; commit schedules this rather than running it at once.
            transaction.replace(R.id.fragment_rank, listFragment);
            transaction.commit();
        }


        (mAdapter = new BaseQuickAdapter<RankSortBean, QuickViewHolder>(datalist) {
            @Override
            public void onBindViewHolder(@NonNull QuickViewHolder holder, int position, @Nullable RankSortBean bean) {

                LinearLayout mLlRoot = holder.getView(R.id.lt_view);
                TextView tvRankGroupName = holder.getView(R.id.tvRankGroupName);
                tvRankGroupName.getPaint().setFakeBoldText(true);

                ImageView ivLineTop = holder.getView(R.id.iv_line_top);
                ImageView ivLine = holder.getView(R.id.iv_line);
                ImageView ivLineBottom = holder.getView(R.id.iv_line_Bottom);
                View vLine = holder.getView(R.id.v_line);
                // The selected row is white with red text and shows the top line, bottom line and
                // v_line while hiding the middle line; every other row is grey with grey text and
                // only the middle line shown.
                if (bean != null && bean.isSelect()) {
                    mLlRoot.setBackgroundColor((Color.parseColor("#ffffff")));
                    ivLineTop.setVisibility(View.VISIBLE);
                    ivLine.setVisibility(View.GONE);
                    ivLineBottom.setVisibility(View.VISIBLE);
                    vLine.setVisibility(View.VISIBLE);
                    tvRankGroupName.setTextColor((Color.parseColor(("#ee2947"))));
                } else {
                    mLlRoot.setBackgroundColor((Color.parseColor("#f8f8f6")));
                    ivLine.setVisibility(View.VISIBLE);
                    ivLineTop.setVisibility(View.INVISIBLE);
                    ivLineBottom.setVisibility(View.INVISIBLE);
                    vLine.setVisibility(View.INVISIBLE);
                    tvRankGroupName.setTextColor((Color.parseColor(("#676767"))));
                }
                if (bean != null) {
                    tvRankGroupName.setText(StringUtils.convertCC(bean.getTitle()));
                }
            }

            @NonNull
            @Override
            public QuickViewHolder onCreateViewHolder(@NonNull Context context, @NonNull ViewGroup viewGroup, int i) {
                return new QuickViewHolder(R.layout.item_record1_cdsort_left, viewGroup);
            }

        }).setOnItemClickListener((adapter1, view, i) -> onItemClick(i, true));
        // The click listener is attached before the adapter is set, so every tap goes to
        // onItemClick(i, true) with the adapter position.
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }


    /**
     * Example with three rows and position 1: flags become false, true, false. The range notify
     * below rebinds all three rows, which also restyles the previously selected row; a position
     * outside the list clears every flag.
     */
    private void onItemClick(int position, boolean isRefreshData) {
        for (int i = 0; i < datalist.size(); i++) {
            datalist.get(i).setSelect(i == position);
        }
        mAdapter.notifyItemRangeChanged(0, datalist.size());
        // On first load this is skipped, since listFragment was already created with the same bean.
        if (isRefreshData)
            listFragment.initSortData(datalist.get(position));
    }


}
