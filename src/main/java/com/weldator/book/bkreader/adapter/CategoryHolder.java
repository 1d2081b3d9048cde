/*
 * Binds one chapter title to a catalogue row, converted to the reader's chosen Chinese script.
 * onBind resets the row to unselected with the default colour so a reused view drops an earlier
 * highlight; setSelectedChapter must run after onBind to mark the current chapter, since a later
 * onBind undoes it.
 */
package com.weldator.book.bkreader.adapter;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.weldator.book.R;
import com.weldator.book.bkreader.StringUtils;
import com.weldator.book.bkreader.page.TxtChapter;

public class CategoryHolder extends ViewHolderImpl<TxtChapter> {
    public TextView mTvChapter;

    @Override
    public void initView() {
        mTvChapter = findById(R.id.category_tv_chapter);
    }

    @Override
    public void onBind(TxtChapter data, int pos) {
        mTvChapter.setSelected(false);
        mTvChapter.setTextColor(ContextCompat.getColor(getContext(), com.weldator.basicres.R.color.titbgcolor));
        mTvChapter.setText(StringUtils.convertCC(data.getTitle()));
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_player1_ddw_category;
    }

    public void setSelectedChapter() {
        mTvChapter.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        mTvChapter.setSelected(true);
    }
}
