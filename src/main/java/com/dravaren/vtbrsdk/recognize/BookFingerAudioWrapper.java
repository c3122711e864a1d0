/*
 * Plays the audio attached to a tapped finger-reading frame, normally starting a short system
 * effect from assets first and the frame's own audio once that effect finishes.
 * playBookFingerAudio records the frame in mFrameData, refreshes the book directory in play mode
 * 1, and ignores a repeat tap on the same frame while a type 3 or 4 voice is playing. If
 * playFingerEffect starts the hot-zone effect, the frame audio waits for onAudioComplete to report
 * that effect's id; otherwise it plays at once. init registers the instance with VTAudioCtrl so
 * that completion callback can arrive, and release unregisters it. Frame audio is built into a
 * PageAudio by prepare and offered to the recognize listener, which may intercept it, before
 * VTAudioCtrl plays it.
 */
package com.dravaren.vtbrsdk.recognize;

import android.content.Context;

import com.dravaren.basesdk.service.base.book.FramesBean;
import com.dravaren.basesdk.service.base.book.VTAudioBean;
import com.dravaren.basesdk.service.basecloud.entity.RecognizeEntity;
import com.dravaren.vtbrsdk.VTBRConfigure;
import com.dravaren.vtbrsdk.audio.VTAudioCtrl;
import com.dravaren.vtbrsdk.audio.base.AudioItem;
import com.dravaren.vtbrsdk.audio.base.PageAudio;
import com.dravaren.vtbrsdk.listener.IAudioStateListener;
import com.dravaren.vtbrsdk.listener.IRecognizeListener;
import com.dravaren.vtbrsdk.utils.AssetsUtils;
import com.dravaren.vtbrsdk.utils.BehaviorTracker;
import com.dravaren.vtbrsdk.utils.LogUtils;
import com.dravaren.vtbrsdk.utils.PathUtils;

import java.util.Collections;
import java.util.List;

public class BookFingerAudioWrapper extends BaseAudioWrapper implements IAudioStateListener {

    private static final String TAG = BookFingerAudioWrapper.class.getSimpleName();
    /**
     * 触发热区，触发播放语音或者挂件
     */
    static final int TYPE_EFFECT_HOT_ZONE = 1;
    /**
     * 非热区
     */
    static final int TYPE_EFFECT_NONE_HOT_ZONE = 2;
    /**
     * Hot-zone effect with id -100; onAudioComplete matches a type 1 completion carrying this id
     * to know when to start the frame audio.
     */
    public static final AudioItem SYS_FINGER_HOTZONE_EF = new AudioItem.Builder().setUrl("sys_finger_hotzone_ef.mp3").setPriority(600).setId(-100).build();
    /**
     * Non-hot-zone effect of type 3 with no id set; onAudioComplete does not wait on it, so
     * nothing is played after it.
     */
    public static final AudioItem SYS_FINGER_NONEHOTZONE_EF = new AudioItem.Builder().setUrl("sys_finger_nonehotzone_ef.mp3").setType(3).setPriority(600).build();

    private IRecognizeListener mRecognizeListener;
    /**
     * Last frame accepted by playBookFingerAudio, read both by the same-frame check and by
     * onAudioComplete after the effect ends.
     */
    private FramesBean mFrameData;
    /**
     * 点读音频类型（有评测文本为4，否则为3）
     */
    private int fingerAudioType;

    /**
     * Time in milliseconds of the last effect that passed the 1000 ms gate in playFingerEffect.
     */
    private long mLastFingerEffectTick = 0;

    public BookFingerAudioWrapper() {
    }


    public void init() {
        // The check keeps repeated init calls from registering this listener more than once.
        if (!VTAudioCtrl.getInstance().isContainsIAudioStateListener(this)) {
            VTAudioCtrl.getInstance().registerAudioStateListener(this);
        }
    }

    public void release() {
        VTAudioCtrl.getInstance().unRegisterAudioStateListener(this);
    }

