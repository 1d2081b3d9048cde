/*
 * Keeps a ScrollIndicatorView and a ViewPager in step by listening to each: a tab tap moves the
 * pager, and the pager's scroll and selection events move the bar and the selected tab. The
 * adapter wraps its own FragmentPagerAdapter, so one object serves both views, and setAdapter
 * hands it to the pager before the strip so the strip can then read the pager's current page.
 */
package com.weldator.dwewq.ViewPagerIndicator.indicator;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Joins a tab strip and a ViewPager: tapping a tab selects its page, swiping a page selects its
 * tab. setAdapter gives the pager the adapter's fragments and the strip its tabs.
 */
public class IndicatorViewPager {
    private final ScrollIndicatorView indicatorView;
    private final ViewPager viewPager;

    public IndicatorViewPager(ScrollIndicatorView indicatorView, ViewPager viewPager) {
        this.indicatorView = indicatorView;
        this.viewPager = viewPager;
        // Jumps without animation; the tapped tab has already marked itself selected, and the
        // onPageSelected that follows sets the same item again.
        indicatorView.setOnItemSelectListener(position -> viewPager.setCurrentItem(position, false));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Passes the fractional position so the bar can slide between the two tabs being
                // crossed.
                indicatorView.onPageScrolled(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                indicatorView.setCurrentItem(position);
            }
        });
    }

    public void setAdapter(IndicatorFragmentPagerAdapter adapter) {
        viewPager.setAdapter(adapter.pagerAdapter);
        indicatorView.setAdapter(adapter);
        // The strip's own setAdapter has already clamped its selection; this then moves it to the
        // page the pager is really on.
        indicatorView.setCurrentItem(viewPager.getCurrentItem());
    }

    /**
     * Gives the tabs (getViewForTab) and the pages (getFragmentForPage) of an IndicatorViewPager.
     */
    public static abstract class IndicatorFragmentPagerAdapter {
        final FragmentPagerAdapter pagerAdapter;

        @SuppressWarnings("deprecation")
        public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
            // FragmentPagerAdapter only asks getItem for pages whose fragment the FragmentManager
            // does not already hold, so getFragmentForPage is not called on every swipe.
            pagerAdapter = new FragmentPagerAdapter(fragmentManager) {
                @NonNull
                @Override
                public Fragment getItem(int position) {
                    return getFragmentForPage(position);
                }

                @Override
                public int getCount() {
                    return IndicatorFragmentPagerAdapter.this.getCount();
                }
            };
        }

        public abstract int getCount();

        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        public abstract Fragment getFragmentForPage(int position);
    }
}
