package com.weldator.book.uiview;

import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.weldator.book.R;
import com.weldator.book.bkreader.StringUtils;
import com.weldator.book.language.LocaleAwareAppCompatActivity;
import com.weldator.book.uiview.mnfragment.BkCityFrag;
import com.weldator.book.uiview.mnfragment.BookshelfFrag;
import com.weldator.book.uiview.mnfragment.RankFrag;
import com.weldator.book.uiview.mnfragment.SortFrag;
import com.weldator.book.utils.Utils;
import com.weldator.dwewq.event.EventFilterBean;
import com.weldator.dwewq.event.EventUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The main screen: the shelf (0), the book city (1), the ranks (2) and the categories (3) under a
 * bottom tab bar. A tab is created the first time it is shown and afterwards only shown and hidden.
 * Extras: "mainPos" (the first tab, the book city by default), "link", "isFromGuid", "logout".
 */
public class MainAct extends LocaleAwareAppCompatActivity {
    public static final int TAB_SHELF = 0;
    public static final int TAB_CITY = 1;
    public static final int TAB_RANK = 2;
    public static final int TAB_SORT = 3;
    private static final String TAG_TAB = "main_tab_";
    private static final String[] TAB_NAMES = {"书架", "书城", "排行", "分类"};

    /**
     * True while the shelf is in edit mode; back then leaves edit mode instead of the screen.
     */
    public boolean isHomeEdit;
    private final Fragment[] fragments = new Fragment[4];
    private TextView[] tabs;

    @Override
    public int getLayoutId() {
        return R.layout.act_main_home;
    }

    @Override
    public void processLogic() {
        EventBus.getDefault().register(this);
        tabs = new TextView[]{find(R.id.tab_shelf), find(R.id.tab_city), find(R.id.tab_rank), find(R.id.tab_sort)};
        for (int i = 0; i < tabs.length; i++) {
            final int pos = i;
            tabs[i].setOnClickListener(v -> setFragmentShow(pos));
        }
        // Tabs the system kept across a recreation are reused.
        FragmentManager fm = getSupportFragmentManager();
        for (int i = 0; i < fragments.length; i++) {
            fragments[i] = fm.findFragmentByTag(TAG_TAB + i);
        }
        setFragmentShow(getIntent().getIntExtra("mainPos", TAB_CITY));
        // The splash's open-full ad shows here once, when it became ready.
        if (Utils.splashAd != null && Utils.splashAd.isReadyToShow()) {
            Utils.splashAd.adShow(this, null);
            Utils.splashAd = null;
        }
    }

    /**
     * Shows tab pos and hides the others.
     */
    public void setFragmentShow(int pos) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i != pos && fragments[i] != null) {
                ft.hide(fragments[i]);
            }
        }
        if (fragments[pos] == null) {
            fragments[pos] = createTab(pos);
            ft.add(R.id.main_content, fragments[pos], TAG_TAB + pos);
        } else {
            ft.show(fragments[pos]);
        }
        // At once, so that a tab shown from an event can be used right after.
        ft.commitNow();
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(ContextCompat.getColor(this, i == pos ? R.color.core_tab_selected : R.color.core_tab_normal));
        }
    }

    private Fragment createTab(int pos) {
        switch (pos) {
            case TAB_SHELF:
                return new BookshelfFrag();
            case TAB_RANK:
                return new RankFrag();
            case TAB_SORT:
                return new SortFrag();
            default:
                return new BkCityFrag();
        }
    }

    /**
     * HOME_TAB_CHANG (the store's ranking "more", value "1" male / "2" female) opens that gender's
     * ranks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventFilterBean bean) {
        if ("HOME_TAB_CHANG".equals(bean.type)) {
            setFragmentShow(TAB_RANK);
            ((RankFrag) fragments[TAB_RANK]).changeItemIndex((String) bean.value);
        }
    }

    @Override
    public void updateI18Texts() {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setText(StringUtils.convertCC(TAB_NAMES[i]));
        }
    }

    @Override
    public void onBackPressed() {
        if (isHomeEdit) {
            // The shelf leaves edit mode and sets isHomeEdit back.
            EventUtils.postEvent("HOME_BACK");
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
