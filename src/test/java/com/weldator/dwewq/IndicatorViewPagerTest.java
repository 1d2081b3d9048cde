/*
 * Joins a ScrollIndicatorView tab strip to a MyViewPager through IndicatorViewPager, as the store,
 * rank and category tabs do, using three plain fragments as pages. Selection must flow both ways:
 * tapping a tab moves the pager, and moving the pager selects the tab. OnTransitionTextListener
 * marks selected tab text red and the rest black, which the tests read back as their signal of
 * selection.
 */
package com.weldator.dwewq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.weldator.dwewq.ViewPagerIndicator.indicator.IndicatorViewPager;
import com.weldator.dwewq.ViewPagerIndicator.indicator.ScrollIndicatorView;
import com.weldator.dwewq.ViewPagerIndicator.indicator.transition.OnTransitionTextListener;
import com.weldator.dwewq.widget.MyViewPager;

import com.weldator.book.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The tab strip and the pager as the store, rank and category tabs join them: tapping a tab
 * selects its page, swiping to a page selects its tab.
 */
@RunWith(RobolectricTestRunner.class)
public class IndicatorViewPagerTest {
    /**
     * Fixed instances, so the tests can use assertSame to check that the pager serves these exact
     * fragments.
     */
    private final Fragment[] pages = {new Fragment(), new Fragment(), new Fragment()};
    private ScrollIndicatorView indicator;
    private MyViewPager pager;

    @Before
    public void setUp() {
        TestServer.start();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        indicator = new ScrollIndicatorView(activity, null);
        pager = new MyViewPager(activity, null);
        // The pager is built in code, so it gets a generated id; without one it would have no id.
        pager.setId(View.generateViewId());
        // -1 is MATCH_PARENT for width. Heights of 120 and 800 px give both views room to lay out.
        root.addView(indicator, new LinearLayout.LayoutParams(-1, 120));
        root.addView(pager, new LinearLayout.LayoutParams(-1, 800));
        activity.setContentView(root);
        // Selected tab text becomes red and other tab text black, at sizes 18 and 15.
        indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(Color.RED, Color.BLACK).setSize(18, 15));
        new IndicatorViewPager(indicator, pager).setAdapter(
                new IndicatorViewPager.IndicatorFragmentPagerAdapter(activity.getSupportFragmentManager()) {
                    @Override
                    public int getCount() {
                        return pages.length;
                    }

                    @Override
                    public View getViewForTab(int position, View convertView, ViewGroup container) {
                        // Reuses the tab view when the strip passes one back, and otherwise makes
                        // a new TextView.
                        TextView tv = convertView == null ? new TextView(container.getContext()) : (TextView) convertView;
                        tv.setText("tab" + position);
                        return tv;
                    }

                    @Override
                    public Fragment getFragmentForPage(int position) {
                        return pages[position];
                    }
                });
        // Runs posted work so the tabs and the first page exist before any test begins.
        ShadowLooper.idleMainLooper();
    }

    private TextView tab(int i) {
        // The strip's first child holds the tabs, one per page in page order.
        return (TextView) ((ViewGroup) indicator.getChildAt(0)).getChildAt(i);
    }

    @Test
    public void tappingATabShowsItsPage() {
        assertEquals(3, ((ViewGroup) indicator.getChildAt(0)).getChildCount());
        tab(2).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, pager.getCurrentItem());
        // instantiateItem must return the same fragment the adapter supplied for position 2.
        assertSame(pages[2], pager.getAdapter().instantiateItem(pager, 2));
        // Only the tapped tab is selected, and the previous tab 0 is cleared.
        assertTrue(tab(2).isSelected());
        assertFalse(tab(0).isSelected());
        assertEquals(Color.RED, tab(2).getCurrentTextColor());
        assertEquals(Color.BLACK, tab(0).getCurrentTextColor());
    }

    @Test
    public void swipingToAPageSelectsItsTab() {
        // false skips the smooth scroll, so the page changes at once. Idling then lets the strip
        // follow.
        pager.setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        assertTrue(tab(1).isSelected());
        assertFalse(tab(0).isSelected());
        assertEquals(Color.RED, tab(1).getCurrentTextColor());
        assertEquals(Color.BLACK, tab(0).getCurrentTextColor());
    }
}
