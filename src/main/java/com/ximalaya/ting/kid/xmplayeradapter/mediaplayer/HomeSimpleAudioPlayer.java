/*
 * Plays one audio source at a time through a state-tracking MediaPlayer, outside any service, and
 * reports load, start, pause, completion, error and progress to a SimpleAudioPlayer listener.
 * loadSource resets the player and prepares asynchronously, and onPrepared then starts playback
 * when autoPlay is set. play takes audio focus and a wifi lock before posting the first progress
 * message. The progress handler runs on the main looper and re-posts itself every 100 ms while the
 * player is started or paused. Losing focus, fully or transiently, pauses and then releases the
 * player, after which the instance stays released until initPlayer runs again.
 */
package com.ximalaya.ting.kid.xmplayeradapter.mediaplayer;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;

import audio.focus.AudioFocusManager;

/**
 * 首页专用音频播放器
 * 不与Service绑定
 */
@SuppressWarnings("FieldCanBeLocal")
public class HomeSimpleAudioPlayer implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener, AudioFocusManager.AudioFocusCallback {

    public static final String TAG = "HomeSimpleAudioPlayer";


    //播放器核心
    public StateTrackingMediaPlayer mediaPlayer;

    //播放进度Handler
    public Handler progressHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            // Message 1 drives the progress loop; once the state is neither STARTED nor PAUSED,
            // including STOPPED after release, the message is not re-posted and the loop ends.
            if(msg.what == 1){
                if(getPlayerState() == StateTrackingMediaPlayer.PlaybackState.STARTED || getPlayerState() == StateTrackingMediaPlayer.PlaybackState.PAUSED){
                    if(listener != null){
                        listener.onProgress(getPlayerState(), currentSource,  getCurrentPosition(), getDuration());
                    }
                    sendEmptyMessageDelayed(1, 100);
                }
            }
        }
    };

    //网络锁
    public WifiManager.WifiLock wifiLock;
    //音频焦点管理
    public AudioFocusManager audioFocusManager;
    //当前单曲
    public String currentSource;

    //自动播放
    public boolean autoPlay;

    public SimpleAudioPlayer.SimpleAudioListener listener;



    @Override
    public void audioFocusLossDuck() {
        // Halves both channels while focus is ducked; audioFocusGrant restores full volume.
        setVolume(0.5f, 0.5f);
    }

    @Override
    public void audioFocusLoss() {
       pause();
       release();
    }

    @Override
    public void audioFocusLossTransient() {
        pause();
        release();
    }


    @Override
    public void audioFocusGrant() {
        setVolume(1.0f, 1.0f);
    }


    public boolean isReleased() {
        return mediaPlayer == null;
    }

    /**
     * 是否自动播放
     */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public HomeSimpleAudioPlayer(Context context) {
        initPlayer(context);
    }

    public final void initPlayer(Context context){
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
        audioFocusManager = new AudioFocusManager(context, this);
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
            currentSource = source;
            mediaPlayer.reset();
            mediaPlayer.setDataSource(source);
            mediaPlayer.prepareAsync();

            if(listener != null){
                listener.onAudioLoad(source);
            }

        }catch (Throwable throwable){
            throwable.printStackTrace();
            if(listener != null){
                listener.onAudioError(currentSource);
            }
        }
    }

    /**
     * Without focus the player is not started, no lock is taken and no listener callback fires.
     */
    public void play(){
        //请求音频焦点
        if(!audioFocusManager.requestFocus()){
            Log.d(TAG, "获取音频焦点失败");
            return;
        }

        mediaPlayer.start();
        //请求网络锁
        wifiLock.acquire();
        progressHandler.sendEmptyMessage(1);
        if(listener != null){
            listener.onAudioStart(currentSource);
        }

    }




    public void pause(){
        // Only a started player is paused; in any other state nothing happens, including to the
        // lock, focus and listener.
        if(getPlayerState() == StateTrackingMediaPlayer.PlaybackState.STARTED){
            mediaPlayer.pause();
            if(wifiLock.isHeld()){
                wifiLock.release();
            }
            if(audioFocusManager != null){
                audioFocusManager.abandonFocus();
            }
            if(listener != null){
                listener.onAudioPause(currentSource);
            }
        }
    }


    public void release(){
        // A second call returns here, so repeated release does nothing.
        if(mediaPlayer == null){
            return;
        }
        // Pending progress messages are dropped so the loop stops at once.
        progressHandler.removeCallbacksAndMessages(null);

        mediaPlayer.release();
        mediaPlayer = null;

        if (audioFocusManager != null) {
            audioFocusManager.abandonFocus();
        }

        if(wifiLock.isHeld()){
            wifiLock.release();
        }

        wifiLock = null;
        audioFocusManager = null;

        // The listener is cleared as well, so no further callbacks reach the caller until
        // setListener is called again.
        listener = null;

    }



    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        //播放完成
        if(listener != null){
            listener.onAudioComplete(currentSource);
        }
    }


    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        //出错
        if(listener != null){
            listener.onAudioError(currentSource);
        }
        // Returning true marks the error handled, so MediaPlayer does not go on to call
        // onCompletion.
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        if(autoPlay){
            //开始播放
            play();
        }

        // Sent even when autoPlay is off, giving the listener the prepared duration once before
        // any progress loop runs.
        if(listener != null){
            listener.onProgress(getPlayerState(), currentSource,getCurrentPosition(), getDuration());
        }
    }

    public StateTrackingMediaPlayer.PlaybackState getPlayerState(){
        // A released player reports STOPPED, which also ends the progress loop and makes pause do
        // nothing.
        return mediaPlayer != null ? mediaPlayer.getState() : StateTrackingMediaPlayer.PlaybackState.STOPPED;
    }

    public void setListener(SimpleAudioPlayer.SimpleAudioListener listener) {
        this.listener = listener;
    }

    public int getDuration(){
        return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
    }

    public int getCurrentPosition(){
        return mediaPlayer == null ? 0 :mediaPlayer.getCurrentPosition();
    }



    public final void setVolume(float l, float r){
        if(mediaPlayer != null){
            mediaPlayer.setVolume(l, r);
        }
    }

}
