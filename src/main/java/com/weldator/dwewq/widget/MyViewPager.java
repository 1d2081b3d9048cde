/*
 * A ViewPager that adds nothing beyond the constructor used when it is inflated from XML.
 */
package com.weldator.dwewq.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class MyViewPager extends ViewPager {
    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
