package com.weldator.dwewq.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.weldator.dwewq.R;

/**
 * The "no data" view of a list (layout empty_data_layout).
 */
public class EmptyView extends FrameLayout {
    public EmptyView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.empty_data_layout, this, true);
    }
}
