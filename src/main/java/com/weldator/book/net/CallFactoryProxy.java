/*
 * Wraps another OkHttp Call.Factory so that every request gets device and app headers plus a
 * signature before being handed to the delegate. newCall gathers the header values, some of them
 * cached in preferences after the first check. computeSign passes them, the Ts timestamp and the
 * decoded body to a native signer, whose result is sent as the Sign header. A request carrying the
 * NAME_BASE_URL header can be redirected to a URL chosen by the subclass's getNewUrl.
 */
package com.weldator.book.net;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.common.adlibrary.utils.RootUtils;
import com.weldator.book.App;
import com.weldator.book.bean.KeyValueBean;
import com.weldator.book.utils.Utils;
import com.weldator.dwewq.utils.PhoneUtils;
import com.weldator.dwewq.utils.PreferenceUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.snail.antifake.jni.EmulatorDetectUtil;
import com.pelmeren.traceroute.TraceRoute;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import okio.Buffer;

/**
 * 代理生成 OKhttp
 */
public abstract class CallFactoryProxy implements Call.Factory {

    /**
     * The request header whose value triggers the getNewUrl redirect in newCall.
     */
    public static final String NAME_BASE_URL = "NAME_BASE_URL_CHANGED";
    /**
     * Receives every rebuilt request; this class never executes calls itself.
     */
    public final Call.Factory delegate;

    public CallFactoryProxy(Call.Factory delegate) {
        this.delegate = delegate;
    }

    /**
     * Read from the incoming request in computeSign, where the match ignores case.
     */
    public static final String H_TS = "Ts";

    public static final String H_SIGN = "Sign";
    public static final String H_APP = "App";
    public static final String H_NCI = "Nci";
    public static final String H_NSC = "Nsc";

    public static final String H_PA = "Pa";
    public static final String H_PBV = "Pbv";
    public static final String H_R = "R";
    public static final String H_EM = "Em";
    public static final String H_TR1 = "Tr1";
    public static final String H_TR2 = "Tr2";

    /**
     * 子类重写，根据请求头中传入的值创建新 {@link HttpUrl}，返回 null 时使用原地址
     *
     * @param baseUrl 请求头中传入的值
     * @param request 原请求
     * @return HttpUrl
     */
    public abstract HttpUrl getNewUrl(String baseUrl, Request request);


    /**
     * Builds one call per request: it adds the headers, signs the result and then picks the URL.
     */
    @NonNull
    @Override
    public Call newCall(@NonNull Request request) {
        //添加header
        String nci = Utils.getNci();
        String nsc = Utils.getNsc();
        // Play Services availability is checked once, then kept in preferences as "true" or
        // "false" and reused.
        String hasPlay = PreferenceUtil.getString("SP_HAS_PLAY");
        if (TextUtils.isEmpty(hasPlay)) {
            hasPlay = (GoogleApiAvailability.getInstance()
                    .isGooglePlayServicesAvailable(App.getInstance()) == ConnectionResult.SUCCESS) + "";
            PreferenceUtil.putString("SP_HAS_PLAY", hasPlay);
        }

        // The emulator check is cached the same way. The root check below runs on every call.
        String isEm = PreferenceUtil.getString("SP_IS_EM");
        if (TextUtils.isEmpty(isEm)) {
            isEm = EmulatorDetectUtil.isEmulator(App.getInstance()) + "";
            PreferenceUtil.putString("SP_IS_EM", isEm);
        }
        String r = RootUtils.isDeviceRooted2(App.getInstance());

        //route 字段申明
        String tr1 = PreferenceUtil.getString("SP_TR1");
        String tr2 = PreferenceUtil.getString("SP_TR2");

        // The order matters: computeSign passes these values to the signer in this order, so
        // reordering them changes the Sign value.
        final ArrayList<KeyValueBean> headList = new ArrayList<>();
        headList.add(new KeyValueBean(H_NSC, nsc));
        headList.add(new KeyValueBean(H_NCI, nci));
        headList.add(new KeyValueBean(H_PA, hasPlay));
        headList.add(new KeyValueBean(H_R, r));
        headList.add(new KeyValueBean(H_EM, isEm));
        headList.add(new KeyValueBean(H_TR1, tr1));
        headList.add(new KeyValueBean(H_TR2, tr2));
        headList.add(new KeyValueBean(H_APP, "KYReader"));
        headList.add(new KeyValueBean(H_PBV, PhoneUtils.getAppVersionName()));

        // The builder keeps the original headers. addHeader appends rather than replaces, so a
        // name already present on the request would appear twice.
        Request.Builder builder = request.newBuilder();
        for (KeyValueBean keyValueBean : headList) {
            builder.addHeader(keyValueBean.getKey(), keyValueBean.getValue());
        }
        // Signs the original request's URL, body and Ts header, together with the values just
        // listed, not the rebuilt request.
        final String sign = computeSign(request, headList);
        //根据headers和body的参数值生成签名。
        builder.addHeader(H_SIGN, sign);

        //region 动态替换BaseUrl,这里是获取注解中传递的参数,我这里设置了 NAME_BASE_URL_CHANGED
        String domainNameValue = request.header(NAME_BASE_URL);
        if (!TextUtils.isEmpty(domainNameValue)) {
            // A null result from the subclass keeps the original URL.
            HttpUrl newUrl = getNewUrl(domainNameValue, request);
            if (newUrl != null) {
                return delegate.newCall(builder.url(newUrl).build());
            }
        }
        //endregion

        return delegate.newCall(builder.build());
    }

    /**
     * 拼接数据 返回签名
     */
    private String computeSign(@NonNull Request request, List<KeyValueBean> headers) {
        // The extra slot is for the timestamp appended after the header values.
        ArrayList<String> headerValues = new ArrayList<>(headers.size() + 1);
        String ts = null;
        for (KeyValueBean keyValueBean : headers) {
            headerValues.add(keyValueBean.getValue());
        }
        // If several Ts headers exist, the last one wins.
        for (Pair<? extends String, ? extends String> header : request.headers()) {
            if (H_TS.equalsIgnoreCase(header.getFirst())) {
                ts = header.getSecond();
            }
        }
        // Falls back to the current time in whole seconds. For example, 12345678 ms gives "12345".
        if (TextUtils.isEmpty(ts)) {
            ts = System.currentTimeMillis() / 1000 + "";
        }
        headerValues.add(ts);
        String result = null;
        try {
            final String body = decodeBody(request);

            result = TraceRoute.INSTANCE.callSi2(App.context, request.url().toString(), headerValues.toArray(new String[]{}), body, ts);

        } catch (Exception e) {
            // Any failure while decoding or signing sends the literal "Exception" as the
            // signature.
            return "Exception";
        }
        return result;
    }

    /**
     * 获取请求body字符串
     */
    private String decodeBody(final Request request) {
        if (request == null) {
            return null;
        }
        RequestBody requestBody = request.body();
        if (requestBody == null) {
            return null;
        }
        // The body is written into a separate buffer, and the request keeps its own body.
        Buffer buffer = new Buffer();
        try {
            requestBody.writeTo(buffer);
            MediaType mediaType = requestBody.contentType();
            // Without a content type, the body is not decoded and the signer receives null.
            if (mediaType == null) {
                return null;
            }
            // Decodes with the content type's charset, using UTF-8 when none is given.
            Charset charset = mediaType.charset(StandardCharsets.UTF_8);
            if (charset == null) {
                return null;
            }
            return buffer.readString(charset);
        } catch (IOException e) {
            return null;
        }
    }
}
