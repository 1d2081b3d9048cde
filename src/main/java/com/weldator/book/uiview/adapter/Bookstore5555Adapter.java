/*
 * Binds one ranked book per cell of a horizontally scrolling list: cover, shortened title, a
 * 1-based rank number and a label line. Each bind sizes the cell through its RecyclerView layout
 * params, giving the trailing cells a near full-screen width and the rest a fraction of the
 * screen. Widths and spacing are computed once from screen metrics when the adapter is built, and
 * every binding shares them. Attaching to a RecyclerView switches off change animations so
 * refreshed cells redraw in place.
 */
package com.weldator.book.uiview.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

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
import com.weldator.dwewq.utils.SizeUtils;

public class Bookstore5555Adapter extends BaseQuickAdapter<Books, QuickViewHolder> {

    /**
     * About 56% of the screen width, truncated: on a 1080-pixel-wide screen this is 604 pixels.
     */
    private final int regularWidth = (int) (SizeUtils.widthPixels() * 0.56);
    /**
     * Screen width minus 20 dp, which matches the 10 dp start and end margins set on each cell
     * below.
     */
    private final int wideWidth = SizeUtils.widthPixels() - SizeUtils.dp2px(20.0F);
    private final int paddingTB = SizeUtils.dp2px(8.0F);
    private final int paddingLR = SizeUtils.dp2px(10.0F);

    @Override
    public void onBindViewHolder(@NonNull QuickViewHolder holder, int position, @Nullable Books bookBean) {

        if (bookBean == null) {
            return;
        }

        RelativeLayout rlContainer1 = holder.getView(R.id.rl_container1);
        RecyclerView.LayoutParams margins;
        // The existing params are reused when they are RecyclerView params, so their other fields
        // survive; otherwise fresh ones are built.
        if (rlContainer1.getLayoutParams() != null && rlContainer1.getLayoutParams() instanceof RecyclerView.LayoutParams) {
            margins = (RecyclerView.LayoutParams) rlContainer1.getLayoutParams();
        } else {
            margins = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The last four positions are wide: with 10 items, positions 6 to 9 get wideWidth and 0
        // to 5 get regularWidth.
        margins.width = position > getItemCount() - 5 ? wideWidth : regularWidth;
        margins.topMargin = margins.bottomMargin = paddingTB;
        margins.setMarginStart(paddingLR);
        margins.setMarginEnd(paddingLR);
        rlContainer1.setLayoutParams(margins);

        GlideUtils.loadImage(holder.getView(R.id.iv_high_score_selection), StringUtils.url(bookBean.getBid()), R.mipmap.place_kong);

        String title = StringUtils.convertCC(bookBean.getTi());
        if (!TextUtils.isEmpty(title)) {
            // Titles over 16 characters are cut to 15 plus an ellipsis: a 17-character title shows
            // its first 15, while a 16-character title is shown whole.
            if (title.length() > 16) {
                holder.setText(R.id.tv_selection_title, title.substring(0, 15) + "…");
            } else {
                holder.setText(R.id.tv_selection_title, title);
            }
        } else {
            // An empty converted title falls back to the app name.
            holder.setText(R.id.tv_selection_title, getContext().getString(R.string.app_name));
        }

        // The first three ranks use one colour and the rest another; the shown number is position
        // plus one, so position 0 reads "1".
        if (position < 3) {
            holder.setTextColor(R.id.tv_index1, Color.parseColor("#626262"));
        } else {
            holder.setTextColor(R.id.tv_index1, Color.parseColor("#CECECE"));
        }
        holder.setText(R.id.tv_index1, (position + 1) + "");

        StringBuilder stringBuilder = new StringBuilder();
        String labelStr = bookBean.getLa();
        // Comma-separated labels are rejoined with " | ": "a,b,c" becomes "a | b | c", and a
        // string without commas is shown as it is.
        String[] labels = StringUtils.convertCC(labelStr).split(",");
        for (int ii = 0; ii < labels.length; ii++) {
            stringBuilder.append(labels[ii]);
            if (ii < labels.length - 1) {
                stringBuilder.append(" | ");
            }
        }
        holder.setText(R.id.tv_book_label, stringBuilder);
    }

    @NonNull
    @Override
    public QuickViewHolder onCreateViewHolder(@NonNull Context context, @NonNull ViewGroup viewGroup, int i) {
        return new QuickViewHolder(R.layout.item_store_5555_child, viewGroup);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator == null) {
            return;
        }
        // Turning off change animations and zeroing their duration keeps notify-changed updates
        // from cross-fading cells.
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        animator.setChangeDuration(0);
    }
}
