package com.weldator.book.bkreader;

/**
 * The MVP pair the reader's screens and presenters build on.
 */
public interface BaseContract {
    interface BasePresenter<T> {
        void attachView(T view);

        void detachView();
    }

    interface BaseView {
        void showError();

        void complete();
    }
}
