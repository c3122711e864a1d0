/*
 * Plays the reading audio for a recognized book page, either from the book's local audio JSON or
 * from page data returned online. The local path caches one book's pages by page id, reloading
 * only when the book id changes, then looks the page up; the online path uses the audio lists
 * inside the given page bean. Both paths build a PageAudio of type 2 and priority 600 through
 * prepare, let the recognize listener intercept it, and otherwise hand it to VTAudioCtrl. For
 * cover pages prepare appends a system cover effect when that asset exists.
 */
package com.dravaren.vtbrsdk.recognize;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.dravaren.basesdk.service.base.book.VTAudioBean;
import com.dravaren.basesdk.service.basecloud.entity.RecognizeEntity;
import com.dravaren.vtbrsdk.audio.VTAudioCtrl;
import com.dravaren.vtbrsdk.audio.base.AudioItem;
import com.dravaren.vtbrsdk.audio.base.PageAudio;
import com.dravaren.vtbrsdk.listener.IRecognizeListener;
import com.dravaren.vtbrsdk.model.audio.BookAudioBean;
import com.dravaren.vtbrsdk.utils.AssetsUtils;
import com.dravaren.vtbrsdk.utils.PathUtils;

import java.util.Collections;
import java.util.List;

public class BookReadingAudioWrapper extends BaseAudioWrapper {
    private static final String TAG = BookReadingAudioWrapper.class.getSimpleName();
    @Nullable
    private SparseArray<BookAudioBean.PagesBean> mBookAudios;
    private IRecognizeListener mRecognizeListener;

    private boolean loadLocalBookAudiosData(Context context, int bookId) {
        // A matching book id returns true without rereading the JSON, so the cache holds while the
        // id stays the same.
        if (this.mBookId == bookId) {
            return true;
        }
        BookAudioBean bookAudioBean = LocalBookDataHelper.loadBookAudioJson(context, bookId);
        // A failed load leaves mBookId and the cache untouched, so the previous book's pages stay
        // in place.
        if (bookAudioBean == null) {
            return false;
        }
        this.mBookId = bookId;
        this.mBookResDir = PathUtils.getBookFilesPath(context, bookId);

        // The existing array is cleared and reused; when two pages share an id, the later put
        // replaces the earlier.
        if (mBookAudios != null) {
            mBookAudios.clear();
        } else {
            mBookAudios = new SparseArray<>();
        }

        for (BookAudioBean.PagesBean pagesBean : bookAudioBean.getPages()) {
            mBookAudios.put(pagesBean.getPageId(), pagesBean);
        }


        return true;
    }

    @Override
    public void playPageReadingAudioLocal(Context context, int bookId, int pageId, int pageType) {
        if (!loadLocalBookAudiosData(context, bookId)) {
            return;
        }

        if (mBookAudios == null) {
            return;
        }
        // Null when the page id is not in the book; the method returns below after logging.
        BookAudioBean.PagesBean pagesBean = mBookAudios.get(pageId);

        // Gson serializes a null bean as the text null, so logging before the null check is
        // harmless.
        Gson gson = new Gson();
        String jsonString_voiceItems = gson.toJson(pagesBean);
        Log.e(TAG, " >> playPageReadingAudioLocal >> pagesBean :: " + jsonString_voiceItems);

        if (pagesBean == null) {
            return;
        }

        // Local reads pass read type 1, which prepare maps to media type 2.
        PageAudio pageAudio = prepare(
                pageId,
                pageType,
                1,
                pagesBean.getBgMusic(),
                pagesBean.getEffectSound(),
                pagesBean.getVoice());

        boolean isIntercepted = mRecognizeListener != null && mRecognizeListener.onGetPageAudio(pageAudio);

        if (!isIntercepted) {
            VTAudioCtrl.getInstance().playPageAudio(pageAudio);
        }
    }

    @Override
    public void playPageReadingAudioOnline(RecognizeEntity.BrsBean.DataBean.PageBean pagesBean) {

        if (pagesBean == null) {
            return;
        }
        int pageObjectId = pagesBean.getPageId();
        int pageType = pagesBean.getType();
        RecognizeEntity.BrsBean.DataBean.PageBean.AudiosBean audios = pagesBean.getAudios();

        // Online reads pass read type 2, which prepare maps to media type 3.
        PageAudio pageAudio = prepare(pageObjectId, pageType, 2,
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
    private PageAudio prepare(int objectId, int pageAudioType, int readType,
                              List<VTAudioBean> bgMusicItems, List<VTAudioBean> effectItems, List<VTAudioBean> voiceItems) {
        PageAudio pageAudio = new PageAudio();
        // 作为一个优先级较高的语音播放
        pageAudio.type = 2;
        pageAudio.priority = 600;
        // Read type 1 (local) gives media type 2, any other value gives 3; the read type also
        // selects the URL in getAudioUrlByMode.
        int mediaType = readType == 1 ? 2 : 3;
        if (bgMusicItems != null) {
            Collections.sort(bgMusicItems);
            AudioItem[] bgmItems = new AudioItem[bgMusicItems.size()];
            for (int i = 0; i < bgMusicItems.size(); i++) {
                VTAudioBean vtAudioBean = bgMusicItems.get(i);
                bgmItems[i] = makeBgmAudioItem(vtAudioBean, getAudioUrlByMode(readType, vtAudioBean), mediaType);
            }
            pageAudio.bgmItems = bgmItems;
        }

        if (effectItems != null) {
            Collections.sort(effectItems);
            // A cover page gets one extra slot only when the cover asset exists. Example: two
            // effects on a cover with the asset give an array of three, with the cover effect at
            // index 2.
            int capacity = effectItems.size();
            if (pageAudioType == 1 && AssetsUtils.isFileExist(LocalBookDataHelper.SYS_BR_EF_COVER.getUrl())) {
                ++capacity;
            }
            AudioItem[] tmpEffectItems = new AudioItem[capacity];
            // The loop runs to the list size, not to capacity, leaving the last slot free for the
            // cover effect.
            for (int i = 0; i < effectItems.size(); i++) {
                VTAudioBean vtAudioBean = effectItems.get(i);
                tmpEffectItems[i] = makeEffectAudioItem(vtAudioBean, getAudioUrlByMode(readType, effectItems.get(i)), mediaType);
            }
            //封面添加闭眼音效
            if (pageAudioType == 1) {
                AudioItem item = LocalBookDataHelper.SYS_BR_EF_COVER;
                // The same asset check as the capacity step, so the extra slot is filled exactly
                // when it was added and no null slot is left.
                if (AssetsUtils.isFileExist(item.getUrl())) {
                    tmpEffectItems[capacity - 1] = item;
                }
            }
            pageAudio.effectItems = tmpEffectItems;
        }

        if (voiceItems != null) {
            Collections.sort(voiceItems);
            AudioItem[] voiceItemAudios = new AudioItem[voiceItems.size()];
            for (int i = 0; i < voiceItems.size(); i++) {
                VTAudioBean vtAudioBean = voiceItems.get(i);
                // Voice items carry objectId, the page id.
                voiceItemAudios[i] = makeVoiceAudioItem(vtAudioBean, getAudioUrlByMode(readType, vtAudioBean), mediaType, objectId);
            }
            pageAudio.voiceItems = voiceItemAudios;
        }

        return pageAudio;
    }

    /**
     * Listener consulted by both playback paths before VTAudioCtrl plays.
     */
    public void setRecognizeListener(IRecognizeListener mRecognizeListener) {
        this.mRecognizeListener = mRecognizeListener;
    }

}
