package com.weldator.book.bkreader;

import com.weldator.book.language.LocaleAwareAppCompatActivity;

/**
 * A screen with a presenter: processLogic binds and attaches it, onDestroy detaches it.
 */
public abstract class BaseMVPActivity<T extends BaseContract.BasePresenter> extends LocaleAwareAppCompatActivity {
    protected T mPresenter;

    protected abstract T bindPresenter();

    @SuppressWarnings("unchecked")
    @Override
    public void processLogic() {
        mPresenter = bindPresenter();
        mPresenter.attachView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }
}
