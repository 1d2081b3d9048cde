/*
 * Builds two overlay views once per parent and switches them: showLoading and showError each first
 * move both overlays below the host's getStatusViewMarginTop(), then show one and hide the other,
 * and hide() clears both. The error view's retry button calls back into the host, which ties this
 * class to an IBaseView.
 */
package com.weldator.dwewq.baseModule;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.weldator.dwewq.R;
import com.weldator.dwewq.network.ErrorMsgBean;

/**
 * The loading view (m_loading_layout) and the error view with its retry (none_network_layout),
 * laid over a screen's content in a FrameLayout. Both start hidden.
 */
public class StatusViewManager {
    private final IBaseView host;
    private final View loadingView;
    private final View errorView;

    public StatusViewManager(FrameLayout parent, IBaseView host) {
        this.host = host;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflating with the parent but not attaching gives FrameLayout layout params, which
        // setTopMargin casts to MarginLayoutParams.
        loadingView = inflater.inflate(R.layout.m_loading_layout, parent, false);
        errorView = inflater.inflate(R.layout.none_network_layout, parent, false);
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        // Taps on the overlays must not reach the content below.
        loadingView.setClickable(true);
        errorView.setClickable(true);
        errorView.findViewById(R.id.re_load).setOnClickListener(v -> host.onRetryLoad());
        // Added after the content, so in the FrameLayout they draw over it.
        parent.addView(loadingView);
        parent.addView(errorView);
    }

    /**
     * Re-reads the host's getStatusViewMarginTop() and places the overlays below it.
     */
    public void notifyView(Context context) {
        int top = host.getStatusViewMarginTop();
        setTopMargin(loadingView, top);
        setTopMargin(errorView, top);
    }

    private static void setTopMargin(View view, int top) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Only a changed margin is written back, so repeated shows do not request a new layout.
        if (lp.topMargin != top) {
            lp.topMargin = top;
            view.setLayoutParams(lp);
        }
    }

    public void showLoading() {
        notifyView(loadingView.getContext());
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    public void showError(ErrorMsgBean errorMsgBean) {
        notifyView(errorView.getContext());
        TextView tv = errorView.findViewById(R.id.net_tv);
        // A null bean or an empty message falls back to the default network error text.
        if (errorMsgBean != null && !TextUtils.isEmpty(errorMsgBean.getErrorMsg())) {
            tv.setText(errorMsgBean.getErrorMsg());
        } else {
            tv.setText(R.string.net_error_infoo);
        }
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

}
