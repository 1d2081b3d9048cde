/*
 * Declares the Retrofit endpoints that RemoteRepository wraps; each returns a Single and takes a
 * map of extra query parameters that Retrofit merges into the URL.
 */
package com.common.adlibrary.net;

import com.common.adlibrary.adsdk.bean.AdBean;

import io.reactivex.rxjava3.core.Single;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Retrofit service. Paths have no leading slash, so they resolve under the path of
 * Constant_Ad.BASE_URL. The Ts header on getAdJson and postClick is what AdCallFactoryProxy signs,
 * so it must hold the same seconds as any timestamp field.
 */
public interface Api {
    /**
     * 获取广告信息
     *
     * @return 广告信息
     */
    @FormUrlEncoded
    @POST("klss/v3/configpull")
    Single<AdBean> getAdJson(
            @Header("Ts") String ts,
            @Field("pbv") String pbv,
            @Field("channel") String channel,
            @Field("timestamp") String time,
            @Field("nsc") String nsc,
            @Field("nci") String nci,
            @Query("sign") String sign,
            @QueryMap Map<String, String> queryParams
    );

    /**
     * The path already carries act=ali, so Retrofit appends unitid, status, impid, msg and the map
     * after it; this is the only endpoint that returns a raw ResponseBody instead of a Gson-parsed
     * AdBean.
     */
    @GET("v2/log3/others/?act=ali")
    Single<ResponseBody> getAdMaxInterstitialLog(
            @Query("unitid") String unitid,
            @Query("status") String status,
            @Query("impid") String impid,
            @Query("msg") String msg,
            @QueryMap HashMap<String, String> queryParams
    );

    @GET("ssp/v1/clicklog?type=ad&act=click")
    Single<AdBean> getAdClickEveryTime(
            @Query("nsc") String nsc,
            @Query("nci") String nci,
            @Query("imp_id") String imp_id,
            @Query("position") String position,
            @Query("adnetwork") String adnetwork,
            @Query("adtype") String adtype,
            @Query("adid1") String adid1,
            @QueryMap HashMap<String, String> queryParams
    );

    /**
     * keep_time and resume_time travel as query strings, so the caller converts them beforehand.
     */
    @GET("ssp/v1/punilog?type=ad&act=click")
    Single<AdBean> getAdPunish(
            @Query("nsc") String nsc,
            @Query("nci") String nci,
            @Query("ptype") String ptype,
            @Query("keep_time") String keep_time,
            @Query("resume_time") String resume_time,
            @QueryMap HashMap<String, String> queryParams
    );

    /**
     * Form-encoded body; Retrofit sends the int totals as their decimal text.
     */
    @FormUrlEncoded
    @POST("index.php?s=/index/alog/save")
    Single<AdBean> postClick(
            @Header("Ts") String ts,
            @Field("unlock_time") String unlockTime,
            @Field("click_total") int clickTotal,
            @Field("remind_total") int remindTotal,
            @Field("warning_total") int warningTotal,
            @Field("remind_time") String remindTime,
            @Field("warning_time") String warningTime,
            @Field("record") String record,
            @QueryMap HashMap<String, String> queryParams
    );
}
