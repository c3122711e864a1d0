/*
 * Plays a picture book's page audio through the VTAudioCtrl singleton, either from a JSON config
 * on disk or from audio lists carried by a recognition result. loadAudioConfig parses the config
 * with Gson, indexes its pages by page id and keeps the book's resource directory and timestamp;
 * playPageAudioLocal reads that index, so a load must come first. prepare merges the three audio
 * lists into one PageAudio. checkBookAudioResUpdatable reuses the loader to judge whether
 * resources are missing or outdated, and a separate path fetches a Himalaya track URL
 * asynchronously and plays it as a single voice item.
 */
package com.dravaren.vtbrsdk.recognize;

import android.content.Context;
import android.util.SparseArray;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.dravaren.basesdk.service.base.book.VTAudioBean;
import com.dravaren.basesdk.service.basecloud.entity.BookInfoEntity;
import com.dravaren.basesdk.service.basecloud.entity.RecognizeEntity;
import com.dravaren.vtbrsdk.audio.VTAudioCtrl;
import com.dravaren.vtbrsdk.audio.base.AudioItem;
import com.dravaren.vtbrsdk.audio.base.PageAudio;
import com.dravaren.vtbrsdk.audio.himalaya.HimalayaAudioCallback;
import com.dravaren.vtbrsdk.audio.himalaya.HimalayaAudioEntity;
import com.dravaren.vtbrsdk.model.audio.BookAudioBean;
import com.dravaren.vtbrsdk.utils.AssetsUtils;
import com.dravaren.vtbrsdk.utils.LogUtils;
import com.dravaren.vtbrsdk.utils.PathUtils;

import java.io.File;
import java.io.FileReader;
import java.util.Collections;
import java.util.List;

@Deprecated
class BookAudioWrapper {

    private static final String TAG = BookAudioWrapper.class.getSimpleName();

    private static final int AUDIO_TYPE_LOCAL = 1; // 本地音频
    private static final int AUDIO_TYPE_ONLINE = 2; // 在线音频

    // type 3: effect sound
    public static final AudioItem SYS_BR_EF_COVER = new AudioItem.Builder().setUrl("sys_br_ef_cover.mp3").setType(3).build();

    private Context mContext;
    /**
     * 当前加载的绘本id
     */
    private int mCurBookId;
    /**
     * Timestamp of the last loaded config; it is 0 until a config loads, and it is compared
     * against the server's value.
     */
    private long mCurResTimeStamp = 0;

    /**
     * 绘本资源根目录
     */
    private String mBookResPath;

    /**
     * key为pageId，value为页面的音频详情
     */
    @Nullable
    private SparseArray<BookAudioBean.PagesBean> mBookAudios;


    /**
     * Receives the result of the asynchronous Himalaya lookup; on success the returned URL is
     * played, and a failure is only logged, so nothing plays and the caller is not told.
     */
    private HimalayaAudioCallback himalayaAudioCb = new HimalayaAudioCallback() {
        @Override
        public void onGetAudioSuccess(HimalayaAudioEntity data) {
            playHimalayaPageAudioTruly(data);
        }

        @Override
        public void onGetAudioFail(int code, String msg) {
            LogUtils.w(TAG, "code=" + code + ", msg=" + msg);
        }
    };



    public BookAudioWrapper(Context context) {
        this.mContext = context;
    }


    /**
     * Builds a one-item PageAudio holding only a voice track from the fetched URL, with network
     * src type 3 and priority 600; a null entity is ignored.
     */
    private void playHimalayaPageAudioTruly(HimalayaAudioEntity entity) {
        if (entity == null) {
            return;
        }
        PageAudio pageAudio = new PageAudio();
        pageAudio.type = AUDIO_TYPE_ONLINE;
        pageAudio.priority = 600;
        pageAudio.voiceItems = new AudioItem[1];
        AudioItem.Builder voiceBuilder = new AudioItem.Builder();
        // src type 3: network
        voiceBuilder.setUrl(entity.getAudioUrl())
                .setSrcType(3)
                .setPriority(600);
        pageAudio.voiceItems[0] = voiceBuilder.build();
        VTAudioCtrl.getInstance().playPageAudio(pageAudio);
    }

