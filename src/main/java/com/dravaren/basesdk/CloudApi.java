/*
 * Retrofit declarations of the cloud endpoints the SDK calls: common configuration, book and card
 * finger data uploads, book repository listing and updating, card and book lookup, feedback,
 * trajectory reporting, book records and version checks. Every method returns an RxJava Observable
 * that wraps the response body in BaseEntityT, so callers must unwrap that envelope themselves.
 * Paths are relative, so they resolve against the base URL of whatever Retrofit instance creates
 * this interface.
 */
package com.dravaren.basesdk;

import com.dravaren.basesdk.service.base.book.BookFingerData;
import com.dravaren.basesdk.service.base.book.CardFingerData;
import com.dravaren.basesdk.service.basecloud.entity.BookInfoEntity;
import com.dravaren.basesdk.service.basecloud.entity.BookResourceLibraryInfoEntity;
import com.dravaren.basesdk.service.basecloud.entity.CardInfoEntity;
import com.dravaren.basesdk.service.basecloud.entity.CommonConfigEntity;
import com.dravaren.basesdk.service.basecloud.entity.VersionCheckEntity;
import com.dravaren.basesdk.service.basecloud.impl.body.BookFingerDataBody;
import com.dravaren.basesdk.service.basecloud.impl.body.CardFingerDataBody;
import com.dravaren.basesdk.service.basecloud.impl.body.GetBookReposRequestBody;
import com.dravaren.basesdk.service.basecloud.impl.body.UpdateBookReposRequestBody;
import com.dravaren.vtloginsdk.network.base.BaseEntityT;

import java.util.List;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CloudApi {

    @GET("app/commonOperatingConfig")
    Observable<BaseEntityT<CommonConfigEntity>> getCommonConfig();

    /**
     * The body object is serialized by the Retrofit instance's configured converter, and this
     * header labels the result as JSON.
     */
    @Headers(("Content-Type: application/json"))
    @POST("book/bookFingerData")
    Observable<BaseEntityT<BookFingerData>> uploadBookFingerData(@Body BookFingerDataBody body);

    @Headers(("Content-Type: application/json"))
    @POST("card/imageFingerData")
    Observable<BaseEntityT<CardFingerData.ImagesBean>> uploadCardFingerData(@Body CardFingerDataBody body);

    /**
     * This list query is a POST, so its filter travels in the request body rather than in query
     * parameters; the response wraps the whole repository list.
     */
    @POST("recogn/listBookRepoPriority")
    Observable<BaseEntityT<List<BookResourceLibraryInfoEntity>>> getBookRepos(@Body
                                                                             GetBookReposRequestBody body);

    @POST("recogn/updateBookRepo")
    Observable<BaseEntityT<Object>> updateBookRepo(@Body UpdateBookReposRequestBody body);

    /**
     * The id fills the {id} path segment and is URL-encoded by Retrofit, so ids containing slashes
     * do not add path levels.
     */
    @GET("card/query/{id}")
    Observable<BaseEntityT<CardInfoEntity>> queryCard(@Path("id") String id);

    /**
     * Retrofit repeats an array query parameter once per element, so questionType {1, 3} is sent
     * as questionType=1&questionType=3. The files body is a prebuilt RequestBody and is sent
     * unchanged.
     */
    @POST("userFeedbackProblem")
    Observable<BaseEntityT<Object>> submitProblemFeedback(@Query("isbn") String isbn,
                                                 @Query("questionType") int[] questionType,
                                                 @Query("content") String content,
                                                 @Body RequestBody files);

    /**
     * The body is a raw RequestBody, so the caller must already have serialized it to JSON; these
     * headers only declare the format.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("report/trajectory")
    Observable<BaseEntityT<String>> reportTrajectory(@Body RequestBody trajectory);

    @GET("book/query/{id}")
    Observable<BaseEntityT<BookInfoEntity>> queryBook(@Path("id") String id);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("record/book")
    Observable<BaseEntityT<Object>> recordBook(@Body RequestBody recordBookBody);

    /**
     * The version goes in the query string, so the server compares it without any body being sent.
     */
    @GET("app/version/check")
    Observable<BaseEntityT<VersionCheckEntity>> checkVersion(@Query("version") String version);

    @POST("userFeedBack")
    Observable<BaseEntityT<Object>> submitFeedback(@Body RequestBody body);

}
