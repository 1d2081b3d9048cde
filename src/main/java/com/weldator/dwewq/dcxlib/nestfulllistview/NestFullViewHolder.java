/*
 * Wraps one inflated grid item so onBind can look up its child views.
 */
package com.weldator.dwewq.dcxlib.nestfulllistview;

import android.view.View;

/**
 * One item view of a NestFullGridView.
 */
public class NestFullViewHolder {
    private final View itemView;

    public NestFullViewHolder(View itemView) {
        this.itemView = itemView;
    }

    /**
     * Null when the item holds no view with that id.
     */
    public <T extends View> T getView(int id) {
        return itemView.findViewById(id);
    }
}
