/*
 * Turns a recognised book page into Himalaya audio playback. resolveThirdPartyAudio caches the
 * book's parsed extraData in mCurBookExtraData, keyed by mBookId, and sends the page's physical
 * index as the audio id to VTAudioCtrl. The success callback builds a one-item PageAudio, offers
 * it to the app listener first, and lets the SDK play it only if the listener is absent or returns
 * false. A true result from resolving means a request was sent, not that sound played.
 */
package com.dravaren.vtbrsdk.recognize;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dravaren.basesdk.service.basecloud.entity.RecognizeEntity;
import com.dravaren.vtbrsdk.audio.VTAudioCtrl;
import com.dravaren.vtbrsdk.audio.base.AudioItem;
import com.dravaren.vtbrsdk.audio.base.PageAudio;
import com.dravaren.vtbrsdk.audio.himalaya.HimalayaAudioCallback;
import com.dravaren.vtbrsdk.audio.himalaya.HimalayaAudioEntity;
import com.dravaren.vtbrsdk.listener.IRecognizeListener;
import com.dravaren.vtbrsdk.model.BookExtraData;
import com.dravaren.vtbrsdk.model.PageExtraData;
import com.dravaren.vtbrsdk.utils.LogUtils;

import java.util.List;

/**
 * <code>ThirdPartyAudioHelper</code>的主要作用是处理第三方(喜马拉雅)音频：<br>
 * 获取音频数据并封装到PageAudio后播放
 */
public class ThirdPartyAudioHelper {

    private final static String TAG = ThirdPartyAudioHelper.class.getSimpleName();
    /**
     * 书的ID.
     */
    private int mBookId;

    /**
     * 封装好的书的第三方书籍信息
     */
    @Nullable
    private BookExtraData mCurBookExtraData;

    /**
     * Optional; when null, the SDK always plays fetched audio itself.
     */
    private IRecognizeListener mRecognizeListener;

    /**
     * 喜马拉雅音频获取回调
     */
    private HimalayaAudioCallback himalayaAudioCb = new HimalayaAudioCallback() {
        @Override
        public void onGetAudioSuccess(HimalayaAudioEntity entity) {
            playHimalayaPageAudioTruly(entity);
        }

        // A failed fetch is only logged; nothing is played and callers are not told.
        @Override
        public void onGetAudioFail(int code, String msg) {
            LogUtils.w(TAG, "code=" + code + ", msg=" + msg);
        }
    };

    /**
     * 解析extraData字符串, 从中获取喜马拉雅书籍id.
     *
     * @param bookExtraData extraData对应的<code>BookExtraData</code>.
     */
    @Nullable
    private String getBookIdFromBookExtraData(@Nullable BookExtraData bookExtraData) {
        if (bookExtraData == null) {
            return null;
        }
        String useProvider = bookExtraData.getUseProvider();
        if (useProvider == null) {
            return null;
        }
        // Returns the book id of the first provider whose name equals useProvider, e.g.
        // useProvider "x" with providers named "y" then "x" returns the second one's id; no match
        // gives null.
        List<BookExtraData.ProvidersBean> providersBeanList = bookExtraData.getProviders();
        for (BookExtraData.ProvidersBean p : providersBeanList) {
            if (p.getName() != null && p.getName().equals(useProvider)) {
                return p.getBookId();
            }
        }
        return null;
    }

