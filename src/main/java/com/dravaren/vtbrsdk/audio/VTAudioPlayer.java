/*
 * Plays one channel's queue of AudioItems in order through an IVTPlayer, spacing items by their
 * start times. playAudios replaces the queue and starts the first item. Each completion from the
 * player then advances to the next item, either at once or after a CountDownTask delay. After the
 * last item, the priority drops to 0 and the listener gets onComplete. getPriority and the
 * callbacks report the priority and id of the item last started; nextAudio and preAudio jump
 * within the queue, while stop, pause and resume act on both the player and any pending countdown.
 */
package com.dravaren.vtbrsdk.audio;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dravaren.vtbrsdk.audio.base.AudioItem;
import com.dravaren.vtbrsdk.audio.base.IPlayerListener;
import com.dravaren.vtbrsdk.audio.base.IVTPlayer;
import com.dravaren.vtbrsdk.audio.base.VTExoPlayer;
import com.dravaren.vtbrsdk.utils.LogUtils;
import com.dravaren.vtloginsdk.utils.CountDownTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class VTAudioPlayer implements IAudioBase, IPlayerListener {

    /**
     * Per instance, so each channel logs under its own suffix, for example VTAudioPlayer-voice.
     */
    private String TAG = VTAudioPlayer.class.getSimpleName();

    private IVTPlayer mPlayer;
    private IInnerAudioListener mListener;
    private CountDownTask mCountDownTask;

    private static final int PER_SECOND = 1000;
    private final Object audioQueueLock = new Object();
    @NonNull
    private List<AudioItem> listAudios;
    private int mAudioIndex = 0;
    /**
     * Holds the priority of the item most recently started, not the highest in the queue. It is 0
     * after stop, error, final completion, init or release.
     */
    private int mPriority; //目前最高的优先级
    private int mAudioId;
    /**
     * Start time in seconds of the item last started; the next item's delay is measured from it.
     */
    private float mLastAudioStartAt;
    /**
     * Set by nextAudio so the next timed item plays at once instead of waiting. Cleared whenever
     * an item starts without a countdown.
     */
    private boolean mIsClick = false;

    public VTAudioPlayer() {
        this(null);
    }

    public VTAudioPlayer(String tag) {
        listAudios = new ArrayList<>();
        if (tag != null) {
            TAG = TAG + "-" + tag;
        }
        mPriority = 0;
        mPlayer = new VTExoPlayer(tag);
        mPlayer.setListener(this);
        mCountDownTask = new CountDownTask();
    }

    @Override
    public void init(Context context) {
        mPlayer.init(context);
        mPriority = 0;
    }

    public boolean isPlaying(){
        if (mPlayer != null && mCountDownTask != null){
            // A pending countdown counts as playing, so a queue waiting between timed items is not
            // reported idle.
            return mPlayer.isPlaying() || mCountDownTask.isRunning();
        }
        return false;
    }

    public void nextAudio(){
        mPlayer.stopAudio();
        mCountDownTask.cancel();
        if (listAudios.size() == 0) {
            mAudioIndex = 0;
            return;
        }
        // Clamps at the last item: with 3 items at index 2, the index goes to 3, equals the size,
        // drops back to 2, and the last item restarts.
        if (++mAudioIndex == listAudios.size()) { //这里是处理当全部音频还在倒计时没有播放时，触发后一个音频 索引会越界
            mAudioIndex--;
        }
        mIsClick = true;
        preparePlay(listAudios.get(mAudioIndex), 0);
    }

    @Override
    public void onComplete(String url, int lastAudioDuration) {
        // Shares the lock with playAudios, so replacing the queue and advancing through it do not
        // interleave.
        synchronized (audioQueueLock) {
            if (mAudioIndex + 1 == listAudios.size()) {
                // Last item done: the priority returns to 0, so the controller's priority check
                // admits any non-negative request.
                mPriority = 0;
                if (mListener != null) {
                    mListener.onComplete(url, mAudioId);
                }
            } else {
                //next audio
                AudioItem item = listAudios.get(++mAudioIndex);
                if (item != null) {
                    // The finished item's duration is passed on, so the next delay is measured
                    // from the moment that item ended.
                    preparePlay(item, lastAudioDuration);
                }
            }
        }
    }

    @Override
    public void onError(String url, int code, String msg) {
        mPriority = 0;
        if (mListener != null) {
            mListener.onError(url, mAudioId, code, msg);
        }
    }

    @Override
    public void onPrepared(String url) {
        if (mListener != null) {
            mListener.onPrepared(url, mAudioId);
        }
    }

    public void pauseAudio(){
        mCountDownTask.pause();
        mPlayer.pauseAudio();
    }


    public void playAudios(@NonNull AudioItem[] audios) {
        synchronized (audioQueueLock) {
            // An empty array leaves the current queue and playback as they are.
            if (audios.length == 0) {
                LogUtils.e(TAG, "audios is empty");
                return;
            }
            // Resetting the start reference makes the first item's delay equal its own start time,
            // for example 2.5 s gives 2500 ms.
            mLastAudioStartAt = 0;
            listAudios.clear();
            mAudioIndex = 0;
            listAudios.addAll(Arrays.asList(audios));
            AudioItem item = listAudios.get(mAudioIndex);
            preparePlay(item, 0);
        }
    }

    public void preAudio(){
        mPlayer.stopAudio();
        mCountDownTask.cancel();
        if (listAudios.size() == 0) {
            mAudioIndex = 0;
            return;
        }
        if (--mAudioIndex < 0) {
            mAudioIndex = 0;
        }
        AudioItem item = listAudios.get(mAudioIndex);
        preparePlay(item, 0);
    }

    @Override
    public void release(){
        mCountDownTask.cancel();
        mPlayer.release();
        mPriority = 0;
        listAudios.clear();
    }

    public void resumeAudio(){
        mCountDownTask.resume();
        mPlayer.resumeAudio();
    }

    public void stopAudio(){
        mPlayer.stopAudio();
        mCountDownTask.cancel();
        // The queue and index are kept, so nextAudio and preAudio still move relative to the
        // stopped item.
        mPriority = 0;
    }

    public int getPriority(){
        return mPriority;
    }

    private void playAudioTruly(AudioItem toPlay) {
        // Recorded before playback begins so the player's callbacks report this item's id and
        // priority.
        mLastAudioStartAt = toPlay.getStartTime();
        mPriority = toPlay.getPriority();
        mAudioId = toPlay.getId();
        mPlayer.playAudio(toPlay);
    }

    private void preparePlay(AudioItem toPlay, int lastAudioDuration) {
        if (toPlay == null) {
            LogUtils.d(TAG, "audio == null");
            return;
        }

        //上一条音频播放结束时间 到 这条音频开始时间; 单位:ms
        long delay = (long) (toPlay.getStartTime() * PER_SECOND - (lastAudioDuration + (PER_SECOND * mLastAudioStartAt)));

        // Items without a positive start time play at once; timed items wait for the countdown
        // unless nextAudio set mIsClick.
        if (toPlay.getStartTime() > 0) {
            //倒计时 只处理后台返回的倒计时，与点击事件冲突
            if (mIsClick) {
                mIsClick = false;
                playAudioTruly(toPlay);
            } else {
                mCountDownTask.start(delay, () -> {
                    playAudioTruly(toPlay);
                });
            }
        } else {
            mIsClick = false;
            playAudioTruly(toPlay);
        }
    }

    public void setListener(IInnerAudioListener listener){
        mListener = listener;
    }

    public void setPlayBackParameters(float speed){
        mPlayer.setPlayBackParameters(speed);
    }
}
