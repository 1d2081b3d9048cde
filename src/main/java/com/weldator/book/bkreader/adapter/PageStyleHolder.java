/*
 * Holds one tile in a list of reader background themes. initView finds the background image and
 * check mark. onBind loads the plain thumbnail for the item's position through Glide and hides the
 * check mark. setChecked swaps in the highlighted thumbnail for the same index.
 */
package com.weldator.book.bkreader.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.weldator.book.R;

public class PageStyleHolder extends ViewHolderImpl<Drawable> {
    private ImageView              mReadBg;
    private ImageView              mIvChecked;
    /**
     * Parallel to drawablesSelect: index i of each array holds the plain and highlighted images of
     * one theme, so positions must lie in 0 to 4.
     */
    private int[]                  drawables       = new int[]{R.mipmap.bk_theme2, R.mipmap.bk_theme1, R.mipmap.bk_theme3, R.mipmap.bk_theme4, R.mipmap.bk_theme5};
    private int[]                  drawablesSelect = new int[]{R.mipmap.bk_theme2h, R.mipmap.bk_theme1h, R.mipmap.bk_theme3h, R.mipmap.bk_theme4h, R.mipmap.bk_theme5h};

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_player2_ddc_read_bg;
    }

    @Override
    public void initView() {
        mReadBg = findById(R.id.read_bg_view);
        mIvChecked = findById(R.id.read_bg_iv_checked);
    }

    public void setChecked(int position) {

        Glide
                .with(mReadBg.getContext())
                .load(drawablesSelect[position])
                .into(mReadBg);
    }

    @Override
    public void onBind(Drawable data, int pos) {

        Glide
                .with(mReadBg.getContext())
                .load(drawables[pos])
                .into(mReadBg);

        // The check mark is hidden on each bind, and setChecked marks selection only by changing
        // the image.
        mIvChecked.setVisibility(View.GONE);
    }
}
