/*
 * Declares a separate Retrofit endpoint that posts a form-encoded sync request and parses the
 * reply as a BaseResultBean holding an UpdateBean.
 */
package com.weldator.book.net;

import com.weldator.book.bean.UpdateBean;
import com.weldator.dwewq.network.basbean.BaseResultBean;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface CustomLogApi {
    //获取更新
    @FormUrlEncoded
    @POST("v7/log3/sync")
    Observable<BaseResultBean<UpdateBean>> update(@QueryMap Map<String, String> dataMap, @FieldMap Map<String, String> postBookMap);


}
