/*
 * Captures microphone audio as 16-bit PCM on the record thread and runs each block through a chain
 * of native processors on a separate handler thread before writing it to the mixer. doWork reads
 * from the AudioRecord, keeps only the left channel of stereo input, and posts the buffer as
 * message 0 to processHandler, where processBuffer applies echo cancellation, noise suppression,
 * beautify, reverb and voice effects in that order, then calls the callback and writeMic. Control
 * events (103 recreate recorder, 104 effect, 105 beautify, 106 pause) go into the queue through
 * sendArgs2Queue and are drained by prepare. Effect modes are volatile fields, and each native
 * processor has its own lock object shared between its setter and its processing step. Buffers
 * come from BufferPool, and each stage returns the buffer it replaces to the pool.
 */
package com.ximalaya.ting.android.xmrecorder;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.annotation.NonNull;

import com.ximalaya.mediaprocessor.AecControl;
import com.ximalaya.mediaprocessor.Beautify;
import com.ximalaya.mediaprocessor.Constants;
import com.ximalaya.mediaprocessor.EchoFilter;
import com.ximalaya.mediaprocessor.MorphFilter;
import com.ximalaya.mediaprocessor.Ns;
import com.ximalaya.mediaprocessor.SolaFs;
import com.ximalaya.mediaprocessor.Utils;

import app.util5.Logger2;
import audiorecord.AudioUtils;
import audiorecord.RecordPathManager;
import app.recorder.BufferPool;
import app.recorder.EventMessage;
import app.recorder.VoiceBeauty;
import app.recorder.VoiceEffect;
import recorder.PcmDumper;
import recorder.RecordThread;

import java.nio.Buffer;
import java.nio.ShortBuffer;
import java.util.Random;

/**
 * Thread to capture audio data from internal mic as 16-bit PCM.
 */
public class AudioCapturer extends RecordThread
{
    public static final int sampleRate = Constants.sample_rate_in_Hz;

    /**
     * Called on the process thread with the fully processed block just before it goes to the
     * mixer; processBuffer returns that same buffer to BufferPool right afterwards, so its
     * contents are valid only during the call.
     */
    public interface ProcessedDataCallback {
        void onBufferReady(ShortBuffer buffer);
    }

    public final Context context;
    /**
     * Processing runs on its own looper so native effects and the mixer back-off sleeps in
     * processBuffer do not delay AudioRecord.read on the record thread.
     */
    public HandlerThread processThread;
    public Handler processHandler;

    public Ns noiseSuppressor;
    public AecControl echoCanceller;
    public EchoFilter echoFilter;
    public SolaFs solaFilter;
    public MorphFilter voiceMorphFilter;
    public Beautify beautifier;
    public Random random;    
    /**
     * Counts consecutive bad reads or non-recording states and is reset by a good read. Because
     * the test is retryCount++ >= 8, values 0 to 7 each trigger a recreate, so eight recreates are
     * tried and the ninth failure in a row reports an error.
     */
    public int retryCount = 0;
    public ProcessedDataCallback callback; // 用于回调采集的音频数据
    /**
     * The mode fields are written by the setters and read by processBuffer on the process thread,
     * so they are volatile to make a change visible to the next block.
     */
    public volatile VoiceBeauty beautifyMode = VoiceBeauty.NONE;
    public volatile VoiceEffect voiceMode = VoiceEffect.NONE;
    public volatile VoiceEffect reverbMode = VoiceEffect.NONE;
    public volatile boolean noiseSuppressionEnabled = false;
    /**
     * Each lock guards one native processor, so a setter never reconfigures it while a block is
     * being processed. aecLock also keeps feedFarEnd from using the echo canceller while onRelease
     * frees it.
     */
    public final Object aecLock = new byte[0];
    public final Object beautifyLock = new byte[0];
    public final Object reverbLock = new byte[0];
    public final Object solaLock = new byte[0];
    public final Object morphLock = new byte[0];

