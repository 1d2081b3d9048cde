/*
 * Base activity that holds two string values, page and bid, for subclasses. Both can be set
 * through the setters, and onCreate may replace page with the launching intent's "pagename" extra.
 * Its onResume and onPause only pass through to the parent.
 */
package com.weldator.book.uiview.common;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.weldator.dwewq.baseModule.BaseActivity;

public abstract class BaseSnActivity extends BaseActivity {

    /**
     * Defaults to "others" when neither a setter nor the intent extra supplies a value.
     */
    private String page = "others";
    private String bid = "";

    public void setBid(String bid) {
        this.bid = bid;
    }


    public void setPage(String page) {
        this.page = page;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a non-empty "pagename" extra replaces page. A missing or empty extra keeps the
        // current value.
        if (getIntent().hasExtra("pagename")
                && !TextUtils.isEmpty(getIntent().getStringExtra("pagename"))) {
            page = getIntent().getStringExtra("pagename");

        }

    }



    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
    }
}
