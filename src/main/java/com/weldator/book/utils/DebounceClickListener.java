/*
 * Wraps another click listener and forwards a click only when more than 500 ms have passed since
 * the last forwarded click. Faster repeats are dropped, not queued. Since lastClickTime starts at
 * 0, the first click always passes.
 */
package com.weldator.book.utils;

import android.view.View;

public class DebounceClickListener implements View.OnClickListener {
    public static final long DEBOUNCE_INTERVAL = 500; // 设置防抖动时间间隔，单位：毫秒
    public long lastClickTime = 0;


    public final View.OnClickListener actualClickListener;

    public DebounceClickListener( View.OnClickListener listener) {
        this.actualClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        long currentClickTime = System.currentTimeMillis();
        long elapsedTime = currentClickTime - lastClickTime;

        // Example: forwarded at t, a click at t+300 is dropped and one at t+600 passes; exactly
        // 500 is dropped because the test is strict.
        if (elapsedTime > DEBOUNCE_INTERVAL) {
            // 经过设置的时间间隔后，才允许执行实际的点击逻辑
            lastClickTime = currentClickTime;

                actualClickListener.onClick(v);

        }
    }
}
