/*
 * Shows short toasts through one process-wide instance that holds its context weakly; init must be
 * called before showToast, which otherwise drops the message.
 */
package com.common.insight.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.annotation.NonNull;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * @Description 吐出 Toast 工具类
 */
public class ToastUtil {

    public static volatile ToastUtil toastUtil;

    /**
     * Double-checked locking on a volatile field: the first context passed wins, and later init
     * calls are ignored.
     */
    public static void init(Context context) {
        if (toastUtil == null) {
            synchronized (ToastUtil.class) {
                if (toastUtil == null) {
                    toastUtil = new ToastUtil(context);
                }
            }
        }
    }


    public static void showToast(String mMessage) {
        if (toastUtil != null) {
            toastUtil.showToastMessage(mMessage);
        }
    }

    public final ReferenceHandler handler;

    public ToastUtil(Context mContext) {
        // The no-argument Handler binds to the calling thread's Looper, so init must run on a
        // thread that has one, and toasts are posted to that thread.
        handler = new ReferenceHandler(mContext);
    }

    public void showToastMessage(String mMessage) {
        if (handler.reference != null) {
            if (handler.reference.get() != null) {
                handler.post(() -> {
                    Toast.makeText(handler.reference.get(), mMessage, Toast.LENGTH_SHORT).show();
                });
            }
        }
    }


    public static class ReferenceHandler extends Handler {
        public Reference<Context> reference;

        private ReferenceHandler(Context mContext) {
            // A weak reference lets the context be garbage-collected; after that, showToastMessage
            // posts nothing.
            this.reference = new WeakReference<>(mContext);

        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
        }
    }


}
