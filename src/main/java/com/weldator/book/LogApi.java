/*
 * Declares the Retrofit logging and feedback endpoints as cold RxJava Single calls, so no request
 * is sent until one is subscribed. The /log endpoints combine a caller-supplied common parameter
 * map with fixed type and act values in the path and per-call values such as uid, bid and cid. Two
 * endpoints send form fields instead of query values.
 */
package com.weldator.book;

import io.reactivex.rxjava3.core.Single;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface LogApi {

    /**
     * Paths start with '/', so Retrofit resolves them against the host of the base URL and drops
     * any path the base URL has.
     */
    @GET("/log?type=shelves&act=add")
    Single<Void> addBookShelf(@QueryMap HashMap<String, String> map, @Query("uid") String uid, @Query("bid") String bid, @Query("cid") String cid);

    @GET("/log?type=detail&act=open")
    Single<Void> bookDetailLog(@QueryMap HashMap<String, String> map, @Query("uid") String uid, @Query("bid") String bid, @Query("ref") String ref, @Query("ref_code") String refCode, @Query("cid") String cid);

    @GET("/log?type=app&act=close")
    Single<Void> closeApp(@QueryMap HashMap<String, String> map);

    @GET("/log?type=reader&act=over")
    Single<Void> closeReader(@QueryMap HashMap<String, String> map, @Query("uid") String uid, @Query("bid") String bid, @Query("chapterid") String chapterId, @Query("cid") String cid);

    @GET("/log?type=chapter&act=new")
    Single<Void> newChapterReader(@QueryMap HashMap<String, String> map, @Query("uid") String uid, @Query("bid") String bid, @Query("chapterid") String chapterId, @Query("cid") String cid);

    /**
     * The only endpoint that posts a raw request body; its content type comes from the RequestBody
     * the caller builds.
     */
    @POST("/server/v3/openlog")
    Single<Void> openApp(@QueryMap HashMap<String, String> map, @Body RequestBody requestBody);

    @GET("/log?type=reader&act=new")
    Single<Void> openReader(@QueryMap HashMap<String, String> map, @Query("uid") String uid, @Query("bid") String bid, @Query("chapterid") String chapterId, @Query("cid") String cid);

    /**
     * This and sendPermissionLog() send no common parameter map, only their own query values.
     */
    @GET("/log?type=app&act=gender_finish")
    Single<Void> selectSex(@Query("gender") String gender, @Query("_t") String time);

    @GET("/v2/log/active")
    Single<Void> sendActiveLog(@QueryMap HashMap<String, String> map, @Query("act") String act, @Query("first_open_time") String firstOpenTime, @Query("first_open_deeplink") String firstOpenDeeplink);

    @GET("/v2/log/firstopen")
    Single<Void> sendAppFirstLog(@QueryMap HashMap<String, String> map, @Query("first_open_time") String firstOpenTime, @Query("first_open_deeplink") String firstOpenDeeplink);

    @FormUrlEncoded
    @POST("/v2/others/fd.api")
    Single<BaseBookResp<Object>> sendFeedback(@QueryMap HashMap<String, String> allMaps, @Field("app") String appCode, @Field("content") String content, @Field("timestamp") String timestamp, @Field("contact") String contact, @Field("bid") String bid, @Field("chapter_id") String chapter_id, @Field("title") String title);

    @GET("/v2/log/fo")
    Single<Void> sendPermissionLog(@Query("app") String app, @Query("act") String act);

    /**
     * The request goes to the root path with the route in query parameter s; the caller's map is
     * added as query parameters and the report fields go in the form body.
     */
    @FormUrlEncoded
    @POST("/?s=/v2/crash/index")
    Single<BaseBookResp> uploadExceptionToServer(@QueryMap Map<String, String> allMaps, @Field("app") String app, @Field("pbv") String pbv, @Field("timestamp") String timestamp, @Field("info") String info);
}
