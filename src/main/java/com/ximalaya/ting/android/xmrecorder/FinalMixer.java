/*
 * Runs the thread that builds the recorded track: it mixes a microphone frame with a background
 * frame, encodes the mix to AAC, and reports the level, progress and duration limit to a listener.
 * Producers push frames through writeMic and writeBgm into two ring buffers guarded by micLock and
 * bgmLock; AudioPlayer checks isBgmFull before writing. The full checks wake this thread when
 * space runs out. doWork takes a frame only when each source it needs holds a whole frame,
 * otherwise it waits; for a source that is off it uses silence or a frame decoded directly from
 * BGM. Mic-switch commands are queued and applied in prepare.
 */
package com.ximalaya.ting.android.xmrecorder;

import com.ximalaya.mediaprocessor.AacEncoder;
import com.ximalaya.mediaprocessor.AudioMixer;
import com.ximalaya.mediaprocessor.BgmDecoder;
import com.ximalaya.mediaprocessor.Constants;
import com.ximalaya.mediaprocessor.Utils;

import app.util5.Logger2;

import audiorecord.AudioUtils;

import app.recorder.AudioRingBuffer;
import app.recorder.BufferPool;
import app.recorder.EventMessage;
import app.recorder.StatusEntry;

import recorder.PcmDumper;
import recorder.RecordThread;

import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * 混音混的是音乐和麦克风录到的声音
 */

public class FinalMixer extends RecordThread {

    public AudioMixer audioMixer;
    public BgmDecoder bgmDecoder;
    public AacEncoder aacEncoder;

    /**
     * Holds one StatusEntry (dB level and recording flag) per encoded frame, kept until onRelease
     * clears it.
     */
    public List<StatusEntry> packets;
    public AudioRingBuffer micQueue;
    public AudioRingBuffer bgmQueue;
    /**
     * Used only to compute the dB level; the mixer itself is set up for single-channel frames.
     */
    public final int channelCount;
    /**
     * Static, and overwritten by each constructor with the pool's default frame size; it is both
     * the read size and the mix length.
     */
    public static int bufferSize;
    public FinalMixerListener listener3;

    /**
     * Each lock guards its ring buffer and the nulling in onRelease, so a producer calling after
     * release sees null and does nothing.
     */
    public final Object micLock = new byte[0];
    public final Object bgmLock = new byte[0];
    /**
     * Starts at 0, so the first encoded frame always triggers a progress report.
     */
    public long lastReportTime;

    public FinalMixer(int channelCount, AacEncoder aacEncoder, BgmDecoder bgmDecoder) {
        super("_FinalMixer");
        this.channelCount = channelCount;
        this.packets = new ArrayList<>();
        this.audioMixer = new AudioMixer();
        audioMixer.Init(Constants.nb_channels_single);

        this.bgmDecoder = bgmDecoder;
        this.aacEncoder = aacEncoder;
        this.micQueue = AudioRingBuffer.create();
        this.bgmQueue = AudioRingBuffer.create();

        bufferSize = BufferPool.getDefaultSize();
        start();
    }

