/*
 * Binds collected books to shelf cells showing cover, title and last-read chapter, and runs a
 * shelf edit mode in which each cell shows a checkbox. A long press while not editing turns on
 * edit mode, clears every book's selection flag, copies the mode into MainAct, fires the
 * registered OnLongCallback and redraws all rows so the checkboxes appear. Checkbox changes write
 * the selection onto the bound CollBookBean and into mapChecked. Drag moves from the drag-swipe
 * callback reorder the list through the base adapter.
 */
package com.weldator.book.uiview.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.chad.library.adapter4.dragswipe.listener.DragAndSwipeDataCallback;
import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.weldator.book.R;
import com.weldator.book.bkreader.StringUtils;
import com.weldator.book.bkreader.bean.CollBookBean;
import com.weldator.book.uiview.MainAct;
import com.weldator.dwewq.utils.GlideUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragAdapter extends BaseQuickAdapter<CollBookBean, QuickViewHolder> implements DragAndSwipeDataCallback {
    /**
     * Adapter positions of ticked rows; a key is present only while its row is checked, and the
     * map is emptied on entering edit mode or by clearCheckedBox.
     */
    private final Map<Integer,Boolean> mapChecked=new HashMap<>();
    /**
     * When true, bound rows show their checkbox; it is set by a long press or by setEdit.
     */
    private boolean isEdit=false;


    public HomeFragAdapter(List<CollBookBean> datalist) {
        super(datalist);
    }

    @NonNull
    @Override
    public QuickViewHolder onCreateViewHolder(@NonNull Context context, @NonNull ViewGroup parent, int viewType) {
        return new QuickViewHolder(R.layout.item_sort1_bk_shelf_normal,parent);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(@NonNull QuickViewHolder helper, int position, @Nullable CollBookBean item) {
        if(item==null){
            return;
        }
        TextView tvChapterInfo = helper.getView(R.id.tv_bk_shelf_chapter_info);
        TextView tvTitle = helper.getView(R.id.tv_title);
        ImageView ivCover = helper.getView(R.id.history_scroll_iv);
        CheckBox checkBox = helper.getView(R.id.history_scroll_edit_iv);
        String cover = item.getCover();

        // Falls back to the address StringUtils.url builds from the book id when the stored cover
        // is null or empty; place_kong is the placeholder while loading.
        GlideUtils.loadImage(ivCover, TextUtils.isEmpty(cover) ? StringUtils.url(item.get_id()) : cover, R.mipmap.place_kong);
        tvTitle.setText(StringUtils.convertCC(item.getTitle()));
        // A null or empty last-read chapter shows a fixed not-yet-started label instead.
        tvChapterInfo.setText(StringUtils.convertCC(TextUtils.isEmpty(item.getLastReadChapter()) ? "未开始阅读" : item.getLastReadChapter()));

        // Detach the recycled view's old listener so setChecked does not update the previously bound item
        checkBox.setOnCheckedChangeListener(null);
        if (isEdit) {
            checkBox.setVisibility(View.VISIBLE);
            // The checked state comes from the book's hasCp flag rather than the view, so a
            // selection survives view recycling.
            checkBox.setChecked(item.isHasCp());
        } else {
            checkBox.setVisibility(View.GONE);
        }

        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {

            item.setHasCp(isChecked);
            if (isChecked) {
                // The position is read when the box changes rather than captured at bind time, so
                // it follows the row's current place in the list.
                mapChecked.put(helper.getAdapterPosition(), true);
            } else {
                mapChecked.remove(helper.getAdapterPosition());
            }
        });

        helper.itemView.setOnLongClickListener(v -> {
            if (isEdit) {
                // Returning false while already editing leaves the long press unconsumed, so a
                // second press changes nothing.
                return false;
            }
            mapChecked.clear();
            isEdit=true;
            ((MainAct)getContext()).isHomeEdit=isEdit;
            for (int i = 0; i < getItems().size(); i++) {
                getItems().get(i).setHasCp(false);
            }
            if (onLongCallback != null) {
                onLongCallback.onCallback();
            }
            // A full redraw is needed because every visible row must switch its checkbox to
            // visible and unchecked.
            notifyDataSetChanged();

            return true;
        });

    }

    @Override
    public void dataMove(int from, int to) {
        move(from,to);
    }

    @Override
    public void dataRemoveAt(int pos) {

    }


    /**
     * Only changes the flag; rows already on screen keep their checkbox visibility until the
     * adapter is refreshed.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public boolean isEdit() {
        return isEdit;
    }

    /**
     * Empties the position map only; the hasCp flags on the books are left as they are.
     */
    public void clearCheckedBox(){
        mapChecked.clear();
    }

    /**
     * Optional listener notified each time a long press switches on edit mode; when null nobody is
     * told.
     */
    private OnLongCallback onLongCallback;

    public void setOnLongCallback(OnLongCallback onLongCallback) {
        this.onLongCallback = onLongCallback;
    }

    public interface OnLongCallback {
        void onCallback();
    }
}
