/*
 * Lays tabs in one horizontal LinearLayout inside a HorizontalScrollView and tracks two positions:
 * currentItem, the selected tab, and scrollPosition plus scrollOffset, where the pager is
 * mid-swipe. setCurrentItem resets both to one tab and scrolls it to the middle; onPageScrolled
 * only moves the second. Each change reruns updateTabs, which marks the selection and feeds blend
 * percentages to the text listener, and invalidates, so dispatchDraw paints the bar between the
 * two tabs.
 */
package com.weldator.dwewq.ViewPagerIndicator.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.weldator.dwewq.ViewPagerIndicator.indicator.slidebar.ColorBar;
import com.weldator.dwewq.ViewPagerIndicator.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling strip of tabs, made by an IndicatorViewPager's adapter (getViewForTab). A bar
 * (ColorBar) under the selected tab follows the pages as they scroll; tapping a tab selects it.
 */
public class ScrollIndicatorView extends HorizontalScrollView {
    interface OnItemSelectListener {
        void onItemSelected(int position);
    }

    private final LinearLayout tabs;
    private ColorBar scrollBar;
    private OnTransitionTextListener transitionListener;
    private OnItemSelectListener onItemSelectListener;
    private int currentItem;
    /**
     * Index of the tab at the left of the pager's current scroll; with scrollOffset, from 0 to 1,
     * it places the bar and the text blend.
     */
    private int scrollPosition;
    private float scrollOffset;

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabs, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setOnTransitionListener(OnTransitionTextListener listener) {
        this.transitionListener = listener;
        updateTabs();
    }

    public void setScrollBar(ColorBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    void setOnItemSelectListener(OnItemSelectListener listener) {
        this.onItemSelectListener = listener;
    }

    /**
     * (Re)builds the tabs; the old tab views are handed to getViewForTab for reuse.
     */
    void setAdapter(IndicatorViewPager.IndicatorFragmentPagerAdapter adapter) {
        List<View> old = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            old.add(tabs.getChildAt(i));
        }
        // Children are removed first, so a reused old view handed to getViewForTab no longer has a
        // parent when it is added again.
        tabs.removeAllViews();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View tab = adapter.getViewForTab(i, i < old.size() ? old.get(i) : null, tabs);
            final int pos = i;
            tab.setOnClickListener(v -> {
                setCurrentItem(pos);
                if (onItemSelectListener != null) {
                    onItemSelectListener.onItemSelected(pos);
                }
            });
            tabs.addView(tab);
        }
        // Keeps the selection inside the new range: with 5 tabs and currentItem 7 it becomes 4;
        // with no tabs min gives -1 and max lifts it to 0, where no child exists, so nothing
        // scrolls.
        setCurrentItem(Math.max(0, Math.min(currentItem, count - 1)));
    }

    void setCurrentItem(int item) {
        currentItem = item;
        scrollPosition = item;
        scrollOffset = 0;
        updateTabs();
        View tab = tabs.getChildAt(item);
        if (tab != null) {
            // Scrolls so the tab is centred: a tab at left 400 and 100 wide in a 300-wide view
            // gives 400 - 100 = 300, showing it from 100 to 200.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
    }

    void onPageScrolled(int position, float positionOffset) {
        scrollPosition = position;
        scrollOffset = positionOffset;
        updateTabs();
        invalidate();
    }

    private void updateTabs() {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View tab = tabs.getChildAt(i);
            tab.setSelected(i == currentItem);
            if (transitionListener != null) {
                float percent = 0;
                // During a swipe the tab being left and the tab being entered share the blend:
                // position 1 and offset 0.25 give tab 1 0.75, tab 2 0.25 and all others 0.
                if (i == scrollPosition) {
                    percent = 1 - scrollOffset;
                } else if (i == scrollPosition + 1) {
                    percent = scrollOffset;
                }
                transitionListener.onTransition(tab, i, percent);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = tabs.getChildAt(scrollPosition);
        if (scrollBar == null || tab == null) {
            return;
        }
        float centerX = tab.getLeft() + tab.getWidth() / 2f;
        int width = tab.getWidth();
        View next = tabs.getChildAt(scrollPosition + 1);
        // Moves the centre and width linearly toward the next tab: centres 50 and 170 with widths
        // 100 and 140 at offset 0.5 give centre 110 and width 120.
        if (next != null && scrollOffset > 0) {
            centerX += (next.getLeft() + next.getWidth() / 2f - centerX) * scrollOffset;
            width += (int) ((next.getWidth() - width) * scrollOffset);
        }
        // getHeight() is passed as the bar's bottom, so the bar sits at the foot of the strip.
        scrollBar.draw(canvas, centerX, getHeight(), width);
    }
}