    /**
     * Builds one PageAudio from the three lists; a null list leaves its slot unset and is only
     * logged. Each list is first sorted in place, which changes the order of the caller's lists,
     * including those held in mBookAudios. Local entries become mBookResPath plus a separator plus
     * the file name, with src type 2; online entries use the file name as the URL, with src type
     * 3.
     */
    private PageAudio prepare(int pageId, int pageType, int audioType, List<VTAudioBean> bgmList, List<VTAudioBean> effectList, List<VTAudioBean> voiceList) {
        PageAudio pageAudio = new PageAudio();
        pageAudio.type = AUDIO_TYPE_ONLINE;
        pageAudio.priority = 600;
        if (bgmList != null) {
            Collections.sort(bgmList);

            AudioItem[] audioItems = new AudioItem[bgmList.size()];
            for (int i = 0; i < bgmList.size(); i++) {
                VTAudioBean bgmBean = bgmList.get(i);
                AudioItem.Builder bgmBuilder = new AudioItem.Builder();
                // Only background music carries the loop flag, which is set when the entry's loop
                // value is 1.
                bgmBuilder.setLoop(bgmBean.getLoop() == 1).setStartTime(bgmBean.getStartAt());
                if (audioType == AUDIO_TYPE_LOCAL) {
                    //资源拼接
                    bgmBuilder.setUrl(mBookResPath + File.separator + bgmBean.getFileName());
                    bgmBuilder.setSrcType(2);
                } else {
                    bgmBuilder.setUrl(bgmBean.getFileName());
                    bgmBuilder.setSrcType(3);
                }
                audioItems[i] = bgmBuilder.build();
            }
            pageAudio.bgmItems = audioItems;
        } else {
            LogUtils.d(TAG, "pageId:" + pageId + "," + "bgmBeans == null");
        }

        if (effectList != null) {
            Collections.sort(effectList);
            // For example, two effects on a page of type 1 with the cover asset present give an
            // array of three: slots 0 and 1 come from the list and slot 2 holds the cover effect.
            // On other pages the array size equals the list size.
            int size = effectList.size();
            // page type 1: cover, gets an extra cover effect
            if (pageType == 1
                    && AssetsUtils.isFileExist(SYS_BR_EF_COVER.getUrl())) {
                ++size;
            }
            AudioItem[] audioItems = new AudioItem[size];
            for (int i = 0; i < effectList.size(); i++) {
                VTAudioBean effectBean = effectList.get(i);
                AudioItem.Builder effectBuilder = new AudioItem.Builder();
                effectBuilder.setStartTime(effectBean.getStartAt());
                if (audioType == AUDIO_TYPE_LOCAL) {
                    //资源拼接
                    effectBuilder.setUrl(mBookResPath + File.separator + effectBean.getFileName());
                    effectBuilder.setSrcType(2);
                } else {
                    effectBuilder.setUrl(effectBean.getFileName());
                    effectBuilder.setSrcType(3);
                }
                audioItems[i] = effectBuilder.build();
            }

            // The same check is repeated so that the cover effect fills the extra slot reserved
            // above; a null effect list means no cover effect, even on a cover page.
            if (pageType == 1 && AssetsUtils.isFileExist(SYS_BR_EF_COVER.getUrl())) {
                audioItems[size - 1] = SYS_BR_EF_COVER;
            }

            pageAudio.effectItems = audioItems;
        } else {
            LogUtils.d(TAG, "pageId:" + pageId + "," + "effectBeans == null");
        }

        if (voiceList != null) {
            Collections.sort(voiceList);
            AudioItem[] audioItems = new AudioItem[voiceList.size()];
            for (int i = 0; i < voiceList.size(); i++) {
                VTAudioBean voiceBean = voiceList.get(i);
                AudioItem.Builder voiceBuilder = new AudioItem.Builder();
                // Every voice item takes the page id as its id and priority 600, the same priority
                // the Himalaya voice item uses.
                voiceBuilder.setStartTime(voiceBean.getStartAt())
                        .setPriority(600)
                        .setId(pageId);
                if (audioType == AUDIO_TYPE_LOCAL) {
                    // 资源拼接
                    voiceBuilder.setUrl(mBookResPath + File.separator + voiceBean.getFileName());
                    voiceBuilder.setSrcType(2);
                } else {
                    voiceBuilder.setUrl(voiceBean.getFileName());
                    voiceBuilder.setSrcType(3);
                }
                audioItems[i] = voiceBuilder.build();
            }
            pageAudio.voiceItems = audioItems;
        } else {
            LogUtils.d(TAG, "pageId:" + pageId + "," + "voiceBeans == null");
        }

        return pageAudio;
    }

