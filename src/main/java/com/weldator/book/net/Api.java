/*
 * Declares the Retrofit endpoints the app calls and returns each one as an RxJava Observable that
 * sends its request only when subscribed. Most methods take a query map for the URL and a field
 * map for a form-encoded body. Many also pass a Ts header, which CallFactoryProxy reads when it
 * signs each outgoing request. Responses are parsed into app bean types, either wrapped in
 * BaseResultBean or directly.
 */
package com.weldator.book.net;

import com.weldator.book.bean.BookCity;
import com.weldator.book.bean.BookDetailBean;
import com.weldator.book.bean.BookListBean;
import com.weldator.book.bean.BookListBean2;
import com.weldator.book.bean.BookstoreBean;
import com.weldator.book.bean.BookstoreBean2;
import com.weldator.book.bean.ChapterBaseBean;
import com.weldator.book.bean.ChapterBean;
import com.weldator.book.bean.SearchResultBean;
import com.weldator.book.bean.SmsBean;
import com.weldator.book.bean.SortBean;
import com.weldator.book.bean.SyncBean;
import com.weldator.book.bean.TopQueryBean;
import com.weldator.book.bkreader.bean.ChapterInfoBean;
import com.weldator.dwewq.network.basbean.BaseResultBean;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface Api {
    //region 用户
    //获取验证码
    @GET("v1/sms/index")
    Observable<BaseResultBean<SmsBean>> smsCode(@Query("sign") String sign, @QueryMap Map<String, String> dataMap);
    //endregion

    //region 首页筛选 CONTROLLER_TRENDING_TOP
    @FormUrlEncoded
    @POST("v7/top3/list.api")
    Observable<BaseResultBean<BookListBean>> topList(@QueryMap Map<String, String> dataMap, @FieldMap Map<String, String> postBookMap);

    /**
     * The server/v1 and klsr/v1 search-style pairs take the same maps. Only the klsr/v1 versions
     * add the Ts header.
     */
    @FormUrlEncoded
    @POST("server/v1/search")
    Observable<SearchResultBean> searchList(@QueryMap Map<String, String> dataMap, @FieldMap Map<String, String> postBookMap);

    /**
     * The response is parsed straight into SearchResultBean rather than BaseResultBean, so no
     * generic result code is unwrapped here.
     */
    @FormUrlEncoded
    @POST("klsr/v1/search")
    Observable<SearchResultBean> searchList2(@Header("Ts") String ts, @QueryMap Map<String, String> dataMap, @FieldMap Map<String, String> postBookMap);

    @FormUrlEncoded
    @POST("server/v1/topquery")
    Observable<TopQueryBean> topqueryList(@QueryMap Map<String, String> dataMap, @FieldMap Map<String, String> postBookMap);

    @FormUrlEncoded
    @POST("klsr/v1/topquery")
    Observable<TopQueryBean> topqueryList2(@Header("Ts") String ts, @QueryMap Map<String, String> dataMap, @FieldMap Map<String, String> postBookMap);

    /**
     * Unlike the other klsr/v1 methods, this one sends no Ts header, so CallFactoryProxy signs it
     * with the current time in seconds.
     */
    @FormUrlEncoded
    @POST("klsr/v1/defaultquery")
    Observable<TopQueryBean> getDefaultquery2(@QueryMap Map<String, String> dataMap, @FieldMap Map<String, String> postBookMap);

    @FormUrlEncoded
    @POST("server/v1/extension")
    Observable<TopQueryBean> extensionList(@QueryMap Map<String, String> dataMap, @FieldMap Map<String, String> postBookMap);

    @FormUrlEncoded
    @POST("klsr/v1/extension")
    Observable<TopQueryBean> extensionList2(@Header("Ts") String ts, @QueryMap Map<String, String> dataMap, @FieldMap Map<String, String> postBookMap);
    //endregion

    //region 首页 商店接口
    @FormUrlEncoded
    @POST("k4/mall/index")
    Observable<BookstoreBean> loadBookstore(@Header("Ts") String ts, @QueryMap Map<String, String> dataMap, @FieldMap Map<String, String> postBookMap);

    /**
     * Uses the same path as loadBookstore. Only the bean the response is parsed into differs.
     */
    @FormUrlEncoded
    @POST("k4/mall/index")
    Observable<BookstoreBean2> loadBookstore2(@Header("Ts") String ts, @QueryMap Map<String, String> dataMap, @FieldMap Map<String, String> postBookMap);
    //endregion

    //region 书库
    @GET("v7/log3/firstopen")
    Observable<BaseResultBean> firstOpen(@QueryMap Map<String, String> dataMap);

    /**
     * This GET log endpoint and the ones next to it return a raw BaseResultBean, without a typed
     * payload.
     */
    @GET("v7/log3/reader")
    Observable<BaseResultBean> logReader(@QueryMap Map<String, String> dataMap);

    @GET("v7/log3/active")
    Observable<BaseResultBean> activeLog(@QueryMap Map<String, String> dataMap);
    //endregion

    //region 书城
    @FormUrlEncoded
    @POST("v7/cate3/list.api")
    Observable<BaseResultBean<ArrayList<SortBean>>> cateList(@QueryMap Map<String, String> dataMap, @FieldMap Map<String, String> postBookMap);


    /**
     * Unlike the other v7 list methods, this one carries a Ts header.
     */
    @FormUrlEncoded
    @POST("v7/mall3/list.api")
    Observable<BaseResultBean<BookCity>> bookCity(@Header("Ts") String ts, @QueryMap Map<String, String> dataMap, @FieldMap Map<String, String> postBookMap);

    @FormUrlEncoded
    @POST("v7/book3/filter.api")
    Observable<BaseResultBean<BookListBean>> filterList(@QueryMap Map<String, String> dataMap, @FieldMap Map<String, String> postBookMap);
    //endregion

    //region 书籍详情
    @FormUrlEncoded
    @POST("v7/book3/detail.api")
    Observable<BaseResultBean<BookDetailBean>> bookDetail(@QueryMap Map<String, String> dataMap, @FieldMap Map<String, String> postBookMap);

    @FormUrlEncoded
    @POST("k4/fetch/detail")
    Observable<BaseResultBean<BookDetailBean>> bookDetail2(@Header("Ts") String ts, @QueryMap Map<String, String> dataMap, @FieldMap Map<String, String> postBookMap);
    //endregion

    //region 章节列表
    @FormUrlEncoded
    @POST("v7/book3/chapter.api")
    Observable<BaseResultBean<ChapterBean>> chapterList(@QueryMap Map<String, String> dataMap, @FieldMap Map<String, String> postBookMap);

    /**
     * ReadPresenter.loadCategory passes the map holding the sign as the query and the signed
     * fields as the body. Because the response is not wrapped, the presenter checks for code 200
     * itself.
     */
    @FormUrlEncoded
    @POST("klbo/book/chapter")
    Observable<ChapterBaseBean> chapterList2(@Header("Ts") String ts, @QueryMap Map<String, String> dataMap, @FieldMap Map<String, String> postBookMap);
    //endregion

    //region 内容
    @FormUrlEncoded
    @POST("v7/book3/content.api")
    Observable<BaseResultBean<ChapterInfoBean>> getContent(@QueryMap Map<String, String> dataMap, @FieldMap Map<String, String> postBookMap);

    /**
     * ReadPresenter.loadChapter builds one of these per chapter and chains them with concat.
     */
    @FormUrlEncoded
    @POST("klbo/book/content")
    Observable<BaseResultBean<ChapterInfoBean>> contentData(@Header("Ts") String ts, @QueryMap Map<String, String> dataMap, @FieldMap Map<String, String> postBookMap);
    //endregion

    //region 公共接口
    // 页面日志上报
    @GET("v7/log3/detail")
    Observable<BaseResultBean<Object>> logdetailReader(@QueryMap Map<String, String> dataMap);

    /**
     * A leading slash makes Retrofit resolve the path against the host root and drop any path in
     * the base URL. The same holds for the other slash-prefixed paths in this interface.
     */
    @GET("/v3/log3/ddl")
    Observable<Object> sendDdlLog(@QueryMap Map<String, String> dataMap, @Query("app") String app, @Query("ddl") String ddl);

    /**
     * This call takes only two query values and no map.
     */
    @GET("/v2/log/fo")
    Observable<BaseResultBean<Object>> sendPermissionLog(@Query("app") String appName, @Query("act") String act);
    //endregion

    //region 书籍同步 CONTROLLER_SYNC
    @FormUrlEncoded
    @POST("v7/oss3/sync.api")
    Observable<BaseResultBean<SyncBean>> sync(@Header("Ts") String ts, @QueryMap Map<String, String> dataMap, @FieldMap Map<String, String> postBookMap);
    //endregion

    //异常上报
    @FormUrlEncoded
    @POST("/?s=/v2/crash/index")
    Observable<BaseResultBean> uploadExceptionToServer(@Header("Ts") String ts, @QueryMap Map<String, String> dataMap, @Field("app") String app,
                                                       @Field("pbv") String pbv,
                                                       @Field("timestamp") String time, @Field("info") String info);

    //书籍详情页 业务打点-详情页打开
    @GET("/v7/log3/detail/?act=open")
    Observable<BaseResultBean<Object>> postOpenBookDetailLog(@Query("bid") String bid, @Query("cid") String cid, @Query("ref") String ref, @Query("_t") String time,
                                                             @Query("nsc") String nsc, @Query("nci") String nci, @QueryMap Map<String, String> dataMap);


    //region 首页筛选 CONTROLLER_TOP
    @FormUrlEncoded
    @POST("k4/fetch/category2")
    Observable<BaseResultBean<List<SortBean>>> categoryData(@Header("Ts") String ts, @QueryMap Map<String, String> dataMap, @FieldMap Map<String, String> postBookMap);

    /**
     * The k4/fetch methods share one shape: a Ts header, query map and form-field map, differing
     * only in path and parsed type.
     */
    @FormUrlEncoded
    @POST("k4/fetch/recommend")
    Observable<BaseResultBean<BookListBean>> recommendList(@Header("Ts") String ts, @QueryMap Map<String, String> dataMap, @FieldMap Map<String, String> postBookMap);

    @FormUrlEncoded
    @POST("k4/fetch/filter")
    Observable<BaseResultBean<BookListBean2>> filterData(@Header("Ts") String ts, @QueryMap Map<String, String> dataMap, @FieldMap Map<String, String> postBookMap);

    @FormUrlEncoded
    @POST("k4/fetch/top")
    Observable<BaseResultBean<BookListBean2>> topData(@Header("Ts") String ts, @QueryMap Map<String, String> dataMap, @FieldMap Map<String, String> postBookMap);

    @FormUrlEncoded
    @POST("k4/fetch/more")
    Observable<BaseResultBean<BookListBean2>> moreData(@Header("Ts") String ts, @QueryMap Map<String, String> dataMap, @FieldMap Map<String, String> postBookMap);
    //endregion

    @POST("klsr/v1/openlog")
    Observable<BaseResultBean<BookListBean>> logOpenlog(@Header("Ts") String ts, @QueryMap Map<String, String> dataMap, @Body RequestBody requestBody);

    @POST("klsr/v1/share")
    Observable<BaseResultBean<BookListBean>> logScreenShare(@Header("Ts") String ts, @QueryMap Map<String, String> dataMap, @Body RequestBody requestBody);


}
