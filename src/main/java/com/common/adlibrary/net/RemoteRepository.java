/*
 * Single entry point for the ad network calls: it takes the Api proxy from RemoteHelper's Retrofit
 * and forwards each method's arguments. getAdJson and postClick add a Ts timestamp header, and
 * getAdJson also adds an MD5 sign. The returned Singles are cold, so no request is sent until a
 * caller subscribes.
 */
package com.common.adlibrary.net;

import com.common.adlibrary.adsdk.bean.AdBean;
import com.common.adlibrary.utils.IOUtils;
import com.common.adlibrary.utils.SignUtil;

import io.reactivex.rxjava3.core.Single;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Retrofit;

public class RemoteRepository {
    public Retrofit mRetrofit;
    public Api mApi;

    private RemoteRepository() {
        if (null == mRetrofit) {
            // Shares RemoteHelper's Retrofit, so these calls get its client, its timeouts and its
            // signing proxy.
            mRetrofit = RemoteHelper.getInstance().getRetrofit();
        }
        if (null == mApi) {
            // create returns a dynamic proxy that implements Api.
            mApi = mRetrofit.create(Api.class);
        }
    }

    /**
     * 单例(静态内部类)
     */
    public static final class SInstanceHolder {
        public static final RemoteRepository sInstance = new RemoteRepository();
    }

    public static RemoteRepository getInstance() {
        return SInstanceHolder.sInstance;
    }

    /**
     * 获取广告信息，请求参数按规则签名
     *
     * @param queryParams url参数请求参数，其中"_t"为时间戳
     * @return 广告信息
     */
    public Single<AdBean> getAdJson(
            String pbv,
            String channel,
            String nsc,
            String nci,
            HashMap<String, String> queryParams
    ) {
        // String.valueOf turns a missing "_t" into the text "null" instead of throwing; the "_t"
        // entry also stays in queryParams and is sent as a query parameter.
        String timestamp = String.valueOf(queryParams.get("_t"));
        Map<String, String> hash = new HashMap<>();
        hash.put("pbv", pbv);
        hash.put("channel", channel);
        hash.put("timestamp", timestamp);
        hash.put("nsc", nsc);
        hash.put("nci", nci);
        // SignUtil joins the five form values, a secret suffix is appended, and the uppercased MD5
        // of that string becomes the sign query parameter.
        String str = SignUtil.putPairsSequenceAndTogether(hash) + "&secret=YOUR_SIGN_SECRET";
        String sign = IOUtils.md5(str).toUpperCase();
        // timestamp is passed twice: as the Ts header, which AdCallFactoryProxy uses for its Sign,
        // and as the timestamp form field.
        return mApi.getAdJson(
                timestamp, pbv, channel, timestamp, nsc, nci, sign, queryParams
        );
    }

    /**
     * 每次点击广告的数据请求
     */
    public Single<AdBean> getAdClickEveryTime(
            String nsc,
            String nci,
            String imp_id,
            String position,
            String adnetwork,
            String adtype,
            String adid1,
            HashMap<String, String> queryParams
    ) {
        return mApi.getAdClickEveryTime(
                nsc, nci, imp_id, position, adnetwork, adtype, adid1, queryParams
        );
    }

    /**
     * 上报插屏广告日志
     */
    public Single<ResponseBody> getAdMaxInterstitialLog(
            String unitid,
            String status,
            String impid,
            String msg,
            HashMap<String, String> queryParams
    ) {
        return mApi.getAdMaxInterstitialLog(
                unitid, status, impid, msg, queryParams
        );
    }

    public Single<AdBean> getAdPunish(
            String nsc,
            String nci,
            String ptype,
            String keep_time,
            String resume_time,
            HashMap<String, String> queryParams
    ) {
        return mApi.getAdPunish(
                nsc, nci, ptype, keep_time, resume_time, queryParams
        );
    }


    public Single<AdBean> postClick(
            String unlockTime,
            int clickTotal,
            int remindTotal,
            int warningTotal,
            String remindTime,
            String warningTime,
            String record,
            HashMap<String, String> queryParams
    ) {
        // Seconds since the epoch, sent only as the Ts header, so AdCallFactoryProxy signs with
        // this value instead of computing its own.
        String timestamp = System.currentTimeMillis() / 1000 + "";
        return mApi.postClick(
                timestamp, unlockTime, clickTotal, remindTotal, warningTotal, remindTime, warningTime, record, queryParams
        );
    }
}
