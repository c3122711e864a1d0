/*
 * Runs a playback thread that decodes background music and a one-shot sound effect into fixed-size
 * PCM frames, mixes them, and plays the result through a mono 16-bit AudioTrack. The public
 * setters queue commands (set BGM file, start/stop BGM, load effect), and prepare applies them,
 * setting the bgmReady and effectReady flags that gate decoding in doWork. While the mic records,
 * each played frame is also fed to the capturer as the echo reference. Unless second-record mode
 * is on, the frame is also pushed into FinalMixer's background queue to be mixed with the
 * microphone. Frames come from BufferPool and go back to it after a normal playing pass.
 */
package com.ximalaya.ting.android.xmrecorder;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.ximalaya.mediaprocessor.AudioMixer;
import com.ximalaya.mediaprocessor.BgmDecoder;
import com.ximalaya.mediaprocessor.Constants;
import com.ximalaya.mediaprocessor.EffectDecoder;
import com.ximalaya.mediaprocessor.Error;
import com.ximalaya.mediaprocessor.Utils;

import app.util5.Logger2;

import app.recorder.BufferPool;
import app.recorder.EventMessage;

import recorder.PcmDumper;
import recorder.RecordThread;

import java.nio.ShortBuffer;
import java.util.Random;

/**
 * 播放器
 */

public class AudioPlayer extends RecordThread {

    public AudioCapturer capturer;
    public AudioMixer audioMixer;
    public EffectDecoder effectDecoder;
    public BgmDecoder bgmDecoder;
    public AudioTrack audioTrack;
    public int minBufferSize;
    /**
     * Set only after prepare has initialised the effect decoder, and cleared in onRelease;
     * volatile so the thread running doWork sees these writes.
     */
    public volatile boolean effectReady = false;
    /**
     * True once a start-BGM command has switched the decoder on; doWork decodes BGM only while
     * both this flag and XmRecorder.isBgmPlaying hold.
     */
    public volatile boolean bgmReady = false;
    public FinalMixer finalMixer;
    public Random random;

    public PlayerListener listener2;

    /**
     * Used for both the AudioTrack and EffectDecoder.Init, so decoded effect samples match the
     * output rate.
     */
    public static final int sampleRate = Constants.sample_rate_in_Hz;


    /**
     * An IllegalStateException from initAudioTrack is only logged, and the thread is started
     * regardless.
     */
    public AudioPlayer(FinalMixer finalMixer, BgmDecoder bgmDecoder, AudioCapturer capturer) {
        super("_AudioPlayer");

        this.finalMixer = finalMixer;
        this.bgmDecoder = bgmDecoder;
        this.capturer = capturer;

        effectDecoder = new EffectDecoder();
        audioMixer = new AudioMixer();
        // The mixer works on single-channel frames, matching the mono AudioTrack.
        audioMixer.Init(Constants.nb_channels_single);
        random = new Random();

        try {
            initAudioTrack();
        } catch (IllegalStateException e) {
            Logger2.debug("XmRecorder", "发生在线程初始化时的异常 initAudioTrack e = " + e.getLocalizedMessage());
        }

        start();
    }


