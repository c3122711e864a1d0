/*
 * Sends a book image with its coordinates to the recognizeBrs endpoint, tagging the shared image
 * form with clientVersion 0.
 */
package com.dravaren.basesdk;

import com.dravaren.basesdk.service.basecloud.entity.RecognizeEntity;
import com.dravaren.vtloginsdk.network.base.BaseEntityT;

import java.util.HashMap;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

public class BookRecognizer extends RecognizeLoader {


    public BookRecognizer(RecognizeApi api) {
        super(api);
    }

    @Override
    public Observable<BaseEntityT<RecognizeEntity>> recognize(float latitude, float longitude,HashMap<String, String> extras, byte[] image) {
        MultipartBody.Builder builder = buildImageForm(extras, image);
        // String.valueOf(0) gives "0"; the height and mix recognizers send "1" instead.
        builder.addFormDataPart("clientVersion", String.valueOf(0));
        MultipartBody body = builder.build();
        return observe(api.recognizeBrs(body, latitude, longitude));
    }
}