    @Override
    public void doWork() {
        boolean isBgmOpen = XmRecorder.isBgmPlaying();
        boolean isMicOpen = XmRecorder.isMicOpened();
        boolean isEffectOpen = XmRecorder.isEffectPlaying();
        XmRecorder instance = XmRecorder.peekInstance();

        ShortBuffer finalMicBuffer = null;
        ShortBuffer finalBgmBuffer = null;
        int micBytesAvailable = micQueue.available();
        int bgmBytesAvailable = bgmQueue.available();

        // Single-source case. In second-record mode the background is silence; with only the mic
        // on, a frame is decoded straight from bgmDecoder instead of being read from bgmQueue. A
        // failed or short decode is reported, but the frame is still mixed.
        if (XmRecorder.isSecondRecordMode() || isMicOpen && !isBgmOpen && !isEffectOpen) {//混一路：麦克风数据
            // Math.min(bufferSize, n) >= bufferSize holds just when n >= bufferSize; with
            // bufferSize 2048 and 1500 available, nothing is read and the pass falls through to
            // wait.
            int waitForBufferSize = Math.min(bufferSize, micBytesAvailable);
            if (waitForBufferSize >= bufferSize) {
                finalMicBuffer = micQueue.read(bufferSize);
                if (XmRecorder.isSecondRecordMode()) {
                    finalBgmBuffer = BufferPool.getSilenceBuffer();
                } else {
                    finalBgmBuffer = BufferPool.acquire2048();
                    int decodeRet = bgmDecoder.GetDecodedFrame(finalBgmBuffer.array(), finalBgmBuffer.capacity());
                    if (decodeRet < 0 || decodeRet != finalBgmBuffer.capacity()) {
                        reportError(decodeRet, Utils.getErrorStr(decodeRet, "BgmDecoder.GetDecodedFrame"), null);
                    } else {
                        finalBgmBuffer.limit(decodeRet);
                    }
                }
            }
        } else if (isMicOpen && (isBgmOpen || isEffectOpen)) {
            // Mic plus player output: both queues must hold a whole frame so the two stay aligned.
            // With mic 4096 and bgm 1024, the minimum is 1024 and nothing is read.
            int waitForBufferSize = Math.min(micBytesAvailable, bgmBytesAvailable);
            waitForBufferSize = Math.min(bufferSize, waitForBufferSize);
            if (waitForBufferSize >= bufferSize) {
                finalMicBuffer = micQueue.read(bufferSize);
                finalBgmBuffer = bgmQueue.read(bufferSize);
            }
        } else if (!isMicOpen && isBgmOpen) {

            int waitForBufferSize = Math.min(bufferSize, bgmBytesAvailable);
            if (waitForBufferSize >= bufferSize) {
                // Background only, so the mic input is silence.
                finalMicBuffer = BufferPool.getSilenceBuffer();
                finalBgmBuffer = bgmQueue.read(bufferSize);
            }
        } else {
            // No source needs mixing (for example an effect alone with the mic off), so the thread
            // waits.
            setWaiting();
            return;
        }


        ShortBuffer dest;
        if (finalMicBuffer != null && finalBgmBuffer != null) {
            dest = BufferPool.acquire2048();
            audioMixer.Mix(finalMicBuffer.array(), finalBgmBuffer.array(), dest.array(), bufferSize);
            dest.limit(bufferSize);
            PcmDumper.dump(dest, PcmDumper.finalMixOut);

            // A non-negative encoder result counts as success and produces a status entry and a
            // listener callback.
            int encodedCnt = aacEncoder.EncodeAudioFrame(dest.array(), dest.limit());
            if (encodedCnt >= 0) {
                int db = AudioUtils.getDbLevel(dest.array(), dest.limit(), channelCount);
                boolean isRecording = instance.isRecording();
                StatusEntry pcmFEncoded = new StatusEntry(db, isRecording);
                packets.add(pcmFEncoded);
                if (listener3 != null) {
                    listener3.onPacket(pcmFEncoded);
                }

                long now = System.currentTimeMillis();
                // Reports at most once a second by wall clock: the encoder's duration in seconds
                // goes to onProgress as milliseconds, and onDurationReached fires once that
                // duration reaches the recorder's remaining duration.
                if (now - lastReportTime >= 1000) {
                    lastReportTime = now;
                    float aacDurationInSec = aacEncoder.GetAacDurationInSec();
                    if (listener3 != null) {
                        listener3.onProgress((int) (aacDurationInSec * 1000));
                    }
                    if (aacDurationInSec >= instance.getRemainingDuration() && listener3 != null) {
                        listener3.onDurationReached();
                    }
                }
            } else {
                reportError(encodedCnt, Utils.getErrorStr(encodedCnt, "AacEncoder.EncodeAudioFrame"), null);
            }
            BufferPool.release(finalMicBuffer);
            BufferPool.release(finalBgmBuffer);
            BufferPool.release(dest);
        } else {
            // Reached when no frame was read this pass; any buffer taken is returned before
            // waiting.
            if (finalMicBuffer != null) {
                BufferPool.release(finalMicBuffer);
            }
            if (finalBgmBuffer != null) {
                BufferPool.release(finalBgmBuffer);
            }
            setWaiting();
        }
    }

