/*
 * A bottom-anchored settings panel with no dim behind it. It fills its controls from
 * ReadSettingManager and sends each change on at once: brightness goes to the window through
 * BrightnessUtils and is stored in the manager, while text size and page style go to the
 * PageLoader. Callers should use show(boolean) rather than plain show(), because that overload
 * runs create() first and then recolours the panel and converts the label script once the views
 * exist.
 */
package com.weldator.book.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldator.book.R;
import com.weldator.book.bkreader.ReadActivity;
import com.weldator.book.bkreader.ReadSettingManager;
import com.weldator.book.bkreader.StringUtils;
import com.weldator.book.bkreader.adapter.PageStyleAdapter;
import com.weldator.book.bkreader.page.PageLoader;
import com.weldator.book.bkreader.page.PageStyle;
import com.weldator.book.uiview.book.MSettingtAc;
import com.weldator.book.utils.BrightnessUtils;

import java.util.Arrays;

/**
 * The reader's settings panel at the bottom of the screen: brightness (or following the system),
 * text size, page style, and "more settings".
 */
public class ReadSettingDialog extends Dialog {
    /**
     * These are the clamp bounds changeTextSize applies to every step.
     */
    private static final int TEXT_SIZE_MIN = 12;
    private static final int TEXT_SIZE_MAX = 36;

    private final Activity mActivity;
    private final PageLoader mPageLoader;
    private final ReadSettingManager mSettingManager = ReadSettingManager.getInstance();

    private View mRoot;
    private SeekBar mSbBrightness;
    private CheckBox mCbBrightnessAuto;
    private TextView mTvFont;
    private PageStyleAdapter mPageStyleAdapter;
    private TextView[] mLabels;

    public ReadSettingDialog(Activity activity, PageLoader pageLoader) {
        super(activity);
        mActivity = activity;
        mPageLoader = pageLoader;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before content is set; asking after setContentView
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_read_setting);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Without the dim, the page behind the panel stays fully visible, so the reader can see
        // each change as it is made.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        mRoot = findViewById(R.id.read_setting_ll_menu);
        mSbBrightness = findViewById(R.id.read_setting_sb_brightness);
        mCbBrightnessAuto = findViewById(R.id.read_setting_cb_brightness_auto);
        mTvFont = findViewById(R.id.read_setting_tv_font);
        TextView fontMinus = findViewById(R.id.read_setting_tv_font_minus);
        TextView fontPlus = findViewById(R.id.read_setting_tv_font_plus);
        TextView more = findViewById(R.id.read_setting_tv_more);
        // These are the views that show(boolean) recolours and converts to the chosen script each
        // time the panel opens.
        mLabels = new TextView[]{findViewById(R.id.read_setting_tv_brightness), findViewById(R.id.read_setting_tv_font_label),
                mCbBrightnessAuto, mTvFont, fontMinus, fontPlus, more};

        mSbBrightness.setProgress(mSettingManager.getBrightness());
        mCbBrightnessAuto.setChecked(mSettingManager.isBrightnessAuto());
        mTvFont.setText(String.valueOf(mSettingManager.getTextSize()));

        mPageStyleAdapter = new PageStyleAdapter();
        RecyclerView rvBg = findViewById(R.id.read_setting_rv_bg);
        rvBg.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvBg.setAdapter(mPageStyleAdapter);
        // The click handler treats position i in this list as PageStyle.values()[i], so the list
        // must not grow past the five constants.
        mPageStyleAdapter.notifyData(Arrays.asList(R.mipmap.bk_theme2, R.mipmap.bk_theme1,
                R.mipmap.bk_theme3, R.mipmap.bk_theme4, R.mipmap.bk_theme5));
        mPageStyleAdapter.setCurrentChecked(mSettingManager.getPageStyle());

        mSbBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Settings are written only when the finger lifts, not on every step of the drag.
            // Unchecking auto here also fires the checkbox listener if auto was on, which applies
            // the same progress first.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mCbBrightnessAuto.setChecked(false);
                BrightnessUtils.setBrightness(mActivity, seekBar.getProgress());
                mSettingManager.setBrightness(seekBar.getProgress());
            }
        });
        // Checking the box removes the window override. Unchecking it applies the slider's current
        // value again.
        mCbBrightnessAuto.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                BrightnessUtils.setDefaultBrightness(mActivity);
            } else {
                BrightnessUtils.setBrightness(mActivity, mSbBrightness.getProgress());
            }
            mSettingManager.setAutoBrightness(isChecked);
        });
        fontMinus.setOnClickListener(v -> changeTextSize(-1));
        fontPlus.setOnClickListener(v -> changeTextSize(1));
        mPageStyleAdapter.setOnItemClickListener(index -> {
            PageStyle style = PageStyle.values()[index];
            mPageLoader.setPageStyle(style);
            if (mActivity instanceof ReadActivity) {
                ((ReadActivity) mActivity).pressColor4BannerView(style.getBgColor());
            }
        });
        // The panel closes before the screen opens, and the result returns to the activity under
        // REQUEST_MORE_SETTING.
        more.setOnClickListener(v -> {
            dismiss();
            mActivity.startActivityForResult(new Intent(mActivity, MSettingtAc.class), ReadActivity.REQUEST_MORE_SETTING);
        });
    }

    private void changeTextSize(int step) {
        // Starts from the manager's stored size, not the label, so repeated taps only add up if
        // setTextSize stores the new size. For example, 36 + 1 stays 36 and 12 - 1 stays 12.
        int size = Math.max(TEXT_SIZE_MIN, Math.min(TEXT_SIZE_MAX, mSettingManager.getTextSize() + step));
        mTvFont.setText(String.valueOf(size));
        mPageLoader.setTextSize(size);
    }

    /**
     * Shows the panel in the night or day colours, its labels in the chosen script.
     */
    public void show(boolean isNightMode) {
        // create() runs onCreate only once, so mRoot and mLabels exist before they are styled,
        // even on the first call.
        create();
        int text = ContextCompat.getColor(getContext(), isNightMode ? R.color.nd_fon_n : R.color.read_setting_text);
        mRoot.setBackgroundResource(isNightMode ? R.color.brmbkbg : R.color.read_setting_bg);
        for (TextView label : mLabels) {
            label.setTextColor(text);
            // Each label is converted from whatever text it shows now, every time the panel opens.
            label.setText(StringUtils.convertCC(label.getText().toString()));
        }
        show();
    }

    public boolean isBrightFollowSystem() {
        // Before onCreate the checkbox is null, so the stored setting gives the answer.
        return mCbBrightnessAuto != null ? mCbBrightnessAuto.isChecked() : mSettingManager.isBrightnessAuto();
    }
}
