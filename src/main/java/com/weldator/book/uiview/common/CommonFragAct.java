/*
 * Generic host activity that shows one fragment chosen by class name. Callers use show, which
 * packs a title, the fragment class name and an argument bundle into the intent. processLogic
 * reads them back, sets up the top bar and puts the fragment into the content container. On API 30
 * and later, onCreate also pads the root layout by the system bar insets.
 */
package com.weldator.book.uiview.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Insets;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowInsets;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.weldator.book.R;
import com.weldator.dwewq.baseModule.BaseActivity;
import com.weldator.dwewq.event.EventUtils;

public class CommonFragAct extends BaseActivity {
    String fragmentClass;
    String title;
    Bundle args;

    public static void show(Context context, String title, String fragment, Bundle args) {
        Intent intent = new Intent(context, CommonFragAct.class);
        intent.putExtra("title", title);
        intent.putExtra("fragmentClass", fragment);
        // A null args is replaced by an empty Bundle, so processLogic can read flags from it
        // without a null check.
        if (args == null) {
            intent.putExtra("args", new Bundle());
        } else {
            intent.putExtra("args", args);
        }
        context.startActivity(intent);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Top padding follows the status bar and bottom padding follows the navigation bar, while
        // left and right padding are kept. findViewById here needs the layout from getLayoutId to
        // be in place once super.onCreate returns.
        if (Build.VERSION.SDK_INT >= 30) {
            findViewById(R.id.root_layout).setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @NonNull
                @Override
                public WindowInsets onApplyWindowInsets(@NonNull View v, @NonNull WindowInsets insets) {
                    final Insets statusBarsInsets = insets.getInsets(WindowInsets.Type.statusBars());
                    final Insets navigationBarsInsets = insets.getInsets(WindowInsets.Type.navigationBars());
                    v.setPadding(v.getPaddingLeft(), statusBarsInsets.top, v.getPaddingRight(), navigationBarsInsets.bottom);
                    return insets;
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_sort3_cate_act_fragment;
    }

    @Override
    public void processLogic() {
        fragmentClass = getIntent().getStringExtra("fragmentClass");
        title = getIntent().getStringExtra("title");
        args = getIntent().getBundleExtra("args");

        // A null title hides the top bar. With a title, an isFootPrint flag in args adds a
        // right-side action that only posts the FOOT_PRINT_CLEAR_ACT event. args must be non-null
        // on this path, which show guarantees.
        if (title == null) {
            findViewById(R.id.top_view).setVisibility(View.GONE);
        } else if (args.getBoolean("isFootPrint", false)) {
            setTopTitle(title, "全部清除", view -> {
                EventUtils.postEvent("FOOT_PRINT_CLEAR_ACT");
            });
        } else {
            setTopTitle(title);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The fragment is created reflectively from its class name with args as its arguments, so
        // fragmentClass must be a fully qualified Fragment subclass name.
        Fragment fragment = Fragment.instantiate(this, fragmentClass, args);
        transaction.replace(R.id.id_content, fragment);
        transaction.commit();
    }
}
