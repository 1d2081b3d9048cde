package com.weldator.dwewq.baseModule;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.trello.rxlifecycle4.components.support.RxFragment;
import com.weldator.dwewq.network.ErrorMsgBean;

/**
 * Base of the app's fragments. The layout of getLayoutId() is inflated once into rootView, under
 * the loading/error views; when a pager recreates the fragment's view, the same views are
 * handed back, so processLogic() (called each time the view exists) finds its state again.
 */
public abstract class BaseFmt extends RxFragment implements IBaseView {
    protected Context context;
    protected View rootView;
    protected StatusViewManager statusViewManager;
    private FrameLayout container;

    protected abstract int getLayoutId();

    protected abstract void processLogic();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        if (container == null) {
            container = new FrameLayout(context);
            rootView = inflater.inflate(getLayoutId(), container, false);
            container.addView(rootView);
            statusViewManager = new StatusViewManager(container, this);
        } else if (container.getParent() != null) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
        return container;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        processLogic();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onShow();
        }
    }

    /**
     * Called when a hidden fragment is shown again.
     */
    public void onShow() {
    }

    protected <T extends View> T find(int id) {
        return rootView.findViewById(id);
    }

    public void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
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
     * The error view's retry: hides it. Fragments override it to send their request again.
     */
    @Override
    public void onRetryLoad() {
        statusViewManager.hide();
    }

    /**
     * The status views start below the status bar; fragments that draw under it return 0.
     */
    @Override
    public int getStatusViewMarginTop() {
        return getResources().getDimensionPixelSize(com.weldator.basicres.R.dimen.statusbar_view_height);
    }
}
