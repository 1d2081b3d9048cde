/*
 * Feeds a GridView with book cells, each showing a cover, a converted title and one of two status
 * labels. getView inflates the cell layout only for a fresh view and keeps its three child views
 * in a ViewHolder stored as the view's tag, so recycled views only rebind data. The list passed in
 * is kept by reference and read on every call.
 */
package com.weldator.book.uiview.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldator.book.R;
import com.weldator.book.bean.Books;
import com.weldator.book.bkreader.StringUtils;
import com.weldator.dwewq.utils.GlideUtils;

import java.util.List;

public class Bookstore1122Adapter extends BaseAdapter {

    public final Context mContext;
    public final List<Books> mList;

    public Bookstore1122Adapter(Context mContext, List<Books> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows nothing rather than failing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Books getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id; rows carry no stable identity of their own.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a fresh view is inflated and looked up; a recycled view reuses the holder that
        // setTag stored on it below.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_store_1122_child, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = convertView.findViewById(R.id.iv_cover);
            viewHolder.tvTitle = convertView.findViewById(R.id.tv_title);
            viewHolder.tvState = convertView.findViewById(R.id.tv_state);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        GlideUtils.loadImage(viewHolder.imageView, StringUtils.url(getItem(position).getBid()), R.mipmap.place_kong);
        viewHolder.tvTitle.setText(StringUtils.convertCC(getItem(position).getTi()));
        // A getIs() of 1 picks the first label; every other value, including 0, picks the second.
        if (getItem(position).getIs() == 1) {
            viewHolder.tvState.setText(StringUtils.convertCC("连载"));
        } else {
            viewHolder.tvState.setText(StringUtils.convertCC("完结"));
        }
        return convertView;
    }

    public static class ViewHolder {
        public ImageView imageView;
        public TextView tvTitle;
        public TextView tvState;
    }
}
