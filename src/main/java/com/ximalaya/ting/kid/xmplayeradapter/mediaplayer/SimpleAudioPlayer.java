/*
 * Plays a single audio source, given by path or by Uri, through a state-tracking MediaPlayer
 * outside any service, and reports each stage to a SimpleAudioListener. Loading resets the player
 * and prepares asynchronously, and onPrepared starts playback when autoPlay is set. play takes
 * audio focus and a wifi lock and starts a 100 ms progress loop on the main looper. pause and stop
 * act only from STARTED and give back the lock and focus. A transient focus loss pauses and sets
 * resumeOnFocus so the next grant resumes a paused player, while release tears everything down and
 * clears the listener.
 */
package com.ximalaya.ting.kid.xmplayeradapter.mediaplayer;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;

import audio.focus.AudioFocusManager;

import java.io.IOException;

/**
 * 音频基础播放器
 * 不与Service绑定
 */
@SuppressWarnings("FieldCanBeLocal")
public class SimpleAudioPlayer implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener, AudioFocusManager.AudioFocusCallback {

    public static final String TAG = "SimpleAudioPlayer";


    //播放器核心
    public StateTrackingMediaPlayer mediaPlayer;

    //播放进度Handler
    public Handler progressHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1){
                // The loop keeps running while paused so the listener still sees position and
                // duration; any other state stops the re-posting.
                if(getPlayerState() == StateTrackingMediaPlayer.PlaybackState.STARTED || getPlayerState() == StateTrackingMediaPlayer.PlaybackState.PAUSED){
                    if(listener != null){
                        listener.onProgress(getPlayerState(), source,  getCurrentPosition(), getDuration());
                    }
                    sendEmptyMessageDelayed(1, 100);
                }
            }
        }
    };

    //网络锁
    public WifiManager.WifiLock wifiLock;
    //音频焦点管理
    public AudioFocusManager focusManager;
    //当前单曲
    public String source;
    //自动播放
    public boolean autoPlay;
    //焦点丢失时，是否需要恢复播放
    public boolean resumeOnFocus;

    public SimpleAudioListener listener;



    @Override
    public void audioFocusLossDuck() {
       //降低音量
       setVolume(0.5f, 0.5f);
    }

    /**
     * A permanent loss pauses without setting resumeOnFocus, so a later grant only restores
     * volume.
     */
    @Override
    public void audioFocusLoss() {
       //暂停播放 不需要恢复
        pause();
    }

    @Override
    public void audioFocusLossTransient() {
        //暂停播放 当重新获取到焦点时需要恢复播放
        pause();
        // Set after pause so that the next audioFocusGrant resumes playback.
        resumeOnFocus = true;
    }

    @Override
    public void audioFocusGrant() {
        //恢复音量大小
        setVolume(1.0f, 1.0f);
        //是否需要恢复
        if(resumeOnFocus){
            resumeIfPaused();
        }
        // Cleared on every grant, so one transient loss leads to at most one resume.
        resumeOnFocus = false;
    }

    /**
     * 如果暂停状态 则继续播放
     */
    public void resumeIfPaused() {
        // Only PAUSED resumes; a COMPLETED player is left to replayIfCompleted and a STOPPED one
        // must be loaded again.
        if(getPlayerState() == StateTrackingMediaPlayer.PlaybackState.PAUSED){
            play();
        }
    }

    /**
     * 如果播放完毕 则重头开始
     */
    public void replayIfCompleted() {
        // start() from COMPLETED plays from the beginning. Nothing happens when the state is not
        // COMPLETED.
        if(getPlayerState() == StateTrackingMediaPlayer.PlaybackState.COMPLETED){
            play();
        }
    }

    /**
     * 是否自动播放
     */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * Every callback passes the source string stored by the last load; onProgress also gives the
     * state and the position and duration in milliseconds as MediaPlayer reports them.
     */
    public interface SimpleAudioListener{
        void onAudioLoad(String source);
        void onAudioStart(String source);
        void onAudioPause(String source);
        void onAudioStop(String source);
        void onAudioComplete(String source);
        void onAudioError(String source);
        void onProgress(StateTrackingMediaPlayer.PlaybackState state, String source,int currentPosition, int duration);
    }

    public SimpleAudioPlayer(Context context) {
        mediaPlayer = new StateTrackingMediaPlayer();
        //唤醒锁 保证CPU锁屏后不休眠
        mediaPlayer.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnErrorListener(this);


        //获取高性能锁 保证Wifi处于高性能状态 直到锁被释放
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, TAG);
        // Without reference counting, one release frees the lock however many times play acquired
        // it.
        wifiLock.setReferenceCounted(false);

        //音频焦点控制
        focusManager = new AudioFocusManager(context, this);
        //自动播放
        autoPlay = true;

    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int progress) {

    }

    /**
     * onAudioLoad fires as soon as preparation starts, before onPrepared; any throwable from
     * reset, setDataSource or prepareAsync is reported as onAudioError with the new source already
     * stored.
     */
    public void loadSource(String source){
        try{
            this.source = source;
            mediaPlayer.reset();
            mediaPlayer.setDataSource(source);
            mediaPlayer.prepareAsync();

            if(listener != null){
                listener.onAudioLoad(source);
            }

        }catch (Throwable throwable){
            throwable.printStackTrace();
            if(listener != null){
                listener.onAudioError(this.source);
            }
        }
    }

    /**
     * Stores the Uri's string form as the source. Only IOException is caught and reported; other
     * exceptions from reset, setDataSource or prepareAsync reach the caller.
     */
    public void loadUri(Context context,Uri uri){
        try{
            this.source = uri.toString();
            mediaPlayer.reset();
            mediaPlayer.setDataSource(context, uri);
            mediaPlayer.prepareAsync();

            if(listener != null){
                listener.onAudioLoad(uri.toString());
            }

        }catch (IOException e){
            e.printStackTrace();
            if(listener != null){
                listener.onAudioError(this.source);
            }
        }

    }

    /**
     * Without focus the player is not started, no lock is taken and no listener callback fires.
     */
    public void play(){
        //请求音频焦点
        if(!focusManager.requestFocus()){
            Log.d(TAG, "获取音频焦点失败");
            return;
        }

        // play does not check the state itself; resumeIfPaused and replayIfCompleted are the
        // guarded ways to call it.
        mediaPlayer.start();
        //请求网络锁
        wifiLock.acquire();
        progressHandler.sendEmptyMessage(1);
        if(listener != null){
            listener.onAudioStart(source);
        }
    }

    public boolean isPlaying(){
        if(mediaPlayer == null){
            return false;
        }
        // Asks MediaPlayer directly rather than using the tracked state.
        return mediaPlayer.isPlaying();
    }


    public void pause(){
        if(getPlayerState() == StateTrackingMediaPlayer.PlaybackState.STARTED){
            mediaPlayer.pause();
            if(wifiLock.isHeld()){
                wifiLock.release();
            }
            if(focusManager != null){
                focusManager.abandonFocus();
            }
            if(listener != null){
                listener.onAudioPause(source);
            }
        }
    }

    /**
     * Only a started player is stopped, and the stop is reported through onAudioPause. A stopped
     * MediaPlayer needs a new load before play can start it.
     */
    public void stop() {
        if(getPlayerState() == StateTrackingMediaPlayer.PlaybackState.STARTED){
            mediaPlayer.stop();
            if(wifiLock.isHeld()){
                wifiLock.release();
            }
            if(focusManager != null){
                focusManager.abandonFocus();
            }
            if(listener != null){
                listener.onAudioPause(source);
            }
        }
    }

    /**
     * Returns at once if already released. Otherwise it drops pending progress messages, frees the
     * player, focus and lock, and clears the listener; after this the instance holds no player and
     * has no way to create a new one.
     */
    public void release(){
        if(mediaPlayer == null){
            return;
        }
        progressHandler.removeCallbacksAndMessages(null);

        mediaPlayer.release();
        mediaPlayer = null;

        if (focusManager != null) {
            focusManager.abandonFocus();
        }

        if(wifiLock.isHeld()){
            wifiLock.release();
        }

        wifiLock = null;
        focusManager = null;

        listener = null;

    }



    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        //播放完成
        if(listener != null){
            listener.onAudioComplete(source);
        }
    }


    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        //出错
        if(listener != null){
            listener.onAudioError(source);
        }
        // Returning true marks the error handled, so MediaPlayer does not also call onCompletion.
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        if(autoPlay){
            //开始播放
            play();
        }

        // Sent even when autoPlay is off, so the listener gets the duration once before playback.
        if(listener != null){
            listener.onProgress(getPlayerState(), source,getCurrentPosition(), getDuration());
        }


    }

    public StateTrackingMediaPlayer.PlaybackState getPlayerState(){
        return mediaPlayer != null ? mediaPlayer.getState() : StateTrackingMediaPlayer.PlaybackState.STOPPED;
    }

    public void setListener(SimpleAudioListener listener) {
        this.listener = listener;
    }

    public int getDuration(){
        return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
    }

    public int getCurrentPosition(){
        return mediaPlayer == null ? 0 :mediaPlayer.getCurrentPosition();
    }

    /**
     * 改变音频偏移量
     */
    public void seekTo(int duration){
        // Seeks only once a source is prepared or later; in IDLE or INITIALIZED the call is
        // ignored. The argument is a position in milliseconds, not a length.
        if(getPlayerState() != StateTrackingMediaPlayer.PlaybackState.IDLE && getPlayerState() != StateTrackingMediaPlayer.PlaybackState.INITIALIZED){
            mediaPlayer.seekTo(duration);
        }
    }

    /**
     * Used by focus ducking with 0.5 and by focus grant with 1.0; does nothing after release.
     */
    public final void setVolume(float l, float r){
        if(mediaPlayer != null){
            mediaPlayer.setVolume(l, r);
        }
    }

}
