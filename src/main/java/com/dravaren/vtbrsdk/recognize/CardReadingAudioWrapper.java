/*
 * Plays reading audio for a recognized card image, from the card audio JSON stored under the book
 * or from online page data. The local path caches the images of one book by card page id and
 * reloads only when the book id changes; the online path uses the audios of the given page bean.
 * Unlike the book wrapper, both entries return at once while the user plays video or records, and
 * the online path also returns when audios are null. prepare builds a type 2, priority 600
 * PageAudio, adding the cover effect on cover pages, which the listener may intercept before
 * VTAudioCtrl plays it.
 */
package com.dravaren.vtbrsdk.recognize;

import android.content.Context;
import android.util.SparseArray;

import androidx.annotation.Nullable;

import com.dravaren.basesdk.service.base.book.VTAudioBean;
import com.dravaren.basesdk.service.basecloud.entity.RecognizeEntity;
import com.dravaren.vtbrsdk.VTBRConfigure;
import com.dravaren.vtbrsdk.audio.VTAudioCtrl;
import com.dravaren.vtbrsdk.audio.base.AudioItem;
import com.dravaren.vtbrsdk.audio.base.PageAudio;
import com.dravaren.vtbrsdk.listener.IRecognizeListener;
import com.dravaren.vtbrsdk.model.audio.CardAudioBean;
import com.dravaren.vtbrsdk.utils.AssetsUtils;
import com.dravaren.vtbrsdk.utils.PathUtils;

import java.util.Collections;
import java.util.List;

/**
 * 卡片阅读音频播放类
 */
public class CardReadingAudioWrapper extends BaseAudioWrapper {
    private static final String TAG = "BookCardAudioWrapper";
    @Nullable
    private SparseArray<CardAudioBean.ImagesBean> mBookAudios;
    private IRecognizeListener mRecognizeListener;

    private boolean loadLocalCardAudiosData(Context context, int bookId) {
        // A matching book id skips reading the JSON and reuses the cached images.
        if (this.mBookId == bookId) {
            return true;
        }
        CardAudioBean cardAudioBean = LocalCardDataHelper.loadCardAudioJson(context, bookId);
        // On failure mBookId and the cache stay as they were, so the previous book's images
        // remain.
        if (cardAudioBean == null) {
            return false;
        }
        this.mBookId = bookId;
        this.mBookResDir = PathUtils.getBookFilesPath(context, bookId);

        if (mBookAudios != null) {
            mBookAudios.clear();
        } else {
            mBookAudios = new SparseArray<>();
        }
        // Keys are card page ids, so the pageId given to local playback must be a card page id; a
        // repeated id keeps the later image.
        for (CardAudioBean.ImagesBean imagesBean : cardAudioBean.getImages()) {
            mBookAudios.put(imagesBean.getCardPageId(), imagesBean);
        }

        return true;
    }

    @Override
    public void playPageReadingAudioLocal(Context context, int bookId, int pageId, int pageType) {
        // The check comes before loading, so no JSON is read while video or recording is active.
        if (VTBRConfigure.isUserPlayVideo() || VTBRConfigure.isUserRecord()){
            return;
        }
        if (!loadLocalCardAudiosData(context, bookId)) {
            return;
        }
        if (mBookAudios == null) {
            return;
        }
        CardAudioBean.ImagesBean imagesBean = mBookAudios.get(pageId);
        // An unknown card page id plays nothing.
        if (imagesBean == null) {
            return;
        }
        // Local reads pass read type 1, giving media type 2.
        PageAudio pageAudio = prepare(
                pageId,
                pageType,
                1,
                imagesBean.getBgMusic(),
                imagesBean.getEffectSound(),
                imagesBean.getVoice());

        boolean isIntercepted = mRecognizeListener != null && mRecognizeListener.onGetPageAudio(pageAudio);

        if (!isIntercepted) {
            VTAudioCtrl.getInstance().playPageAudio(pageAudio);
        }
    }

