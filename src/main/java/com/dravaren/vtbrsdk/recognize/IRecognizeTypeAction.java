/*
 * Declares what a recognition type must do: accept an audio wrapper, play reading audio for a book
 * page, and play finger audio.
 */
package com.dravaren.vtbrsdk.recognize;

import android.content.Context;

import com.dravaren.basesdk.service.basecloud.entity.RecognizeEntity;

public interface IRecognizeTypeAction {

    void initAudioHelper(BaseAudioWrapper audioHelper);

    void playReadingAudio(Context context, int bookId, RecognizeEntity.BrsBean.DataBean.PageBean pageBean);

    void playFingerAudio();
}
