/*
 * Static helpers that build OkHttp requests and request bodies and wrap downloads as observables.
 * GET and POST requests both go through buildRequest, which appends query parameters for GET, adds
 * optional cache and header settings, and escapes the User-Agent value. The body builders produce
 * multipart forms, URL-encoded forms, JSON or plain text. createProgressRequestBody wraps a
 * multipart body so upload progress can be observed. getObservableOfDownloadProgress hands a
 * download Call to DownloadObservableOnSubscribe on the IO scheduler.
 */
package com.baijiayun.network;

import android.net.Uri;
import android.text.TextUtils;

import com.baijiayun.network.model.ProgressModel;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.CacheControl;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.ByteString;

import retrofit2.Call;

public class OkHttpHelper {

    public static final MediaType MEDIA_TYPE_MARKDOWN
            = MediaType.parse("text/x-markdown; charset=utf-8");

    public static final MediaType MEDIA_TYPE_JSON
            = MediaType.parse("application/json; charset=utf-8");

    public static final MediaType MEDIA_TYPE_IMAGE
            = MediaType.parse("image/*");

    public static final MediaType MEDIA_TYPE_AUDIO
            = MediaType.parse("audio/*");

    /**
     * application/octet-stream (任意的二进制数据)
     */
    public static final MediaType MEDIA_TYPE_STREAM = MediaType.parse("application/octet-stream");

    /**
     * Used by the POST path, which never appends query parameters, so urlParams is passed as null.
     */
    private static Request buildRequest(HttpMethod httpMethod, RequestBody requestBody, String url,
                                        int maxAge, Map<String, String> kv) {
        return buildRequest(httpMethod, requestBody, url, maxAge, null, kv);
    }

    private static Request buildRequest(HttpMethod httpMethod, RequestBody requestBody, String url,
                                        int maxAge, Map<String, String> urlParams, Map<String, String> kv) {

        if (TextUtils.isEmpty(url)) throw new IllegalArgumentException("url is empty!!");

        StringBuilder urlBuffer = new StringBuilder(url);
        // Only GET appends urlParams, each value URL-encoded. Example: "host/a" with {x=1} becomes
        // "host/a?x=1&".
        if (HttpMethod.GET.getMethod().equals(httpMethod.getMethod())) {
            // Second example: "host/a?y=2" with {x=1} has a '?' not at the end and no trailing
            // '&', so '&' is added first, giving "host/a?y=2&x=1&". With no params and no '?', the
            // URL still gains a trailing '?'.
            int flag = urlBuffer.indexOf("?");
            if (flag == -1) {
                urlBuffer.append("?");
            } else if (urlParams != null && !urlParams.isEmpty() && flag != urlBuffer.length() - 1
                    && urlBuffer.charAt(urlBuffer.length() - 1) != '&') {
                urlBuffer.append("&");
            }
            if (urlParams != null) {
                for (String key : urlParams.keySet()) {
                    // Keys are appended as given; only values pass through Uri.encode.
                    urlBuffer.append(key).append("=").append(Uri.encode(urlParams.get(key))).append("&");
                }
            }
        }

        Request.Builder builder = new Request.Builder();
        // OkHttp rejects a POST with a null body here, so newPostCall needs a non-null
        // requestBody.
        builder.method(httpMethod.getMethod(), requestBody);
        builder.url(urlBuffer.toString());

        // A maxAge of 0 or below adds no Cache-Control; e.g. 60 sends max-age=60.
        if (maxAge > 0) {
            CacheControl cacheControl = new CacheControl.Builder()
                    .maxAge(maxAge, TimeUnit.SECONDS)
                    .build();
            builder.cacheControl(cacheControl);
        }

        if (null != kv && !kv.isEmpty()) {
            String value;
            for (String key : kv.keySet()) {
                value = kv.get(key);
                // OkHttp rejects header values with control or non-ASCII characters; only
                // User-Agent is escaped first, and other headers are added as given.
                if ("User-Agent".equals(key)) {
                    value = encodeHeadInfo(value);
                }
                builder.addHeader(key, value);
            }
        }
        return builder.build();
    }


    public static Request newGetCall(String url) {
        return newGetCall(url, null, null, 0);
    }

    public static Request newGetCall(String url, Map<String, String> urlParams) {
        return newGetCall(url, urlParams, null, 0);
    }

    public static Request newGetCall(String url, Map<String, String> urlParams, Map<String, String> kv) {
        return newGetCall(url, urlParams, kv, 0);

    }

