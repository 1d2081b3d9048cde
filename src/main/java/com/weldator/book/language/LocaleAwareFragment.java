package com.weldator.book.language;

import com.weldator.book.utils.Utils;
import com.weldator.dwewq.baseModule.BaseFmt;

public abstract class LocaleAwareFragment extends BaseFmt {

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the locale on every resume, then lets the subclass refresh its text through
        // updateI18Texts.
        Utils.updateI18(getContext());
        updateI18Texts();
    }

    public void updateI18Texts() {
    }
}
