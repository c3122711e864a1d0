/*
 * Wraps the CloudApi endpoints of the "client" service host for RxJava callers. The constructor
 * builds one OkHttpClient with a header interceptor and a login cookie jar, hands its builder to
 * VTUrlManager before building, and creates the Retrofit proxy that every request method uses.
 * Each method only shapes its arguments into a JSON body, a request object, a multipart form or
 * plain parameters, then passes the Retrofit Observable through the inherited observe. cancelAll
 * cancels what is queued on the same client.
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
import com.dravaren.vtloginsdk.network.base.ObjectLoader;
import com.dravaren.vtloginsdk.network.cookie.LoginCookieJar;
import com.dravaren.vtloginsdk.network.interceptor.HeaderInterceptor;
import com.dravaren.vtloginsdk.network.urlswitch.UrlGenerator;
import com.dravaren.vtloginsdk.network.urlswitch.VTUrlManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class BaseCloudClient extends ObjectLoader {

    public static final String TAG = "g";
    public String token = "";
    public String baseUrl = "";

    /**
     * Built once in the constructor: api is bound to retrofit, and retrofit holds httpClient, so
     * replacing one of these fields alone leaves the others on the old client.
     */
    public Retrofit retrofit;
    public OkHttpClient httpClient;
    public CloudApi api;




    public BaseCloudClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .callTimeout(15, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(new HeaderInterceptor())
                .cookieJar(new LoginCookieJar());
        // The builder is handed over before build(), so whatever VTUrlManager sets on it for
        // "client" becomes part of httpClient.
        VTUrlManager.getInstance().with("client",builder);
        httpClient = builder.build();

        // The base URL comes from the same "client" key, and Retrofit rejects a base URL whose
        // path does not end in a slash.
        retrofit = new Retrofit.Builder().baseUrl(UrlGenerator.getServiceHost("client")).client(httpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        api = retrofit.create(CloudApi.class);

    }


    /**
     * Only calls waiting in the dispatcher's queue are cancelled; running calls continue, and a
     * null httpClient makes this a no-op.
     */
    public void cancelAll() {
        if (httpClient == null) {
            return;
        }
        List<Call> queuedCalls = httpClient.dispatcher().queuedCalls();
        for (Call queuedCall : queuedCalls) {
            queuedCall.cancel();
        }
    }

    public Observable<BaseEntityT<BookInfoEntity>> getBookInfo(String isbn) {
        return observe(api.queryBook(isbn));
    }

    public Observable<BaseEntityT<Object>> postJson(String json) {
        // MediaType.parse here yields application/json with UTF-8, and the JSON string is sent
        // unchanged as the body of recordBook.
        RequestBody bodyJson = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return observe(api.recordBook(bodyJson));
    }

    /**
     * Uses the same JSON body as postJson, but sends it to reportTrajectory and types the payload
     * as a String.
     */
    public Observable<BaseEntityT<String>> postJsonForText(String json) {
        RequestBody bodyJson = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return observe(api.reportTrajectory(bodyJson));
    }

    public Observable<BaseEntityT<CommonConfigEntity>> getCommonConfig() {
        return observe(api.getCommonConfig());
    }

    public Observable<BaseEntityT<List<BookResourceLibraryInfoEntity>>> getBookRepos(String openId, int bookId) {
        GetBookReposRequestBody body = new GetBookReposRequestBody();
        body.bookId = bookId;
        body.openId = openId;
        return observe(api.getBookRepos(body));
    }

    public Observable<BaseEntityT<VersionCheckEntity>> checkVersion(String version) {
        return observe(api.checkVersion(version));
    }

    /**
     * Builds a form with four text parts and one JPEG part; openId is sent under deviceType and
     * accessToken under userDeviceId. image must not be null, since RequestBody.create needs
     * content.
     */
    public Observable<BaseEntityT<Object>> submitFeedback(String openId, String accessToken, int type, byte[] image, String content) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.addFormDataPart("deviceType", openId);
        builder.addFormDataPart("userDeviceId", accessToken);
        // The int becomes text by string concatenation, so type 2 is sent as "2".
        builder.addFormDataPart("feedBackType", type + "");
        builder.addFormDataPart("content", content);
        // The file name is the current time in milliseconds plus ".jpg", so two uploads in the
        // same millisecond carry the same name.
        String fileName = System.currentTimeMillis() + ".jpg";
        final RequestBody formBody = RequestBody.create(MediaType.parse("image/jpg"), image);
        builder.setType(MultipartBody.FORM).addFormDataPart("image", fileName, formBody);
        MultipartBody body = builder.build();
        return observe(api.submitFeedback(body));
    }

    public Observable<BaseEntityT<Object>> updateBookRepos(String openId, int bookId, int repoId) {
        UpdateBookReposRequestBody body = new UpdateBookReposRequestBody();
        body.openId = openId;
        body.bookId = bookId;
        body.repoId = repoId;
        return observe(api.updateBookRepo(body));
    }

    public Observable<BaseEntityT<BookFingerData>> getBookFingerData(int bookId, String openId) {
        BookFingerDataBody body = new BookFingerDataBody(bookId, openId);
        return observe(api.uploadBookFingerData(body));
    }

    public Observable<BaseEntityT<Object>> uploadImage(String paramsJson, int[] fingers, String errorIds, byte[] images) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        String fileName = System.currentTimeMillis() + ".jpg";
        // A null or zero-length images array takes the else branch, so no file part is sent; both
        // branches add a part, so build() below always has one.
        if (images != null && images.length > 0) {
            final RequestBody formBody = RequestBody.create(MediaType.parse("image/jpg"), images);
            builder.setType(MultipartBody.FORM).addFormDataPart("imageFile", fileName, formBody);
        } else {
            // Without an image an empty part keeps the multipart body non-empty
            builder.setType(MultipartBody.FORM).addFormDataPart("", "");
        }
        MultipartBody body = builder.build();
        return observe(api.submitProblemFeedback(paramsJson, fingers, errorIds, body));
    }

    public Observable<BaseEntityT<CardInfoEntity>> getCardInfo(String openId, int cardWay) {
        return observe(api.queryCard(openId));
    }

    /**
     * type and cardId are wrapped in a CardFingerDataBody; the payload type is
     * CardFingerData.ImagesBean.
     */
    public Observable<BaseEntityT<CardFingerData.ImagesBean>> getCardFingerData(int type, int cardId) {
        return observe(api.uploadCardFingerData(new CardFingerDataBody(type, cardId)));
    }
}
