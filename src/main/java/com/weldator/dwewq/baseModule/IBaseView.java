package com.weldator.dwewq.baseModule;

import com.weldator.dwewq.network.ErrorMsgBean;

/**
 * A screen that shows a request's state: BaseActivity and BaseFmt, the hosts of BaseObserver.
 */
public interface IBaseView {
    void showLoading();

    /** Hides the loading and error views. */
    void onSuccess();

    /** Shows the error view, whose retry calls onRetryLoad(). */
    void onReLoadErrorShow(ErrorMsgBean errorMsgBean);

    void onRetryLoad();

    /** Space left above the loading and error views (e.g. for the title bar), in px. */
    int getStatusViewMarginTop();
}
