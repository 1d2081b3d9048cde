/*
 * Row contract: create the item view, find child views, bind data, handle clicks.
 */
package com.weldator.book.bkreader.adapter;

import android.view.View;
import android.view.ViewGroup;

public interface IViewHolder<T> {
    View createItemView(ViewGroup parent);

    void initView();

    void onBind(T data, int pos);

    void onClick();
}
