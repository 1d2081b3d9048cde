/*
 * Collects a short feedback text tied to a book id, chapter id and title from the launching
 * intent, and sends it through LogRepository. onCreate binds views, sets converted labels, reads
 * the extras and keeps a live character counter. onCommit throttles taps, validates length and
 * skips resending the last successful text before commitFeedbackData submits. The button is
 * disabled while a request is in flight and re-enabled by either result; each outcome is shown
 * through setWarning as both an inline message and a toast.
 */
package com.weldator.book.uiview.book;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.weldator.book.BaseBookResp;
import com.weldator.book.LogRepository;
import com.weldator.book.R;
import com.weldator.book.bkreader.SharedPreUtil;
import com.weldator.book.bkreader.StringUtils;
import com.weldator.book.utils.Utils;
import com.weldator.dwewq.utils.KeyboardUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.jetbrains.annotations.NotNull;

@SuppressLint("NonConstantResourceId,DefaultLocale")
public class FeedbackActivity extends AppCompatActivity {

    TextView tvTitle;
    EditText etContent;
    TextView tvLength;
    Button btnCommit;
    TextView tvWarning;

    /**
     * Time of the last tap that passed the throttle in onCommit, in milliseconds.
     */
    private long mLastClickTime = 0;


    /**
     * These defaults hold only until getData runs; bid and title become null if their extras are
     * missing.
     */
    private String chapter_id = "-1";
    private String title = "-1";
    private String bid = "-1";

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        tvTitle = findViewById(R.id.tv_feedback_title);
        etContent = findViewById(R.id.et_feedback_content);
        tvLength = findViewById(R.id.tv_feedback_content_length);
        btnCommit = findViewById(R.id.btn_feedback_commit);
        tvWarning = findViewById(R.id.tv_feedback_waring);
        btnCommit.setOnClickListener(view -> onCommit());
        formatText();
        getData();
        etContent.setMaxHeight(150); //设置最大高度
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the current length out of 150 and turns red from 150
                // characters on, so 149 is gray and 150 red; the text itself is not cut off here.
                tvLength.setText(String.format("%d/150", etContent.getText().toString().length()));
                tvLength.setTextColor(Color.parseColor(etContent.getText().toString().length() >= 150 ? "#ED0000" : "#b8b8b8"));
            }
        });
    }


    /**
     * 反馈信息
     */
    private void getData() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        bid = intent.getStringExtra("bid");
        // chapter_id arrives as an int extra and is stored as text, so a missing extra gives "-1".
        chapter_id = intent.getIntExtra("chapter_id", -1) + "";
        title = intent.getStringExtra("title");
        Log.e("getData", "chapter_id=" + chapter_id + "\ttitle=" + title);
    }


    public void onBackClick(View view) {
        finish();
    }

    /**
     * 格式化文本
     */
    private void formatText() {
        tvTitle.setText(StringUtils.convertCC("反馈中心"));
        etContent.setHint(StringUtils.convertCC("尊敬的“" + getResources().getString(R.string.app_name) + "”书友，您的意见对我们来说至关重要。"));
        btnCommit.setText(StringUtils.convertCC("发送"));
        tvWarning.setVisibility(View.INVISIBLE);
    }

    public void onCommit() {
        try {

            // Taps within 3000 ms of the last one are ignored; the time is recorded before
            // validation, so even a tap rejected below restarts the window.
            if (System.currentTimeMillis() - mLastClickTime < 3000) {
                return;
            }
            mLastClickTime = System.currentTimeMillis();

            // The accepted length is 6 to 150 characters of the untrimmed text: 5 characters warns
            // that it is too short, 151 that it is too long.
            if (etContent.getText().toString().length() <= 5) {
                setWarning("文字太少无法描述您的建议~");
                return;
            }
            if (etContent.getText().toString().length() > 150) {
                setWarning("输入内容太多了~");
                return;
            }

            // Text identical to the last successfully sent feedback is not resent; a thank-you
            // message is shown instead.
            String feedbackSaveStr = SharedPreUtil.getInstance().getString("SHARED_SAVE_FEEDBACK_COMMIT");
            if (!TextUtils.isEmpty(feedbackSaveStr)) {
                if (etContent.getText().toString().equals(feedbackSaveStr)) {
                    setWarning("感谢您的建议，我们将尽快处理");
                    return;
                }
            }

            // Disabling the button blocks further taps until onSuccess or onError re-enables it.
            btnCommit.setFocusable(false);
            btnCommit.setClickable(false);
            KeyboardUtils.hideKeyboard(FeedbackActivity.this, etContent);
            commitFeedbackData();

        } catch (Exception e) {

        }

    }


    /**
     * 提交反馈内容
     */

    private void commitFeedbackData() {


        SingleObserver<BaseBookResp<Object>> observer = new SingleObserver<BaseBookResp<Object>>() {
            @Override
            public void onSubscribe(@NotNull Disposable d) {
            }

            @Override
            public void onSuccess(@NotNull BaseBookResp<Object> respBean) {
                btnCommit.setFocusable(true);
                btnCommit.setClickable(true);

                // Only code 200 counts as success. The message then turns dark gray, and the
                // untrimmed text is saved for the same untrimmed comparison in onCommit.
                if (respBean.getCode() == 200) {
                    setWarning("反馈成功");
                    tvWarning.setTextColor(Color.DKGRAY);
                    SharedPreUtil.getInstance().putString("SHARED_SAVE_FEEDBACK_COMMIT", etContent.getText().toString());
                } else {
                    setWarning("反馈失败,请重试！");
                }
            }

            @Override
            public void onError(@NotNull Throwable e) {
                btnCommit.setFocusable(true);
                btnCommit.setClickable(true);
                setWarning("反馈失败");
            }
        };

        // The content is trimmed before sending and the timestamp is in seconds; results arrive on
        // the main thread so the observer can update views directly.
        LogRepository.getInstance().sendFeedback(
                FeedbackActivity.this, "KYReader",
                etContent.getText().toString().trim(),
                System.currentTimeMillis() / 1000 + "", Utils.getUUID(),
                bid, chapter_id, title
        ).subscribeOn(Schedulers.newThread()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);

    }


    private void setWarning(String txt) {
        try {
            // The inline message is skipped once the activity is destroyed or the view is missing,
            // but the toast is still shown.
            if (!this.isDestroyed() && tvWarning != null) {
                tvWarning.setVisibility(View.VISIBLE);
                tvWarning.setText(StringUtils.convertCC(txt));
            }
            ToastUtils.showShort(StringUtils.convertCC(txt));
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        // Drops any pending callbacks on the main-thread handler before teardown.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
