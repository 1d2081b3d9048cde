/*
 * Hosts two ranking pages, one per gender, in a view pager with a scrolling tab indicator above
 * it, plus a header button that opens the search screen. processLogic creates two RankChildFrag
 * pages and hands the same list to both the pager adapter and the indicator adapter. The first
 * page is for the gender Utils.isMale reports and the second is for the other. Tab titles come
 * from titleAll or titleAll2, chosen so the title order matches the page order. changeItemIndex
 * lets outside code jump to the page for a given gender.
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
import com.weldator.book.bkreader.StringUtils;
import com.weldator.book.language.LocaleAwareFragment;
import com.weldator.book.uiview.book.SeachaAct;
import com.weldator.book.utils.Utils;
import com.weldator.dwewq.ViewPagerIndicator.indicator.IndicatorViewPager;
import com.weldator.dwewq.ViewPagerIndicator.indicator.ScrollIndicatorView;
import com.weldator.dwewq.ViewPagerIndicator.indicator.slidebar.ColorBar;
import com.weldator.dwewq.ViewPagerIndicator.indicator.transition.OnTransitionTextListener;
import com.weldator.dwewq.utils.SizeUtils;
import com.weldator.dwewq.widget.MyViewPager;

import java.util.ArrayList;

public class RankFrag extends LocaleAwareFragment {
    /**
     * Title order when Utils.isMale is true; titleAll2 is the order otherwise.
     */
    private final String[] titleAll = {"男生", "女生"};
    private final String[] titleAll2 = {"女生", "男生"};
    /**
     * Shared by both adapters. Index 0 holds the gender Utils.isMale reported when the pages were
     * built.
     */
    private final ArrayList<RankChildFrag> mFmts = new ArrayList<>();
    /**
     * Set in processLogic before the indicator is built, because getViewForTab inflates tabs with
     * it.
     */
    private LayoutInflater inflate;

    protected ScrollIndicatorView moretab_indicator;
    protected MyViewPager viewpager;

    @Override
    public int getLayoutId() {
        return R.layout.rank_mall3_html1_fragment;
    }

    @Override
    public void processLogic() {
        // An adapter already on the pager means the pages exist. Returning here keeps a second
        // call from adding two more pages.
        if (viewpager != null && viewpager.getAdapter() != null) return;

        moretab_indicator = find(R.id.moretab_indicator);
        viewpager = find(R.id.viewpager);
        find(R.id.iv_header_msg).setOnClickListener(this::onViewClicked);

        // Without a gid, only the search button is wired; the pager gets no adapter and the
        // indicator is not set up.
        if (!Utils.isSetGid())
            return;

        inflate = LayoutInflater.from(context.getApplicationContext());
        mFmts.add(RankChildFrag.show(Utils.isMale()));
        mFmts.add(RankChildFrag.show(!Utils.isMale()));
        viewpager.setAdapter(new BaseStateFmtAdapter(getChildFragmentManager(), mFmts));
        // With only two pages, a limit of 1 keeps the unseen page alive next to the current one.
        viewpager.setOffscreenPageLimit(1);

        initMagicIndicator();
    }

    private void initMagicIndicator() {
        int colorTheme = getResources().getColor(R.color.main_theme_color);
        int colorBlack = getResources().getColor(R.color.home_deep_black_textcolor);
        moretab_indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(colorTheme, colorBlack).setSize(18, 15));

        // Underline bar in the theme color, 2.5dp thick and 33dp wide.
        ColorBar colorBar = new ColorBar(context.getApplicationContext(), getResources().getColor(R.color.main_theme_color), SizeUtils.dp2px(2.5f));
        colorBar.setWidth(SizeUtils.dp2px(33));
        moretab_indicator.setScrollBar(colorBar);

        // Binds the tabs to the pager; MyAdapter supplies both the tab views and the pages from
        // mFmts.
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(moretab_indicator, viewpager);
        indicatorViewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
    }

    public void onViewClicked(View view) {
        if (view.getId() == R.id.iv_header_msg) {
            startActivity(new Intent(context, SeachaAct.class));
        }
    }

    /**
     * "1" selects the male page and "2" the female page, found by asking the first page for its
     * gender. For example, if mFmts.get(0) is female, "1" goes to page 1 and "2" to page 0. Any
     * other value leaves the page unchanged. Exceptions are swallowed, such as an empty mFmts
     * before processLogic has built the pages.
     */
    public void changeItemIndex(String selectedMaleOrFemale) {
        try {
            boolean firstIsMale = mFmts.get(0).isMale();
            if (("1".equals(selectedMaleOrFemale) && firstIsMale)
                    || ("2".equals(selectedMaleOrFemale) && !firstIsMale)) {
                // Passing false switches pages without the scroll animation.
                viewpager.setCurrentItem(0, false);
            } else if ("1".equals(selectedMaleOrFemale) || "2".equals(selectedMaleOrFemale)) {
                viewpager.setCurrentItem(1, false);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public int getStatusViewMarginTop() {
        return SizeUtils.dp2px(0);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public void onRetryLoad() {
        super.onRetryLoad();
    }

    public class BaseStateFmtAdapter extends FragmentStatePagerAdapter {
        /**
         * The same list object as the outer mFmts, assigned by reference in the constructor.
         */
        public final ArrayList<RankChildFrag> mFmts;

        public BaseStateFmtAdapter(FragmentManager fm, ArrayList<RankChildFrag> fmts) {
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
            // Picks the title array whose order matches the page order built in processLogic.
            return StringUtils.convertCC(Utils.isMale() ?
                    titleAll[position] : titleAll2[position]);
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
            textView.setText(StringUtils.convertCC(Utils.isMale() ?
                    titleAll[position] : titleAll2[position]));
            int dp14 = SizeUtils.dp2px(14);
            // Width is 40dp plus 14dp on each side, 68dp in all. The same 14dp is used as side
            // padding, with 5dp below the text.
            textView.setWidth(SizeUtils.dp2px(40) + dp14 * 2);
            textView.setPadding(dp14, 0, dp14, SizeUtils.dp2px(5));
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Returns the same instances the pager adapter serves, so both adapters see one set of
            // pages.
            return mFmts.get(position);
        }
    }
}
