/*
 * Offline strategy for reading-page playback: it plays a recognised page from local files by book
 * id, page id and page type through the stored wrapper.
 */
package com.dravaren.vtbrsdk.recognize;

import android.content.Context;

import com.dravaren.basesdk.service.basecloud.entity.RecognizeEntity;

/**
 * 识别的类型行为切换(点读本)
 */
public class OfflineRecognizeAction implements IRecognizeTypeAction {

    private BaseAudioWrapper baseAudioWrapper;

    @Override
    public void initAudioHelper(BaseAudioWrapper baseAudioWrapper) {
        this.baseAudioWrapper = baseAudioWrapper;
    }

    @Override
    public void playFingerAudio() {

    }

    @Override
    public void playReadingAudio(Context context, int bookId,
                                 RecognizeEntity.BrsBean.DataBean.PageBean page) {
        // initAudioHelper must run first; otherwise baseAudioWrapper is null here.
        baseAudioWrapper.playPageReadingAudioLocal(context, bookId, page.getPageId(),
                page.getType());
    }
}
