package com.weldator.dwewq.baseModule;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.trello.rxlifecycle4.components.support.RxAppCompatActivity;
import com.weldator.dwewq.network.ErrorMsgBean;
import com.weldator.dwewq.utils.ActivityManagerUtils;

/**
 * Base of the app's screens. onCreate sets the content view from getLayoutId(), wires the title
 * bar (layout top_title_view, when the layout includes it) and the loading/error views, then
 * calls processLogic().
 */
public abstract class BaseActivity extends RxAppCompatActivity implements IBaseView {
    protected StatusViewManager statusViewManager;

    public abstract int getLayoutId();

    public abstract void processLogic();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManagerUtils.getActivityManager().addActivity(this);
        setContentView(getLayoutId());
        View back = findViewById(com.weldator.basicres.R.id.top_left);
        if (back != null) {
            back.setOnClickListener(v -> finish());
        }
        statusViewManager = new StatusViewManager(findViewById(android.R.id.content), this);
        processLogic();
    }

    @Override
    public void onDestroy() {
        ActivityManagerUtils.getActivityManager().removeActivity(this);
        super.onDestroy();
    }

    public <T extends View> T find(int id) {
        return findViewById(id);
    }

    /**
     * Shows the title and the back button, which closes the screen.
     */
    public void setTopTitle(String title) {
        TextView titleView = findViewById(com.weldator.basicres.R.id.top_title);
        titleView.setText(title);
        View back = findViewById(com.weldator.basicres.R.id.top_left);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(v -> finish());
    }

    /**
     * As setTopTitle(title), plus a text action on the right.
     */
    public void setTopTitle(String title, String right, View.OnClickListener listener) {
        setTopTitle(title);
        TextView rightView = findViewById(com.weldator.basicres.R.id.top_right);
        rightView.setText(right);
        rightView.setVisibility(View.VISIBLE);
        rightView.setOnClickListener(listener);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading() {
        statusViewManager.showLoading();
    }

    @Override
    public void onSuccess() {
        statusViewManager.hide();
    }

    @Override
    public void onReLoadErrorShow(ErrorMsgBean errorMsgBean) {
        statusViewManager.showError(errorMsgBean);
    }

    /**
     * The error view's retry: hides it. Screens override it to send their request again.
     */
    @Override
    public void onRetryLoad() {
        statusViewManager.hide();
    }

    /**
     * The status views start below the title bar, when there is one.
     */
    @Override
    public int getStatusViewMarginTop() {
        View top = findViewById(com.weldator.basicres.R.id.top_view);
        if (top == null || top.getVisibility() != View.VISIBLE) {
            return 0;
        }
        int[] topLoc = new int[2];
        int[] contentLoc = new int[2];
        top.getLocationInWindow(topLoc);
        findViewById(android.R.id.content).getLocationInWindow(contentLoc);
        return Math.max(0, topLoc[1] - contentLoc[1] + top.getHeight());
    }
}
