/*
 * Shows category pages for male and female readers in a view pager with a tab indicator, filled
 * from a category request to the server. processLogic attaches an adapter over an empty page list
 * and calls loadData. When the result arrives, the male and female groups are picked out by name,
 * and the title and page lists are refilled with the user's gender first. The indicator is then
 * built and the adapter notified. titleArray and mFmts are read by both adapters, so they must
 * keep the same length and order. onRetryLoad repeats the request.
 */
package com.weldator.book.uiview.mnfragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.weldator.book.R;
import com.weldator.book.bean.SortBean;
import com.weldator.book.bkreader.StringUtils;
import com.weldator.book.language.LocaleAwareFragment;
import com.weldator.book.net.RequestClient;
import com.weldator.book.uiview.book.SeachaAct;
import com.weldator.book.utils.Utils;
import com.weldator.dwewq.ViewPagerIndicator.indicator.IndicatorViewPager;
import com.weldator.dwewq.ViewPagerIndicator.indicator.ScrollIndicatorView;
import com.weldator.dwewq.ViewPagerIndicator.indicator.slidebar.ColorBar;
import com.weldator.dwewq.ViewPagerIndicator.indicator.transition.OnTransitionTextListener;
import com.weldator.dwewq.network.BaseObserver;
import com.weldator.dwewq.network.basbean.BaseResultBean;
import com.weldator.dwewq.utils.SizeUtils;
import com.weldator.dwewq.widget.MyViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分类页
 **/
public class SortFrag extends LocaleAwareFragment {
    /**
     * Tab titles, at the same index as their pages in mFmts.
     */
    private final ArrayList<String> titleArray = new ArrayList<>();
    /**
     * Pages, filled with StChildFrag instances once data loads. This list object is passed to
     * BaseStateFmtAdapter, so changes to it are seen there.
     */
    private final ArrayList<Fragment> mFmts = new ArrayList<>();
    private LayoutInflater inflate;

