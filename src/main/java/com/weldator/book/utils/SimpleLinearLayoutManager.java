package com.weldator.book.utils;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * A vertical LinearLayoutManager that lists may subclass.
 */
public class SimpleLinearLayoutManager extends LinearLayoutManager {

    public SimpleLinearLayoutManager(Context context) {
        super(context);
    }
}
