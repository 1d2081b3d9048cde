package com.weldator.book.widgets;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snaps a horizontal list so that an item lines up with the list's start edge.
 */
public class StartLinearSnapHelper extends LinearSnapHelper {
    private OrientationHelper helper;

    private OrientationHelper getHelper(RecyclerView.LayoutManager layoutManager) {
        if (helper == null || helper.getLayoutManager() != layoutManager) {
            helper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return helper;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        OrientationHelper h = getHelper(layoutManager);
        return new int[]{h.getDecoratedStart(targetView) - h.getStartAfterPadding(), 0};
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return super.findSnapView(layoutManager);
        }
        LinearLayoutManager lm = (LinearLayoutManager) layoutManager;
        int first = lm.findFirstVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION) {
            return null;
        }
        // At the end of the list the last item stays fully shown.
        if (lm.findLastCompletelyVisibleItemPosition() == lm.getItemCount() - 1) {
            return null;
        }
        View firstView = lm.findViewByPosition(first);
        OrientationHelper h = getHelper(layoutManager);
        // The first item wins while at least half of it shows, otherwise the next one.
        if (h.getDecoratedEnd(firstView) >= h.getDecoratedMeasurement(firstView) / 2) {
            return firstView;
        }
        return lm.findViewByPosition(first + 1);
    }
}
