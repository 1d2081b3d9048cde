/*
 * Screen that sets its title, version line and a developer label, each passed through convertCC.
 */
package com.weldator.book.uiview.book;

import android.widget.TextView;

import com.weldator.book.R;
import com.weldator.book.bkreader.StringUtils;
import com.weldator.book.language.LocaleAwareAppCompatActivity;
import com.weldator.dwewq.utils.PhoneUtils;

public class abotusActivity extends LocaleAwareAppCompatActivity {

    private TextView tv_version;
    private TextView tv_useragree;

    @Override
    public int getLayoutId() {
        return R.layout.act_mall3_aboutus;
    }

    @Override
    public void processLogic() {
        tv_version = find(R.id.tv_version);
        tv_useragree = find(R.id.tv_useragree);
    }

    /**
     * Relies on processLogic having found both text views; the version text combines a fixed label
     * with the app's version name.
     */
    @Override
    public void updateI18Texts() {
        setTopTitle(StringUtils.convertCC("关于我们"));
        tv_version.setText(StringUtils.convertCC("版本：" + PhoneUtils.getAppVersionName()));
        tv_useragree.setText(StringUtils.convertCC(" 开发者"));
    }
}
