/*
 * Declares the HTTP endpoints as a Retrofit interface. Each method returns an RxJava Observable of
 * a BaseBean envelope, which the Gson converter set up in RetrofitManager parses from the
 * response. Most methods take the relative path as a @Url argument, which Retrofit resolves
 * against its base URL. They also take a sorted TreeMap of parameters, sent as a query string,
 * form fields or a JSON body depending on the annotation. RetrofitManager.putMap builds such a
 * signed map and returns the instance made by Retrofit.create.
 */
package com.valdatro.zhinengjing.retrofit;

import com.valdatro.zhinengjing.bean.LastMeasureBean;
import com.valdatro.zhinengjing.bean.LoginBean;
import com.valdatro.zhinengjing.bean.MainIndexBean;
import com.valdatro.zhinengjing.bean.MeasureAnalyzeBean;
import com.valdatro.zhinengjing.bean.MeasureRecordBean;
import com.valdatro.zhinengjing.bean.ReportBean;
import com.valdatro.zhinengjing.bean.SysConfigsBean;
import com.valdatro.zhinengjing.bean.UrlBean;

import java.util.List;
import java.util.TreeMap;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

public interface BaseApiServer {
    @GET
    Observable<BaseBean<LoginBean>> weChatLogin(@Url String url, @QueryMap TreeMap<String, String> map);

    @GET
    Observable<BaseBean> getSmsCode(@Url String url, @QueryMap TreeMap<String, String> map);

    @GET
    Observable<BaseBean<List<SysConfigsBean>>> getSysCode(@Url String url, @QueryMap TreeMap<String, String> map);

    @GET
    Observable<BaseBean<LoginBean>> phoneLogin(@Url String url, @QueryMap TreeMap<String, String> map);

    @HTTP(method = "DELETE", path = "v1.0.0/users/accounts", hasBody = true)
    Observable<BaseBean> deleteAccounts(@Body TreeMap<String, String> map);

    @GET
    Observable<BaseBean<LoginBean>> getInfo(@Url String url, @QueryMap TreeMap<String, String> map);

    @GET
    Observable<BaseBean<MainIndexBean>> getMainInfo(@Url String url, @QueryMap TreeMap<String, String> map);

    @GET
    Observable<BaseBean<MeasureRecordBean>> getMeasures(@Url String url, @QueryMap TreeMap<String, String> map);

    @GET
    Observable<BaseBean<ReportBean>> getMeasuresTendency(@Url String url, @QueryMap TreeMap<String, String> map);

    @GET
    Observable<BaseBean<MainIndexBean>> getMeasuresResult(@Url String url, @QueryMap TreeMap<String, String> map);

    @FormUrlEncoded
    @POST
    Observable<BaseBean<MainIndexBean>> postMeasures(@Url String url, @FieldMap TreeMap<String, String> map);

    @GET
    Observable<BaseBean<LastMeasureBean>> getLastMeasure(@Url String url, @QueryMap TreeMap<String, String> map);

    @GET
    Observable<BaseBean<MeasureAnalyzeBean>> getMeasureAnalyze(@Url String url, @QueryMap TreeMap<String, String> map);

    @GET
    Observable<BaseBean<List<LoginBean>>> getUserAccounts(@Url String url, @QueryMap TreeMap<String, String> map);

    @FormUrlEncoded
    @POST
    Observable<BaseBean<LoginBean>> addAccounts(@Url String url, @FieldMap TreeMap<String, String> map);

    @PUT
    Observable<BaseBean>changeUser(@Url String url, @Body TreeMap<String, String> map);

    /**
     * The part name embeds a filename, so the multipart header becomes form-data; name="file";
     * filename="image.jpg" and the body arrives as an uploaded file. The map still goes in the
     * query string.
     */
    @Multipart
    @POST("v1.0.0/file")
    Observable<BaseBean<UrlBean>> uploadImage(
            @Part("file\"; filename=\"image.jpg") RequestBody file,
            @QueryMap TreeMap<String, String> map);

    @PUT
    Observable<BaseBean>changePhone(@Url String url, @Body TreeMap<String, String> map);

    @FormUrlEncoded
    @POST
    Observable<BaseBean>feedback(@Url String url, @FieldMap TreeMap<String, String> map);
}
