/*
 * Builds a vertical layout: a row of PickerView columns that share the width by each picker's
 * weight, then a row of equal-width reset and confirm buttons. A column's level is the order in
 * which it was added. A click in a column asks the creation listener to fill the next column,
 * passing the clicked position, and then reports a Result unless the confirm button is visible. A
 * Result copies each column's picked ids at the moment it is made.
 */
package com.weldator.basiclib.linkedview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.altavik.android.widget.filter.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker columns side by side, one per level, over an optional reset/confirm bar. Without the
 * confirm button a pick is reported at once; with it, on confirm.
 */
public class LinkedView extends LinearLayout {

    public interface OnCreatePickerViewListener {
        /** A pick at position lastPosition of level position-1 asks for the content of level position. */
        void onCreatePickerView(LinkedView parent, int position, PickerView view, int lastPosition);
    }

    public interface OnPickedListener {
        void onPicked(LinkedView linkedView, Result result);
    }

    /**
     * Holds only the picker columns, so the divider drawable shows between columns and not between
     * the two rows.
     */
    private final LinearLayout pickers;
    private final Button resetButton;
    private final Button confirmButton;
    /**
     * A picker's index in this list is its level and matches its child position in pickers.
     */
    private final List<PickerView> pickerViews = new ArrayList<>();
    private OnCreatePickerViewListener onCreatePickerViewListener;
    private OnPickedListener onPickedListener;

    public LinkedView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        pickers = new LinearLayout(context);
        GradientDrawable divider = new GradientDrawable();
        divider.setColor(ContextCompat.getColor(context, R.color.wzbfilterview_divider_background));
        // LinearLayout reserves divider space from the drawable's size, so an unsized drawable
        // would take no room; it is drawn only after setDivider(true).
        divider.setSize(1, 1);
        pickers.setDividerDrawable(divider);
        addView(pickers, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout buttons = new LinearLayout(context);
        resetButton = new Button(context);
        resetButton.setText(R.string.reset);
        resetButton.setOnClickListener(v -> {
            for (PickerView pickerView : pickerViews) {
                // Reset clears picks in every column but fires no result and leaves the columns'
                // contents as they are.
                pickerView.clearChoices();
                pickerView.invalidateViews();
            }
        });
        confirmButton = new Button(context);
        confirmButton.setText(R.string.confirm);
        confirmButton.setOnClickListener(v -> firePicked());
        buttons.addView(resetButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirmButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setResetButtonVisible(boolean visible) {
        resetButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setConfirmButtonVisible(boolean visible) {
        confirmButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setDivider(boolean show) {
        pickers.setShowDividers(show ? SHOW_DIVIDER_MIDDLE : SHOW_DIVIDER_NONE);
    }

    public void addPickerView(PickerView pickerView) {
        // Read before the add, so the first picker gets level 0; the click lambda keeps this
        // value.
        final int level = pickerViews.size();
        pickerViews.add(pickerView);
        pickers.addView(pickerView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, pickerView.getWeight()));
        pickerView.setOnItemClickListener((parent, view, position, id) -> {
            // Only the next level is asked for; deeper columns keep their old content until a pick
            // in the column just above them. A click in the last column asks for nothing.
            if (level + 1 < pickerViews.size() && onCreatePickerViewListener != null) {
                onCreatePickerViewListener.onCreatePickerView(this, level + 1, pickerViews.get(level + 1), position);
            }
            // Checked at click time, so showing or hiding the confirm button later switches
            // between instant and confirmed reporting.
            if (confirmButton.getVisibility() != VISIBLE) {
                firePicked();
            }
        });
    }

    public void setOnCreatePickerViewListener(OnCreatePickerViewListener listener) {
        onCreatePickerViewListener = listener;
    }

    public void setOnPickedListener(OnPickedListener listener) {
        onPickedListener = listener;
    }

    private void firePicked() {
        if (onPickedListener != null) {
            // A new Result on each call, so a result already handed out is not changed by later
            // picks.
            onPickedListener.onPicked(this, new Result());
        }
    }

    /** The ids picked when the result was made, level by level. */
    public class Result {
        private final List<List<String>> ids = new ArrayList<>();

        Result() {
            for (PickerView pickerView : pickerViews) {
                ids.add(pickerView.getPickedIds());
            }
        }

        /** The ids picked at one level, joined by separator; "" when none. */
        public String getSplitIds(int level, String separator) {
            // level must be below the number of pickers at the time this result was made.
            return TextUtils.join(separator, ids.get(level));
        }

        /** Every picked id, levels in order, joined by ","; "" when nothing (or an empty id) is picked. */
        @Override
        public String toString() {
            List<String> all = new ArrayList<>();
            for (int i = 0; i < ids.size(); i++) {
                String levelIds = getSplitIds(i, ",");
                // Skipping empty levels avoids doubled commas: ids a,b at level 0, none at level 1
                // and c at level 2 give "a,b,c".
                if (!levelIds.isEmpty()) {
                    all.add(levelIds);
                }
            }
            return TextUtils.join(",", all);
        }
    }
}