    protected ScrollIndicatorView moretab_indicator;
    protected MyViewPager viewpager;
    private BaseStateFmtAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.rank_mall3_html1_fragment;
    }

    @Override
    public void processLogic() {
        // Returns once the pager has an adapter, so a repeat call does not send the request again.
        if (viewpager != null && viewpager.getAdapter() != null) return;

        moretab_indicator = find(R.id.moretab_indicator);
        viewpager = find(R.id.viewpager);
        find(R.id.iv_header_msg).setOnClickListener(this::onViewClicked);

        // Without a gid, only the search button is wired and nothing is loaded.
        if (!Utils.isSetGid())
            return;

        inflate = LayoutInflater.from(context.getApplicationContext());

        // mFmts is empty at this point, so the pager shows no pages until onResult fills the list
        // and notifies.
        adapter = new BaseStateFmtAdapter(getChildFragmentManager(), mFmts);
        viewpager.setAdapter(adapter);
        viewpager.setOffscreenPageLimit(1);

        loadData();
    }

    private void initMagicIndicator() {
        int colorTheme = getResources().getColor(R.color.main_theme_color);
        int colorBlack = getResources().getColor(R.color.home_deep_black_textcolor);
        moretab_indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(colorTheme, colorBlack).setSize(18, 15));

        ColorBar colorBar = new ColorBar(context.getApplicationContext(), getResources().getColor(R.color.main_theme_color), SizeUtils.dp2px(2.5f));
        colorBar.setWidth(SizeUtils.dp2px(33));
        moretab_indicator.setScrollBar(colorBar);

        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(moretab_indicator, viewpager);
        indicatorViewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
    }

    private void loadData() {
        // Seconds since the epoch as a string; for example, 12345678 ms gives "12345".
        String time = System.currentTimeMillis() / 1000 + "";
        // The header map comes from Utils.getCustomBaseMap, starting from an empty map.
        Map<String, String> header = Utils.getCustomBaseMap(context, new HashMap<>());

        Map<String, String> map = new HashMap<>();
        map.put("nci", Utils.getNci());
        map.put("nsc", Utils.getNsc());
        map.put("app", "KYReader");

        // bindToLifecycle ties the request to this fragment's lifecycle, and the observer shows
        // loading and error states in the view.
        RequestClient.getApiInstance().categoryData(time, header, map)
                .compose(RequestClient.getNoDataExceptionScheduler())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<BaseResultBean<List<SortBean>>>(SortFrag.this, BaseObserver.LOADING_TYPE.VIEW_LOADING, BaseObserver.ERROR_TYPE.VIEW_ERROR) {
                    @Override
                    public void onResult(@NonNull BaseResultBean<List<SortBean>> listBaseResultBean) {
                        SortBean sortBeanL = null;
                        SortBean sortBeanR = null;
                        // Scans every group. When several names contain the same character, the
                        // last one wins, and a name containing both characters fills both sides.
                        for (int index = 0; index < listBaseResultBean.getData().size(); index++) {
                            if ((listBaseResultBean.getData().get(index)).getGroupname().contains("男")) {
                                sortBeanL = listBaseResultBean.getData().get(index);
                            }
                            if ((listBaseResultBean.getData().get(index)).getGroupname().contains("女")) {
                                sortBeanR = listBaseResultBean.getData().get(index);
                            }
                        }

                        // Clearing before refilling keeps a retry from doubling the tabs and
                        // pages.
                        titleArray.clear();
                        mFmts.clear();
                        // If either group is missing, both lists stay empty, and the indicator and
                        // pager are still refreshed with zero pages.
                        if (sortBeanL != null && sortBeanR != null) {
                            // The user's own gender comes first, and each title is added alongside
                            // its page so the two lists stay aligned.
                            if (Utils.isMale()) {
                                titleArray.add(StringUtils.convertCC("男生"));
                                titleArray.add(StringUtils.convertCC("女生"));

                                mFmts.add(StChildFrag.show(sortBeanL.getCate()));
                                mFmts.add(StChildFrag.show(sortBeanR.getCate()));
                            } else {
                                titleArray.add(StringUtils.convertCC("女生"));
                                titleArray.add(StringUtils.convertCC("男生"));
                                mFmts.add(StChildFrag.show(sortBeanR.getCate()));
                                mFmts.add(StChildFrag.show(sortBeanL.getCate()));
                            }
                        }
                        // Builds a new IndicatorViewPager on each result, after the lists are
                        // filled, so the tab count matches the pages.
                        initMagicIndicator();
                        // Needed because the pager adapter holds the same list and must read its
                        // new size.
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    public void onViewClicked(View view) {
        if (view.getId() == R.id.iv_header_msg) {
            startActivity(new Intent(context, SeachaAct.class));
        }
    }

    @Override
    public int getStatusViewMarginTop() {
        return SizeUtils.dp2px(0);
    }

    @Override
    public void onRetryLoad() {
        super.onRetryLoad();
        // Sends the category request again after the base retry handling.
        loadData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Does nothing here. The titles keep the text converted in onResult until the next load.
     */
    @Override
    public void updateI18Texts() {

    }

    public class BaseStateFmtAdapter extends FragmentStatePagerAdapter {
        /**
         * The same list object as the outer mFmts, assigned by reference in the constructor.
         */
        public final ArrayList<Fragment> mFmts;

        public BaseStateFmtAdapter(FragmentManager fm, ArrayList<Fragment> fmts) {
            super(fm);
            mFmts = fmts;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return mFmts.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Relies on titleArray having an entry for every page, which onResult keeps true by
            // adding titles and pages in pairs.
            return titleArray.get(position);
        }

        @Override
        public int getCount() {
            return mFmts.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return super.getItemPosition(object);
        }
    }

    public class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        public MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return mFmts.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            TextView textView;
            if (convertView == null) {
                // Inflates only when no tab view is being reused. The layout root must be a
                // TextView for the cast below to work.
                convertView = inflate.inflate(R.layout.bk_player1_tab_top, container, false);
            }
            textView = (TextView) convertView;
            textView.setText(titleArray.get(position));
            int dp14 = SizeUtils.dp2px(14);
            // Width is 40dp plus 14dp on each side, 68dp in all, with 14dp side padding and 5dp
            // below the text.
            textView.setWidth(SizeUtils.dp2px(40) + dp14 * 2);
            textView.setPadding(dp14, 0, dp14, SizeUtils.dp2px(5));
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Returns the same instances the pager adapter serves from the shared mFmts.
            return mFmts.get(position);
        }
    }
}
