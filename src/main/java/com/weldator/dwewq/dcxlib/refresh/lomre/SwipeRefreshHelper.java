/*
 * Static wrappers that set a SwipeRefreshLayout's refresh listener or spinner state, each
 * returning early on null.
 */
package com.weldator.dwewq.dcxlib.refresh.lomre;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh set-up; a missing layout (null) is skipped.
 */
public class SwipeRefreshHelper {
    public static void init(SwipeRefreshLayout layout, SwipeRefreshLayout.OnRefreshListener listener) {
        if (layout == null) {
            return;
        }
        layout.setOnRefreshListener(listener);
    }

    public static void controlRefresh(SwipeRefreshLayout layout, boolean refreshing) {
        if (layout == null) {
            return;
        }
        // false stops the spinner after a load; true shows it without a pull.
        layout.setRefreshing(refreshing);
    }
}
