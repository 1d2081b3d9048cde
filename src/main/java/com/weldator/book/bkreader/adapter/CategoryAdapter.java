/*
 * Keeps its own list of chapters plus the index of the current one. Rows are built through
 * CategoryHolder in the IViewHolder order: create the view, tag it, init, bind. Both refreshItems
 * and setChapter notify the list so it redraws.
 */
package com.weldator.book.bkreader.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.weldator.book.bkreader.page.TxtChapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Chapter list of the catalogue drawers; the row at the current chapter is marked.
 */
public class CategoryAdapter extends BaseAdapter {
    private final List<TxtChapter> items = new ArrayList<>();
    /**
     * Starts at 0, so the first row is marked until setChapter is called; it is not checked
     * against the item count.
     */
    private int currentSelected = 0;

    public void refreshItems(List<TxtChapter> list) {
        // Copies the given list's items, so later changes to the caller's list do not reach the
        // adapter until the next refresh.
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void setChapter(int pos) {
        currentSelected = pos;
        notifyDataSetChanged();
    }

    public int getCurrentSelected() {
        return currentSelected;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public TxtChapter getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryHolder holder;
        if (convertView == null) {
            holder = new CategoryHolder();
            convertView = holder.createItemView(parent);
            convertView.setTag(holder);
            // Runs after createItemView, because the holder's lookups need the inflated row.
            holder.initView();
        } else {
            holder = (CategoryHolder) convertView.getTag();
        }
        // Nothing here clears the mark, so a recycled row that was once current looks unmarked
        // only if onBind resets it.
        holder.onBind(items.get(position), position);
        if (position == currentSelected) {
            holder.setSelectedChapter();
        }
        return convertView;
    }
}
