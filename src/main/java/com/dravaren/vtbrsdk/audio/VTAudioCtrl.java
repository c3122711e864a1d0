/*
 * Process-wide singleton that decides which sounds may play and sends them to the four channels of
 * an AudioWrapper. A play request is first checked against the priority of the current voice item,
 * then routed by type to the background, voice, effect or view-click channel. The type set by the
 * last request also tags the voice channel's callbacks. These callbacks become behavior-tracking
 * calls and are re-posted on the main thread to registered IAudioStateListeners. init must run
 * before playing; until then, and again after release, methods guarded by a wrapper null check do
 * nothing or report false. The last reading-type page audio is kept so it can be replayed.
 */
package com.dravaren.vtbrsdk.audio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dravaren.basesdk.VTBaseSDKManager;
import com.dravaren.vtbrsdk.audio.base.AudioItem;
import com.dravaren.vtbrsdk.audio.base.PageAudio;
import com.dravaren.vtbrsdk.audio.himalaya.HimalayaAudioCallback;
import com.dravaren.vtbrsdk.audio.himalaya.HimalayaService;
import com.dravaren.vtbrsdk.listener.IAudioStateListener;
import com.dravaren.vtbrsdk.utils.BehaviorTracker;
import com.dravaren.vtbrsdk.utils.LogUtils;

import java.util.ArrayList;

/**
 * 音频管理类
 *
 */
public class VTAudioCtrl implements IAudioBase {

    private static final String TAG = VTAudioCtrl.class.getSimpleName();
    /**
     * 系统音乐，不带页面资源音乐
     */
    public static final int TYPE_SYS_AUDIO = 1;

    /**
     * 页面资源音乐-跟读
     */
    public static final int TYPE_PAGE_READING_AUDIO = 2;
    /**
     * 页面资源音乐-手指动画
     * 页面音频-跟读音频中对比音频类型的语音包
     */
    public static final int TYPE_PAGE_FINGER_AUDIO = 3;
    /**
     * 页面资源音乐-点按控件
     */
    public static final int TYPE_PAGE_EVA_FINGER_AUDIO = 4;

    @Nullable
    private AudioWrapper mAudioWrapper;
    @Nullable
    private PageAudio mCurrentPageAudio;

    /**
     * Kept in registration order and read only through a copy taken inside each runnable posted to
     * the main thread.
     */
    private ArrayList<IAudioStateListener> mAudioListeners = new ArrayList<>(20);

    /**
     * Created by init on the main looper and set to null by release; voice callbacks are re-posted
     * through it so listener calls run on the main thread.
     */
    private Handler mMainUiHandler;

    /**
     * Single listener attached to the voice channel; its type field holds the category set by the
     * most recent play request.
     */
    private AudioInnerListener mAudioInnerListener;
    private HimalayaService mHimalayaService;