    @Override
    public void playPageReadingAudioOnline(RecognizeEntity.BrsBean.DataBean.PageBean pagesBean) {
        if (VTBRConfigure.isUserPlayVideo() || VTBRConfigure.isUserRecord()){
            return;
        }
        if (pagesBean == null) {
            return;
        }
        int pageObjectId = pagesBean.getPageId();
        int pageType = pagesBean.getType();
        RecognizeEntity.BrsBean.DataBean.PageBean.AudiosBean audios = pagesBean.getAudios();
        // Online page data without audios plays nothing.
        if (audios == null) {
            return;
        }

        // Online reads pass read type 2, giving media type 3.
        PageAudio pageAudio = prepare(
                pageObjectId,
                pageType,
                2,
                audios.getBgMusic(),
                audios.getEffectSound(),
                audios.getVoice());

        boolean isIntercepted = mRecognizeListener != null && mRecognizeListener.onGetPageAudio(pageAudio);

        if (!isIntercepted) {
            VTAudioCtrl.getInstance().playPageAudio(pageAudio);
        }
    }

    /**
     * @param pageAudioType 音频类型(1-封面，2-普通页面)
     * @param readType 读取方式(1-本地，2-在线)
     */
    private PageAudio prepare(int objectId, int pageAudioType, int readType, List<VTAudioBean> localBgMusic, List<VTAudioBean> localEffectSound, List<VTAudioBean> localVoice) {
        PageAudio pageAudio = new PageAudio();
        // 作为一个优先级较高的语音播放
        pageAudio.type = 2;
        pageAudio.priority = 600;
        // Read type 1 gives media type 2 and any other value 3, and the read type also selects the
        // URL in getAudioUrlByMode.
        int mediaType = readType == 1 ? 2 : 3;
        if (localBgMusic != null) {
            Collections.sort(localBgMusic);
            AudioItem[] bgmItems = new AudioItem[localBgMusic.size()];
            for (int i = 0; i < localBgMusic.size(); i++) {
                VTAudioBean vtAudioBean = localBgMusic.get(i);
                bgmItems[i] = makeBgmAudioItem(vtAudioBean, getAudioUrlByMode(readType, vtAudioBean), mediaType);
            }
            pageAudio.bgmItems = bgmItems;
        }

        if (localEffectSound != null) {
            Collections.sort(localEffectSound);
            // The cover asset check adds one slot. Example: three effects on a cover with the
            // asset give capacity 4, with the cover effect at index 3.
            int capacity = localEffectSound.size();
            if (pageAudioType == 1 && AssetsUtils.isFileExist(LocalBookDataHelper.SYS_BR_EF_COVER.getUrl())) {
                ++capacity;
            }
            AudioItem[] tmpEffectItems = new AudioItem[capacity];
            // The loop stops at the list size, so the extra last slot is left for the cover
            // effect.
            for (int i = 0; i < localEffectSound.size(); i++) {
                VTAudioBean vtAudioBean = localEffectSound.get(i);
                tmpEffectItems[i] = makeEffectAudioItem(vtAudioBean, getAudioUrlByMode(readType, localEffectSound.get(i)), mediaType);
            }
            // 封面添加闭眼音效
            if (pageAudioType == 1) {
                // The cover effect is the one defined in LocalBookDataHelper, shared with book
                // pages, and is checked the same way as the capacity step so no slot stays null.
                AudioItem item = LocalBookDataHelper.SYS_BR_EF_COVER;
                if (AssetsUtils.isFileExist(item.getUrl())) {
                    tmpEffectItems[capacity - 1] = item;
                }
            }
            pageAudio.effectItems = tmpEffectItems;
        }

        if (localVoice != null) {
            Collections.sort(localVoice);
            AudioItem[] voiceItems = new AudioItem[localVoice.size()];
            for (int i = 0; i < localVoice.size(); i++) {
                VTAudioBean vtAudioBean = localVoice.get(i);
                // Voice items carry objectId, the card page id.
                voiceItems[i] = makeVoiceAudioItem(vtAudioBean, getAudioUrlByMode(readType, vtAudioBean), mediaType, objectId);
            }
            pageAudio.voiceItems = voiceItems;
        }

        return pageAudio;
    }

    /**
     * Listener consulted by both playback paths; returning true from onGetPageAudio stops
     * VTAudioCtrl playback.
     */
    public void setRecognizeListener(IRecognizeListener mRecognizeListener) {
        this.mRecognizeListener = mRecognizeListener;
    }
}