    /**
     * channelType is the requested layout and currentChannelType is the layout of the live
     * AudioRecord. When they differ, restartRecording queues a recreate, and the 103 event copies
     * the requested value over.
     */
    public int channelType;
	public int currentChannelType = AudioFormat.CHANNEL_IN_STEREO;

    public AudioRecord audioRecord;

    /**
     * Builds every native processor. A negative result from any AEC, echo, SOLA or morph
     * create/init call throws RuntimeException, so construction fails instead of leaving a
     * half-built chain. The Ns and Beautify results are not checked. Beautify starts at mode 0,
     * which matches beautifyMode NONE.
     */
    public final void initProcessors() {
        int ret;
        noiseSuppressor = new Ns();
        noiseSuppressor.Ns_Init(Constants.sample_rate_in_Hz);
        noiseSuppressor.Ns_set_policy(3);

        echoCanceller = new AecControl();
        ret = echoCanceller.AudioProcessing_AEC_Create();
        if (ret < 0) {
            String msg = Utils.getErrorStr(ret, "AecControl.AudioProcessing_AEC_Create");
            Logger2.e("XmRecorder", msg);
            throw new RuntimeException(msg);
        }
        // The echo canceller is seeded with the current device volume ratio from the context;
        // later volume changes are passed per block in processBuffer.
        ret = echoCanceller.AudioProcessing_AEC_Init(AudioUtils.getVolumeRatio(context), 0.6f, 0);
        if (ret < 0) {
            String msg = Utils.getErrorStr(ret, "AecControl.AudioProcessing_AEC_Init");
            Logger2.e("XmRecorder", msg);
            throw new RuntimeException(msg);
        }

        echoFilter = new EchoFilter();
        ret = echoFilter.EchoFilterInit((short)0x4000,(short)5,(short)0x5FFF,(short)0x3FFF,(short)0x3FFF,(short)0x3332);
        if (ret < 0) {
            String msg = Utils.getErrorStr(ret, "EchoFilter.EchoFilterInit");
            Logger2.e("XmRecorder", msg);
            throw new RuntimeException(msg);
        }

        solaFilter = new SolaFs();
        ret = solaFilter.AudioProcessing_SolaFs_Construct((short)0x190,1.75f);
        if (ret < 0) {
            String msg = Utils.getErrorStr(ret, "SolaFs.AudioProcessing_SolaFs_Construct");
            Logger2.e("XmRecorder", msg);
            throw new RuntimeException(msg);
        }

        //voice mophr
        voiceMorphFilter = new MorphFilter();
        // Needs RecordPathManager to be set up already, because the morph model is loaded from the
        // file it returns.
        ret = voiceMorphFilter.VoiceMorph_Create(RecordPathManager.peekInstance().getVoiceMorphFile());
        if (ret < 0) {
            Logger2.e("XmRecorder", Utils.getErrorStr(ret, "mMorphFilter.VoiceMorph_Create"));
            throw new RuntimeException(Utils.getErrorStr(ret, "MorphFilter.VoiceMorph_Create"));
        }
        ret = voiceMorphFilter.VoiceMorph_Init();
        if (ret < 0) {
            Logger2.e("XmRecorder", Utils.getErrorStr(ret, "mMorphFilter.VoiceMorph_Init"));
            throw new RuntimeException(Utils.getErrorStr(ret, "MorphFilter.VoiceMorph_Init"));
        }

        beautifier = new Beautify();
        beautifier.BeautifySetMode(0);

        random = new Random();
    }

