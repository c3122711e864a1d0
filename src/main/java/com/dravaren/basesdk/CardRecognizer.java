/*
 * Sends an image with its coordinates to the recognizeCard endpoint; BookRecognizeClient uses it
 * whenever card recognition is on in the login settings.
 */
package com.dravaren.basesdk;

import com.dravaren.basesdk.service.basecloud.entity.RecognizeEntity;
import com.dravaren.vtloginsdk.network.base.BaseEntityT;

import java.util.HashMap;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

public class CardRecognizer extends RecognizeLoader {

    public CardRecognizer(RecognizeApi api) {
        super(api);
    }

    @Override
    public Observable<BaseEntityT<RecognizeEntity>> recognize(float latitude, float longitude,HashMap<String, String> extras, byte[] image) {
        MultipartBody.Builder builder = buildImageForm(extras, image);
        // Card requests carry clientVersion "0", like BookRecognizer.
        builder.addFormDataPart("clientVersion", String.valueOf(0));
        MultipartBody body = builder.build();
        return observe(api.recognizeCard(body, latitude, longitude));
    }
}
