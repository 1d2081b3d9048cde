/*
 * Shows page background images from a list of drawable resource ids and marks one row as checked.
 * currentChecked is an adapter position, while setCurrentChecked takes a PageStyle ordinal, so the
 * list order must match the enum's declaration order. A tap reports the position to the listener,
 * then moves the check there and redraws every row.
 */
package com.weldator.book.bkreader.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weldator.book.R;
import com.weldator.book.bkreader.page.PageStyle;

import java.util.ArrayList;
import java.util.List;

public class PageStyleAdapter extends RecyclerView.Adapter<PageStyleAdapter.VH> {
    /**
     * Position of the checked row; its default 0 marks the first row until set.
     */
    private int currentChecked;
    private List<Integer> mList = new ArrayList<>();

    public void notifyData(List<Integer> data) {
        // Keeps the caller's list itself, so the caller's later edits show up on the next redraw.
        mList = data;
        notifyDataSetChanged();
    }

    public void setCurrentChecked(PageStyle style) {
        currentChecked = style.ordinal();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_page_style, parent, false);
        return new VH(itemView);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        if (currentChecked == position) {
            holder.ivChecked.setVisibility(View.VISIBLE);
        } else {
            holder.ivChecked.setVisibility(View.GONE);
        }
        // The position is read at click time rather than captured at bind time, so it stays right
        // after rows move; the listener runs before currentChecked changes.
        holder.itemView.setOnClickListener(view -> {
            if(onItemClickListener != null) {
                onItemClickListener.onClickItem(holder.getBindingAdapterPosition());
            }
            currentChecked = holder.getBindingAdapterPosition();
            notifyDataSetChanged();
        });
        // Each entry is a drawable resource id shown as the row's background preview.
        holder.readBg.setImageResource(mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class VH extends RecyclerView.ViewHolder {
        ImageView readBg;
        ImageView ivChecked;

        public VH(@NonNull View itemView) {
            super(itemView);
            readBg = itemView.findViewById(R.id.read_bg);
            ivChecked = itemView.findViewById(R.id.read_bg_select);
        }
    }

    public interface OnItemClickListener {
        void onClickItem(int index);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
