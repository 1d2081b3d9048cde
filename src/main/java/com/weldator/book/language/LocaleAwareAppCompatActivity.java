package com.weldator.book.language;

import android.content.res.Configuration;
import android.os.Bundle;

import com.weldator.book.uiview.common.BaseSnActivity;
import com.weldator.book.utils.Utils;

public abstract class LocaleAwareAppCompatActivity extends BaseSnActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate, so views inflated during creation use the chosen locale.
        Utils.updateI18(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Utils.updateI18(this);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applied on every resume, so a language change made on another screen shows here.
        // Subclasses refresh their text in updateI18Texts.
        Utils.updateI18(this);
        updateI18Texts();
    }

    /**
     * Hook that does nothing by default. Subclasses override it to redo locale-dependent text.
     */
    public void updateI18Texts() {
    }

}
