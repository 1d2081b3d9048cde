/*
 * Backs a ListView with its own adapter that reads the current data list each time a row is drawn.
 * The choice mode set through setMultiSelect, together with showIcon, picks each row's layout.
 * setData replaces the list and resets checked rows, and getPickedIds matches the ListView's
 * checked positions against that list. Each setter returns this so calls can be chained; weight is
 * only held here for a caller to read.
 */
package com.weldator.basiclib.linkedview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.altavik.android.widget.filter.R;
import com.weldator.book.bean.MyPickerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One picker column of a LinkedView: a list of MyPickerBean names, single or multiple choice,
 * with an optional check mark and dividers. Names are read at bind time, so renamed items show
 * their new names when the list is drawn again.
 */
public class PickerView extends ListView {
    /**
     * Replaced by reference in setData, not copied, so the adapter sees whatever list the caller
     * passed.
     */
    private ArrayList<MyPickerBean> data = new ArrayList<>();
    private boolean showIcon;
    /**
     * Defaults to 1 and is only stored and returned here.
     */
    private int weight = 1;

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public MyPickerBean getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // When showIcon is false the activated layout is used in both choice modes, so a
            // checked row is highlighted without a mark. When it is true, multiple mode gives a
            // check box and single mode gives a radio mark.
            int layout = !showIcon ? android.R.layout.simple_list_item_activated_1
                    : getChoiceMode() == CHOICE_MODE_MULTIPLE ? android.R.layout.simple_list_item_multiple_choice
                    : android.R.layout.simple_list_item_single_choice;
            TextView view = (TextView) LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            view.setText(data.get(position).getName());
            return view;
        }
    };

    public PickerView(Context context) {
        super(context);
        // Dividers start hidden and single choice is the default, so a bare PickerView picks one
        // item with no lines between rows.
        setChoiceMode(CHOICE_MODE_SINGLE);
        setShowDivider(false);
        setAdapter(adapter);
    }

    public PickerView setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
        return this;
    }

    public PickerView setMultiSelect(boolean multiSelect) {
        setChoiceMode(multiSelect ? CHOICE_MODE_MULTIPLE : CHOICE_MODE_SINGLE);
        return this;
    }

    public PickerView setShowDivider(boolean showDivider) {
        // A 1 px divider in the resource colour when shown; when hidden, a null drawable and zero
        // height leave no gap between rows.
        setDivider(showDivider ? new ColorDrawable(ContextCompat.getColor(getContext(), R.color.wzbfilterview_divider_background)) : null);
        setDividerHeight(showDivider ? 1 : 0);
        return this;
    }

    public PickerView setWeight(int weight) {
        this.weight = weight;
        return this;
    }

    public int getWeight() {
        return weight;
    }

    public PickerView setData(ArrayList<MyPickerBean> data) {
        this.data = data;
        // Without this, a position checked in the old list would stay checked, so the new item at
        // index 2 would appear picked just because index 2 was picked before.
        clearChoices();
        adapter.notifyDataSetChanged();
        return this;
    }

    /** Ids of the checked items, in list order. */
    List<String> getPickedIds() {
        List<String> ids = new ArrayList<>();
        // ListView returns null here in CHOICE_MODE_NONE, which setChoiceMode could still set;
        // absent positions read as false.
        SparseBooleanArray checked = getCheckedItemPositions();
        // Bounded by the current list, so checked positions past its end are ignored; for example,
        // with 4 items and {1: true, 3: false}, only item 1's id is returned.
        for (int i = 0; i < data.size(); i++) {
            if (checked != null && checked.get(i)) {
                ids.add(data.get(i).getId());
            }
        }
        return ids;
    }
}
