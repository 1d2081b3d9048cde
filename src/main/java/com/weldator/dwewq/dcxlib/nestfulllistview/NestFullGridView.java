/*
 * Rebuilds its whole content on each updateUI: a vertical stack of horizontal rows, each holding
 * up to SPAN weighted item views bound through the adapter. Taps and long taps go to a listener
 * that is read at click time, so it may be set before or after the items are built.
 */
package com.weldator.dwewq.dcxlib.nestfulllistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A grid that is not a scrolling list, so it can sit in a ScrollView: it inflates one item view
 * per element of its adapter, SPAN to a row.
 */
public class NestFullGridView extends LinearLayout {
    private static final int SPAN = 2;
    private NestFullViewAdapter<?> adapter;
    private OnGridItemClickListener onItemClickListener;

    public interface OnGridItemClickListener {
        void onItemClick(NestFullGridView parent, View view, int position);

        void onLongItemClick(NestFullGridView parent, View view, int position);
    }

    public NestFullGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(NestFullViewAdapter<?> adapter) {
        this.adapter = adapter;
        updateUI();
    }

    public void setOnItemClickListener(OnGridItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Rebuilds the item views from the adapter's list.
     */
    public void updateUI() {
        removeAllViews();
        // No adapter or a null list leaves the grid empty, since the old views were already
        // removed.
        if (adapter == null || adapter.items == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        LinearLayout row = null;
        int count = adapter.items.size();
        for (int i = 0; i < count; i++) {
            // A new row starts at every multiple of SPAN, so five items fall into rows 0-1, 2-3
            // and 4.
            if (i % SPAN == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            View item = inflater.inflate(adapter.layoutId, row, false);
            adapter.bind(i, new NestFullViewHolder(item));
            final int pos = i;
            item.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(this, v, pos);
                }
            });
            item.setOnLongClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onLongItemClick(this, v, pos);
                }
                // The long tap is consumed even with no listener, so it does not also fire as a
                // click.
                return true;
            });
            LayoutParams lp = (LayoutParams) item.getLayoutParams();
            // Width 0 and weight 1 split the row's width evenly among its cells.
            lp.width = 0;
            lp.weight = 1;
            row.addView(item, lp);
        }
        // The last row keeps the columns' width when it is not full.
        if (row != null) {
            // count % SPAN is the number of items in a short last row; with 5 items it is 1, so
            // one empty weighted view is added and item 4 keeps half the width, while a full last
            // row gives 0 and adds nothing.
            for (int i = count % SPAN; i > 0 && i < SPAN; i++) {
                row.addView(new View(getContext()), new LayoutParams(0, 0, 1));
            }
        }
    }
}