    /**
     * 点读音频
     */
    public void playBookFingerAudio(Context context, int result_book_id, FramesBean frameBean) {
        if (frameBean == null) {
            return;
        }

        // Only in play mode 1 does a new book id also reset mBookResDir; in other modes both
        // fields stay as they were.
        if (PlayMode.getPlayMode() == 1 && result_book_id != mBookId) {
            this.mBookId = result_book_id;
            this.mBookResDir = PathUtils.getBookFilesPath(context, result_book_id);
        }
        LogUtils.d(TAG,"frameId="+frameBean.getFrameId());
        // A frame id of -1 is dropped after logging, and mFrameData keeps the previous frame.
        if (frameBean.getFrameId() == -1) {
            return;
        }

        // A second tap on the frame whose type 3 or 4 voice is still playing is ignored so it does
        // not restart; a different frame, or no voice playing, goes on.
        if (VTAudioCtrl.getInstance().isVoicePlaying()
                && (VTAudioCtrl.getInstance().getCurrentVoiceType() == 3
                || VTAudioCtrl.getInstance().getCurrentVoiceType() == 4)
        ) {
            if (mFrameData != null && mFrameData.getFrameId() == frameBean.getFrameId()) {
                // 点同一个热区
                return;
            }
        }
        // Stored before the effect starts, because onAudioComplete plays whatever this field holds
        // when the effect ends.
        this.mFrameData = frameBean;

        // If the effect started, the frame audio is left to onAudioComplete; if it was skipped,
        // the audio plays now. Example: taps at 0 ms and 600 ms give the first an effect followed
        // by its audio, and the second its audio at once.
        if (playFingerEffect(TYPE_EFFECT_HOT_ZONE)) {
            return;
        }
        playFingerAudioTruly(frameBean);

    }

    public boolean playFingerEffect(int effectType) {
        // Calls inside the 1000 ms window return false without moving the tick, so the window is
        // not extended by them.
        if (System.currentTimeMillis() - mLastFingerEffectTick < 1000) {
            return false;
        }
        // The tick moves before the asset check, so a missing effect file still opens a new 1000
        // ms window.
        mLastFingerEffectTick = System.currentTimeMillis();
        if (effectType == TYPE_EFFECT_HOT_ZONE){
            if (!AssetsUtils.isFileExist(SYS_FINGER_HOTZONE_EF.getUrl())) {
                return false;
            }
            VTAudioCtrl.getInstance().playSysAudio(SYS_FINGER_HOTZONE_EF);
        }else if (effectType == TYPE_EFFECT_NONE_HOT_ZONE){
            if (!AssetsUtils.isFileExist(SYS_FINGER_NONEHOTZONE_EF.getUrl())) {
                return false;
            }
            VTAudioCtrl.getInstance().playSysAudio(SYS_FINGER_NONEHOTZONE_EF);
        }
        return true;
    }

    /**
     * Builds and plays a frame's audio from a bare AudiosBean, using whatever fingerAudioType was
     * last set and sending no behavior report.
     */
    private void playFingerAudioTruly(int frameId, FramesBean.AudiosBean audiosBean) {
        if (audiosBean == null) {
            return;
        }
        // Nothing plays while the user is playing video or recording.
        if (VTBRConfigure.isUserPlayVideo() || VTBRConfigure.isUserRecord()) {
            return;
        }
        PageAudio pageAudio = prepare(
                frameId,
                audiosBean.getBgMusic(),
                audiosBean.getEffectSound(),
                audiosBean.getVoice());

        // A listener returning true takes over the audio and VTAudioCtrl is not called.
        boolean isIntercepted = mRecognizeListener != null && mRecognizeListener.onGetPageAudio(pageAudio);

        if (!isIntercepted) {
            VTAudioCtrl.getInstance().playPageAudio(pageAudio);
        }
    }

