/*
 * Shows a flat list of Books with one layout per row. Each row has a cover loaded from a URL built
 * from the book id, a name, a description, a count line built from getCn and getWc, and an author
 * line that is hidden when empty. When attached to a RecyclerView the adapter turns off change
 * animations, so rebinding a row redraws it in place without a cross-fade.
 */
package com.weldator.book.uiview.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.weldator.book.R;
import com.weldator.book.bean.Books;
import com.weldator.book.bkreader.StringUtils;
import com.weldator.dwewq.utils.GlideUtils;

import java.util.List;

public class Bookstore1111Adapter extends BaseQuickAdapter<Books, QuickViewHolder> {


    public Bookstore1111Adapter(@NonNull List<? extends Books> inMutableList) {
        super(inMutableList);
    }

    @Override
    public void onBindViewHolder(@NonNull QuickViewHolder holder, int position, @Nullable Books item) {
        // A null item leaves the row showing whatever it held before.
        if (item == null) return;

        ImageView iv = holder.getView(R.id.iv_book_cover);
        // The cover URL comes from the book id through StringUtils.url, not from a stored
        // thumbnail field.
        GlideUtils.loadImage(iv, StringUtils.url(item.getBid()), R.mipmap.place_kong);
        holder.setText(R.id.tv_book_name, StringUtils.convertCC(item.getTi()));
        holder.setText(R.id.tv_book_desc, StringUtils.convertCC(StringUtils.replaceBlank(item.getDe())));
        holder.setText(R.id.tv_book_time_count, StringUtils.convertCC(item.getCn() + " | " + StringUtils.intChangeStr(item.getWc()) + "字"));
        // Both branches set visibility, so a recycled row that hid the author shows it again when
        // the new book has one.
        if (TextUtils.isEmpty(item.getAu())) {
            holder.setGone(R.id.tv_author4, true);
        } else {
            holder.setGone(R.id.tv_author4, false);
            holder.setText(R.id.tv_author4, StringUtils.convertCC(item.getAu()));
        }
    }

    @NonNull
    @Override
    public QuickViewHolder onCreateViewHolder(@NonNull Context context, @NonNull ViewGroup parent, int viewType) {
        return new QuickViewHolder(R.layout.item_store_1111_child, parent);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        // RecyclerView returns null when its item animator has been removed, and then there is
        // nothing to adjust.
        if (animator == null) return;
        if (animator instanceof SimpleItemAnimator) {
            SimpleItemAnimator simpleItemAnimator = (SimpleItemAnimator) animator;
            // Only a SimpleItemAnimator, such as the default one, can turn change animations off.
            // A zero change duration is set on any animator.
            simpleItemAnimator.setSupportsChangeAnimations(false);
        }
        animator.setChangeDuration(0);
    }
}