    /**
     * Returns true when resources must be fetched again: there is no book directory, no unzip.txt
     * marker, or a config that fails to load. Otherwise it compares timestamps, so server 1700
     * against local 1600 gives true and equal values give false. The forced load here replaces
     * whatever book was loaded before.
     */
    public boolean checkBookAudioResUpdatable(BookInfoEntity entity) {
        int bookId = entity.getBookId();

        String unzipPath = PathUtils.getBookFilesPath(mContext, bookId);
        if (unzipPath == null) {
            return true;
        }
        File fUnzip = new File(unzipPath, "unzip.txt");
        if (!fUnzip.exists()) { //未解压，或者只下载未进行校验也没通过
            return true;
        }

        boolean loadOK = loadAudioConfig(bookId, true);
        if (!loadOK) { //曾经解压过，但是音频文件已被删除，导致加载配置文件失败
            return true;
        }

        return checkTimeStamp(entity.getTimestamp(), mCurResTimeStamp);
    }

    /**
     * Synchronized so that two loads cannot run at the same time.
     */
    public synchronized boolean loadAudioConfig(int bookId, boolean force) {
        // Without force, a book that is already current is not read again and counts as success.
        if (!force && mCurBookId == bookId) {
            return true;
        }

        String filePath = PathUtils.getBookAudioConfigPath(mContext, bookId);
        if (filePath == null) {
            LogUtils.e(TAG, "filePath is null");
            return false;
        }
        LogUtils.d(TAG, "filePath=" + filePath);

        File configFile = new File(filePath);
        if (!configFile.exists()) {
            LogUtils.e(TAG, "configFile isn't exist");
            return false;
        }

        BookAudioBean bookBean = null;
        // The try-with-resources closes the reader; any read or parse exception returns false and
        // leaves the previously loaded book in place.
        try (JsonReader reader = new JsonReader(new FileReader(configFile))) {
            Gson gson = new Gson();
            bookBean = gson.fromJson(reader, BookAudioBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "exception: " + e.getMessage());
            return false;
        }

        // When parsing yields null, the earlier state is kept. The result is then false.
        if (bookBean != null) {
            // The book id, path, timestamp and page index are all replaced together, and only
            // after a non-null parse.
            mCurBookId = bookId;

            mBookResPath = PathUtils.getBookFilesPath(mContext, bookId);
            mCurResTimeStamp = bookBean.getTimestame();

            mBookAudios = new SparseArray<>();
            List<BookAudioBean.PagesBean> pagesBeanList = bookBean.getPages();
            for (BookAudioBean.PagesBean pageBean : pagesBeanList) {
                // SparseArray.put overwrites, so if two pages share a page id, the later one wins.
                mBookAudios.put(pageBean.getPageId(), pageBean);
            }
        }

        return bookBean != null;
    }

    /**
     * 外部调用此接口播放页面朗读音频(已经将配置文件加载到内存进行解析)
     */
    public void playPageAudioLocal(int pageId, int pageType) {
        LogUtils.d(TAG, "pageId=" + pageId + ", pageType=" + pageType);
        // Nothing plays until a config has loaded, and a page that is missing from the config is
        // skipped silently.
        if (mBookAudios == null) {
            return;
        }

        BookAudioBean.PagesBean pageBean = mBookAudios.get(pageId);
        if (pageBean == null) {
            return;
        }

        PageAudio pageAudio = prepare(pageId, pageType, AUDIO_TYPE_LOCAL, pageBean.getBgMusic(), pageBean.getEffectSound(), pageBean.getVoice());
        VTAudioCtrl.getInstance().playPageAudio(pageAudio);
    }

    /**
     * 外部调用此接口播放页面朗读音频
     */
    public void playPageAudioOnline(int pageId, int pageType, RecognizeEntity.BrsBean.DataBean.PageBean.AudiosBean audiosBean) {
        LogUtils.v("VTExoPlayer", "start play, pageId=" + pageId);
        // The online lists are taken straight from the recognition result, so their file names
        // must already be full URLs.
        PageAudio pageAudio = prepare(pageId, pageType, AUDIO_TYPE_ONLINE, audiosBean.getBgMusic(), audiosBean.getEffectSound(), audiosBean.getVoice());
        VTAudioCtrl.getInstance().playPageAudio(pageAudio);
    }

    private boolean checkTimeStamp(long serverTimeStamp, long localTimeStamp) {
        // The comparison is strictly greater, so an equal server timestamp counts as up to date.
        return serverTimeStamp > localTimeStamp;
    }

    public void playHimalayaPageAudio(String albumId, String trackId) {
        // Both ids are required; the lookup result arrives later through himalayaAudioCb.
        if (albumId == null || trackId == null) {
            return;
        }
        VTAudioCtrl.getInstance().getHimalayaAudio(albumId, trackId, himalayaAudioCb);
    }

}
