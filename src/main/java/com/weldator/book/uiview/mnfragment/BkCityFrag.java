/*
 * Hosts two bookstore pages inside a tab strip, with a search bar above them. processLogic wires
 * the search click, then builds the pages only when a gid has been set. The first page uses the
 * user's own gender from Utils.isMale(), and the second uses the other one. Two adapters read the
 * same fragment list mFmts: BaseStateFmtAdapter is set on the ViewPager, and MyAdapter is given to
 * the IndicatorViewPager that ties the tabs to the pages. Both choose the tab labels so that the
 * first label matches the first page.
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
import androidx.viewpager.widget.ViewPager;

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

public class BkCityFrag extends LocaleAwareFragment {
    /**
     * Labels used when Utils.isMale() is true, with the male label first to match page 0.
     */
    private final String[] titleAll = {"男生", "女生"};
    /**
     * Labels used otherwise, in the reverse order.
     */
    private final String[] titleAll2 = {"女生", "男生"};
    protected MyViewPager viewpager;
    protected ScrollIndicatorView moretab_indicator;
    private LayoutInflater inflate;
    /**
     * Page fragments in tab order. Both adapters index into this list, so the list size is the
     * page count.
     */
    private final ArrayList<Fragment> mFmts = new ArrayList<Fragment>();
    private TextView tvHint;

    @Override public int getLayoutId() {
        return R.layout.bookcity_full2_frag;
    }

    @Override public void processLogic() {
        // Once the pager has an adapter, the pages already exist, and running again would add two
        // more fragments to mFmts.
        if (viewpager != null && viewpager.getAdapter() != null) {
            return;
        }
        moretab_indicator = find(R.id.moretab_indicator);
        viewpager = find(R.id.viewpager);
        // The search click is wired before the gid check, so search still works when no pages are
        // built.
        find(R.id.actionbar_search_layout).setOnClickListener(this::onViewClicked);

        // Without a gid, the page list, the adapters and the search hint conversion are all
        // skipped.
        if (!Utils.isSetGid()) {
            return;
        }
        inflate = LayoutInflater.from(context.getApplicationContext());
        mFmts.add(BookstoreFragment.show(Utils.isMale()));
        mFmts.add(BookstoreFragment.show(!Utils.isMale()));
        viewpager.setAdapter(new BaseStateFmtAdapter(getChildFragmentManager(), mFmts));
        // Keeps one page on each side alive, so with two pages neither one is destroyed while the
        // user swipes between them.
        viewpager.setOffscreenPageLimit(1);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override public void onPageSelected(int position) {
            }

            @Override public void onPageScrollStateChanged(int state) {

            }
        });
        initMagicIndicator();

        tvHint = rootView.findViewById(R.id.actionbar_search_hint_tv);
        // Runs the hint text already in the layout through StringUtils.convertCC.
        tvHint.setText(StringUtils.convertCC((String) tvHint.getText()));


    }

    @Override public void updateI18Texts() {
        super.updateI18Texts();
        // Converts the hint again after a locale change. The null check covers the case where
        // processLogic returned before tvHint was set.
        if (tvHint != null) tvHint.setText(StringUtils.convertCC((String) tvHint.getText()));
    }

    private void initMagicIndicator() {
        int selectColor = getResources().getColor(R.color.main_theme_color);
        int unselectTextColor = getResources().getColor(R.color.home_deep_black_textcolor);
        // The selected tab text uses the theme color at size 18, and the unselected tabs use the
        // dark text color at size 15.
        moretab_indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(selectColor, unselectTextColor).setSize(18, 15));

        // The underline is 2.5 dp thick and 33 dp wide, in the theme color.
        ColorBar scrollBar =
                new ColorBar(context.getApplicationContext(), getResources().getColor(R.color.main_theme_color), SizeUtils.dp2px(2.5f));
        scrollBar.setWidth(SizeUtils.dp2px(33));
        moretab_indicator.setScrollBar(scrollBar);
        //这是ViewPager伴侣类，帮助ViewPager和indicator联动。
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(moretab_indicator, viewpager);
        indicatorViewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
    }

    public void onViewClicked(View view) {
        if (view.getId() == R.id.actionbar_search_layout) {
            startActivity(new Intent(context, SeachaAct.class));
        }
    }

    @Override public void onRetryLoad() { super.onRetryLoad();
    }

    @Override public void onHiddenChanged(boolean hidden) { super.onHiddenChanged(hidden);
    }


    @Override public int getStatusViewMarginTop() {
        return   SizeUtils.dp2px(0);
    }

    public class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        public MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override public int getCount() {
            return mFmts.size();
        }

        @Override public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                // Tab views are inflated only when no convertView is passed in for reuse.
                convertView = inflate.inflate(R.layout.bk_player1_tab_top, container, false);
            }
            TextView textView = (TextView) convertView;
            // The label order follows the same Utils.isMale() check as the page order in
            // processLogic, so each tab names its own page.
            textView.setText(Utils.isMale() ? titleAll[position] : titleAll2[position]);
            int padding = SizeUtils.dp2px(14);
            // Each tab is 14 dp + 40 dp + 14 dp = 68 dp wide, with 5 dp of bottom padding.
            textView.setWidth(padding * 2 + SizeUtils.dp2px(40));
            textView.setPadding(padding, 0, padding, SizeUtils.dp2px(5));
            return convertView;
        }

        @Override public Fragment getFragmentForPage(int position) {
            return mFmts.get(position);
        }
    }

    /**
     * Serves pages from the list it is given. BkCityFrag passes in its own mFmts, so the pages and
     * the page count match MyAdapter's.
     */
    @SuppressWarnings("deprecation") public class BaseStateFmtAdapter extends FragmentStatePagerAdapter {
        public final ArrayList<Fragment> mFmts;

        public BaseStateFmtAdapter(FragmentManager fm, ArrayList<Fragment> fmtList) {
            super(fm);
            mFmts = fmtList;
        }

        @NonNull
        @Override public Fragment getItem(int position) {
            return mFmts.get(position);
        }

        @Override public CharSequence getPageTitle(int position) {
            return Utils.isMale() ? titleAll[position] : titleAll2[position];
        }

        @Override public int getCount() {
            return mFmts.size();
        }

        @Override public int getItemPosition(Object object) {
            // Delegates to the default, which reports every page as unchanged, so the pager never
            // re-creates pages after a data-set change.
            return super.getItemPosition(object);
        }
    }
}
