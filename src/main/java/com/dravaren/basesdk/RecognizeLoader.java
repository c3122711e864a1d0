/*
 * Base for the recognizers: it holds the RecognizeApi and builds the multipart image form that
 * each subclass completes and sends.
 */
package com.dravaren.basesdk;

import com.dravaren.basesdk.service.basecloud.entity.RecognizeEntity;
import com.dravaren.vtloginsdk.network.base.BaseEntityT;
import com.dravaren.vtloginsdk.network.base.ObjectLoader;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public abstract class RecognizeLoader extends ObjectLoader {
    public RecognizeApi api;

    public RecognizeLoader(RecognizeApi api) {
        this.api = api;
    }
    /**
     * Adds the JPEG part first, then one text part per extras entry in HashMap iteration order;
     * extras and image must be non-null. The builder is returned unbuilt so subclasses can append
     * clientVersion.
     */
    public MultipartBody.Builder buildImageForm(HashMap<String, String> extras, byte[] image) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        String fileName = System.currentTimeMillis() + ".jpg";
        final RequestBody formBody = RequestBody.create(MediaType.parse("image/jpg"), image);
        builder.setType(MultipartBody.FORM).addFormDataPart("image", fileName, formBody);
        for (Map.Entry<String, String> entry : extras.entrySet()) {
            builder.addFormDataPart(entry.getKey(), entry.getValue());
        }
        return builder;
    }

    public abstract Observable<BaseEntityT<RecognizeEntity>> recognize(float latitude,float longitude,HashMap<String, String> extras,byte[] image);
}
