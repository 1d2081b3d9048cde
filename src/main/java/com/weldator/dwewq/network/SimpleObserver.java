package com.weldator.dwewq.network;

import androidx.annotation.NonNull;

import com.weldator.dwewq.utils.LogUtils;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Observer of a fire-and-forget request: the answer is dropped, an error only logged.
 */
public class SimpleObserver<T> implements Observer<T> {
    @Override
    public void onSubscribe(@NonNull Disposable d) {
    }

    @Override
    public void onNext(@NonNull T t) {
    }

    @Override
    public void onError(@NonNull Throwable e) {
        LogUtils.e("SimpleObserver", String.valueOf(e));
    }

    @Override
    public void onComplete() {
    }
}
