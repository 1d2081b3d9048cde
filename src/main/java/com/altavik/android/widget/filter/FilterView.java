/*
 * A horizontal layout holding a TextView and an ImageView, whose click listener opens or closes a
 * PopupWindow built by setExpandedView; until that method runs, taps do nothing. The arrow image
 * tracks the popup. It is switched to the expanded image just before showing. It is switched back
 * to the collapse image both by close() and by the window's dismiss listener, so a dismissal that
 * bypasses close() also resets it. setSelected recolours both child views with one colour.
 */
package com.altavik.android.widget.filter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Filter tab: a label with an arrow. A tap drops its expanded view down below it over a dimmed
 * backdrop; a second tap, a tap on the backdrop or close() folds it up. A selected filter shows
 * its label and arrow in the primary colour.
 */
public class FilterView extends LinearLayout {
    private final TextView txtName;
    private final ImageView icon;
    /**
     * Null until setExpandedView runs; each call there builds a new window.
     */
    private PopupWindow popup;

    public FilterView(Context context) {
        this(context, null);
    }

    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        txtName = new TextView(context);
        icon = new ImageView(context);
        addView(txtName);
        addView(icon);
        icon.setImageResource(R.mipmap.wzbfilterview_ic_collapse);
        // The whole view is the tap target; with no popup yet, neither branch runs.
        setOnClickListener(v -> {
            if (popup != null && popup.isShowing()) {
                close();
            } else if (popup != null) {
                icon.setImageResource(R.mipmap.wzbfilterview_ic_expanded);
                // showAsDropDown places the window below this view, so the backdrop covers the
                // content under the tab.
                popup.showAsDropDown(this);
            }
        });
        setSelected(false);
    }

    public void setTxtName(String name) {
        txtName.setText(name);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // One colour serves text and arrow tint: colorPrimary when selected, textColor otherwise.
        int color = ContextCompat.getColor(getContext(), selected ? R.color.colorPrimary : R.color.textColor);
        txtName.setTextColor(color);
        icon.setColorFilter(color);
    }

    /**
     * Wraps view in a full-size frame: a 1 px divider at the top, the view below it with a 1 px
     * top margin so the divider stays visible, and the backdrop colour filling the rest. Taps on
     * that backdrop close the popup.
     */
    public void setExpandedView(View view) {
        FrameLayout backdrop = new FrameLayout(getContext());
        backdrop.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.wzbfilterview_expanded_background));
        backdrop.setOnClickListener(v -> close());
        View divider = new View(getContext());
        divider.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.wzbfilterview_divider_background));
        backdrop.addView(divider, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = 1;
        backdrop.addView(view, params);
        popup = new PopupWindow(backdrop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Resets the arrow however the window goes away, not only through close().
        popup.setOnDismissListener(() -> icon.setImageResource(R.mipmap.wzbfilterview_ic_collapse));
    }

    /**
     * Also works before setExpandedView: with no popup, only the arrow is reset.
     */
    public void close() {
        if (popup != null) {
            popup.dismiss();
        }
        // Setting the arrow here as well as in the dismiss listener covers the case where no popup
        // exists.
        icon.setImageResource(R.mipmap.wzbfilterview_ic_collapse);
    }
}