    private static String encodeHeadInfo(String str) {
        StringBuilder sb = new StringBuilder();
        int length = str.length();
        for (int i = 0; i < length; i++) {
            char c = str.charAt(i);
            if (c <= '\u001f' || c >= '\u007f') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * maxAge is in seconds, and the request carries no body.
     */
    public static Request newGetCall(String url, Map<String, String> urlParams, Map<String, String> kv, int maxAge) {

        return buildRequest(HttpMethod.GET, null, url, maxAge, urlParams, kv);
    }


    public static Request newPostCall(String url, RequestBody requestBody) {
        return newPostCall(url, requestBody, null);
    }


    public static Request newPostCall(String url, RequestBody requestBody, Map<String, String> kv) {
        return buildRequest(HttpMethod.POST, requestBody, url, 0, kv);
    }

    /**
     * Files and mediaTypes are paired by index, so mediaTypes needs at least as many entries as
     * files. Every file goes under the same form key, with its own file name.
     */
    public static RequestBody batchUploadFileForm(Map<String, String> kv, String key, List<File> files, List<MediaType> mediaTypes) {
        MultipartBody.Builder build = new MultipartBody.Builder();
        build.setType(MultipartBody.FORM);

        if (null != kv && !kv.isEmpty()) {
            for (String k : kv.keySet()) {
                build.addFormDataPart(k, kv.get(k));
            }
        }

        if (null != files && files.size() > 0) {
            RequestBody requestBody;
            for (int i = 0; i < files.size(); i++) {
                File uploadFile = files.get(i);
                requestBody = RequestBody.create(mediaTypes.get(i), uploadFile);
                build.addFormDataPart(key, uploadFile.getName(), requestBody);
            }
        }
        return build.build();
    }

    /**
     * The file part is added only when fileKey is non-empty and file is non-null, after all text
     * fields.
     */
    public static RequestBody createMultiRequestBody(Map<String, String> params, String fileKey, File file, MediaType fileMediaType) {
        MultipartBody.Builder build = new MultipartBody.Builder();

        if (null != params && !params.isEmpty()) {
            for (String k : params.keySet()) {
                build.addFormDataPart(k, params.get(k));
            }
        }

        if (!TextUtils.isEmpty(fileKey) && null != file) {
            RequestBody requestBody = RequestBody.create(fileMediaType, file);
            build.addFormDataPart(fileKey, file.getName(), requestBody);
        }

        build.setType(MultipartBody.FORM);
        return build.build();
    }

    /**
     * Progress is published while the returned body is written, so subscribe to
     * getProgressObservable before the request is sent.
     */
    public static ProgressRequestBody createProgressRequestBody(Map<String, String> params, String fileKey,
                                                                File file, MediaType fileMediaType) {
        RequestBody requestBody = createMultiRequestBody(params, fileKey, file, fileMediaType);
        return new ProgressRequestBody(requestBody);
    }

    public static RequestBody createWithJson(String json) {
        return RequestBody.create(MEDIA_TYPE_JSON, json);
    }

    /**
     * Plain text goes out with the text/x-markdown media type.
     */
    public static RequestBody createWithString(String text) {
        return RequestBody.create(MEDIA_TYPE_MARKDOWN, text);
    }

    /**
     * Builds a multipart form from text fields and files; each file's media type is looked up by its form key.
     *
     * @param kv            text form fields
     * @param files         files keyed by form field name
     * @param fileMediaType media types keyed by form field name
     * @return the multipart request body
     */
    public static RequestBody createWithMultiForm(Map<String, String> kv, Map<String, File> files,
                                                  Map<String, MediaType> fileMediaType) {
        MultipartBody.Builder build = new MultipartBody.Builder();

        if (null != kv && !kv.isEmpty()) {
            for (String key : kv.keySet()) {
                build.addFormDataPart(key, kv.get(key));
            }
        }

        if (null != files && files.size() > 0) {
            for (Map.Entry<String, File> entry : files.entrySet()) {
                File uploadFile = entry.getValue();
                MediaType mediaType = fileMediaType.get(entry.getKey());
                RequestBody requestBody = RequestBody.create(mediaType, uploadFile);
                build.addFormDataPart(entry.getKey(), uploadFile.getName(), requestBody);
            }
        }

        build.setType(MultipartBody.FORM);
        return build.build();
    }

    /**
     * Builds the same form as createMultiRequestBody.
     */
    public static RequestBody createWithMultiForm(Map<String, String> params, String fileKey, File file, MediaType fileMediaType) {
        MultipartBody.Builder build = new MultipartBody.Builder();

        if (null != params && !params.isEmpty()) {
            for (String key : params.keySet()) {
                build.addFormDataPart(key, params.get(key));
            }
        }

        if (!TextUtils.isEmpty(fileKey) && null != file) {
            RequestBody requestBody = RequestBody.create(fileMediaType, file);
            build.addFormDataPart(fileKey, file.getName(), requestBody);
        }

        build.setType(MultipartBody.FORM);
        return build.build();
    }

    /**
     * Unlike the other builders, a null or empty map is refused rather than yielding an empty
     * body.
     */
    public static RequestBody createWithFormEncode(Map<String, String> params) {
        if (null == params || params.isEmpty()) {
            throw new IllegalArgumentException("kv is empty!");
        }
        FormBody.Builder formBody = new FormBody.Builder();
        for (String k : params.keySet()) {
            formBody.add(k, params.get(k));
        }
        return formBody.build();
    }


    /**
     * Returns the MD5 of the UTF-8 bytes as 32 lowercase hex characters. Java platforms are
     * required to provide both MD5 and UTF-8, so the catch just rethrows as an AssertionError.
     */
    public static String md5Hex(String s) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] messageDigest = md5.digest(s.getBytes("UTF-8"));
            return ByteString.of(messageDigest).hex();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Each subscription runs the download on the IO scheduler; because a Call runs once,
     * resubscribing needs a fresh Call.
     */
    public static Observable<ProgressModel> getObservableOfDownloadProgress(Call<ResponseBody> responseBodyCall, File file) {
        return Observable.create(new DownloadObservableOnSubscribe(responseBodyCall, file))
                .subscribeOn(Schedulers.io());
    }

}
