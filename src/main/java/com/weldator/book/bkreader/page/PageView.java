/*
 * Draws the current page through one PageLoader per view and turns raw touches into page turns or
 * TouchListener callbacks. Both creating the loader and a size change call prepareDisplay, so the
 * loader learns the view size whether it is made before or after layout. Each gesture is sorted in
 * three steps: DOWN lets the listener swallow it, MOVE marks it as moved once past the touch slop,
 * and UP picks a tap zone or a swipe direction. turn() then reports to the listener whether the
 * loader actually changed page.
 */
package com.weldator.book.bkreader.page;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.weldator.book.bkreader.bean.CollBookBean;

/**
 * The reading surface. It draws the loader's current page and turns pages on taps and swipes:
 * the middle third opens the menu, the left half goes back and the right half forward.
 */
public class PageView extends View {
    private PageLoader mPageLoader;
    private TouchListener mTouchListener;

    private float mDownX;
    private float mDownY;
    private boolean isMove;
    // The down event was swallowed by the listener (a tap that only closed the menu).
    private boolean isSwallowed;
    private final int mTouchSlop;

    public PageView(Context context) {
        this(context, null);
    }

    public PageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Made once per view, for the first book passed in.
     */
    public PageLoader getPageLoader(CollBookBean collBook) {
        if (mPageLoader == null) {
            mPageLoader = new PageLoader(this, collBook);
            // Before the first layout the size is 0, so preparation is left to onSizeChanged.
            if (getWidth() > 0 && getHeight() > 0) {
                mPageLoader.prepareDisplay(getWidth(), getHeight());
            }
        }
        return mPageLoader;
    }

    public void setTouchListener(TouchListener touchListener) {
        mTouchListener = touchListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mPageLoader != null) {
            mPageLoader.prepareDisplay(w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPageLoader != null) {
            mPageLoader.drawPage(canvas);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                isMove = false;
                // When onTouch returns false the whole gesture is swallowed, and its UP and CANCEL
                // do nothing.
                isSwallowed = mTouchListener != null && !mTouchListener.onTouch();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!isMove) {
                    // Once set, this stays true for the rest of the gesture, even if the finger
                    // comes back near the start point.
                    isMove = Math.abs(x - mDownX) > mTouchSlop || Math.abs(y - mDownY) > mTouchSlop;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (isSwallowed) {
                    return true;
                }
                if (!isMove) {
                    int w = getWidth();
                    int h = getHeight();
                    // The menu box is the middle third on both axes. For w=900 and h=1500 it is x
                    // in (300,600) and y in (500,1000). A tap at (450,200) misses it and turns
                    // forward, since 450 >= 450.
                    if (x > w / 3f && x < w * 2 / 3f && y > h / 3f && y < h * 2 / 3f) {
                        if (mTouchListener != null) {
                            mTouchListener.center();
                        }
                    } else {
                        turn(x >= w / 2f);
                    }
                } else if (Math.abs(x - mDownX) > mTouchSlop) {
                    // Moving the finger to the left goes to the next page. A move that passed the
                    // slop only vertically reaches the cancel branch below.
                    turn(x < mDownX);
                } else if (mTouchListener != null) {
                    mTouchListener.cancel();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (!isSwallowed && mTouchListener != null) {
                    mTouchListener.cancel();
                }
                return true;
            default:
                return true;
        }
    }

    private void turn(boolean next) {
        if (mPageLoader == null) {
            return;
        }
        // If the loader reports no turn, the listener gets cancel instead of a page callback.
        boolean turned = next ? mPageLoader.skipToNextPage() : mPageLoader.skipToPrePage();
        if (mTouchListener == null) {
            return;
        }
        if (!turned) {
            mTouchListener.cancel();
        } else if (next) {
            mTouchListener.nextPage();
        } else {
            mTouchListener.prePage();
        }
    }

    public interface TouchListener {
        boolean onTouch();

        void center();

        void prePage();

        void nextPage();

        void cancel();
    }
}
