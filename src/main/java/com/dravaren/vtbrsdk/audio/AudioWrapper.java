/*
 * Groups four VTAudioPlayer channels (voice, background music, effects and view clicks) behind one
 * object. A controller can then route each kind of sound to its own queue and drive them together.
 * Bulk calls reach only some channels: pause, resume and stop skip the view-click channel. Next,
 * previous, priority and the completion listener belong to the voice channel alone.
 */
package com.dravaren.vtbrsdk.audio;

import android.content.Context;

import com.dravaren.vtbrsdk.audio.base.AudioItem;

class AudioWrapper implements IAudioBase {
    private static final String TAG = AudioWrapper.class.getSimpleName();

    private VTAudioPlayer voicePlayer; // 语音播放器
    private VTAudioPlayer bgmPlayer; // 背景音乐播放器
    private VTAudioPlayer effectPlayer; // [选读][跟读]且有分多遍听：回听录音，分多遍听分多次播放的音效音乐，如果没有，此项播放器不用设置。 手指指向音频：加工台词后手指指向的音频
    private VTAudioPlayer viewClickPlayer; // 控件交互音频

    public AudioWrapper() {
        voicePlayer = new VTAudioPlayer("voice");
        bgmPlayer = new VTAudioPlayer("bgm");
        effectPlayer = new VTAudioPlayer("effect");
        viewClickPlayer = new VTAudioPlayer("viewClick");
    }

    @Override
    public void init(Context context) {
        voicePlayer.init(context);
        bgmPlayer.init(context);
        effectPlayer.init(context);
        viewClickPlayer.init(context);
    }


    /**
     * A channel counts as busy while it plays or waits on a start-time countdown. Only voice and
     * effects decide the result; background music and view clicks are ignored.
     */
    public boolean isAllAudiosStopButBgm(){
        if (voicePlayer.isPlaying() || effectPlayer.isPlaying()) {
            return false;
        }
        return true;
    }

    public boolean isVoicePlaying(){
        if (voicePlayer != null) {
            return voicePlayer.isPlaying();
        }
        return false;
    }

    public void pauseAllAudios(){
        bgmPlayer.pauseAudio();
        voicePlayer.pauseAudio();
        effectPlayer.pauseAudio();
    }

    @Override
    public void release(){
        stopAllAudios();
        // Dropping the voice listener first means later callbacks from the voice player are no
        // longer forwarded to the controller.
        setVoiceListener(null);
        voicePlayer.release();
        bgmPlayer.release();
        effectPlayer.release();
        viewClickPlayer.release();
    }

    public void resumeAllAudios(){
        bgmPlayer.resumeAudio();
        voicePlayer.resumeAudio();
        effectPlayer.resumeAudio();
    }

    public void setPlayBackParameters(float speed){
        // Speed is applied to voice and background music only; effects and view clicks are not
        // changed here.
        voicePlayer.setPlayBackParameters(speed);
        bgmPlayer.setPlayBackParameters(speed);
    }

    public void stopAllAudios(){
        bgmPlayer.stopAudio();
        voicePlayer.stopAudio();
        effectPlayer.stopAudio();
    }

    public void stopAllAudiosButBgm(){
        voicePlayer.stopAudio();
        effectPlayer.stopAudio();
    }

    public int getCurrentVoicePriority(){
       // Reads the priority of the voice item last started. The voice player resets it to 0 when
       // stopped, finished or failed, so an idle voice channel reports 0.
       return voicePlayer.getPriority();
    }

    public void nextAllAudio(){
        voicePlayer.nextAudio();
    }

    /**
     * 播放需要并行的背景音乐
     * @param audioItems
     */
    public void playBgmAudio(AudioItem[] audioItems){
        bgmPlayer.playAudios(audioItems);
    }

    /**
     * 播放需要并行的音效音乐
     * @param audioItems
     */
    public void playEffectAudio(AudioItem[] audioItems){
        effectPlayer.playAudios(audioItems);
    }

    /**
     * 播放控件点击的音乐
     * @param audioItems
     */
    public void playViewClickAudio(AudioItem[] audioItems){
        viewClickPlayer.playAudios(audioItems);
    }

    /**
     * 播放需要同步的语音音乐
     * @param audioItems
     */
    public void playVoiceAudio(AudioItem[] audioItems){
        voicePlayer.playAudios(audioItems);
    }

    public void preAllAudio(){
        voicePlayer.preAudio();
    }

    public void setVoiceListener(IInnerAudioListener innerAudioListener) {
        // Only the voice player ever gets a listener, so start and completion events reach the
        // controller for voice-channel items alone.
        voicePlayer.setListener(innerAudioListener);
    }

    public void stopEffectAudio() {
        effectPlayer.stopAudio();
    }


}
