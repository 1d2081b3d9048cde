/*
 * Shows the reader settings held by ReadSettingManager and writes each change straight back to it.
 * onCreate binds the views, then processLogic copies the stored volume-page-turn, full-screen and
 * convert-type values into fields, sets the switches and spinner from them, wires the handlers and
 * passes the visible labels through StringUtils.convertCC. Each row click flips its field, its
 * switch and the stored value together, so the three stay in step. A spinner choice stores the
 * position, calls Utils.updateI18, broadcasts the FANJIAN_CHANGE action and converts the labels
 * again.
 */
package com.weldator.book.uiview.book;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.weldator.book.R;
import com.weldator.book.bkreader.ReadSettingManager;
import com.weldator.book.bkreader.StringUtils;
import com.weldator.book.utils.Utils;
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity;

public class MSettingtAc extends RxAppCompatActivity {

    RelativeLayout mRlVolume;
    SwitchCompat mScVolume;
    RelativeLayout mRlFullScreen;
    SwitchCompat mScFullScreen;
    Spinner mScConvertType;
    TextView tv_name1, tv_name2, tv_name3;

    /**
     * Cached copies of the stored settings; the click handlers flip these fields instead of
     * reading the switch state, so they must match what initSwitchStatus applied.
     */
    private boolean isVolumeTurnPage;
    private boolean isFullScreen;
    private int convertType;
    private ReadSettingManager mSettingManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this comes ahead of
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);//去标题栏
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_product2_readsetting);
        mRlVolume = findViewById(R.id.more_setting_rl_volume);
        mScVolume = findViewById(R.id.more_setting_sc_volume);
        mRlFullScreen = findViewById(R.id.more_setting_rl_full_screen);
        mScFullScreen = findViewById(R.id.more_setting_sc_full_screen);
        mScConvertType = findViewById(R.id.more_setting_sc_convert_type);
        tv_name1 = findViewById(R.id.tv_name1);
        tv_name2 = findViewById(R.id.tv_name2);
        tv_name3 = findViewById(R.id.tv_name3);
        // Must run after every findViewById above, since it sets the switches, spinner and labels.
        processLogic();
        // WindowInsets.Type exists only from API 30, so older devices keep the layout's own
        // padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            View rootView = findViewById(R.id.root_layout);
            rootView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                @NonNull
                public WindowInsets onApplyWindowInsets(@NonNull View v, @NonNull WindowInsets insets) {
                    int statusBarHeight = insets.getInsets(WindowInsets.Type.statusBars()).top;
                    int navigationBarHeight = insets.getInsets(WindowInsets.Type.navigationBars()).bottom;
                    // 为状态栏和底部导航栏留出内边距
                    v.setPadding(v.getPaddingLeft(), statusBarHeight, v.getPaddingRight(), navigationBarHeight);
                    // The insets are returned rather than consumed, so child views still receive
                    // them.
                    return insets;
                }
            });
        }
    }

    /**
     * Each call replaces the back button's click listener, so calling it again from updateI18Texts
     * is harmless; the button closes the screen.
     */
    public void setTopTitle(String title) {
        TextView textView = findViewById(R.id.top_title);
        textView.setText(title);
        findViewById(R.id.top_left).setVisibility(View.VISIBLE);
        findViewById(R.id.top_left).setOnClickListener(view -> {
            finish();
        });
    }

    public void processLogic() {
        mSettingManager = ReadSettingManager.getInstance();
        isVolumeTurnPage = mSettingManager.isVolumeTurnPage();
        isFullScreen = mSettingManager.isFullScreen();
        convertType = mSettingManager.getConvertType();


        setTopTitle(StringUtils.convertCC("阅读设置"));
        initSwitchStatus();
        initClick();

        updateI18Texts();
    }

    /**
     * 初始化开关状态
     */
    private void initSwitchStatus() {
        mScVolume.setChecked(isVolumeTurnPage);
        mScFullScreen.setChecked(isFullScreen);
    }


    /**
     * Converts whatever text each label shows now, so after a spinner change the already converted
     * text is converted again rather than the layout's original.
     */
    public void updateI18Texts(){
        setTopTitle(StringUtils.convertCC("阅读设置"));
        tv_name1.setText(StringUtils.convertCC( tv_name1.getText().toString()));
        tv_name2.setText(StringUtils.convertCC( tv_name2.getText().toString()));
        tv_name3.setText(StringUtils.convertCC( tv_name3.getText().toString()));
    }

    public void initClick() {
        mRlVolume.setOnClickListener(view -> {
            // The whole row is the click target, and the switch only mirrors the toggled field.
            isVolumeTurnPage = !isVolumeTurnPage;
            mScVolume.setChecked(isVolumeTurnPage);
            mSettingManager.setVolumeTurnPage(isVolumeTurnPage);
        });

        mRlFullScreen.setOnClickListener(view -> {
            isFullScreen = !isFullScreen;
            mScFullScreen.setChecked(isFullScreen);
            mSettingManager.setFullScreen(isFullScreen);
        });

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.conversion_type, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        mScConvertType.setAdapter(adapter);
        // Restores the stored index before the listener exists, so this does not count as a user
        // choice.
        mScConvertType.setSelection(convertType);
        // 延迟注册监听，避免设置初始选中项时触发回调
        mScConvertType.postDelayed(()->{
            mScConvertType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The spinner position is saved as the convert type, so the order of
                    // R.array.conversion_type must match the stored values. setSelection above uses the
                    // index to restore the selection.
                    mSettingManager.setConvertType(position);
                    // Stores the fixed locale type 1 together with every spinner choice.
                    mSettingManager.saveLocaleType(1);
                    convertType = position;
                    // Runs before updateI18Texts so the labels are converted after the new setting
                    // is applied.
                    Utils.updateI18(MSettingtAc.this);
                    Intent intent = new Intent();
                    // Announces the change with this action to any receivers registered for it.
                    intent.setAction("FANJIAN_CHANGE");
                    sendBroadcast(intent);
                    updateI18Texts();
                }

                // Leaving the selection empty keeps the stored convert type unchanged.
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        },500);


    }
}
