package com.weldator.dwewq.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideUtils {
    /**
     * Loads url into the view, showing placeholder while it loads and when it fails.
     */
    public static void loadImage(ImageView imageView, String url, int placeholder) {
        Glide.with(imageView).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }
}