    @Override
    public void doWork() {
        // Both switches are read once, so the whole pass uses one consistent view; with neither
        // source on, the pass does nothing.
        boolean isBgmOpen = XmRecorder.isBgmPlaying();
        boolean isEffectOpen = XmRecorder.isEffectPlaying();

        if (!isBgmOpen && !isEffectOpen) {
            return;
        }

        ShortBuffer tempBgmBuffer = null;
        // A BGM frame must fill the whole pooled buffer (its capacity). A short read or a negative
        // error code is reported and the pass ends.
        if (isBgmOpen && bgmReady) {
            tempBgmBuffer = BufferPool.acquire2048();
            int decoded = bgmDecoder.GetDecodedFrame(tempBgmBuffer.array(), tempBgmBuffer.capacity());
            if (decoded < 0 || decoded != tempBgmBuffer.capacity()) {
                reportError(decoded, Utils.getErrorStr(decoded, "BgmDecoder.GetDecodedFrame"), null);
                return;
            }
            tempBgmBuffer.limit(decoded);
            if (listener2 != null) {
                // Progress is passed in milliseconds: 12.5 s from GetCurrentTimeInSec becomes
                // 12500.
                listener2.onBgmProgress((int) (bgmDecoder.GetCurrentTimeInSec() * 1000.0));
            }
        }

        ShortBuffer tempEffectBuffer = null;
        if (isEffectOpen && effectReady) {
            tempEffectBuffer = BufferPool.acquire2048();
            int decoded = effectDecoder.GetDecodedFrame(tempEffectBuffer.array(), tempEffectBuffer.capacity());
            // At the end of the effect the listener is told. If BGM is also off there is nothing
            // left to play, so the buffer returns to the pool and the thread waits; with BGM on,
            // the pass goes on to mix the BGM frame.
            if (decoded == Error.AVERROR_EOF.getErrNum()) { // 音效播放结束
                if (listener2 != null) {
                    listener2.onEffectEnd();
                }
                if (!isBgmOpen) {
                    BufferPool.release(tempEffectBuffer);
                    setWaiting();
                    return;
                }
            } else if (decoded < 0) {
                reportError(decoded, Utils.getErrorStr(decoded, "EffectDecoder.GetDecodedFrame"), null);
                return;
            } else {
                // Unlike a BGM frame, an effect frame may be shorter than the buffer; the limit
                // marks how many samples were decoded.
                tempEffectBuffer.limit(decoded);
                if (listener2 != null) {
                    listener2.onEffectProgress(effectDecoder.GetCurrentPosition());
                }
            }
        }

        // A source that produced nothing is replaced by the pool's silence buffer, so Mix always
        // gets two inputs.
        if (tempBgmBuffer == null) {
            tempBgmBuffer = BufferPool.getSilenceBuffer();
        }

        if (tempEffectBuffer == null) {
            tempEffectBuffer = BufferPool.getSilenceBuffer();
        }

        if (isBgmOpen) {
            PcmDumper.dump(tempBgmBuffer, PcmDumper.bgmOut);
        }

        ShortBuffer tempMixQueue = BufferPool.acquire2048();
        // The mix length is the pool's default frame size, whatever limits the decoded buffers
        // carry.
        audioMixer.Mix(tempBgmBuffer.array(), tempEffectBuffer.array(), tempMixQueue.array(), BufferPool.getDefaultSize());
        tempMixQueue.limit(BufferPool.getDefaultSize());
        int playState = audioTrack.getPlayState();
        // Only a playing track gets data; any other state takes the reset branch below.
        if (playState == AudioTrack.PLAYSTATE_PLAYING) {
            audioTrack.write(tempMixQueue.array(), 0, tempMixQueue.limit());
            // The played frame is the far-end reference for echo cancellation. It is supplied only
            // while the mic records and no phone call is active, and a negative result ends the
            // pass before the frame reaches FinalMixer.
            if (!XmRecorder.isPhoneCallActive() && XmRecorder.isMicOpened() && capturer != null) {
                int ret = capturer.feedFarEnd(tempMixQueue.array(), tempMixQueue.limit());
                if (ret < 0) {
                    Logger2.error("XmRecorder", Utils.getErrorStr(ret, "AudioProcessing_AEC_FillFarBuf"));
                    return;
                }
            }
            PcmDumper.dump(tempMixQueue, PcmDumper.playerOut);

            // In second-record mode FinalMixer uses silence for the background, so nothing is
            // queued. Otherwise, if the BGM queue has no room for this frame, up to three random
            // sleeps of 0–199 ms give FinalMixer time to drain it (isBgmFull also wakes it). If
            // the queue is still full, the frame is played but left out of the recording.
            if (!XmRecorder.isSecondRecordMode()) {
                boolean checkRet = finalMixer.isBgmFull(tempMixQueue);
                int count = 0;
                while (checkRet && count < 3) {
                    try {
                        int time = random.nextInt(200);
                        count++;
                        Thread.sleep(time);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    checkRet = finalMixer.isBgmFull(tempMixQueue);
                }

                if (!checkRet) {
                    finalMixer.writeBgm(tempMixQueue);
                } else {
                    Logger2.debug("ignore", "checkRet = false. 放弃 mix buf!!!!!! count :" + count);
                }
            }

            BufferPool.release(tempBgmBuffer);
            BufferPool.release(tempEffectBuffer);
            BufferPool.release(tempMixQueue);
        } else {
            // Rebuilds the AudioTrack and, if it now plays, writes the current frame once;
            // otherwise an inner error is reported. This branch neither feeds the capturer nor
            // queues the frame for FinalMixer.
            Logger2.warn("XmRecorder", "AudioTrack 播放状态异常，尝试重置后播放。getPlayState:" + audioTrack.getPlayState());
            //AudioTrack 播放状态异常，尝试重置后播放
            releaseAudioTrack();
            try {
                initAudioTrack();
            } catch (IllegalStateException e) {
                reportInnerError("AudioPlayer 运行时重置AudioTrack异常 e = " + e.getLocalizedMessage(), e);
            }
            if (audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                Logger2.info("XmRecorder", "AudioTrack 重置成功，继续播放. ");
                audioTrack.write(tempMixQueue.array(), 0, tempMixQueue.limit());
            } else {
                Logger2.error("XmRecorder", "AudioTrack 重置失败, 暂停播放. getPlayState:" + audioTrack.getPlayState());
                reportInnerError("AudioTrack 重置失败, 暂停播放. getPlayState: " + audioTrack.getPlayState(), null);
            }
        }
    }

    @Override
    public void onRelease() {
        // The readiness flags are cleared so no further decode is attempted, references to the
        // shared decoder, mixer and capturer are dropped, and the track is released last.
        effectReady = false;
        bgmReady = false;
        effectDecoder = null;
        bgmDecoder = null;
        finalMixer = null;
        capturer = null;

        releaseAudioTrack();
    }

    @Override
    public void prepare() {
        // Drains the queued commands in arrival order. A failed decoder call reports the error and
        // returns at once, leaving any later messages in the queue.
        if (queue.isEmpty()) {
            return;
        }
        for (; ; ) {
            EventMessage args = queue.poll();
            if (args == null) {
                return;
            }
            Logger2.trace("XmRecorder", "AudioPlayer.handleQueue type:" + args.getWhat());
            switch (args.getWhat()) {
                case 103: // set BGM file
                    String bgmFilePath = (String) args.getArgs()[0];
                    int ret = bgmDecoder.SetBgmFile(bgmFilePath);
                    if (ret < 0) {
                        reportError(ret, Utils.getErrorStr(ret, "BgmDecoder.SetBgmFile：" + bgmFilePath), null);
                        return;
                    }
                    break;
                case 101: // start playing BGM
                    boolean mixMic = (boolean) args.getArgs()[0];
                    float start = (float) args.getArgs()[1];

                    // A start time of 0 or less skips seeking. AVERROR_EOF from the seek is only
                    // logged, and BGM is still switched on.
                    if (start > 0) {
                        ret = bgmDecoder.SetBgmStartTime(start);
                        if (ret == Error.AVERROR_EOF.getErrNum()) {
                            Logger2.warn("XmRecorder", "SetBgmStartTime 返回 AVERROR_EOF, 不处理. startSec:" + start);
                        } else if (ret < 0) {
                            reportError(ret, Utils.getErrorStr(ret, "BgmDecoder.SetBgmStartTime：" + start), null);
                            return;
                        }
                    }

                    ret = bgmDecoder.SetBgmSwitch(true);
                    if (ret < 0) {
                        reportError(ret, Utils.getErrorStr(ret, "BgmDecoder.SetBgmSwitch true."), null);
                        return;
                    }
                    if (mixMic) {
                        ret = bgmDecoder.SetMicSwitch(true);
                        if (ret < 0) {
                            reportError(ret, Utils.getErrorStr(ret, "BgmDecoder.SetMicSwitch true."), null);
                            return;
                        }
                    }
                    if (listener2 != null) {
                        listener2.onBgmStarted();
                    }
                    // bgmReady is set and waiting cleared only after every decoder call has
                    // succeeded, so doWork resumes with a configured decoder.
                    bgmReady = true;
                    waiting = false;
                    break;
                case 102: // stop playing BGM
                    // With the flag true, the decoder's BGM switch is turned off and the thread
                    // waits unless an effect is still playing. With false, it waits only when
                    // XmRecorder already reports BGM stopped. setBgmSwitch passes its argument
                    // straight through as this flag.
                    boolean stopMic = (boolean) args.getArgs()[0];
                    if (stopMic) {
                        ret = bgmDecoder.SetBgmSwitch(false);
                        if (ret < 0) {
                            reportError(ret, Utils.getErrorStr(ret, "BgmDecoder.SetBgmSwitch false."), null);
                            return;
                        }
                        if (!XmRecorder.isEffectPlaying()) {
                            setWaiting();
                        }
                    } else {
                        if (!XmRecorder.isBgmPlaying()) {
                            setWaiting();
                        }
                    }
                    break;
                case 104: // start playing effect
                    String effectPath = (String) args.getArgs()[0];
                    // The effect is decoded mono at the player's sample rate, so its frames mix
                    // directly with BGM frames.
                    ret = effectDecoder.Init(effectPath, sampleRate, Constants.nb_channels_single);
                    if (ret < 0) {
                        reportError(ret, Utils.getErrorStr(ret, "EffectDecoder.Init"), null);
                        return;
                    }
                    if (listener2 != null) {
                        listener2.onEffectReady();
                    }
                    effectReady = true;
                    break;
            }
            EventMessage.recycle(args);
        }
    }

    @Override
    public void onStart() {
        XmRecorder.awaitDubbing();
        super.onStart();
    }

    public final void initAudioTrack() throws IllegalStateException {
        // The track buffer is the platform minimum for mono 16-bit PCM, and play() is called at
        // once so doWork finds PLAYSTATE_PLAYING. Stream-mode writes then block while that small
        // buffer is full, which paces this thread to real time.
        minBufferSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        Logger2.debug("XmRecorder", "AudioTrack 需要的最小buf字节大小 minBuffSizeInByteWithAudioTrackMono = " + minBufferSize);
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize, AudioTrack.MODE_STREAM);
        audioTrack.play();
    }

    public void setBgmSwitch(boolean play) {
        sendArgs2Queue(102, play);
    }

    public final void releaseAudioTrack() {
        // An uninitialised track is left as it is. Otherwise the track is stopped and flushed if
        // active, then released and the field nulled, so the next initAudioTrack creates a fresh
        // one.
        if (audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
            if (audioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
                audioTrack.stop();
                audioTrack.flush();
            }
            audioTrack.release();
            audioTrack = null;
        }
    }

    public void setBgmFile(String filePath) {
        sendArgs2Queue(103, filePath);
    }

    /**
     * Unlike setBgmFile, this wakes the thread, so a waiting player handles the start command and
     * resumes decoding.
     */
    public void startBgm(boolean withMic, float startTime) {
        sendArgs2Queue(101, withMic, startTime);
        wakeUp();
    }

    public void setListener(PlayerListener listener) {
        this.listener2 = listener;
    }

    /**
     * Called from doWork and prepare; onBgmProgress receives milliseconds despite its parameter
     * name.
     */
    public interface PlayerListener {

        void onBgmProgress(int sec);

        void onEffectEnd();

        void onEffectProgress(int sec);

        void onEffectReady();

        void onBgmStarted();
    }
}