    /**
     * 播放点读语音或者挂件
     */
    private void playFingerAudioTruly(FramesBean frameData) {
        if (frameData == null) {
            return;
        }
        if (frameData.getAudios() == null) {
            return;
        }
        if (VTBRConfigure.isUserPlayVideo()) {
            return;
        }
        // Type 4 when the frame has at least one evaluation text, else 3; it is set before the
        // record check, so the field changes even when playback is then skipped.
        if (frameData.getEvalTexts() != null && frameData.getEvalTexts().size() > 0) {
            fingerAudioType = 4;
        } else {
            fingerAudioType = 3;
        }
        if (VTBRConfigure.isUserRecord()) {
            return;
        }
        // The report is sent only when playback goes ahead, that is with no user video or
        // recording.
        BehaviorTracker.getInstance().setFingerReport(frameData, fingerAudioType);
        FramesBean.AudiosBean audiosBean = frameData.getAudios();
        PageAudio pageAudio = prepare(
                frameData.getFrameId(),
                audiosBean.getBgMusic(),
                audiosBean.getEffectSound(),
                audiosBean.getVoice());

        boolean isIntercepted = mRecognizeListener != null && mRecognizeListener.onGetPageAudio(pageAudio);

        if (!isIntercepted) {
            VTAudioCtrl.getInstance().playPageAudio(pageAudio);
        }
    }

    @Override
    public void onAudioStart(int type, int id) {

    }

    @Override
    public void onAudioComplete(int type, int id) {
        // Only the hot-zone effect's completion triggers this; if another tap replaced mFrameData
        // during the effect, the newer frame is the one played.
        if (type == 1 && id == SYS_FINGER_HOTZONE_EF.getId()) {
            playFingerAudioTruly(mFrameData);
        }
    }

    /**
     * Turns the three VTAudioBean lists into AudioItem arrays in sorted order, sorting the
     * caller's lists in place; a null list leaves the matching array on PageAudio unset.
     */
    private PageAudio prepare(int objectId,
                              List<VTAudioBean> localBgMusic,
                              List<VTAudioBean> localEffectSound,
                              List<VTAudioBean> localVoice) {

        PageAudio pageAudio = new PageAudio();
        // 作为一个优先级较高的语音播放
        pageAudio.type = fingerAudioType;
        pageAudio.priority = 600;
        int mode = PlayMode.getPlayMode();
        // Play mode 1 gives media type 2 and any other mode gives 3; the mode itself also picks
        // the URL in getAudioUrlByMode.
        int mediaType = mode == 1 ? 2 : 3;

        if (localBgMusic != null) {
            Collections.sort(localBgMusic);
            AudioItem[] bgmItems = new AudioItem[localBgMusic.size()];
            for (int i = 0; i < localBgMusic.size(); i++) {
                VTAudioBean vtAudioBean = localBgMusic.get(i);
                bgmItems[i] = makeBgmAudioItem(vtAudioBean, getAudioUrlByMode(mode, vtAudioBean), mediaType);
            }
            pageAudio.bgmItems = bgmItems;
        }

        if (localEffectSound != null) {
            Collections.sort(localEffectSound);
            AudioItem[] effectItems = new AudioItem[localEffectSound.size()];
            for (int i = 0; i < localEffectSound.size(); i++) {
                VTAudioBean vtAudioBean = localEffectSound.get(i);
                effectItems[i] = makeEffectAudioItem(vtAudioBean, getAudioUrlByMode(mode, localEffectSound.get(i)), mediaType);
            }
            pageAudio.effectItems = effectItems;
        }

        if (localVoice != null) {
            Collections.sort(localVoice);
            AudioItem[] voiceItems = new AudioItem[localVoice.size()];
            for (int i = 0; i < localVoice.size(); i++) {
                VTAudioBean vtAudioBean = localVoice.get(i);
                // Voice items carry objectId, which here is the frame id.
                voiceItems[i] = makeVoiceAudioItem(vtAudioBean, getAudioUrlByMode(mode, vtAudioBean), mediaType, objectId);
            }
            pageAudio.voiceItems = voiceItems;
        }

        return pageAudio;
    }

    /**
     * Page-reading playback is not handled by this wrapper; both page overrides do nothing.
     */
    @Override
    public void playPageReadingAudioLocal(Context context, int bookId, int pageId, int pageType) {

    }

    @Override
    public void playPageReadingAudioOnline(RecognizeEntity.BrsBean.DataBean.PageBean pagesBean) {

    }

    /**
     * Listener consulted by both playFingerAudioTruly overloads before playback.
     */
    public void setRecognizeListener(IRecognizeListener mRecognizeListener) {
        this.mRecognizeListener = mRecognizeListener;
    }
}
