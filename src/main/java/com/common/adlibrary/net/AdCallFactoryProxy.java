/*
 * Wraps another Call.Factory so that each request gets a fixed set of device and app headers plus
 * a Sign header, and can be redirected to a different base URL. newCall gathers the header values,
 * some from SharedPreferences with a computed fallback that is then saved. It passes them with the
 * original request to appendString, which adds a timestamp and the decoded body and asks
 * TraceRoute.callSi2 for the signature. Subclasses supply getNewUrl, which newCall consults only
 * when the request carries the NAME_BASE_URL header.
 */
package com.common.adlibrary.net;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.common.adlibrary.adsdk.advertising.AdFactory;
import com.common.adlibrary.database.KeyValueAd;
import com.common.adlibrary.utils.Constant_Ad;
import com.common.adlibrary.utils.DeviceUtils;
import com.common.adlibrary.utils.RootUtils;
import com.common.adlibrary.utils.SharedPreUtils;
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
 * 增加了NAME_BASE_URL的代理类
 * 给每个请求添加公共消息头和签名，并可通过请求头动态替换请求中的域名。
 *
 */
public abstract class AdCallFactoryProxy implements Call.Factory {
    /**
     * 请求头名称，其值为新的baseurl，详情请看{@link AdCallFactoryProxy#getNewUrl(String, Request)} .
     */
    public final static String NAME_BASE_URL = "NAME_BASE_URL_CHANGED";

    /**
     * Header names added to each request; the order in which newCall lists their values is also
     * the order in which the signer receives them.
     */
    public static final String H_NSC = "Nsc";
    public static final String H_NCI = "Nci";
    public static final String H_PA = "Pa";
    public static final String H_EM = "Em";
    public static final String H_R = "R";
    public static final String H_TR1 = "Tr1";
    public static final String H_TR2 = "Tr2";
    public static final String H_APP = "App";
    public static final String H_PBV = "Pbv";
    public static final String H_TS = "Ts";
    public static final String H_SIGN = "Sign";

    /**
     * The wrapped factory that creates the calls; newCall only rebuilds the request and hands it
     * on.
     */
    public final Call.Factory delegate;

    public AdCallFactoryProxy(Call.Factory delegate) {
        this.delegate = delegate;
    }


    @NonNull
    @Override
    public Call newCall(@NonNull Request request) {
        String nci = AdFactory.getNcia();
        String nsc = AdFactory.getNsca();
        // The Play services check is cached as "true" or "false" under SP_HAS_PLAY, so
        // GoogleApiAvailability is queried only while that preference is empty.
        String pa = SharedPreUtils.getInstance(AdFactory.applicationContext).getString("SP_HAS_PLAY");
        if (TextUtils.isEmpty(pa)) {
            boolean isGMSSupport = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(
                    AdFactory.applicationContext
            ) == ConnectionResult.SUCCESS;
            pa = isGMSSupport + "";
            SharedPreUtils.getInstance(AdFactory.applicationContext).putString("SP_HAS_PLAY", pa);
        }

        // The emulator check is cached the same way under SP_IS_EM.
        String em = SharedPreUtils.getInstance(AdFactory.applicationContext).getString("SP_IS_EM");
        if (TextUtils.isEmpty(em)) {
            em = EmulatorDetectUtil.isEmulator(AdFactory.applicationContext) + "";
            SharedPreUtils.getInstance(AdFactory.applicationContext).putString("SP_IS_EM", em);
        }
        String app = Constant_Ad.APP;
        // Unlike pa and em, the root check runs on every request, and the two Tr values are read
        // from preferences with no fallback.
        String r = RootUtils.isDeviceRooted2(AdFactory.applicationContext);
        String tr1 = SharedPreUtils.getInstance(AdFactory.applicationContext).getString("SP_TR1");
        String tr2 = SharedPreUtils.getInstance(AdFactory.applicationContext).getString("SP_TR2");
        //在消息头中添加
        ArrayList<KeyValueAd> values = new ArrayList<>();
        values.add(new KeyValueAd(H_NSC, nsc));
        values.add(new KeyValueAd(H_NCI, nci));
        values.add(new KeyValueAd(H_PA, pa));
        values.add(new KeyValueAd(H_R, r));
        values.add(new KeyValueAd(H_EM, em));
        values.add(new KeyValueAd(H_TR1, tr1));
        values.add(new KeyValueAd(H_TR2, tr2));
        values.add(new KeyValueAd(H_APP, app));
        values.add(new KeyValueAd(H_PBV, DeviceUtils.getAppVersionName()));

        Request.Builder builder = request.newBuilder();

        for (KeyValueAd value : values) {
            builder.addHeader(value.getKey(), value.getValue());
        }
        // The signature is computed from the original request and its pre-redirect URL, because
        // appendString receives request rather than the rebuilt builder.
        builder.addHeader(
                H_SIGN,
                appendString(request, values)
        );

        // The NAME_BASE_URL header is read from the original request and stays on the outgoing
        // one; when getNewUrl returns null the original URL is kept.
        String baseUrl = request.header(NAME_BASE_URL);
        if (!TextUtils.isEmpty(baseUrl)) {
            HttpUrl newUrl = getNewUrl(baseUrl, request);
            if (newUrl != null) {
                return delegate.newCall(builder.url(newUrl).build());
            }
        }
        return delegate.newCall(builder.build());
    }

    /**
     * 获取新的url
     *
     * @param baseUrl baseUrl
     * @param request 老的请求
     * @return 新的请求
     */
    public abstract HttpUrl getNewUrl(String baseUrl, Request request);

    /**
     * 拼接字符串
     *
     * @return 字符串
     */
    public final String appendString(Request request, List<KeyValueAd> values) {
        // The capacity is one more than values because the timestamp is appended last.
        List<String> valueList = new ArrayList<>(values.size() + 1);
        for (KeyValueAd value : values) {
            valueList.add(value.getValue());
        }
        String ts = null;
        // Scans every header; if Ts appears more than once, the last value wins.
        for (Pair<? extends String, ? extends String> header : request.headers()) {
            if (H_TS.equals(header.getFirst())) {
                ts = header.getSecond();
            }
        }

        // Without a Ts header the current Unix time in whole seconds is used; for example,
        // 12345678 ms becomes "12345".
        if (TextUtils.isEmpty(ts)) {
            ts = System.currentTimeMillis() / 1000 + "";
        }
        valueList.add(ts);
        String stringBody = decodeBody(request);//请求中的主体内容
        try {
            return TraceRoute.INSTANCE.callSi2(
                    AdFactory.applicationContext,
                    request.url().toString(),
                    valueList.toArray(new String[0]),
                    stringBody,
                    ts
            );
        } catch (Exception e) {

        }
        // Any exception thrown by the signer is caught, and the literal "Exception" is returned as
        // the Sign value.
        return "Exception";
    }

    /**
     * 解析请求中的主体内容
     *
     * @param request okhttp请求
     * @return 字符串
     */
    public final String decodeBody(Request request) {
        if (request == null) return null;
        RequestBody body = request.body();
        if (body == null) return null;
        // writeTo copies the body into an in-memory buffer so that it can be read back as text.
        Buffer buffer = new Buffer();
        try {
            body.writeTo(buffer);
            MediaType contentType = body.contentType();
            // A body without a content type yields null, so the signer receives null as the body.
            if (contentType == null) return null;
            // Uses the charset parameter of the content type, falling back to UTF-8 when none is
            // declared.
            Charset charset = contentType.charset(StandardCharsets.UTF_8);
            if (charset == null) return null;
            return buffer.readString(charset);
        } catch (IOException e) {
            return null;
        }
    }
}