    /**
     * Processors are created before the handler thread and before start(), so neither the record
     * thread nor the process thread can see them unset.
     */
    public AudioCapturer(FinalMixer finalMixer, Context context) {
        super("_AudioCapturer");
        this.recordSink = finalMixer;
        this.context = context;
        initProcessors();
        processThread = new HandlerThread("_process_data");
        processThread.start();
        processHandler = new Handler(processThread.getLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                // Message 0 is the only kind posted (from doWork). Buffers still arriving after
                // quit is set are not processed.
                if (msg.what == 0) {
                    if (msg.obj instanceof ShortBuffer && !quit) {
                        dispatchBuffer(AudioCapturer.this, (ShortBuffer) msg.obj);
                    }
                }
            }
        };
        start();
    }

    /**
     * The six named modes pass their own value to the native beautifier and NONE maps to 0. The
     * field is stored first, so processBuffer skips the stage as soon as NONE is set.
     */
    public final void setBeautifyMode(VoiceBeauty type) {
        this.beautifyMode = type;
        switch (this.beautifyMode) {
            case MAGNETIC:
            case PENETRATING:
            case CLEAN:
            case LOWER:
            case BASS:
            case SOFT:
                synchronized (beautifyLock) {
                    beautifier.BeautifySetMode(type.getValue());
                }
                break;
            case NONE:
                synchronized (beautifyLock) {
                    beautifier.BeautifySetMode(0);
                }
                break;
        }
    }

    /**
     * Only KTV and LIVE load a preset into the echo filter. Any other value only updates the
     * field, and processBuffer then skips the echo stage, so the filter keeps its last preset
     * unused.
     */
    public final void setReverbMode(final VoiceEffect type) {
        this.reverbMode = type;
        switch (this.reverbMode) {
            case KTV:
                synchronized (reverbLock) {
                    echoFilter.setAuditoriumEcho();
                }
                break;
            case LIVE:
                synchronized (reverbLock) {
                    echoFilter.setLiveReverb();
                }
                break;
        }
    }

    /**
     * NONE and the three morph modes push their value into the morph filter. CHILDLIKE_VOICE needs
     * no setup because processBuffer runs SolaFs with a fixed ratio of 1.75.
     */
    public final void setVoiceMode(VoiceEffect mode) {
        this.voiceMode = mode;
        switch (this.voiceMode) {
            case NONE:
            case MAN_VOICE:
            case WOMAN_VOICE:
            case ROBOT:
                synchronized (morphLock) {
                    voiceMorphFilter.VoiceMorph_SetConfig(mode.value);
                }
                break;
            case CHILDLIKE_VOICE:
                break;
        }
    }

    /**
     * Queues a recreate only when there is no usable recorder or the channel layout changed. A
     * recorder that was stopped by a pause but is still initialized is kept. On the next doWork it
     * is seen as not recording and is recreated through the retry path.
     */
    public void restartRecording() {
        if (audioRecord == null ||
                audioRecord.getState() != AudioRecord.STATE_INITIALIZED ||
                currentChannelType != channelType) {
            sendArgs2Queue(103);
        }
        if (recordSink != null) {
            recordSink.setMicSwitch(true);
        }
        wakeUp();
    }

    @Override
    public void doWork() {
        // A recorder that is not recording, for example after a pause or external interruption, is
        // recreated up to eight times before the capture is reported as broken.
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            if (retryCount++ >= 8) {
                reportInnerError("中断录制！非正常的录制状态:" + audioRecord.getRecordingState()
                        + " 已录制时长：" + XmRecorder.getAacDurationMs() + "ms", null);
            } else {
                recreateAudioRecord();
            }
            return;
        }

        // Stereo needs twice the samples per frame, so it reads into a 4096-short buffer. After
        // the channel is dropped, the result fits in 2048.
        ShortBuffer shortBuffer;
        if (currentChannelType == AudioFormat.CHANNEL_IN_STEREO) {
            shortBuffer = BufferPool.acquire4096();
        } else {
            shortBuffer = BufferPool.acquire2048();
        }

        // The count is in shorts, not bytes.
        final int bufferReadCnt = audioRecord.read(shortBuffer.array(), 0, shortBuffer.capacity());
        if (bufferReadCnt > 0) {
            shortBuffer.limit(bufferReadCnt);
            if (currentChannelType == AudioFormat.CHANNEL_IN_STEREO) {
                PcmDumper.dump(shortBuffer, PcmDumper.rawStereoOut);
                // keep only the left channel of the interleaved stereo samples
                ShortBuffer monoBuffer = BufferPool.acquire2048();
                // Stereo samples alternate left and right, so even indices are left. A full
                // 4096-sample read gives 2048 samples, and flip sets the limit to that count.
                for (int i = 0; i < bufferReadCnt; i++)
                    if (i % 2 == 0) {
                        monoBuffer.put(shortBuffer.get(i));
                    }
                monoBuffer.flip();
                BufferPool.release(shortBuffer);
                shortBuffer = monoBuffer;
            } else {
                PcmDumper.dump(shortBuffer, PcmDumper.rawMonoOut);
            }
            PcmDumper.dump(shortBuffer, PcmDumper.rawOut);
            // Ownership of the buffer passes to the process thread, which releases it in
            // processBuffer.
            processHandler.obtainMessage(0, shortBuffer).sendToTarget();
            retryCount = 0;
        } else if (bufferReadCnt == 0) {
            if (retryCount++ >= 8) {
                reportInnerError("中断录制！read == 0"
                        + ", 已录制时长:" + XmRecorder.getAacDurationMs() + "ms", null);
            } else {
                recreateAudioRecord();
            }
            BufferPool.release(shortBuffer);
        } else {
            // Only ERROR_INVALID_OPERATION is retried. Any other negative code is reported at once
            // without recreating the recorder.
            if (bufferReadCnt == AudioRecord.ERROR_INVALID_OPERATION) {
                if (retryCount++ >= 8) {
                    reportInnerError("中断录制！read异常！返回 invalid_opera. 已录制时长：" +
                            XmRecorder.getAacDurationMs() + "ms", null);
                    // This early return skips the shared release below, so the buffer is released
                    // here.
                    BufferPool.release(shortBuffer);
                    return;
                } else {
                    recreateAudioRecord();
                }
            } else {
                reportInnerError("AudioRecord.read 返回失败! read: " + bufferReadCnt
                        + " 已录制时长：" + XmRecorder.getAacDurationMs() + "ms", null);
            }
            BufferPool.release(shortBuffer);
        }
    }

    @Override
    public void onRelease() {
        processHandler.removeMessages(0);
        processHandler = null;
        try {
            processThread.quitSafely();
            processThread.join();
            processThread = null;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        noiseSuppressor.release();
        noiseSuppressor = null;
        // feedFarEnd may be called from another thread, so the canceller is freed and nulled under
        // the same lock that feedFarEnd checks.
        synchronized (aecLock) {
            echoCanceller.release();
            echoCanceller = null;
        }
        recordSink = null;
        echoFilter.release();
        echoFilter = null;
        solaFilter.release();
        solaFilter = null;
        voiceMorphFilter.release();
        voiceMorphFilter = null;
        if(audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
    }

    @Override
    public void prepare() {
        // Drains every queued event in queue order on the record thread. A failed 103 returns
        // early and leaves any later events for the next call.
        if (queue.isEmpty()) return;
        EventMessage event;
        for (;;) {
            event = queue.poll();
            if (event == null) return;
            Logger2.debug("XmRecorder", "AudioCapturer.handleQueue type:" + event.getWhat());
            switch(event.getWhat()) {
                // currentChannelType is updated before the recorder is built, so doWork picks the
                // buffer size that matches the new layout. The AudioRecord buffer is the platform
                // minimum for the rate and layout.
                case 103:
                    // Any old recorder still held is released here.
                    // recreateAudioRecord has already released and nulled it before queueing this
                    // event.
                    if (audioRecord != null) {
                        audioRecord.release();
                    }
                    currentChannelType = channelType;
                    try {
                        int minBuffSizeInByte = AudioRecord.getMinBufferSize(sampleRate, currentChannelType, AudioFormat.ENCODING_PCM_16BIT);
                        Logger2.debug("XmRecorder", "AudioRecord 需要的最小buf字节大小 minBuffSizeInByte = " + minBuffSizeInByte + " mCurChannelType:" +currentChannelType);
                        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, currentChannelType, AudioFormat.ENCODING_PCM_16BIT, minBuffSizeInByte);
                    } catch (IllegalArgumentException e) {
                        reportInnerError("AudioRecord实例化异常:", e);
                        return;
                    }

                    if (audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
                        reportInnerError("AudioRecord实例化后，状态异常：mAudioRecord.getState() == AudioRecord.STATE_UNINITIALIZED. \n", null);
                        return;
                    }
                    try {
                        audioRecord.startRecording();
                    } catch (IllegalStateException e) {
                        String errorMsg = "startRecording失败:\n";
                        // Permission denial is recognised only by the exception's message text and
                        // is reported with its own error code, so callers can tell it apart from
                        // other start failures.
                        if (e.getLocalizedMessage().equals("permission denied")) {
                            reportError(com.ximalaya.mediaprocessor.Error.kAudioRecordPermissionDenied.getErrNum(), errorMsg, null);
                        } else {
                            reportInnerError(errorMsg, null);
                        }
                        return;
                    }
                    break;
                case 106:
                    // Stops the hardware recorder and parks the record thread. A later
                    // restartRecording wakes it again.
                    stopAudioRecord();
                    setWaiting();
                    break;
                case 105:
                    setBeautifyMode((VoiceBeauty) event.getArgs()[0]);
                    break;
                case 104:
                    // Reverb and voice effects are mutually exclusive. KTV or LIVE sets reverb and
                    // clears the voice effect; any other value clears reverb and becomes the voice
                    // effect, for example ROBOT gives reverb NONE and voice ROBOT.
                    VoiceEffect type = (VoiceEffect) event.getArgs()[0];
                    if (type == VoiceEffect.KTV || type == VoiceEffect.LIVE) {
                        setReverbMode(type);
                        setVoiceMode(VoiceEffect.NONE);
                    } else {
                        setReverbMode(VoiceEffect.NONE);
                        setVoiceMode(type);
                    }
                    break;
            }
        }
    }

    @Override
    public void onStart() {
        // Blocks the start of capture until XmRecorder.awaitDubbing returns.
        XmRecorder.awaitDubbing();
        super.onStart();
    }

    public FinalMixer recordSink;
    /**
     * Feeds playback (far-end) samples to the echo canceller as its reference signal. It returns
     * -1 once onRelease has freed the canceller.
     */
    public int feedFarEnd(short[] farBuf, int playAudioFrameLen) {
        synchronized (aecLock) {
            if (echoCanceller == null)
                return -1;
            else
                return echoCanceller.AudioProcessing_AEC_FillFarBuf(farBuf, playAudioFrameLen, true, true);
        }
    }

    /**
     * Returns -1 while no recorder exists, for example before the first 103 event or after a
     * recreate released it.
     */
    public int getAudioSessionId() {
        if (audioRecord != null) {
            return audioRecord.getAudioSessionId();
        }
        return -1;
    }

    /**
     * Unlike pauseRecording, this only parks the thread and mutes the mixer input; the AudioRecord
     * itself keeps running.
     */
    public void stopRecording() {
        setWaiting();
        if (recordSink != null) {
            recordSink.setMicSwitch(false);
        }
        retryCount = 0;
    }

    /**
     * When the thread is running, the stop is queued as event 106 so it happens on the record
     * thread. Otherwise the recorder is stopped directly.
     */
    public void pauseRecording() {
        if (started) {
            sendArgs2Queue(106);
            if (recordSink != null) {
                recordSink.setMicSwitch(false);
            }
            retryCount = 0;
        } else {
            stopAudioRecord();
        }
    }

    /**
     * Each stage writes into a fresh pool buffer. On success it releases the previous buffer and
     * continues with the new one; on failure it releases its own output and passes the previous
     * data on unchanged, so one failed stage does not break the chain.
     */
    public final void processBuffer(ShortBuffer shortBuffer) {
        int ret;
        
        // Echo cancellation runs only while background music or an effect is playing, which is
        // when there is a far-end signal to remove, and never during a phone call.
        if (!XmRecorder.isPhoneCallActive() &&
                echoCanceller != null &&
                (XmRecorder.isBgmPlaying() || XmRecorder.isEffectPlaying())) {
            ShortBuffer aecOutBuffer = BufferPool.acquire2048();
            ShortBuffer reservedOut = BufferPool.acquire2048();
            int[] aecOutLen = new int[1];
            int[] reservedOutLen = new int[1];
            ret = echoCanceller.AudioProcessing_AEC_Process(shortBuffer.array(), shortBuffer.limit(),
                    aecOutBuffer.array(), aecOutLen,
                    reservedOut.array(), reservedOutLen,
                    true, true, AudioUtils.hasVolumeChanged(context), AudioUtils.lastVolume, 0.6f);
            if (ret < 0) {
                Logger2.e("XmRecorder", Utils.getErrorStr(ret, "AecControl.AudioProcessing_AEC_Process"));
                BufferPool.release(aecOutBuffer);
            } else {
                BufferPool.release(shortBuffer);
                // The native output lengths are in bytes; shifting right by one converts them to
                // shorts, for example 4096 bytes gives a limit of 2048.
                reservedOut.limit(reservedOutLen[0] >> 1);
                aecOutBuffer.limit(aecOutLen[0] >> 1);
                PcmDumper.dump(aecOutBuffer, PcmDumper.aecOut);
                shortBuffer = aecOutBuffer;
            }
            // The reserved output is never used further, so it goes back to the pool on both the
            // success and the failure path.
            BufferPool.release(reservedOut);
        }

        ShortBuffer nsOutBuffer;
        if (noiseSuppressionEnabled && noiseSuppressor != null) {
            nsOutBuffer = BufferPool.acquire2048();
            // The return value is the number of samples produced and becomes the new limit.
            ret = noiseSuppressor.NS_Process(shortBuffer.array(), shortBuffer.limit(),
                    nsOutBuffer.array(), shortBuffer.limit());
            if (ret < 0) {
                Logger2.e("XmRecorder", Utils.getErrorStr(ret, "Ns.xmly_monoNS_Process"));
                BufferPool.release(nsOutBuffer);
            } else {
                nsOutBuffer.limit(ret);
                BufferPool.release(shortBuffer);
                PcmDumper.dump(nsOutBuffer, PcmDumper.nsOut);
                shortBuffer = nsOutBuffer;
            }
        }

        if (beautifyMode != VoiceBeauty.NONE && beautifier != null) {
            synchronized (beautifyLock) {
                // Beautify works in place on the current buffer, and its return value becomes the
                // new sample count.
                ret = beautifier.BeautifyProcess(shortBuffer.array(), shortBuffer.limit());
            }
            shortBuffer.limit(ret);
            PcmDumper.dump(shortBuffer, PcmDumper.beautifyOut);
        }

        if (reverbMode == VoiceEffect.KTV ||
                reverbMode == VoiceEffect.LIVE) {
            ShortBuffer echoOutBuffer = BufferPool.acquire2048();
            short[] echoOutLen = new short[1];
            synchronized (reverbLock) {
                ret = echoFilter.EchoFilterProcess(shortBuffer.array(), shortBuffer.limit(),
                        echoOutBuffer.array(), echoOutLen);
            }
            // The echo output length is in bytes and is halved to a sample count.
            echoOutBuffer.limit(echoOutLen[0] >> 1);
            if (ret < 0) {
                Logger2.e("XmRecorder", Utils.getErrorStr(ret, "EchoFilter.EchoFilterProcess"));
                BufferPool.release(echoOutBuffer);
            } else {
                PcmDumper.dump(echoOutBuffer, PcmDumper.echoOut);
                BufferPool.release(shortBuffer);
                shortBuffer = echoOutBuffer;
            }
        }

        if (voiceMode != VoiceEffect.NONE) {
            // Voice effects get the largest pool buffer, which leaves room for output longer than
            // the input.
            ShortBuffer vocalOutBuffer = BufferPool.acquire8192();
            if ((voiceMode == VoiceEffect.ROBOT || voiceMode == VoiceEffect.MAN_VOICE
                    || voiceMode == VoiceEffect.WOMAN_VOICE)
                    && voiceMorphFilter != null) {
                int[] vocalOutLen = new int[1];
                synchronized (morphLock) {
                    ret = voiceMorphFilter.VoiceMorph_Process(shortBuffer.array(), shortBuffer.limit(),
                            vocalOutBuffer.array(), vocalOutLen, voiceMode == VoiceEffect.ROBOT);
                }
                if (ret == 0) {
                    vocalOutBuffer.limit(vocalOutLen[0] >> 1);
                } else {
                    Logger2.e("XmRecorder", Utils.getErrorStr(ret, "MorphFilter.VoiceMorph_Processs"));
                }
            } else if(voiceMode == VoiceEffect.CHILDLIKE_VOICE && solaFilter != null) {
                short[] vocalOutLen = new short[1];
                synchronized (solaLock) {
                    ret = solaFilter.AudioProcessing_SolaFs_Process(shortBuffer.array(), shortBuffer.limit(),
                            vocalOutBuffer.array(), vocalOutLen, 1.75f);
                }
                if(ret == 0) {
                    vocalOutBuffer.limit(vocalOutLen[0] >> 1);
                } else {
                    Logger2.e("XmRecorder", Utils.getErrorStr(ret, "SolaFs.AudioProcessing_SolaFs_Process"));
                }
            } else {
                // A mode with no matching processor sets ret to -1, so the block below keeps the
                // input unchanged.
                Logger2.debug("XmRecorder", "未知的状态 mVocalFilter = " + voiceMode);
                ret = -1;
            }
            if (ret < 0) {
                BufferPool.release(vocalOutBuffer);
            } else {
                PcmDumper.dump(vocalOutBuffer, PcmDumper.vocalOut);
                BufferPool.release(shortBuffer);
                shortBuffer = vocalOutBuffer;
            }
        }
        
        // The callback sees the final processed block before the mixer does.
        if (callback != null) {
            callback.onBufferReady(shortBuffer);
        }
        
        // retry up to 3 times with a random delay while the mixer's mic queue is full
        boolean checkRet = recordSink.isMicFull(shortBuffer);
        int count = 0;
        while (checkRet && count < 3) {
            try {
                // Each wait is 0 to 199 ms, so at most about 600 ms is spent before a block is
                // dropped because the mixer's mic queue is still full.
                int time = random.nextInt(200);
                count++;
                Thread.sleep(time);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            checkRet = recordSink.isMicFull(shortBuffer);
        }
        if (!checkRet) {
            recordSink.writeMic(shortBuffer);
        } else {
            Logger2.warn("ignore", "checkRet = " + false + ". 放弃 mic buf!!!!!! count :" + count);
        }
        // The buffer goes back to the pool whether it was written or dropped.
        BufferPool.release(shortBuffer);
    }

    public void stopAudioRecord() {
        if (audioRecord != null) {
            audioRecord.stop();
        }
    }

    /**
     * Releases the recorder at once, so doWork cannot read from it. The new recorder is built
     * later when prepare handles event 103.
     */
    public final void recreateAudioRecord() {
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
        sendArgs2Queue(103);
    }

    /**
     * Static entry point the process handler uses to run processBuffer on the process thread.
     */
    public static void dispatchBuffer(AudioCapturer capturer, ShortBuffer buffer) {
        capturer.processBuffer(buffer);
    }

    /**
     * Only records the requested layout. It takes effect when the next 103 event rebuilds the
     * recorder, which restartRecording queues when the layouts differ.
     */
    public void setChannelType(boolean isStereo) {
        int type = isStereo ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
        channelType = type;
    }

    /**
     * Picked up by processBuffer on the next block.
     */
    public void setNoiseSuppression(boolean enabled) {
        noiseSuppressionEnabled = enabled;
    }

    /**
     * Noise suppression and echo cancellation are not counted; only beautify, reverb and voice
     * effects make this true.
     */
    public boolean isProcessingEnabled() {
        return beautifyMode != VoiceBeauty.NONE || reverbMode != VoiceEffect.NONE || voiceMode != VoiceEffect.NONE;
    }

    public void setCallback(ProcessedDataCallback callback) {
        this.callback = callback;
    }
}