    /**
     * 解析extraExtra字符串, 从中获取喜马拉雅页ID.
     *
     * @param pageExtraData pageExtraData字符串对应的<code>PageExtraData</code>.
     */
    @Deprecated
    @Nullable
    private String[] getMediaTagsFromPageExtraData(@Nullable BookExtraData bookExtraData,
                                                   @Nullable PageExtraData pageExtraData) {
        // Returns null unless book data has a resolved providerBookId.
        if (pageExtraData == null || bookExtraData == null || bookExtraData.providerBookId == null) {
            return null;
        }
        List<PageExtraData.ProvidersBean.MediasBean> list = null;
        List<PageExtraData.ProvidersBean> providersBeanList = pageExtraData.getProviders();
        // The loop does not stop at a match, so if several providers share the chosen name, the
        // last one's media list is used.
        for (PageExtraData.ProvidersBean p : providersBeanList) {
            if (p.getName() != null && p.getName().equals(bookExtraData.getUseProvider())) {
                list = p.getMedias();
            }
        }
        if (list == null || list.isEmpty()) {
            return null;
        }
        String[] tags = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            tags[i] = list.get(i).getTag();
        }
        return tags;
    }

    /**
     * 从bookBean中解析出extraData字符串
     *
     * @param extraData
     * @return 是否解析成功
     */
    private boolean handleBookExtraData(@Nullable String extraData) {
        // Cleared first so a failed or empty parse leaves no stale book data;
        // handlePagePhysicalIndex then returns false until a later parse succeeds.
        mCurBookExtraData = null;
        if (TextUtils.isEmpty(extraData)) {
            LogUtils.d(TAG, "extraData 为null");
            return false;
        }
        try {
            mCurBookExtraData = new Gson().fromJson(extraData, BookExtraData.class);
            // providerBookId is derived once here, so later pages of the same book reuse it
            // without reparsing.
            mCurBookExtraData.providerBookId = getBookIdFromBookExtraData(mCurBookExtraData);
            return true;
        } catch (JsonSyntaxException e) {
            LogUtils.e(TAG, e.getMessage());
            return false;
        }
    }

    /**
     * 从pageBean中解析出extraData字符串
     *
     * @param extraData
     * @return 是否解析成功
     */
    @Deprecated
    private boolean handlePageExtraData(@Nullable String extraData) {
        if (TextUtils.isEmpty(extraData)) {
            return false;
        }
        PageExtraData pageExtraData;
        try {
            pageExtraData = new Gson().fromJson(extraData, PageExtraData.class);
        } catch (JsonSyntaxException e) {
            LogUtils.e(TAG, e.getMessage());
            return false;
        }

        String[] mediaTags = getMediaTagsFromPageExtraData(mCurBookExtraData, pageExtraData);
        if (mediaTags == null) {
            return false;
        }
        // Each tag sends its own request, and each successful callback plays separately.
        for (String mediaTag : mediaTags) {
            playHimalayaPageAudio(mCurBookExtraData.providerBookId, mediaTag);
        }
        return true;
    }

    /**
     * 处理pageBean中的物理页码, 播放该页音频.
     *
     * @param physicalIndex pageBean中的物理页码.
     * @return 是否播放成功.
     */
    private boolean handlePagePhysicalIndex(int physicalIndex) {
        // Requires an earlier successful book parse that found a matching provider.
        if (mCurBookExtraData == null || mCurBookExtraData.providerBookId == null) {
            return false;
        }
        LogUtils.d(TAG, "albumId=" + mCurBookExtraData.providerBookId + ", index=" + physicalIndex);
        // The physical index becomes the audio id as text, e.g. 12 becomes "12". True only means
        // the request was sent; playback happens later in the callback.
        playHimalayaPageAudio(mCurBookExtraData.providerBookId, String.valueOf(physicalIndex));
        return true;
    }

    /**
     * 真正播放预下载喜马拉雅的内容
     *
     * @param entity
     */
    private void playHimalayaPageAudioTruly(HimalayaAudioEntity entity) {
        if (entity == null) {
            return;
        }

        // A single-item PageAudio for the fetched URL; type, source type and the shared priority
        // value are fixed constants.
        PageAudio pageAudio = new PageAudio();
        pageAudio.type = 2;
        pageAudio.priority = 600;
        AudioItem audioItem = new AudioItem.Builder()
                .setUrl(entity.getAudioUrl())
                .setSrcType(3)
                .setPriority(600).build();

        pageAudio.voiceItems = new AudioItem[]{audioItem};
        // 先回调给App, 如果App没有处理播放, Sdk再播放
        boolean cbHandle = (mRecognizeListener != null) && mRecognizeListener.onGetPageAudio(pageAudio);
        if (!cbHandle) {
            VTAudioCtrl.getInstance().playPageAudio(pageAudio);
        }
    }

    /**
     * 解析VtBean, 并播放喜马拉雅的内容.
     *
     * @param bookBean 识别后返回的书籍数据.
     * @param pageBean 识别后返回的页码数据.
     * @return 是否成功解析出喜马拉雅资源并开始播放.
     */
    public boolean resolveThirdPartyAudio(@Nullable RecognizeEntity.BrsBean.DataBean.BookBean bookBean,
                                          @Nullable RecognizeEntity.BrsBean.DataBean.PageBean pageBean) {
        if (pageBean == null) {
            return false;
        }

        if (bookBean != null) {
            // Reparse when the page has type 1 or the book id differs from the cached one; e.g.
            // two type-2 pages of book 5 in a row parse once. A null bookBean skips this and
            // reuses whatever book data is cached.
            if (pageBean.getType() == 1 || mBookId != bookBean.getBookId()) {
                handleBookExtraData(bookBean.getExtraData());
            }
            // Updated even when no parse happens, keeping the cache key in step with the latest
            // book.
            mBookId = bookBean.getBookId();
        }

        return handlePagePhysicalIndex(pageBean.getPhysicalIndex());
    }

    /**
     * 播放用户已经关联喜马拉雅资源的书籍音频或卡片音频
     *
     * @param bookId
     * @param audioId
     */
    public void playHimalayaPageAudio(String bookId, String audioId) {
        // Null ids send no request and give no feedback.
        if (bookId == null || audioId == null) {
            return;
        }

        VTAudioCtrl.getInstance().getHimalayaAudio(bookId, audioId, himalayaAudioCb);
    }

    /**
     * 设置识别监听，用于优先回调给APP
     *
     * @param recognizeListener
     */
    public void setIRecognizeListener(IRecognizeListener recognizeListener) {
        this.mRecognizeListener = recognizeListener;
    }
}