    private VTAudioCtrl() {
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and JVM class
     * initialization constructs it exactly once.
     */
    public static class SingletonHolder {
        private static final VTAudioCtrl sInstance = new VTAudioCtrl();

        private SingletonHolder() {
        }
    }

    public static VTAudioCtrl getInstance() {
        return SingletonHolder.sInstance;
    }

    /**
     * 判断优先级是否不低于当前语音的优先级
     */
    private boolean checkPriorityAvailable(int nowPriority) {
        LogUtils.i(TAG, "priority=" + nowPriority + ", curPriority=" + mAudioWrapper.getCurrentVoicePriority());
        // Equal priority passes, so a new request may replace one of the same level. For example,
        // with current priority 5, a request of 3 is refused and a request of 5 plays. An idle
        // voice channel reports 0, so any non-negative priority passes.
        return nowPriority >= mAudioWrapper.getCurrentVoicePriority();
    }

    public class AudioInnerListener implements IInnerAudioListener {

        /**
         * Defaults to the system category and stays at the last value set until a later play
         * request changes it; completion does not reset it.
         */
        private int type = TYPE_SYS_AUDIO;

        private AudioInnerListener() {
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        @Override
        public void onComplete(String url, int id) {
            // Reading-type completions close a page-audio span and both finger types close a
            // finger-audio span in BehaviorTracker, using the id of the item the voice player just
            // finished. System audio is not tracked.
            if (type == TYPE_PAGE_READING_AUDIO) {
                LogUtils.i(TAG, "type=" + type + "url=" + url + ", id=" + id);
                BehaviorTracker.getInstance().stopPageAudio(id);
            }
            if (type == TYPE_PAGE_FINGER_AUDIO || type == TYPE_PAGE_EVA_FINGER_AUDIO) {
                LogUtils.i(TAG, "type=" + type + "url=" + url + ", id=" + id);
                BehaviorTracker.getInstance().stopFingerAudio(id);
            }

            // Captured before posting because a later play request may change type before the
            // runnable runs on the main thread.
            final int eventType = type;
            mMainUiHandler.post(() -> {
                ArrayList<IAudioStateListener> listeners = new ArrayList<>(mAudioListeners);
                try {
                    // Index loop over a copy of the shared list, so a listener that unregisters
                    // while it runs does not cause the next one to be skipped.
                    for (int i = 0; i < listeners.size(); i++) {
                        if (listeners.get(i) != null) {
                            listeners.get(i).onAudioComplete(eventType, id);
                        }
                    }
                } catch (IndexOutOfBoundsException e) {
                }
            });
        }

        @Override
        public void onError(String url, int id, int code, String msg) {
            // Errors are only logged; registered state listeners are not told about them.
            LogUtils.d(TAG, "url:" + url + " id:" + id + " code:" + code + " msg:" + msg);
        }

        @Override
        public void onPrepared(String url, int id) {
            // Mirrors onComplete: opens the tracking span that the completion call later closes,
            // then delivers onAudioStart on the main thread.
            if (type == TYPE_PAGE_READING_AUDIO) {
                LogUtils.i(TAG, "url=" + url + ", id=" + id);
                BehaviorTracker.getInstance().startPageAudio(id);
            }
            if (type == TYPE_PAGE_FINGER_AUDIO || type == TYPE_PAGE_EVA_FINGER_AUDIO) {
                LogUtils.i(TAG, "type=" + type + "url=" + url + ", id=" + id);
                BehaviorTracker.getInstance().startFingerAudio(id);
            }

            final int eventType = type;
            mMainUiHandler.post(() -> {
                ArrayList<IAudioStateListener> listeners = new ArrayList<>(mAudioListeners);
                try {
                    for (int i = 0; i < listeners.size(); i++) {
                        if (listeners.get(i) != null) {
                            listeners.get(i).onAudioStart(eventType, id);
                        }
                    }
                } catch (IndexOutOfBoundsException e) {

                }
            });
        }
    }

    public int getCurrentVoiceType() {
        if (mAudioInnerListener != null) {
            return mAudioInnerListener.getType();
        }
        // Before init there is no listener and 0 is returned, a value that matches none of the
        // TYPE constants.
        return 0;
    }

    public void getHimalayaAudio(String albumId, String trackId, @Nullable HimalayaAudioCallback callback) {
        // Needs init first, since mHimalayaService is created there; the device ID from the base
        // SDK is added to the request.
        mHimalayaService.getHimalayaAudio(albumId, trackId, VTBaseSDKManager.getInstance().getDeviceID(), callback);
    }

    @Override
    public void init(Context context) {
        // Each part is created only when it does not exist yet, so repeated init calls keep the
        // existing players and listener. After release, only the wrapper and handler are rebuilt.
        if (mMainUiHandler == null) {
            mMainUiHandler = new Handler(Looper.getMainLooper());
        }
        if (mAudioInnerListener == null) {
            mAudioInnerListener = new AudioInnerListener();
        }
        if (mAudioWrapper == null) {
            mAudioWrapper = new AudioWrapper();
            mAudioWrapper.init(context);
            mAudioWrapper.setVoiceListener(mAudioInnerListener);
        }
        if (mHimalayaService == null) {
            mHimalayaService = new HimalayaService();
        }
        // Forgets any stored page audio, so replayPageAudio does nothing until a new reading-type
        // page audio plays.
        mCurrentPageAudio = null;
    }

    public synchronized boolean isAllStopButBgm() {
        if (mAudioWrapper != null) {
            return mAudioWrapper.isAllAudiosStopButBgm();
        }
        return false;
    }

    public boolean isVoicePlaying() {
        if (mAudioWrapper != null) {
            return mAudioWrapper.isVoicePlaying();
        }
        return false;
    }

    public void nextAllAudio() {
        if (mAudioWrapper != null) {
            mAudioWrapper.nextAllAudio();
        }
    }

    public void pauseAllAudios() {
        if (mAudioWrapper != null) {
            mAudioWrapper.pauseAllAudios();
        }
    }


    public synchronized void playPageAudio(@NonNull PageAudio pageAudio) {
        if (mAudioWrapper == null) {
            return;
        }

        // The check runs before stopAllAudios, so a refused request leaves whatever is playing
        // untouched.
        if (!checkPriorityAvailable(pageAudio.priority)) {
            LogUtils.w(TAG, "priority bellow current priority, can't play");
            return;
        }

        //只有页面资源音频设置到全局音频
        if (pageAudio.type == TYPE_PAGE_READING_AUDIO) {
            mCurrentPageAudio = pageAudio;
        }

        // Stopping the three queued channels also resets the voice priority to 0, so the items
        // started next set it afresh.
        stopAllAudios();
        mAudioInnerListener.setType(pageAudio.type);
        // The second argument is a routing key for the switch in playAudiosTruly, not the page's
        // type. The reading key selects the background channel, the system key the voice channel
        // and the finger key the effect channel.
        playAudiosTruly(pageAudio.bgmItems, TYPE_PAGE_READING_AUDIO);//播放背景音
        playAudiosTruly(pageAudio.voiceItems, TYPE_SYS_AUDIO);//播放语音
        playAudiosTruly(pageAudio.effectItems, TYPE_PAGE_FINGER_AUDIO);//播放音效
    }

    public synchronized void playSysAudio(AudioItem audioItem) {
        if (mAudioWrapper == null || audioItem == null) {
            return;
        }
        LogUtils.i(TAG, "audio: " + audioItem);
        // Only system-type items face the priority check; finger and view-click items play
        // whatever the voice item's priority.
        if (audioItem.getType() == TYPE_SYS_AUDIO) {
            if (!checkPriorityAvailable(audioItem.getPriority())) {
                LogUtils.v(TAG, "priority is bellow current priority, can't play");
                return;
            }
        }
        // A view-click sound leaves the listener type alone, so a voice item still playing keeps
        // reporting its own category.
        if (audioItem.getType() != TYPE_PAGE_EVA_FINGER_AUDIO) {
            mAudioInnerListener.setType(TYPE_SYS_AUDIO);
        }
        // Routed by the item's own type; a type outside the four constants matches no case in the
        // switch and nothing plays.
        playAudiosTruly(audioItem);
    }


    public synchronized void playSysAudios(AudioItem[] audioItems) {
        if (mAudioWrapper == null) {
            return;
        }
        if(audioItems == null || audioItems.length == 0){
            return;
        }

        // Every system-type item must pass before any item plays. One failing item drops the whole
        // batch without stopping current audio or changing the listener type.
        for (AudioItem item : audioItems) {
            if (item.getType() == TYPE_SYS_AUDIO) {
                if (!checkPriorityAvailable(item.getPriority())) {
                    return;
                }
            }
        }
        mAudioInnerListener.setType(TYPE_SYS_AUDIO);

        // Each item is sent as its own one-item queue, so a later item bound for the same channel
        // replaces that channel's queue.
        for (AudioItem item : audioItems) {
            playAudiosTruly(item);
        }
    }

    private void playAudiosTruly(AudioItem audioItem) {
        if (audioItem == null) {
            return;
        }
        if (mAudioWrapper == null) {
            return;
        }
        playAudiosTruly(new AudioItem[]{audioItem}, audioItem.getType());
    }

    private void playAudiosTruly(@Nullable AudioItem[] audioItems, int audioType) {
        if (audioItems == null || audioItems.length == 0) {
            return;
        }
        if (mAudioWrapper == null) {
            return;
        }
        switch (audioType) {
            //播放需要并行的背景音乐
            case TYPE_PAGE_READING_AUDIO:
                mAudioWrapper.playBgmAudio(audioItems);
                break;
            //播放需要同步的语音音乐
            case TYPE_SYS_AUDIO:
                mAudioWrapper.playVoiceAudio(audioItems);
                break;
            //播放需要并行的音效音乐
            case TYPE_PAGE_FINGER_AUDIO:
                mAudioWrapper.playEffectAudio(audioItems);
                break;
            //点按音频
            case TYPE_PAGE_EVA_FINGER_AUDIO:
                mAudioWrapper.playViewClickAudio(audioItems);
                break;
        }
    }

    public void preAllAudio() {
        if (mAudioWrapper != null) {
            mAudioWrapper.preAllAudio();
        }
    }

    @Override
    public synchronized void release() {
        if (mAudioWrapper != null) {
            mAudioWrapper.release();
        }
        // With the wrapper set to null, the guarded methods turn into no-ops until init builds a
        // new one.
        mAudioWrapper = null;
        mAudioListeners.clear();
        if (mMainUiHandler != null) {
            // Drops pending listener posts, so no start or completion notices are delivered after
            // release.
            mMainUiHandler.removeCallbacksAndMessages(null);
            mMainUiHandler = null;
        }
        if (mHimalayaService != null) {
            // The service object itself is kept, and init reuses it instead of creating a new one.
            mHimalayaService.cancelAll();
        }
        mCurrentPageAudio = null;
    }

    /**
     * 重听页面音频
     */
    public void replayPageAudio() {
        if (mCurrentPageAudio != null) {
            // Goes through playPageAudio again, so the priority check reruns and the other
            // channels are stopped first.
            playPageAudio(mCurrentPageAudio);
        }
    }

    /**
     * 是否已注册该音频监听者
     */
    public boolean isContainsIAudioStateListener(@NonNull IAudioStateListener audioStateListener) {
        return mAudioListeners.contains(audioStateListener);
    }

    /**
     * 注册音频监听者
     */
    public void registerAudioStateListener(@NonNull IAudioStateListener audioStateListener) {
        // ArrayList.add does not check for duplicates; a listener registered twice is notified
        // twice per event.
        mAudioListeners.add(audioStateListener);
    }

    /**
     * 释放页面音频
     */
    public void releasePageAudio() {
        // Stops nothing; it only forgets the stored page audio so replayPageAudio has nothing to
        // replay.
        mCurrentPageAudio = null;
    }

    public void resumeAllAudios() {
        if (mAudioWrapper != null) {
            mAudioWrapper.resumeAllAudios();
        }
    }

    /**
     * 设置音频播放倍数
     * @param speed
     */
    public void setPlayBackParameters(float speed) {
        if (mAudioWrapper != null) {
            mAudioWrapper.setPlayBackParameters(speed);
        }
    }

    public synchronized void stopAllAudios() {
        if (mAudioWrapper != null) {
            mAudioWrapper.stopAllAudios();
        }
    }

    /**
     * 注销音频监听者
     */
    public void unRegisterAudioStateListener(IAudioStateListener audioStateListener) {
        // Removes only the first matching entry, so a listener added twice stays registered once.
        mAudioListeners.remove(audioStateListener);
    }

}
