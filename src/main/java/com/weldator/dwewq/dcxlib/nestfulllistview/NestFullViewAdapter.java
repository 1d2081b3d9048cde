package com.weldator.dwewq.dcxlib.nestfulllistview;

import java.util.List;

/**
 * Items of a NestFullGridView: one view of layoutId per element of items. The list is kept by
 * reference, so after changing it call the grid's updateUI().
 */
public abstract class NestFullViewAdapter<T> {
    final int layoutId;
    final List<T> items;

    public NestFullViewAdapter(int layoutId, List<T> items) {
        this.layoutId = layoutId;
        this.items = items;
    }

    public abstract void onBind(int pos, T t, NestFullViewHolder holder);

    void bind(int pos, NestFullViewHolder holder) {
        onBind(pos, items.get(pos), holder);
    }
}