    @Override
    public void onRelease() {
        // Each queue is cleared and nulled under its lock, so a concurrent write or full check
        // either finishes first or sees null.
        synchronized (micLock) {
            micQueue.clear();
            micQueue = null;
        }
        synchronized (bgmLock) {
            bgmQueue.clear();
            bgmQueue = null;
        }
        packets.clear();
        packets = null;
        audioMixer = null;
        aacEncoder = null;
        bgmDecoder = null;
        listener3 = null;
    }

    @Override
    public void prepare() {
        // Only message 103 is handled, switching the decoder's mic mixing. An error returns at
        // once and leaves the remaining messages queued.
        if (queue.isEmpty()) {
            return;
        }
        for (; ; ) {
            EventMessage args = queue.poll();
            if (args == null) {
                return;
            }

            Logger2.debug("XmRecorder", "FinalMixer handleQueue args getType = " + args.getWhat());

            switch (args.getWhat()) {
                case 103: // set mic switch
                    boolean opened = (boolean) args.getArgs()[0];
                    int ret = bgmDecoder.SetMicSwitch(opened);
                    if (ret < 0) {
                        reportError(ret, Utils.getErrorStr(ret, "BgmDecoder.SetMicSwitch :" + opened), null);
                        return;
                    }
                    break;
            }
        }
    }

    public boolean isMicFull(ShortBuffer toWrite) {
        synchronized (micLock) {
            if (micQueue != null) {
                // Full when the queued amount plus this frame would exceed capacity, as in 7000 +
                // 2048 > 8192. A full queue wakes a waiting mixer so it drains, and after release
                // the queue always reports not full.
                boolean micFull = micQueue.available() + toWrite.limit() > micQueue.getCapacity();
                if (micFull && waiting) {
                    wakeUp();
                }
                return micFull;
            }
        }
        return false;
    }

    public boolean isBgmFull(ShortBuffer toWrite) {
        synchronized (bgmLock) {
            if (bgmQueue != null) {
                // Same rule for the background queue; AudioPlayer checks this before writeBgm and
                // drops its frame after three full results.
                boolean bgmFull = bgmQueue.available() + toWrite.limit() > bgmQueue.getCapacity();
                if (bgmFull && waiting) {
                    wakeUp();
                }
                return bgmFull;
            }
        }
        return false;
    }

    /**
     * True while any background samples remain queued; false after release.
     */
    public boolean hasBgmData() {
        synchronized (bgmLock) {
            if (bgmQueue != null) {
                return bgmQueue.available() > 0;
            } else {
                return false;
            }
        }
    }

    public void writeBgm(ShortBuffer toWrite) {
        // Wakes the thread both before and after the write, so a waiting mixer rechecks once the
        // data is in; after release the frame is ignored.
        wakeUp();
        synchronized (bgmLock) {
            if (bgmQueue != null) {
                bgmQueue.writeBuffer(toWrite);
            }
        }
        wakeUp();
    }

    public void writeMic(ShortBuffer toWrite) {
        // Same pattern as writeBgm: the mixer is woken around the write, and the frame is ignored
        // after release.
        wakeUp();
        synchronized (micLock) {
            if (micQueue != null) {
                micQueue.writeBuffer(toWrite);
            }
        }
        wakeUp();
    }

    public void setMicSwitch(boolean opened) {
        // Queued as message 103 and applied on the next prepare.
        sendArgs2Queue(103, opened);
    }

    public void setListener(FinalMixerListener listener){
        this.listener3 = listener;
    }

    /**
     * onProgress receives milliseconds of encoded audio; all three callbacks are invoked from
     * doWork.
     */
    public interface FinalMixerListener {
        void onProgress(int i);
        void onDurationReached();
        void onPacket(StatusEntry pcmFEncoded);
    }
}
