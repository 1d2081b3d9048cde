/*
 * createItemView inflates the row and stores both the row and its context. findById and getContext
 * use those stored values, so they work only after createItemView. onClick does nothing unless a
 * subclass overrides it.
 */
package com.weldator.book.bkreader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base row holder for list adapters: inflates getItemLayoutId() and gives subclasses findById and
 * getContext.
 */
public abstract class ViewHolderImpl<T> implements IViewHolder<T> {
    private View view;
    private Context context;

    protected abstract int getItemLayoutId();

    @Override
    public View createItemView(ViewGroup parent) {
        context = parent.getContext();
        // Passing false lets the parent supply layout params while the list attaches the row
        // itself.
        view = LayoutInflater.from(context).inflate(getItemLayoutId(), parent, false);
        return view;
    }

    protected <V extends View> V findById(int id) {
        return view.findViewById(id);
    }

    protected Context getContext() {
        return context;
    }

    @Override
    public void onClick() {
    }
}
