/*
 * Sends a book image to the recognizeMix endpoint; BookRecognizeClient picks it first whenever the
 * mix-image setting is on.
 */
package com.dravaren.basesdk;

import com.dravaren.basesdk.service.basecloud.entity.RecognizeEntity;
import com.dravaren.vtloginsdk.network.base.BaseEntityT;

import java.util.HashMap;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

public class MixImageRecognizer extends RecognizeLoader {
    public MixImageRecognizer(RecognizeApi api) {
        super(api);
    }

    @Override
    public Observable<BaseEntityT<RecognizeEntity>> recognize(float latitude, float longitude,HashMap<String, String> extras, byte[] image) {
        MultipartBody.Builder builder = buildImageForm(extras, image);
        // Like the height recognizer, it tags the form with clientVersion "1".
        builder.addFormDataPart("clientVersion", String.valueOf(1));
        MultipartBody body = builder.build();
        return observe(api.recognizeMix(body, latitude, longitude));
    }

}
