package com.weldator.dwewq.network;

import androidx.annotation.NonNull;

import com.weldator.dwewq.baseModule.IBaseView;
import com.weldator.dwewq.utils.LogUtils;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Observer of the app's requests. With a host screen (a BaseActivity or BaseFmt) it shows the
 * loading view on subscribe (VIEW_LOADING), hides it on a result, and on an error shows the
 * error view whose retry calls the host's onRetryLoad() (VIEW_ERROR).
 */
public abstract class BaseObserver<T> implements Observer<T> {

    public enum LOADING_TYPE {VIEW_LOADING, VIEW_NO_LOADING}

    public enum ERROR_TYPE {VIEW_ERROR}

    /**
     * Builds the ErrorMsgBean of a failed request; the app sets it once (initErrorMsgConverter).
     */
    public interface ErrorMsgConverter {
        ErrorMsgBean convert(int code, String errorMsg, boolean serviceError);
    }

    private static ErrorMsgConverter errorMsgConverter;

    private final IBaseView host;
    private final LOADING_TYPE loadingType;
    private final ERROR_TYPE errorType;

    public BaseObserver() {
        this(null, LOADING_TYPE.VIEW_NO_LOADING, null);
    }

    public BaseObserver(IBaseView host) {
        this(host, LOADING_TYPE.VIEW_NO_LOADING, null);
    }

    public BaseObserver(IBaseView host, LOADING_TYPE loadingType) {
        this(host, loadingType, null);
    }

    public BaseObserver(IBaseView host, LOADING_TYPE loadingType, ERROR_TYPE errorType) {
        this.host = host;
        this.loadingType = loadingType;
        this.errorType = errorType;
    }

    public static void initErrorMsgConverter(ErrorMsgConverter converter) {
        errorMsgConverter = converter;
    }

    static ErrorMsgBean convert(int code, String errorMsg, boolean serviceError) {
        return errorMsgConverter.convert(code, errorMsg, serviceError);
    }

    public abstract void onResult(@NonNull T t);

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        if (host != null && loadingType == LOADING_TYPE.VIEW_LOADING) {
            host.showLoading();
        }
    }

    @Override
    public void onNext(@NonNull T t) {
        if (host != null) {
            host.onSuccess();
        }
        onResult(t);
    }

    @Override
    public void onError(@NonNull Throwable e) {
        ErrorMsgBean errorMsgBean = ExceptionHandle.handleException(e);
        LogUtils.e("BaseObserver", errorMsgBean.getErrorCode() + " " + errorMsgBean.getErrorMsg());
        if (host == null) {
            return;
        }
        if (errorType == ERROR_TYPE.VIEW_ERROR) {
            host.onReLoadErrorShow(errorMsgBean);
        } else {
            host.onSuccess();
        }
    }

    @Override
    public void onComplete() {
    }
}
