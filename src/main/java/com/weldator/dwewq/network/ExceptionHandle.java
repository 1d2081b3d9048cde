package com.weldator.dwewq.network;

import com.weldator.dwewq.R;
import com.weldator.dwewq.utils.AppUtils;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * Turns a request's Throwable into an ErrorMsgBean.
 */
public class ExceptionHandle {
    /** No connection, timeout or another I/O failure. */
    private static final int NETWORK_ERROR = 1002;
    /** Anything else. */
    private static final int UNKNOWN = 1000;

    public static ErrorMsgBean handleException(Throwable e) {
        if (e instanceof ServerException) {
            return BaseObserver.convert(((ServerException) e).code, e.getMessage(), true);
        }
        if (e instanceof HttpException) {
            return BaseObserver.convert(((HttpException) e).code(), e.getMessage(), false);
        }
        if (e instanceof IOException) {
            return BaseObserver.convert(NETWORK_ERROR, AppUtils.getApp().getString(R.string.net_error_infoo), false);
        }
        return BaseObserver.convert(UNKNOWN, String.valueOf(e.getMessage()), false);
    }

    /**
     * The server answered, but with an error: code and message come from its answer.
     */
    public static class ServerException extends RuntimeException {
        public final int code;

        public ServerException(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }
}
